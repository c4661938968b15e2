/*
 * Converts between the music stream's device steps and a 0 to 100 scale, in both directions with
 * integer division.
 */
package util;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media volume as a page sees it: a percentage of the maximum.
 */
public class AudioUtils {

    public static String getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: step 7 of 15 gives 700 / 15 = 46. A stream that reports 0 steps reads as "0"
        // instead of dividing by zero.
        return String.valueOf(max == 0 ? 0 : current * 100 / max);
    }

    public static void setVolume(Context context, int percent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Setting 46 on that stream gives 690 / 100 = 6, one step below the step it was read at.
        // Values above 100 or below 0 are clamped to max or 0, and flag 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, percent * max / 100)), 0);
    }
}
