/*
 * Deprecated single-method callback that receives one app id string.
 */
package cn.com.cyvonex.fm.vkloginui.wx;

@Deprecated
public interface IDispatchListener {

    void dispatchData(String appId);

}
