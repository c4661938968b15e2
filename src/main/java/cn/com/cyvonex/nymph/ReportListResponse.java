/*
 * Upload response that counts as successful when code is 200 or msg is exactly "OK".
 */
package cn.com.cyvonex.nymph;

public class ReportListResponse extends NymphResponse {
    public int code;
    public String msg;

    @Override
    public boolean successed() {
        return code == 200 || "OK".equals(msg);
    }
}
