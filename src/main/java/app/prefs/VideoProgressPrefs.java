/*
 * Writes the three values together to one private preferences file through the application
 * context, so only the latest video is kept and each save replaces the one before.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvonex.study.utils.ApplicationHelper;

/**
 * The last video played in the expand screens: its age group, id and position in ms.
 */
public class VideoProgressPrefs {
    public static final String PREFS_NAME = "video_progress";

    public static SharedPreferences getPreferences() {
        return ApplicationHelper.getmAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLatestVideo(long ageId, long videoId, long position) {
        // apply writes to disk asynchronously; a read right after in the same process still sees
        // the new values from memory.
        getPreferences().edit()
                .putLong("ageId", ageId)
                .putLong("videoId", videoId)
                .putLong("position", position)
                .apply();
    }

    /**
     * 0 when nothing was saved.
     */
    public static long getLatestVideoPosition() {
        return getPreferences().getLong("position", 0L);
    }
}
