/*
 * Plain holder for an access token, product, student id and a list of upload keys, with one getter
 * and setter per field. Setters store the given list reference without copying it. Nothing here
 * validates or defaults a value, so callers must fill every field they need before use.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.util.List;

public class FileGetVosFileRequestParams {
    /**
     * accessToken : string
     * product : string
     * studentId : string
     * uploadKeyList : [
     * "string"
     * ]
     */

    private String accessToken;
    private String product;
    private String studentId;
    private List<String> uploadKeyList;

    public String getAccessToken() {
        return accessToken;
    }

    public String getProduct() {
        return product;
    }

    public String getStudentId() {
        return studentId;
    }

    public List<String> getUploadKeyList() {
        return uploadKeyList;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUploadKeyList(List<String> uploadKeyList) {
        this.uploadKeyList = uploadKeyList;
    }
}
