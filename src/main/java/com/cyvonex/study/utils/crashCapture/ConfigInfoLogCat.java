/*
 * Writing with append set to false truncates the file first, so each file keeps only the latest
 * text; tag "X" writes configInfoX.txt.
 */
package com.cyvonex.study.utils.crashCapture;

import java.io.File;

/**
 * Writes the device and account record to /sdcard/logger/configInfo, replacing the last one.
 */
public class ConfigInfoLogCat {

    public static void normalInput(String text, String tag) {
        NormalLogCat.write(new File(NormalLogCat.folder("configInfo"), "configInfo" + tag + ".txt"), text, false);
    }
}
