/*
 * A mutable pair of strings, both null until set. dataId has a getter and a setter, while version
 * has only a setter.
 */
package rcmodel;

/**
 * A config key a module asks for, with the version it already holds.
 */
public class RemoteConfigEntry {
    private String dataId;
    private String version;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
