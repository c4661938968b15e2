/*
 * Recomputes AutoSize's screen size and density after a configuration change and treats the screen
 * as landscape whatever its current orientation. It then reapplies the density to the resources of
 * the top activity and the application.
 */
package com.cyvonex.study.baseelement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cyvonex.study.utils.Vklogger;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;

public class AutoSizeHelper {

    public static final String TAG = "ShowMetrics";

    /**
     * 在onConfigurationChanged中调用，按当前真实屏幕分辨率重置AutoSize的屏幕尺寸与density
     *
     * @param from     调用来源，仅用于日志
     * @param topAct   当前顶层Activity，为null时只记录日志
     */
    public static void onConfigChangeReset(String from, Application application, Activity topAct) {
        WindowManager wm = (WindowManager) application
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // These settings are applied before the sizes below: adapt by height, use the full device
        // size and ignore the font scale.
        AutoSizeConfig.getInstance().setBaseOnWidth(false).setUseDeviceSize(true).setExcludeFontScale(true);
        wm.getDefaultDisplay().getRealMetrics(dm);
        //横屏：短边作为高，长边作为宽
        int scrheight = Math.min(dm.heightPixels, dm.widthPixels);
        // Real metrics of 1080x2400 give a height of 1080 and a width of 2400, and 2400x1080 gives
        // the same result.
        int scrwidth = Math.max(dm.heightPixels, dm.widthPixels);
        // When the metrics are zero, AutoSize keeps its previous screen size.
        if (scrheight > 0) {
            AutoSizeConfig.getInstance().setScreenHeight(scrheight).setScreenWidth(scrwidth).setVertical(false);
        }
        // Without a top activity no density is converted, and only the log line is written.
        if (topAct != null) {
            AutoSizeCompat.autoConvertDensityOfGlobal(topAct.getResources());
            AutoSizeCompat.autoConvertDensityOfGlobal(application.getResources());
            Vklogger.e(TAG + " 开始重置density from:" + from + "  topAct:" + topAct.getComponentName() + "onConfigurationChanged reset over" + " threadname:" + android.os.Process.myPid());
        } else {
            Vklogger.e(TAG + "  onConfigurationChanged"
                    + " topAct null" + "  threadname:" + android.os.Process.myPid());
        }
    }

}
