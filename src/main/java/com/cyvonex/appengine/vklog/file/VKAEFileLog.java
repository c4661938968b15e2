/*
 * Appends each accepted entry as one line made of the milliseconds, a space and the JSON text.
 * dest is ignored, and only the level threshold filters.
 */
package com.cyvonex.appengine.vklog.file;

import com.google.gson.Gson;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Appends entries at or above the file level, one timestamped JSON line each, to vkae_log.txt in
 * the configured log path.
 */
public class VKAEFileLog implements ILog {

    public static final String FILE_NAME = "vkae_log.txt";

    @Override
    public void logLevel(JSONObject jsonObject, int level, VKAELogDest dest) {
        if (jsonObject != null && level >= VKAELoggerClient.getInstance().getCommonConfig().getFileLogLevel()) {
            write(jsonObject.toString());
        }
    }

    @Override
    public void logLevel(VKAEBean bean, int level, VKAELogDest dest) {
        if (bean != null && level >= VKAELoggerClient.getInstance().getCommonConfig().getFileLogLevel()) {
            write(new Gson().toJson(bean));
        }
    }

    /**
     * Synchronized on this instance, so concurrent writes through one logger do not interleave.
     * The file is reopened in append mode for every line.
     */
    private synchronized void write(String line) {
        File file = new File(VKAELoggerClient.getInstance().getCommonConfig().getLogPath(), FILE_NAME);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
