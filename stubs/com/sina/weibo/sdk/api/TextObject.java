// Stand-in for the old Weibo SDK 4.x TextObject (not served).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
