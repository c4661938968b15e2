package cyvonex.app.uploadsdk.model;

/**
 * Stand-in for the upload SDK's UploadFile: one queued file, its local path and the key (file
 * name) it is uploaded under.
 */
public class UploadFile {

    private String fileName;
    private String uploadLocalPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadLocalPath() {
        return uploadLocalPath;
    }

    public void setUploadLocalPath(String uploadLocalPath) {
        this.uploadLocalPath = uploadLocalPath;
    }
}
