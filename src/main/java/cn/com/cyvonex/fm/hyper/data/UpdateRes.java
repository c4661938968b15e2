/*
 * Update message that carries a res string plus the isVad and isLast flags. Its only constructor
 * takes all three, so every instance starts with each field set.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

public class UpdateRes extends BaseAudioRecodeType {
    /**
     * The fields are private and are reached only through the getters and setters below.
     */
    private String res;
    private boolean isVad;
    private boolean isLast;

    public UpdateRes(String res, boolean isVad, boolean isLast) {
        this.res = res;
        this.isVad = isVad;
        this.isLast = isLast;
    }

    public String getRes() {
        return res;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }


}
