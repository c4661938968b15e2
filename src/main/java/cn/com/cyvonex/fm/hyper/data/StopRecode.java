/*
 * Stop message for the recording flow that carries a text, an int code and the isVad flag.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

public class StopRecode extends BaseAudioRecodeType {

    public String str;
    public int code;
    public boolean isVad;

    /**
     * Leaves all fields at their defaults: null str, code 0 and isVad false.
     */
    public StopRecode() {
    }

    /**
     * Leaves isVad false; set it with setVad when needed.
     */
    public StopRecode(String  str, int code){
        this.str = str;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }
}
