package cn.com.cyvonex.fm.radio.ui;

import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.radio.bean.FMCateBean;

import com.cyvonex.study.baseelement.IView;

import java.util.List;

public interface FMView extends IView {


    void getFMCateSuccess (FMCateBean data);

    void getFMCateFailed ();

    /**
     * One page of a category: total is how many items are loaded with this page, offset the index
     * of its first item (0 on the first page), isLoadMore whether it follows the loaded pages.
     */
    void getFMDetailSuccess (List<FMAudioItem> newList, long total, long offset, boolean isLoadMore);

    void getFMDetailFailed (boolean isLoadMore);

}
