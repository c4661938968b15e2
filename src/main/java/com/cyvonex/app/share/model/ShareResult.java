/*
 * The three outcomes a share can report to ShareManager.
 */
package com.cyvonex.app.share.model;

public enum ShareResult {
    SUCCESS,
    CANCEL,
    FAILED
}
