/*
 * An immutable event holding one int code, fixed at construction and read by subscribers through
 * getCode().
 */
package com.cyvonex.study.utils.bean;

/**
 * EventBus event that tells the hybrid pages to leave: code 4 closes the page, 1 means the app
 * went to the background.
 */
public class ExitHyView {

    private final int code;

    public ExitHyView(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
