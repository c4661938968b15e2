/*
 * Reports whether an activity is resumed by reading Activity's private mResumed flag. A null or
 * finishing activity counts as not resumed, and any reflection failure leaves the default of true.
 */
package app.ui;

import android.app.Activity;

import java.lang.reflect.Field;

public class ActivityUtils {

    public static boolean isActivityResumed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        boolean isActivityResumed = true;
        try {
            Field mResumedField = Activity.class.getDeclaredField("mResumed");
            mResumedField.setAccessible(true);
            isActivityResumed = (boolean) mResumedField.get(activity);
        } catch (Exception e) {
        }
        return isActivityResumed;
    }
}
