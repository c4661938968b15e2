/*
 * Serializable configuration message for the recording flow that carries three strings: cfgInfo,
 * type and evalMode.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

/**
 * js 回调 配置的数据结构
 */
public class ConfigRecode extends BaseAudioRecodeType {
    /**
     * The fields are public and also have getters and setters, so both ways of access read and
     * write the same value.
     */
    public String cfgInfo;
    public String type;

    public String evalMode;

    public ConfigRecode(String cfgInfo, String type , String evalMode) {
        this.cfgInfo = cfgInfo;
        this.type = type;
        this.evalMode = evalMode;
    }

    /**
     * The no-arg constructor leaves all three fields null.
     */
    public ConfigRecode() {
    }

    public String getCfgInfo() {
        return cfgInfo;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getType() {
        return type;
    }

    public void setCfgInfo(String cfgInfo) {
        this.cfgInfo = cfgInfo;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Every field is printed inside quotes, so a null field appears as 'null'.
     */
    @Override
    public String toString() {
        return "ConfigRecode{" +
                "cfgInfo='" + cfgInfo + '\'' +
                ", type='" + type + '\'' +
                ", evalMode='" + evalMode + '\'' +
                '}';
    }
}
