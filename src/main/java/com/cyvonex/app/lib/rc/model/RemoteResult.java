package com.cyvonex.app.lib.rc.model;

/**
 * The value and version the server gives for one config key.
 */
public class RemoteResult {
    private String data;
    private String version;

    public RemoteResult(String data, String version) {
        this.data = data;
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "RemoteResult{data='" + data + "', version='" + version + "'}";
    }
}
