/*
 * Immutable pair of a type id and its receiver. The id is both the key ImEngine stores the engine
 * under and the value dispatch matches against the biz field.
 */
package cn.com.cyvonex.libs.dradetia.core.im;

/**
 * Receives the down messages of one business type.
 */
public class BusinessImEngine {

    private final String id;
    private final ImReceiver receiver;

    public BusinessImEngine(String id, ImReceiver receiver) {
        this.id = id;
        this.receiver = receiver;
    }

    public String getId() {
        return id;
    }

    public ImReceiver getReceiver() {
        return receiver;
    }
}
