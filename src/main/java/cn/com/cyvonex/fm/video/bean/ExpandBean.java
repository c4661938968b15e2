/*
 * Mutable record for one video entry; the adapters read its id and its hasSeen and lockedFlag
 * flags.
 */
package cn.com.cyvonex.fm.video.bean;

public class ExpandBean {

    public long id;
    public String unitName;
    public String levelName;
    public Object lessonId;
    public String videoUrl;
    public boolean hasSeen;
    public boolean lockedFlag;
    public boolean activity;
    public String learningCycleName;

}
