/*
 * Generic callback with one method taking a value of type T and one taking none.
 */
package cn.com.cyvonex.fm.hyper.util;

public interface ActionFun<T> {
    void onAction(T value);
    void OnActionFaile();
}
