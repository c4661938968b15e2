/*
 * Stores the currently selected student id and the parent's cookie and id as strings in a private
 * preferences file named by the mutable prefsName. Each getter defaults to "".
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    /**
     * preference文件名
     */
    public static String prefsName = "user_info";
    /**
     * @param context context
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * @return preference文件名
     */
    public static String getPrefsName() {
        return prefsName;
    }

    /**
     * @param prefsName preference文件名
     */
    public static void setPrefsName(String prefsName) {
        UserPrefs.prefsName = prefsName;
    }

    /**
     * 当前选择的学生ID
     */
    public static String getCurrentStudentId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // "" means either no student has been selected or "" was stored, and the two cases look
        // the same.
        return preferences.getString("currentStudentId", "");
    }

    public static void setCurrentStudentId(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currentStudentId", noteType);
        // apply() makes the new id visible to the next read at once, while the disk write finishes
        // in the background.
        editor.apply();
    }

    /**
     * 家长cookie值
     */
    public static String getParentCookie(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Only one cookie string is kept, and each call to setParentCookie replaces it whole.
        return preferences.getString("parentCookie", "");
    }

    public static void setParentCookie(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("parentCookie", noteType);
        editor.apply();
    }

    /**
     * 家长ID
     */
    public static String getParentId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("parentId", "");
    }

    public static void setParentId(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("parentId", noteType);
        // Stores the id text unchanged, with no check of its format.
        editor.apply();
    }
}
