/*
 * Resolves the name of a running process from its pid, and treats a process as the main one when
 * that name equals the app's package name.
 */
package com.cyvonex.appengine.network.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

fun Application.processNameByProcessId(pid: Int): String {
    val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppProcesses = activityManager.runningAppProcesses
    for (processInfo in runningAppProcesses) {
        if (pid == processInfo.pid) {
            return processInfo.processName
        }
    }
    // No match gives an empty string, so thisProcessIsMain is then false.
    return ""
}

fun Application.thisProcessIsMain(pid: Int): Boolean {
    return processNameByProcessId(pid) == applicationContext.packageName
}
