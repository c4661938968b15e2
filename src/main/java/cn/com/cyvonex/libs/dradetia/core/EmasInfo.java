/*
 * Plain record with public fields, passed to EmasListener.onReceiverEvent.
 */
package cn.com.cyvonex.libs.dradetia.core;

/**
 * One engine event (bind, send, receive) with its result code.
 */
public class EmasInfo {
    public String event;
    public int errorCode;
    public String errorMsg;
    public String serviceId;
}
