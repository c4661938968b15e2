/*
 * Every level goes to VkLoggerConfig.dlogic with the message, a tag, a write-to-file flag and the
 * android.util.Log priority. The overloads only choose those arguments, using VkLoggerConfig's
 * shared tag when none is given.
 */
package com.cyvonex.study.utils;

import android.util.Log;

import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;

/**
 * Log entry point of the app. Messages go to the console in debug builds and, where
 * VkLoggerConfig turns file logging on, to the log files; d() stays out of the files.
 */
public class Vklogger {

    public static void d(String message) {
        VkLoggerConfig.dlogic(message, VkLoggerConfig.tag, false, Log.DEBUG);
    }

    public static void i(String message) {
        VkLoggerConfig.dlogic(message, VkLoggerConfig.tag, true, Log.INFO);
    }

    public static void i(String tag, String message) {
        VkLoggerConfig.dlogic(message, tag, true, Log.INFO);
    }

    public static void e(String message) {
        VkLoggerConfig.dlogic(message, VkLoggerConfig.tag, true, Log.ERROR);
    }

    /**
     * This is the only entry that lets the caller decide whether an error reaches the files.
     */
    public static void e(String message, String tag, boolean writeFile) {
        VkLoggerConfig.dlogic(message, tag, writeFile, Log.ERROR);
    }

    /**
     * Writes the device and account record (configInfo) for the given student and parent.
     */
    public static void configInput(long studentId, String parentId) {
        // The work is done by the VkLoggerConfig instance; this method only passes the two ids on.
        VkLoggerConfig.CustomInstance().managerConfig(studentId, parentId);
    }
}
