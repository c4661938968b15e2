package cn.com.cyvonex.log;

public abstract class Message {
    // 创建时间
    private transient String lt = System.currentTimeMillis() + "";

    public abstract String getType();

    // 写入的数据
    public abstract String getContent();

    /**
     * JSON content goes in unchanged. Other text is wrapped in quotes without escaping, so abc
     * becomes "abc".
     */
    public String getFormatContent() {
        String content = getContent();
        if(Utils.isJsonFormat(content)){
            return content;
        }else {
            return  "\""+content+"\"";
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
