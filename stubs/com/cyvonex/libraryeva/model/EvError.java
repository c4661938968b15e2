package com.cyvonex.libraryeva.model;

/**
 * Stand-in for the speech-evaluation SDK's EvError: why an evaluation failed.
 */
public class EvError {
    private final int code;
    private final String message;

    public EvError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
