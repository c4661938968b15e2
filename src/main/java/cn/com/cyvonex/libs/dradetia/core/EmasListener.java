/*
 * Single-method callback that receives one EmasInfo per event.
 */
package cn.com.cyvonex.libs.dradetia.core;

public interface EmasListener {

    void onReceiverEvent(EmasInfo emasInfo);
}
