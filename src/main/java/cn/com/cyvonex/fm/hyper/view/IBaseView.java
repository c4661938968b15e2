/*
 * View contract that adds access to the hosting web view on top of IView.
 */
package cn.com.cyvonex.fm.hyper.view;

import cn.com.cyvonex.fm.hyper.base.BaseHyCommonWebView;

import com.cyvonex.study.baseelement.IView;

public interface IBaseView extends IView {

    BaseHyCommonWebView getHyperView();
}
