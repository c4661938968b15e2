/*
 * Plays a short click sound through one shared SoundPool. config() builds the pool and loads the
 * sound with ApplicationHelper's context, so that context must be set first. getInstance() then
 * plays the sound and returns the single instance.
 */
package com.cyvonex.study.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.cyvonex.study.utils.module_study_utils.R;

/**
 * The click sound of the app's buttons. config() loads it once at start; each getInstance() call,
 * made on a click, plays it.
 */
public class ClickButtonAudioUtils {

    private static final ClickButtonAudioUtils INSTANCE = new ClickButtonAudioUtils();
    private SoundPool soundPool;
    private int soundId;

    public static void config() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        INSTANCE.soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
        INSTANCE.soundId = INSTANCE.soundPool.load(ApplicationHelper.getmAppContext(), R.raw.click_button_audio, 1);
    }

    public static ClickButtonAudioUtils getInstance() {
        // Before config() has run, the pool is null and the call plays nothing.
        if (INSTANCE.soundPool != null) {
            // Full volume on both channels, priority 1, no loop and normal speed.
            INSTANCE.soundPool.play(INSTANCE.soundId, 1f, 1f, 1, 0, 1f);
        }
        return INSTANCE;
    }
}
