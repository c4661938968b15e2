/*
 * Callback for the down messages and responses of one business type.
 */
package cn.com.cyvonex.libs.dradetia.core.im;

public interface ImReceiver {

    void onReceiveDownData(String userId, String dataId, String data);

    void onReceiveResponse(String userId, int returnCode, String msg);
}
