/*
 * Holds one type filter tab; selected == 1 marks the chosen tab, and equals keeps identity
 * comparison.
 */
package cn.com.cyvonex.fm.radio.bean;

import androidx.annotation.Nullable;

public class FMTypeBean {

    public long   id;
    public String name;
    public int selected; // 0 未选择 1 是选择
    public String backgroundImg;

    public String selectedImg;

    public boolean isSelected(){
       return selected == 1;
    }

    @Override
    public boolean equals (@Nullable Object obj) {
        return super.equals(obj);
    }
}
