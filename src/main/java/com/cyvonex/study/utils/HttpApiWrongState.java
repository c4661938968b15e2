package com.cyvonex.study.utils;

import org.jetbrains.annotations.NotNull;

/**
 * 因为状态错误导致的一些接口异常
 */
public final class HttpApiWrongState {
    /**
     * Singleton with a private constructor. The failure-cause strings are read as static fields
     * or through the getters on INSTANCE.
     */
    public static final HttpApiWrongState INSTANCE = new HttpApiWrongState();
    private HttpApiWrongState(){}

    /**
     * 无网络
     */
    @NotNull
    public static String FAILURE_CAUSE_NO_NET = "noNet";

    /**
     * 状态错误
     */
    @NotNull
    public static String FAILURE_CAUSE_WRONGSTATE = "wrongState";

    /**
     * The no-info cause. Each getter returns the current value of its static field, so every
     * caller sees the same string.
     */
    @NotNull
    public static String FAILURE_CAUSE_NO_INFO = "noInfo";

    /**
     * The stored value is "ONTHER" exactly. Any code that compares against this cause must use
     * that spelling.
     */
    @NotNull
    public static String FAILURE_CAUSE_OHTHER = "ONTHER";


    @NotNull
    public final String getFAILURE_CAUSE_NO_NET() {
        return FAILURE_CAUSE_NO_NET;
    }

    @NotNull
    public final String getFAILURE_CAUSE_WRONGSTATE() {
        return FAILURE_CAUSE_WRONGSTATE;
    }

    @NotNull
    public final String getFAILURE_CAUSE_NO_INFO() {
        return FAILURE_CAUSE_NO_INFO;
    }

    @NotNull
    public final String getFAILURE_CAUSE_OHTHER() {
        return FAILURE_CAUSE_OHTHER;
    }
}
