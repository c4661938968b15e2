/*
 * An upload answer counts as successful only when code is 200.
 */
package cn.com.cyvonex.nymph;

public class UploadFileResponse extends NymphResponse {
    public int code;
    public String msg;

    @Override
    public boolean successed() {
        return code == 200;
    }
}
