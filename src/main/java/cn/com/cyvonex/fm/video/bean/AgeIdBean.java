/*
 * Wraps a numeric age id and its display name as an IPopupMenu entry and exposes the id as a
 * decimal string, so 7 becomes "7".
 */
package cn.com.cyvonex.fm.video.bean;

import cn.com.cyvonex.widget.bean.IPopupMenu;

public class AgeIdBean implements IPopupMenu {
    private final long ageId;
    private final String ageName;

    public AgeIdBean(long ageId, String ageName) {
        this.ageId = ageId;
        this.ageName = ageName;
    }

    @Override
    public String getId() {
        return Long.toString(ageId);
    }

    @Override
    public String getName() {
        return ageName;
    }
}
