/*
 * Marker type with no fields; the class by itself stands for an audio reset.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

public class ResetAudio extends BaseAudioRecodeType{
}
