/*
 * Carries one upload request from the caller into the upload manager. The caller sets filePaths,
 * studentId and optionally product. upload then fills suffixList, replaces an empty product with
 * "common" and sets requestToken before these fields are copied into the token request.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.io.Serializable;
import java.util.List;

public class FileUploadParams implements Serializable {


    /**
     * Every path must contain a dot, or the whole upload fails before any request; repeated paths
     * are uploaded only once.
     */
    private List<String> filePaths;
    private String product;
    private String requestToken;
    private String studentId;
    private List<String> suffixList;

    public List<String> getFilePaths() {
        return filePaths;
    }

    public String getProduct() {
        return product;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public String getStudentId() {
        return studentId;
    }

    public List<String> getSuffixList() {
        return suffixList;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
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

    public void setSuffixList(List<String> suffixList) {
        this.suffixList = suffixList;
    }
}
