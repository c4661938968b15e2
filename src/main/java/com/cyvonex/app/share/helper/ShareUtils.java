/*
 * Wraps the WeChat OpenSDK for the share module. It builds SendMessageToWX requests for web pages,
 * audio, video, images, mini programs and text, sets the scene from WX_TO_FRIEND or
 * WX_TO_TIMELINE, and sends them through the IWXAPI held by WXAPIHolder. sendRequest registers a
 * ShareResultHandler with the WeChat result dispatcher, so the result of each share sent through
 * it comes back to dispatchData. loadThumbnailAndShare prepares thumbnail bytes off the main
 * thread. The singleton also holds the one OnTrackCallback that ShareTracker installs: trackClick
 * and trackTrigger forward to it, and showTrackFailedDialog2 ends the flow when tracking fails.
 */
package com.cyvonex.app.share.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import analytics.SensorsHelper;
import appcontext.AppContextHolder;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import logging.Logger;
import manager.ShareManager;
import page.PageProperties;
import tracker.ClickTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ShareUtils {
    public static final String TAG = "ShareUtils";
    public static final String DEFAULT_ICON_PATH = "share/default_icon.png";

    /**
     * Limits passed to BitmapUtils.compressToBytes: MAX_SIZE_LINK for link-type thumbnails and
     * MAX_SIZE_MINI_PROGRAM for mini-program images.
     */
    public static final int MAX_SIZE_LINK = 32;
    public static final int MAX_SIZE_MINI_PROGRAM = 128;

    public static ShareUtils instance;

    /**
     * The single tracking callback; null until setTrackCallback runs, and any later call replaces
     * it.
     */
    public OnTrackCallback trackCallback;

    /**
     * Values for the to parameter; any other value makes sendRequest and sendTextMessage return
     * false.
     */
    public static final int WX_TO_FRIEND = 0;
    public static final int WX_TO_TIMELINE = 1;

    /**
     * Builds the id as header plus the current millisecond time, e.g. header img at time 12345
     * gives img12345, and a null header gives just 12345. Two calls with the same header in the
     * same millisecond give the same id.
     */
    public static String makeTransactionId(String header) {
        if (header == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return header + System.currentTimeMillis();
        }
    }

    /**
     * Only the first call's context is used, to create the instance; later calls return that
     * instance whatever context they pass.
     */
    public static ShareUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Loads imgUrl with Glide on a new thread, because future.get blocks until the bitmap is
     * ready. The compressed bytes are handed to dataCallback on that worker thread, not the main
     * thread.
     */
    public static void loadThumbnailAndShare(final Context context, final String imgUrl, final LoadImageDataCallback dataCallback, final ShareType type) {
        Logger.debug(TAG, "loadThumbnailImgAndShare(Context, String, LoadImageDataCallback)");
        Logger.debug(TAG, "param[imgUrl]: " + imgUrl);
        // The application context is given to Glide and to the asset lookup, so the thread holds
        // no Activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Future future;
                boolean isWxMiniProgram = false;
                // Mini programs also fall back to the default icon on a load failure.
                String defIconPath = DEFAULT_ICON_PATH;
                if (type == ShareType.miniProgram) {
                    // Integer.MIN_VALUE keeps the image at its original size
                    future = Glide.with(appContext).asBitmap().load(imgUrl).centerCrop().submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    isWxMiniProgram = true;
                } else {

                    // All other types ask for a 150 by 150 center-cropped bitmap.
                    future = Glide.with(appContext).asBitmap().load(imgUrl).centerCrop().submit(150, 150);
                    defIconPath = DEFAULT_ICON_PATH;
                }
                // A null callback ends the thread once the load is submitted, without waiting for
                // it.
                if (dataCallback == null) {
                    return;
                }
                try {
                    Bitmap rawData = (Bitmap) future.get();

                    // Mini programs get the larger MAX_SIZE_MINI_PROGRAM limit, and every other
                    // type gets MAX_SIZE_LINK.
                    dataCallback.onResult(imaging.BitmapUtils.compressToBytes(rawData, isWxMiniProgram ? MAX_SIZE_MINI_PROGRAM : MAX_SIZE_LINK));
                } catch (InterruptedException e) {
                    // On interrupt or load failure, the bundled asset icon is decoded and sent
                    // instead. If the asset cannot be opened, only stack traces are printed and
                    // dataCallback is never called.
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(appContext.getAssets().open(defIconPath));
                        dataCallback.onResult(imaging.BitmapUtils.compressToBytes(bitmap, isWxMiniProgram ? MAX_SIZE_MINI_PROGRAM : MAX_SIZE_LINK));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(appContext.getAssets().open(defIconPath));
                        dataCallback.onResult(imaging.BitmapUtils.compressToBytes(bitmap, isWxMiniProgram ? MAX_SIZE_MINI_PROGRAM : MAX_SIZE_LINK));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private ShareUtils(Context context) {
    }

    /**
     * Sets the scene from to, sends req, then registers a new ShareResultHandler. An unsupported
     * to throws before sendReq, lands in the catch and returns false with nothing registered. The
     * boolean from sendReq is not read, so true means only that no exception occurred.
     */
    public static boolean sendRequest(int to, IWXAPI wxapi, SendMessageToWX.Req req) {
        try {
            if (to == WX_TO_FRIEND) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (to == WX_TO_TIMELINE) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                throw new RuntimeException("Not support value to == " + to);
            }
            wxapi.sendReq(req);
            // register ShareResultHandler for receiving share result.
            dispatcher.WxResultDispatcher.getInstance().register(new ShareResultHandler());

            return true;
        } catch (Exception e) {
            Logger.e(TAG, "ShareModuleForWeb message to WeiXin error!", e);
            return false;
        }

    }

    /**
     * Sends plain text and also uses the text as the message title. It registers no
     * ShareResultHandler, so dispatchData does not run for these shares. Any exception, including
     * an unsupported to, returns false.
     */
    public static boolean sendTextMessage(IWXAPI wxapi, int to, String text, String description) {
        try {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            WXMediaMessage msg = new WXMediaMessage(textObj);
            msg.title = text;
            msg.description = description;
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The transaction is the bare millisecond time, with no header.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = msg;
            if (to == WX_TO_FRIEND) {
                request.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (to == WX_TO_TIMELINE) {
                request.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                throw new RuntimeException("Not support value to == " + to);
            }

            wxapi.sendReq(request);

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Builds an unsent request with only the message and transaction filled in; sendRequest sets
     * the scene.
     */
    public final SendMessageToWX.Req buildRequest(byte[] thumbnail, String url, String title, String description, ShareType type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A null type is treated as link.
        if (type == null) {
            type = ShareType.link;
        }
        switch (type) {
            // A miniProgram type is shared here as a plain web page; shareMiniProgram is the path
            // that builds a WXMiniProgramObject.
            case miniProgram:
            case link: {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = url;

                WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                wxMediaMessage.title = title;
                wxMediaMessage.description = description;
                wxMediaMessage.thumbData = thumbnail;

                req.transaction = ShareUtils.makeTransactionId("webPage");
                req.message = wxMediaMessage;
            }
            break;
            case audio: {
                WXMusicObject music = new WXMusicObject();
                music.musicUrl = url;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = music;
                msg.title = title;
                msg.description = description;
                msg.thumbData = thumbnail;

                req.transaction = ShareUtils.makeTransactionId("music");
                req.message = msg;
            }
            break;
            case video: {
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = url;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = video;
                msg.title = title;
                msg.description = description;
                msg.thumbData = thumbnail;

                req.transaction = ShareUtils.makeTransactionId("video");
                req.message = msg;
            }
            break;
            // Any other type returns a request with no message and no transaction.
            default:
                break;
        }

        return req;
    }

    public void setTrackCallback(OnTrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    /**
     * Shares a bitmap with an optional local path and thumbnail. The send goes through
     * sendRequest, so a ShareResultHandler is registered for the result.
     */
    public boolean shareImage(int to, Bitmap bitmap, byte[] thumbnail, String imagePath) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        if (imagePath != null) {
            imageObject.setImagePath(imagePath);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        if (thumbnail != null) {
            msg.thumbData = thumbnail;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = ShareUtils.makeTransactionId("img");
        req.message = msg;
        ShareUtils.sendRequest(to, WXAPIHolder.getInstance(AppContextHolder.get()).getApi(), req);

        return false;
    }

    /**
     * Combines buildRequest and sendRequest with the WXAPIHolder api and returns sendRequest's
     * result.
     */
    public boolean shareWebpage(int to, byte[] thumbnail, String url, String title, String description, ShareType type) {
        IWXAPI wxapi = WXAPIHolder.getInstance(AppContextHolder.get()).getApi();
        SendMessageToWX.Req request = buildRequest(thumbnail, url, title, description, type);
        return sendRequest(to, wxapi, request);
    }

    /**
     * Sends a release-type mini-program card through sendRequest, so its result also reaches a
     * ShareResultHandler. url goes into webpageUrl and thumbnail into thumbData.
     */
    public boolean shareMiniProgram(int to, String url, String userName, String path, boolean withShareTicket, String title, String description, byte[] thumbnail) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE; // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            // 小程序页面路径
        miniProgramObj.withShareTicket = withShareTicket;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = thumbnail;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.makeTransactionId("webpage");
        req.message = msg;
        ShareUtils.sendRequest(to, WXAPIHolder.getInstance(AppContextHolder.get()).getApi(), req);


        return false;
    }

    /**
     * Delegates to sendTextMessage, so no result handler is registered for text shares.
     */
    public boolean shareText(int to, String text, String description) {
        IWXAPI wxapi = WXAPIHolder.getInstance(AppContextHolder.get()).getApi();
        return sendTextMessage(wxapi, to, text, description);
    }

    public interface LoadImageDataCallback {
        public void onResult(byte[] data);
    }

    public interface LoadImageBitmapCallback {
        public void onResult(Bitmap bitmap, byte[] data);
    }

    /**
     * Hooks that ShareTracker supplies. Each receives an OnTrackInterface that it must call when
     * its request ends, or a share flow waiting on it never reports a result.
     */
    public interface OnTrackCallback {
        void onTrackClick(Activity activity, String id, String name, String $url, String appKidId, String shareTag, OnTrackInterface onTrackInterface);

        void onTrackTrigger(Activity activity, String id, String name, String $url, String appKidId, String shareTag, OnTrackInterface onTrackInterface);
    }

    /**
     * onTrackContinue lets the waiting flow go on, and onTrackFailed switches it to a failure path
     * such as showTrackFailedDialog2.
     */
    public interface OnTrackInterface {
        void onTrackContinue();

        void onTrackFailed();
    }

    /**
     * Shows a notice whose dismiss listener reports result for channel to ShareManager and
     * finishes the activity. The result is therefore reported only after the user closes the
     * dialog.
     */
    public void showTrackFailedDialog2(final Activity activity, final ShareChannel channel, final ShareResult result) {
        Logger.info(TAG, "showTrackFailedDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.lib_share_share_track_failed_notice));
        builder.setPositiveButton(activity.getString(R.string.lib_share_share_track_know), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only records the tap for Sensors; the dialog closes itself after a
                // positive-button click, which fires the dismiss listener.
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                manager.ShareManager.getInstance().onShareResult(channel, result);
                activity.finish();
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; the button is the only way
        // out.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Opens the release build of the mini program named by username at path. ToMiniProgramService
     * checks that WeChat is installed before calling this.
     */
    public void launchMiniProgram(IWXAPI wxapi, String path, String username) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                  // 拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 打开正式版
        wxapi.sendReq(req);
    }

    /**
     * The analytics of a tap on a share channel: Sensors' app_click with the share's content, url
     * and kid, and the click event with the page's title and url.
     */
    public static void logChannelClick(Context context, String channelId, String contentTitle) {
        // JSON failures are ignored, and the event is sent with whatever fields were added before
        // the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("click_id", "parent_app_picksharechannel_click");
            jsonObject.put("sharechannel_id", channelId);
            jsonObject.put("click_content", ShareManager.getInstance().getContent());
            jsonObject.put("$url", ShareManager.getInstance().getUrl());
            jsonObject.put("app_kid_id", ShareManager.getInstance().getKidId());
        } catch (JSONException e) {
        }
        SensorsHelper.trackEvent(context, "app_click", jsonObject);
        // When PageProperties has no properties, title and url are sent as empty strings.
        ClickTracker.ClickEvent.create("parent_app_picksharechannel_click")
                .put("content", channelId)
                .put("$title", PageProperties.getProperties() != null ? PageProperties.getProperties().get(PageProperties.KEY_TITLE) : "")
                .put("$url", PageProperties.getProperties() != null ? PageProperties.getProperties().get(PageProperties.KEY_URL) : "")
                .put("content_title", contentTitle)
                .build()
                .send(context);
    }

    /**
     * Forwards to the installed callback. With none installed nothing happens, and trackInterface
     * is never called.
     */
    public void trackClick(Activity activity, String id, String name, String $url, String appKidId, String shareTag, OnTrackInterface trackInterface) {
        Logger.info(TAG, "trackClick: " + id + ", " + name + ", " + $url + ", " + appKidId + ", " + shareTag);
        if (trackCallback != null) {
            trackCallback.onTrackClick(activity, id, name, $url, appKidId, shareTag, trackInterface);
        }
    }

    /**
     * Works like trackClick. ShareResultHandler relies on this call to finish a tracked successful
     * share, so with no callback installed that result is not reported.
     */
    public void trackTrigger(Activity activity, String id, String name, String $url, String appKidId, String shareTag, OnTrackInterface trackInterface) {
        Logger.info(TAG, "trackTrigger: " + id + ", " + name + ", " + $url + ", " + appKidId + ", " + shareTag);
        if (trackCallback != null) {
            trackCallback.onTrackTrigger(activity, id, name, $url, appKidId, shareTag, trackInterface);
        }
    }
}
