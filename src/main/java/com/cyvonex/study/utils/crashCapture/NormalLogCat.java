/*
 * Builds paths under logger on external storage and writes text there. normalInput stamps each
 * message and appends it to the day's file, and ConfigInfoLogCat reuses folder and write.
 */
package com.cyvonex.study.utils.crashCapture;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to one file a day under /sdcard/logger/normalLogCat, the folder that
 * VkLoggerConfig.managerFile keeps within its size and count limits.
 */
public class NormalLogCat {

    static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separatorChar + "logger" + File.separatorChar + name);
    }

    static void write(File file, String text, boolean append) {
        File dir = file.getParentFile();
        // If the folder can't be created, the text is dropped without any log line.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // append true adds to the end of the file and false replaces its content.
        // try-with-resources closes the writer even when the write fails.
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(VkLoggerConfig.tag, "log file not written: " + e.getMessage());
        }
    }

    public static void normalInput(String message, String tag, int priority) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // A line reads time, numeric priority, tag and message; Log.INFO prints as 4 and Log.ERROR
        // as 6.
        write(new File(folder("normalLogCat"), day + ".log"),
                time + " " + priority + " " + tag + ": " + message + "\n", true);
    }
}
