/*
 * Navigates to route paths by first trying, through reflection, a helper class named by
 * helperPath. If that attempt fails or returns false, it falls back to the cached RouterHelper2
 * builder. The navigation overloads differ only in the builder call they end with: plain, with a
 * transition, with a request code, or with a callback.
 */
package com.cyvonex.study.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import java.lang.reflect.Method;

import router.RouterHelper2;

/***
 *  说明：路由工具
 */


public class RouterUtil {

    //helper path
    public static String helperPath = "";


    //CustomRouter
    private static RouterHelper2 instance;


    /**
     * get instance
     *
     * @return
     */
    public static RouterHelper2 CustomInstance() {
        return getCustomInstance();
    }


    private static RouterHelper2 getCustomInstance() {
        if (instance == null) {
            // Stores the first RouterHelper2.getInstance() result so that later calls reuse it.
            instance = RouterHelper2.getInstance();
        }
        return instance;
    }


    /**
     * exe native router
     *
     * @param path
     */
    public static boolean exeNativeRouter(String path, Context context) {
        try {
            // With the default empty helperPath this throws; the exception is printed and false is
            // returned, so the RouterHelper2 fallback runs.
            Class clazz = Class.forName(helperPath);
            Method m = clazz.getMethod("navigation",
                    String.class,
                    int.class,
                    boolean.class,
                    Context.class
            );
            // The Class object is passed as the receiver, so this targets a static
            // navigation(String, int, boolean, Context), called here with 0 and false.
            return (boolean) m.invoke(clazz, path, 0, false, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * router
     * @param path
     * @param context
     */
    public static void navigation(String path, Context context) {
        navigation(path, context, 0, 0);
    }

    /**
     * router
     * @param path
     * @param context
     * @param enterAnim
     * @param exitAnim
     */
    public static void navigation(String path, Context context, int enterAnim, int exitAnim) {
        if (exeNativeRouter(path, context))
            return ;

        // A transition needs both animation ids; navigation(path, ctx, R.anim.in, 0) runs without
        // one.
        if (enterAnim != 0 && exitAnim != 0)
            CustomInstance().build(path).withTransition(enterAnim, exitAnim)
                    .navigation(context);
        else
            CustomInstance().build(path).navigation(context);
    }

    /**
     * Picks the builder call from the arguments: requestCode -1 with no callback does a plain
     * navigation, -1 with a callback passes only the callback, and 0 or more with no callback
     * passes only the request code.
     */
    public static void navigation(String path, Activity activity, int requestCode,NavigationCallback callback) {
        if (exeNativeRouter(path, activity))
            return ;
        // When requestCode >= 0 and callback is non-null, both are passed to the navigation.
        if(callback == null && requestCode < 0)
            CustomInstance().build(path)
                    .navigation(activity);
        else if(requestCode < 0)
            CustomInstance().build(path)
                    .navigation(activity,callback);
        else if(callback == null)
        CustomInstance().build(path)
                .navigation(activity,requestCode);
        else
            CustomInstance().build(path)
                    .navigation(activity,requestCode,callback);
    }
}
