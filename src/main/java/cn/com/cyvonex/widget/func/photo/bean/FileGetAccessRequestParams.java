/*
 * Request body for the access-token call. requestAccessToken in the upload manager fills it from
 * FileUploadParams and serializes it with Gson, so the field names become the JSON keys. With
 * Gson's default settings, a null field is left out.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.util.List;

public class FileGetAccessRequestParams {

    /**
     * product : string
     * requestToken : string
     * studentId : string
     * uploadSuffixList : [
     * "string"
     * ]
     */

    String product;
    String requestToken;
    String studentId;
    /**
     * Suffixes include the leading dot, for example ".jpg" for "a/b.jpg".
     */
    List<String> uploadSuffixList;

    public String getProduct() {
        return product;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public String getStudentId() {
        return studentId;
    }

    public List<String> getUploadSuffixList() {
        return uploadSuffixList;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUploadSuffixList(List<String> uploadSuffixList) {
        this.uploadSuffixList = uploadSuffixList;
    }
}
