package cn.com.cyvonex.fm.radio.ui;

import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.radio.bean.FMCateBean;

import com.cyvonex.study.baseelement.IView;

import java.util.List;

public interface FMView extends IView {


    void getFMCateSuccess (FMCateBean data);

    void getFMCateFailed ();

    /**
     * boundary tells the view whether this page sits at a list edge; the counts describe how many
     * items are loaded out of the total.
     */
    void getFMDetailSuccess (List<FMAudioItem> newList, long currentCount, long totalCount, boolean boundary);

    void getFMDetailFailed (boolean boundary);

}
