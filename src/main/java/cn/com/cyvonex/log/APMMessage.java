/*
 * Log message whose text is a JSON object with type, event, formatted content, creation time in
 * milliseconds and app info fields.
 */
package cn.com.cyvonex.log;

public abstract class APMMessage extends Message {
    private transient String timestamp = System.currentTimeMillis()+"";
    public abstract String getEvent();
    public abstract String getAppInfo();

    @Override
    public String toString() {
        // getAppInfo is inserted raw after a comma, so it must be complete "key":value pairs or
        // LogStore.write rejects the text.
        return "{\"type\":\""+ getType()+"\"" +
                ",\"event\":\""+getEvent()+"\"" +
                ",\"content\":"+getFormatContent()+
                ",\"timestamp\":\"" +timestamp +"\"" +
                ","+getAppInfo()+
                "}";
    }
}
