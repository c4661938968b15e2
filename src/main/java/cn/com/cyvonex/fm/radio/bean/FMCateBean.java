/*
 * Groups a category title with its age and type filter lists, either of which may be null.
 */
package cn.com.cyvonex.fm.radio.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class FMCateBean {

    public String          title;
    @Nullable
    public List<FMAgeBean>  ageList;
    @Nullable
    public List<FMTypeBean> typeList;

    /**
     * Returns the id of the first age with selected == 1, or 0 when the list is null, empty or has
     * none selected. getSelectedTypeId works the same way over typeList.
     */
    public long getSelectedAgeId(){
        if (ageList != null) {
            for (FMAgeBean ageBean : ageList) {
                if(ageBean.selected == 1){
                    return ageBean.id;
                }
            }
        }
        return 0;
    }

    public long getSelectedTypeId(){
        if (typeList != null) {
            for (FMTypeBean typeBean : typeList) {
                if(typeBean.selected == 1){
                    return typeBean.id;
                }
            }
        }
        return 0;
    }

}
