/*
 * Both methods make the same lookup and return whatever ApplicationHelper holds at call time;
 * neither keeps the context itself.
 */
package appcontext;

import android.content.Context;

import com.cyvonex.study.utils.ApplicationHelper;

/**
 * The application context for code that has none of its own: the one ApplicationHelper holds.
 */
public class AppContextHolder {

    public static Context get() {
        return ApplicationHelper.getmAppContext();
    }

    public static Context getContext() {
        return ApplicationHelper.getmAppContext();
    }
}
