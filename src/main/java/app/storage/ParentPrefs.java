/*
 * Keeps parent-side string values in a private preferences file: the student info list, the
 * kid–adult binding, the current student's paid flag, the student ids and the student cookie list.
 * Every getter falls back to "" and every setter writes one key with apply(). Values are stored as
 * opaque strings and never parsed here.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ParentPrefs {

    /**
     * Read on every access, so changing it through setPrefsName moves all later reads and writes
     * of this class to another file.
     */
    public static String prefsName = "parent_info";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        ParentPrefs.prefsName = prefsName;
    }

    public static String getStudentInfoList(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // An absent key and a stored empty string both come back as "", and callers cannot tell
        // them apart.
        return preferences.getString("studentInfoList", "");
    }

    public static void setStudentInfoList(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("studentInfoList", noteType);
        // apply() makes the value visible to the next read at once, while the disk write happens
        // in the background.
        editor.apply();
    }

    public static String getKidAdultBindingInfo(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Each getter's key is written as a separate literal from its setter's, so the two strings
        // must stay identical for the pair to meet.
        return preferences.getString("kidAdultBindingInfo", "");
    }

    public static void setKidAdultBindingInfo(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("kidAdultBindingInfo", noteType);
        editor.apply();
    }

    public static String getCurrentStudentIsPiad(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // The paid flag is kept as a String, not a boolean, so it comes back exactly as the setter
        // stored it.
        return preferences.getString("currentStudentIsPiad", "");
    }

    public static void setCurrentStudentIsPiad(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currentStudentIsPiad", noteType);
        editor.apply();
    }

    public static String getStudentIds(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("studentIds", "");
    }

    public static void setStudentIds(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("studentIds", noteType);
        // Each setter opens its own editor, so setting several values takes one apply() per key
        // rather than one batch.
        editor.apply();
    }

    public static String getStudentCookieList(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("studentCookieList", "");
    }

    public static void setStudentCookieList(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("studentCookieList", noteType);
        // Overwrites the whole list string, so there is no append or merge of individual cookies.
        editor.apply();
    }
}
