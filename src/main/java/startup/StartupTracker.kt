/*
 * Logs, once per init, how long after startTime the first resumed screen appeared.
 */
package startup

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import logging.Logger

/**
 * Start-up timing: the Application sets startTime as it starts; the first screen resumed
 * after it ends the start, and the time it took is logged once.
 */
object StartupTracker {

    private const val TAG = "StartupTracker"

    /**
     * Measured on SystemClock.elapsedRealtime's clock; left at 0, the logged figure becomes the
     * time since boot.
     */
    var startTime: Long = 0L
    var mainThread: Thread? = null

    private var firstScreenShown = false

    @JvmStatic
    fun init(application: Application) {
        firstScreenShown = false
        Logger.debug(TAG, "start of " + application.packageName)
    }

    @JvmStatic
    fun onFirstScreen(activity: Activity) {
        if (firstScreenShown) return
        firstScreenShown = true
        // With startTime 1000 and a resume at 1850, the line reads "... shown 850 ms after the
        // start".
        Logger.info(TAG, activity.javaClass.simpleName + " shown "
                + (SystemClock.elapsedRealtime() - startTime) + " ms after the start")
    }
}
