/*
 * Pairs an object key with a local file path and gives the pair value semantics, so equal pairs
 * behave as one map key or set element.
 */
package com.cyvonex.vkvos.bean;

public class UploadData {
    public String key;
    //local path
    public String path;

    public UploadData() {
    }

    public UploadData(String key, String path) {
        this.key = key;
        this.path = path;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        UploadData that = (UploadData) object;

        // Null-safe comparison: two objects whose keys are both null are equal when their paths
        // also match.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix, and a null field adds 0, so (null, null) hashes to 0,
        // in line with equals.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UploadData{" +
                "key='" + key + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
