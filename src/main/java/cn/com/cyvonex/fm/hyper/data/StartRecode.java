/*
 * Start-recording message for the recording flow that carries the text in str, type, evalMode and
 * audioFormat.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

public class StartRecode extends BaseAudioRecodeType {

    public String str;
    public String type;
    public String evalMode;
    public String audioFormat;


    /**
     * This constructor does not set audioFormat, which stays null until setAudioFormat is called.
     */
    public StartRecode(String str, String type, String evalMode) {
        this.str = str;
        this.type = type;
        this.evalMode = evalMode;
    }

    /**
     * The no-arg form leaves all four fields null.
     */
    public StartRecode() {
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getStr() {
        return str;
    }

    public String getType() {
        return type;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Every field is printed inside quotes, so an unset audioFormat appears as 'null'.
     */
    @Override
    public String toString() {
        return "StartRecode{" +
                "str='" + str + '\'' +
                ", type='" + type + '\'' +
                ", evalMode='" + evalMode + '\'' +
                ", audioFormat='" + audioFormat + '\'' +
                '}';
    }
}
