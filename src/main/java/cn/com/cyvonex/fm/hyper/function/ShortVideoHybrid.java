/*
 * Handles web-page requests to pick photos and to record short videos. picture posts a
 * PhotoPickEvent right away. ust and video first build a native route into the routerUrl field,
 * then ask for camera, storage and audio permissions; if the user grants them, that stored route
 * is opened. If permission is refused, a toast is shown and an UploadResultEvent with status 1 is
 * reported, carrying type 1 for ust and 0 for video.
 */
package cn.com.cyvonex.fm.hyper.function;

import android.app.Activity;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.hyper.util.ActionFun;
import cn.com.cyvonex.widget.router.RouterHelper;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import event.PhotoPickEvent;
import event.UploadResultEvent;

import fenlavan.FenlaVanManager;

import app.hybrid.PermissionRequest2;

@Keep
@Module(forWeex = false, forWebView = true, name = "fileupload")
public class ShortVideoHybrid extends HyperModule {


    /**
     * Shared between the request methods and the permission callback; navigation reads it when
     * permission is granted, so it uses whatever the most recent ust or video call stored.
     */
    private String routerUrl;

    private void checkStudyPermission(final int type) {
        String[] strArr = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO};
        // getContext() must be an Activity here, or the cast throws before any permission is
        // requested.
        PermissionRequest2.from((Activity) getContext()).setPermissions(strArr).setCallback(new ActionFun() {
            @Override
            public void onAction(Object obj) {
                jumpShortVideoPdPage();
            }

            @Override
            public void OnActionFaile() {
                ToastHelper.showShort(getContext(), "请到设置开通权限！");
                UploadResultEvent uploadResultEvent = new UploadResultEvent();
                uploadResultEvent.type = type;
                uploadResultEvent.status = 1;
                FenlaVanManager.getInstance().reportResult(uploadResultEvent);
            }
        }).setShowRationale(true).request();
    }

    private void jumpShortVideoPdPage() {
        RouterHelper.navigation(routerUrl, getContext());
    }

    @JSMethod
    public void picture(@Param("type") int type, @Param("product") String product, @Param("crop_enable") int cropEnable,
                        @Param("crop_aspectratio") float cropAspectRatio, @Param("crop_tips") String cropTips) {
        PhotoPickEvent photoPickEvent = new PhotoPickEvent();
        photoPickEvent.type = type;
        photoPickEvent.product = product;
        EventBus.getDefault().post(photoPickEvent);
    }

    @JSMethod
    public void ust(@Param("product") String product, @Param("vframe_enable") int vframeEnable, @Param("activity_id") String activityId
            , @Param("sticker_count") int stickerCount) {
        routerUrl = "vkstudy://ust/video?activity_id=" + activityId + "&product=" + product + "&vframe_enable=" + vframeEnable + "&sticker_count=" + stickerCount;
        checkStudyPermission(1);
    }

    @JSMethod
    public void video(@Param("type") int type, @Param("product") String product, @Param("activity_id") String activityId
            , @Param("max_duration") String maxDuration, @Param("min_duration") String minDuration) {
        // Only the activity id and the two durations go into this route; the type and product
        // arguments are not used.
        routerUrl = "vkstudy://pd/video?activity_id=" + activityId + "&max_duration=" + maxDuration + "&min_duration=" + minDuration;
        checkStudyPermission(0);
    }


}
