/*
 * Lists three upload backends, each bound to a lowercase factory key that getFactory returns.
 */
package cn.com.cyvonex.widget.func.upload.bean;

public enum UploadSupport {
    OSS("oss"), KODO("kodo"), COS("cos");

    UploadSupport(String factory) {
        this.factory = factory;
    }

    private String factory;


    public String getFactory() {
        return factory;
    }
}
