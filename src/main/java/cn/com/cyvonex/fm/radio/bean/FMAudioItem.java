/*
 * Describes one audio track and exposes it through the media player's lyric list interface: audio
 * is the resource URL, cname the title and ename the subtitle. The mutable isPlaying flag is set
 * by the player view to mark the track that is playing.
 */
package cn.com.cyvonex.fm.radio.bean;

import cn.com.cyvonex.media.bean.IMediaLyricListResource;

import java.io.Serializable;

public class FMAudioItem implements IMediaLyricListResource, Serializable {

    public long   id;
    public String updateTime;
    public String cname;
    public String cover;

    public String ename;
    public String audio;
    public String subtitles;
    public String thumbnails;
    public long   showTime;
    public long   listenCount;

    public float riato;
    public String ageName;
    public String levelName;
    public boolean isPlaying;

    @Override
    public boolean isPlaying () {
        return isPlaying;
    }

    @Override
    public String getResourceUrl () {
        return audio;
    }

    @Override
    public String getTitle () {
        return cname;
    }

    @Override
    public String getSubTitle () {
        return ename;
    }

    @Override
    public int getUniqueId () {
        // Casts the long id to int, so ids outside int range wrap to a different value.
        return (int) id;
    }
}
