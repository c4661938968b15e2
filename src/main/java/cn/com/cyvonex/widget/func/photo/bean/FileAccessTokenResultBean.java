/*
 * Holds the token-request response: an access token and a list of keys. The upload flow rejects it
 * unless the token is non-empty and the keys list is non-null.
 */
package cn.com.cyvonex.widget.func.photo.bean;

import java.util.List;

public class FileAccessTokenResultBean {

    /**
     * accessToken : string
     * keys : [
     * "string"
     * ]
     */


    private String accessToken;
    private List<String> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
