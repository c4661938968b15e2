package cn.com.cyvonex.log;

import org.json.JSONObject;

public abstract class Message {
    // 创建时间
    private transient String lt = System.currentTimeMillis() + "";

    public abstract String getType();

    // 写入的数据
    public abstract String getContent();

    /**
     * JSON content goes in unchanged. Other text becomes a JSON string, so abc becomes "abc" and
     * its quotes, backslashes and line breaks are escaped.
     */
    public String getFormatContent() {
        String content = getContent();
        if(Utils.isJsonFormat(content)){
            return content;
        }else {
            return JSONObject.quote(content);
        }
    }

    @Override
    public String toString() {
        return "{\"type\":\"" + getType() + "\", " +
                "\"content\":" + getFormatContent() + ", " +
                "\"lt\":\"" + lt +
                "\"}";
    }
}
