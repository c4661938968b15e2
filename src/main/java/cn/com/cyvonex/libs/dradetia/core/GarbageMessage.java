/*
 * Mutable record of a user id, a data id and the payload text, all set by its only constructor.
 */
package cn.com.cyvonex.libs.dradetia.core;

/**
 * A down message that arrived while no business engine took its type.
 */
public class GarbageMessage {
    public String userId;
    public String dataId;
    public String data;

    public GarbageMessage(String userId, String dataId, String data) {
        this.userId = userId;
        this.dataId = dataId;
        this.data = data;
    }
}
