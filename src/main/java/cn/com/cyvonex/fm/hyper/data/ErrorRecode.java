/*
 * Error message for the recording flow that carries a message text, a numeric code and the isVad
 * flag.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

public class ErrorRecode extends BaseAudioRecodeType{

    public String errormsg;
    public int errorcode;
    public boolean isVad;

    /**
     * This two-argument form leaves isVad at its default of false.
     */
    public ErrorRecode(String errormsg, int errorcode) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
    }

    public ErrorRecode(String errormsg, int errorcode, boolean isVad) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
        this.isVad = isVad;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }

    /**
     * isVad is left out of the printed form, so two errors that differ only in that flag print the
     * same.
     */
    @Override
    public String toString() {
        return "ErrorRecode{" +
                "errormsg='" + errormsg + '\'' +
                ", errorcode=" + errorcode +
                '}';
    }
}
