/*
 * Contract for popup menu entries, each exposing a string id and name.
 */
package cn.com.cyvonex.widget.bean;

public interface IPopupMenu {
    String getId();

    String getName();
}
