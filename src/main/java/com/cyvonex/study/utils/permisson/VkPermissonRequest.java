/*
 * Runs a runtime permission request as a chain: permisson(), shouldRationable(), cancelFinish(),
 * onGranted() and onDenied() store settings, then onStart() checks which permissions are still
 * missing. If none are missing, the granted action gets the whole list. Otherwise start() may show
 * a tips dialog built from per-permission explanation strings before handing the request to
 * VkPermissionAct, which reports back through onRequestCallback(). That callback rechecks the
 * denied list and routes it to the granted action, the denied action, or a reusable
 * PermissionDialog when no denied action is set.
 */
package com.cyvonex.study.utils.permisson;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.module_study_utils.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VkPermissonRequest implements VkPermissionAct.RequestListener {
    private Activity context;
    private PermissionDialog dialog;
    private boolean cancelFinish;
    private String[] permissons;
    private boolean shouldRationable;
    /**
     * Set once VkPermissionAct has called back; after that, onStart() with rationale checking on
     * reports failure instead of asking again.
     */
    private boolean isProxyed;
    private PermissionDialog mTipsDialog;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;
    public VkPermissonRequest(Activity context) {
        this.context = context;
    }

    public VkPermissonRequest cancelFinish(boolean cancelFinish) {
        this.cancelFinish = cancelFinish;
        return this;
    }

    public VkPermissonRequest onDenied(Action mDenied) {
        this.mDenied = mDenied;
        return this;
    }
    public VkPermissonRequest onGranted(Action mGranted) {
        this.mGranted = mGranted;
        return this;
    }
    /**
     * Passes the full configured list, not only newly granted ones, because this runs only when
     * nothing is denied.
     */
    private void callbackSucceed() {
        if (null != mGranted) {
            List<String> granted = Arrays.asList(permissons);
            mGranted.onAction(granted);
        }
    }
    /**
     * With no denied action registered, failure falls back to the permission dialog, so callers
     * that want to handle denial themselves must call onDenied().
     */
    private void callbackFailed() {
        if (null != mDenied) {
            List<String> denied = getDeniedPermissions(context, permissons);
            mDenied.onAction(denied);
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onRequestCallback() {
        isProxyed = true;
        List<String> deniedPermissions = getDeniedPermissions(context, permissons);
        if (deniedPermissions.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed();
        }
    }
    /**
     * 获取未授权的权限
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniesList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!SysPermissionUtils.hasPermison(context, permission)) {
                deniesList.add(permission);
            }
        }
        return deniesList;
    }

    /**
     * 获取需要提示的权限
     */
    private static List<String> getRationalePermissions(Activity context, String... permissions) {
        List<String> deniesList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (SysPermissionUtils.shouldIndicatorPermissons(context, permission)) {
                deniesList.add(permission);
            }
        }
        return deniesList;
    }
    /**
     * Entry point; permisson() must be called first, since both helpers loop over the stored
     * array. With shouldRationable on, any denied permission that needs a rationale goes straight
     * to failure, and a call after a completed round also fails instead of asking again.
     */
    public void onStart() {
        List<String> deniesList = getDeniedPermissions(context, permissons);
        if(deniesList.size() > 0){
            if(shouldRationable){
                List<String> qxs = getRationalePermissions(context, deniesList.toArray(new String[deniesList.size()]));
                if(qxs.size() > 0){
                    callbackFailed();
                }else {
                    if(!isProxyed){
                        start(context, permissons);
                    }else {
                        callbackFailed();
                    }
                }
            }else {
                start(context, permissons);
            }
        }else {
            callbackSucceed();
        }
    }
    public VkPermissonRequest permisson(String ... permissons) {
        this.permissons = permissons;
        return this;
    }
    public VkPermissonRequest shouldRationable(boolean flag) {
        this.shouldRationable = flag;
        return this;
    }
    /**
     * 开始
     */
    public void start(Activity context, String[] permissions){

        Map<String,String> map=new HashMap<String, String>();
        //存数据
        map.put(Manifest.permission.CAMERA, context.getResources().getString(R.string.camera_explain));
        map.put(Manifest.permission.READ_CALENDAR,context.getResources().getString(R.string.calendar_explain));
        map.put(Manifest.permission.WRITE_CALENDAR, context.getResources().getString(R.string.calendar_explain));
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, context.getResources().getString(R.string.storage_explain));
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getResources().getString(R.string.storage_explain));
        map.put(Manifest.permission.READ_PHONE_STATE, context.getResources().getString(R.string.phone_state_explain));
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, context.getResources().getString(R.string.location_explain));
        map.put(Manifest.permission.ACCESS_COARSE_LOCATION, context.getResources().getString(R.string.location_explain));
        map.put(Manifest.permission.RECORD_AUDIO, context.getResources().getString(R.string.audio_explain));
        List<String> datas=new ArrayList<>();
        for (String permission:permissions) {
            //判断是否有数据
            if(map.containsKey(permission)&&!datas.contains(map.get(permission))){
                datas.add(map.get(permission));
            }
        }
        if(datas.size()==0){
            VkPermissionAct.requestPermission(context, permissons, this);
        }else{
            StringBuilder builder = new StringBuilder();
            for (int i=0;i<datas.size();i++){
                if(i==datas.size()-1) {
                    builder.append(datas.get(i));
                }else {
                    builder.append(datas.get(i));
                    builder.append("\n");
                }
            }
            showTipsDialog(builder.toString());
        }
    }
    /**
     * Built on first use from the configured permissions and then reused, so later failures only
     * show it again.
     */
    private void showPermissionDialog(){
        if(null == dialog){
            dialog = new PermissionDialog(context, SysPermissionUtils.getPermissonText(permissons), cancelFinish);
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
    private void showTipsDialog(String msg) {
        // Any tips dialog still on screen is closed first so only one is visible; errors while
        // dismissing are ignored.
        if(null != mTipsDialog && mTipsDialog.isShowing()){
            try{
                mTipsDialog.dismiss();
            }catch (Exception e){}
        }
        mTipsDialog = new PermissionDialog(context, msg, cancelFinish);
        // The left button gives up and reports failure; the right button goes on to the system
        // request.
        mTipsDialog.mLeftClick  = new OnClickAudioListener() {
            @Override
            public void click(View v) {
                callbackFailed();
            }
        };
        mTipsDialog.mRightClick  = new OnClickAudioListener() {
            @Override
            public void click(View v) {
                VkPermissionAct.requestPermission(context, permissons, VkPermissonRequest.this);
            }
        };
        if(!mTipsDialog.isShowing()){
            mTipsDialog.show();
        }
    }
}
