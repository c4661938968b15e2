/*
 * A list resource that also supplies a title, a subtitle and whether it is playing now.
 */
package cn.com.cyvonex.media.bean;

public interface IMediaLyricListResource extends IMediaListResource {
    public String getTitle();
    public String getSubTitle();

    public boolean isPlaying();
}
