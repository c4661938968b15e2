/*
 * View contract the web-activity presenter calls into, adding dialog, bottom-bar, page-reload,
 * video-fragment and image-view access to IBaseView's web view getter.
 */
package cn.com.cyvonex.fm.hyper.view;

import android.app.Dialog;

import cn.com.cyvonex.h5media.fragment.H5MediaView;

import com.facebook.drawee.view.SimpleDraweeView;

public interface ComWebActivityView extends IBaseView{

    void noNetDialog();

    void hideBottomBar();

    void useDismissEmpty();

    void setMobileDialog(Dialog dialog);

    H5MediaView getFragment_wrapper_video();

    void showdialog();

    void loadwy(boolean clearHistory);

    SimpleDraweeView getView_hy_bg_foreground();

    SimpleDraweeView getBackView();
}
