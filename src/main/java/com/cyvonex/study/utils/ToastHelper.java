/*
 * Shows toasts through VKToastUtils using the application context from ApplicationHelper, skipping
 * resource id 0 and null or empty strings. The Context arguments are not used, and the long and
 * short variants make the same call.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvonex.study.utils.ui.VKToastUtils;

public final class ToastHelper{

    private static Toast sToast;


    public static void showLong(int resId){
        if (resId == 0){
            return;
        }
        VKToastUtils.toast(ApplicationHelper.getmAppContext(), resId);
    }


    public static void showShort(Context context,int resId){
        if (resId == 0){
            return;
        }
        VKToastUtils.toast(ApplicationHelper.getmAppContext(), resId);
    }


    public static void showLong(String str){
        if (TextUtils.isEmpty(str)){
            return;
        }
       VKToastUtils.toast(ApplicationHelper.getmAppContext(), str);
    }


    public static void showShort(Context context,String str){
        if (TextUtils.isEmpty(str)){
            return;
        }
        VKToastUtils.toast(ApplicationHelper.getmAppContext(), str);

    }
}
