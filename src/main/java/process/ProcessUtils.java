/*
 * Finds the current process's name by matching its pid in the system's list of running app
 * processes.
 */
package process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /**
     * Name of the process this code runs in, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // The list can be null, and it may hold only this app's processes, which is enough because
        // only this pid is searched for.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The first entry with this pid wins. If no entry matches, the loop ends and null is
            // returned.
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
