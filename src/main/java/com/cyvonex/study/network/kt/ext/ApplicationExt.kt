/*
 * Finds a process name by scanning the app's running processes for a matching pid, and reports the
 * pid as main when that name equals the package name.
 */
package com.cyvonex.study.network.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

/**
 * Description: <ApplicationExt>
 */
fun Application.processNameByProcessId(pid: Int): String {
    val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (runningAppProcess in am.runningAppProcesses as List<ActivityManager.RunningAppProcessInfo>) {
        if (pid == runningAppProcess.pid) {
            return runningAppProcess.processName
        }
    }
    // An unmatched pid yields an empty string, so thisProcessIsMain returns false for it.
    return ""
}

fun Application.thisProcessIsMain(pid: Int): Boolean {
    val processName = this.processNameByProcessId(pid)
    return processName == applicationContext.packageName
}
