/*
 * Persists the last chosen age id, type id and radio id, plus a playback position, as long values
 * in shared preferences through SharePreUtil, using the application context. Each getter passes 0
 * as the default value for a key that has not been saved.
 */
package app.radio;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

public class RadioPrefs {

    public static final String ageIdKey = "latest_radio_age_id";
    public static final String typeIdKey = "latest_radio_type_id";
    public static final String radioIdKey = "latest_radio_id";
    public static final String positionKey = "latest_radio_position";


    public static long getLatestAgeId() {
        return SharePreUtil.getLongData(ApplicationHelper.getmAppContext(), ageIdKey, 0);
    }

    public static long getLatestRadioId() {
        return SharePreUtil.getLongData(ApplicationHelper.getmAppContext(), radioIdKey, 0);
    }

    public static long getLatestPosition() {
        return SharePreUtil.getLongData(ApplicationHelper.getmAppContext(), positionKey, 0);
    }

    public static long getLatestTypeId() {
        return SharePreUtil.getLongData(ApplicationHelper.getmAppContext(), typeIdKey, 0);
    }

    public static void setLatestAgeId(long value) {
        SharePreUtil.saveLongData(ApplicationHelper.getmAppContext(), ageIdKey, value);
    }

    /**
     * Saves the radio id and the position as two separate writes, so they live under two keys and
     * are read back by two getters.
     */
    public static void setLatestRadioAndPosition(long radioId, long position) {
        SharePreUtil.saveLongData(ApplicationHelper.getmAppContext(), radioIdKey, radioId);
        SharePreUtil.saveLongData(ApplicationHelper.getmAppContext(), positionKey, position);
    }

    public static void setLatestTypeId(long value) {
        SharePreUtil.saveLongData(ApplicationHelper.getmAppContext(), typeIdKey, value);
    }


}
