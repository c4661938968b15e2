/*
 * Single-method callback that hands an UploadResultEvent to its implementer.
 */
package cn.com.cyvonex.fm.hyper.proxy;

import event.UploadResultEvent;

public interface FenlaVan {

    void reslute(UploadResultEvent resultEvent);
}
