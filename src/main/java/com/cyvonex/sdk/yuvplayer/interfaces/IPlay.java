package com.cyvonex.sdk.yuvplayer.interfaces;

/**
 * The player side of a video view: what GlVideoView.getIPlayT hands out.
 */
public interface IPlay {
}
