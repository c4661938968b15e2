/*
 * Single-method callback receiving an Object-to-Object map from the login step.
 */
package cn.com.cyvonex.fm.vkloginui.wx;

import java.util.Map;

public interface IWxLoginListener {

    void wxLogin(Map<Object, Object> errMap);
}
