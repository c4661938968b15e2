/*
 * Read by the share screens to choose the payload each channel receives.
 */
package com.cyvonex.app.share.model;

/**
 * What is shared: a web link, an image, an audio or video page, or a WeChat mini program.
 */
public enum ShareType {
    link,
    img,
    audio,
    video,
    miniProgram
}
