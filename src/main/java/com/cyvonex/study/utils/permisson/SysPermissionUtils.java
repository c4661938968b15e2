/*
 * Static helpers for Android runtime permissions: asking whether to show a rationale, requesting
 * permissions, checking that every listed permission is granted, opening the app's system settings
 * page, and building a Chinese prompt that names the needed permissions. getPermissonText uses
 * getStringPermisson to turn each permission constant into a readable label.
 */
package com.cyvonex.study.utils.permisson;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;

/**
 * @功能:系统权限工具类
 */

public class SysPermissionUtils {


    //必须是Activity的Context
    public static boolean shouldIndicatorPermissons(Activity activity, String permisson){
        return  ActivityCompat.shouldShowRequestPermissionRationale(activity, permisson);
    }

    public static void requestPermisson(Activity activity, String [] permissons, int requestCode){
        ActivityCompat.requestPermissions(activity,
                permissons,
                requestCode);
    }

    /**
     * Returns false at the first permission that is not granted; with no arguments the loop never
     * runs and the result is true.
     */
    public static boolean hasPermison(Context context,String... permissions){

        for (String permission : permissions) {
            int permissionStatus = ContextCompat.checkSelfPermission(context, permission);

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK and a "package:" URI built from the activity's package name open that
     * app's details page in system settings.
     */
    public static void getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(localIntent);
    }
    /**
     * Example: CAMERA and RECORD_AUDIO give a prompt naming the app, then 相机、录音, then the closing
     * phrase. The 、 separator is added between labels but not after the last one.
     */
    public static String getPermissonText(String... permissions){
        StringBuilder content = new StringBuilder();
        content.append("在设置-应用-权限管理-").append(DeviceUtils.getAppName(ApplicationHelper.mAppContext)).append("中开启");
        for (int i = 0; i < permissions.length; i++) {
            content.append(getStringPermisson(permissions[i]));
            if (i != permissions.length - 1) {
                content.append("、");
            }
        }

        content.append("权限，才能使用该功能");
       return content.toString();
    }
    public static String getStringPermisson(String permission){
        // Read, write and the storage group share one label, and any other permission gets an
        // empty label, which leaves an empty slot in getPermissonText.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
                return "读写手机存储";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取设备通话状态和识别码";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            default:
                return  "";

        }
    }



}
