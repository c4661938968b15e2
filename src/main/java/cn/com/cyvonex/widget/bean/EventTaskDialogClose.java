/*
 * Event object carrying a single integer code as its only payload.
 */
package cn.com.cyvonex.widget.bean;

public class EventTaskDialogClose {

    public int code;
}
