/*
 * Drives the share flow end to end under Robolectric. ShareEntryActivity shows the channel
 * chooser, and a tap on a position starts a per-channel Share2* activity, which starts the target
 * app. The app's answer comes back as an activity result, a new intent, or an entry activity such
 * as WXEntryActivity or DouYinEntryActivity, and reaches the listener given to ShareManager as
 * "channel result". Target apps are faked by installing bare PackageInfo entries, and a StubServer
 * collects tracking events. ShareManager, ShareTracker and RouterHelper2 are singletons, so setUp
 * registers the data and the listener again before every test.
 */
package com.cyvonex.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.open.aweme.share.Share;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.share.controller.Share2DouyinActivity;
import com.cyvonex.app.share.controller.Share2QzoneActivity;
import com.cyvonex.app.share.controller.Share2SinaActivity;
import com.cyvonex.app.share.controller.Share2WechatActivity;
import com.cyvonex.app.share.controller.ShareEntryActivity;
import com.cyvonex.app.share.controller.douyinapi.DouYinEntryActivity;
import com.cyvonex.app.share.helper.ShareTracker;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;
import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.study.utils.ApplicationHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.cyvonex.fm.vkloginui.wx.WXEntryActivity;
import manager.ShareManager;
import router.RouterHelper2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFlowTest {

    private StubServer server;
    private Application app;
    private ShareDataBean data;
    /**
     * Each share callback appends the channel and the result joined by a space, e.g. "qqzone
     * SUCCESS"; tests compare the whole list, so an extra callback fails them.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        ConfigHelper.initConfigInfo(app, "{\"app_name_en\":\"radio\"}", false);
        IdentityManager.init(app, IdentityManager.Mode.RELEASE);
        RouterHelper2.init(app, "vkparentfast");
        APIConfig.sParentAppHost = "http://parent-app.example/";
        NetClientFactory.reset();
        // As VKFMApp.init does.
        ShareTracker.getInstance().registerCallback(app);
        // Tests change the type, image or video paths of this same object before opening a
        // channel, and the channel activity then sees the change.
        data = new ShareDataBean();
        data.setType(ShareType.link);
        data.setTitle("小熊的故事");
        data.setLink("https://page.example/story");
        ShareManager.getInstance().setShareData(data, (channel, result) -> results.add(channel + " " + result));
        // Tracking stays off unless a test turns it on, as the QQ test does with a story id, link,
        // kid id and app name.
        ShareManager.getInstance().setTrackInfo(false, null, null, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void qqShareIsPostedToTheServerBeforeAndAfterQqAndItsSuccessComesBack() {
        // The installed package makes the channel usable; compare the Weibo case with no install,
        // which fails at once.
        install("com.tencent.mobileqq");
        ShareManager.getInstance().setTrackInfo(true, "story-7", "https://page.example/story", "42", "radio");

        // Position 2 of the chooser is the Qzone channel, as the next assertion checks.
        Intent toQzone = choose(2);
        assertEquals(Share2QzoneActivity.class.getName(), toQzone.getComponent().getClassName());
        Activity qzone = Robolectric.buildActivity(Share2QzoneActivity.class, toQzone).setup().get();
        // The click event is taken before QQ opens.
        waitUntil(() -> shadowOf(qzone).peekNextStartedActivityForResult() != null);
        Intent toQq = shadowOf(qzone).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getPackage());

        // The fake QQ answer carries key_response with ret 0, which ends up as SUCCESS for the
        // qqzone channel.
        shadowOf(qzone).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        waitUntil(() -> !results.isEmpty());

        assertEquals(Arrays.asList("qqzone SUCCESS"), results);
        assertTrue(qzone.isFinishing());
        List<com.cyvonex.stubserver.ShareService.Event> events = server.shares().events();
        // Exactly two events, the click and the success trigger; the second carries the channel id
        // and the story id and kid id given to setTrackInfo.
        assertEquals(2, events.size());
        assertEquals("parent_app_picksharechannel_click", events.get(0).eventCode);
        assertEquals("parent_app_pickshare_success_trigger", events.get(1).eventCode);
        assertEquals("sharechannel_Qzone", events.get(1).id);
        assertEquals("story-7", events.get(1).name);
        assertEquals("42", events.get(1).appKidId);
    }

    @Test
    public void aChannelWhoseAppIsMissingReportsFailedAndClosesTheChooser() {
        // No Weibo package is installed, so tapping position 3 reports FAILED, shows the no-sina
        // toast and finishes the chooser.
        ShareEntryActivity entry = Robolectric.setupActivity(ShareEntryActivity.class);
        click(entry, 3);

        assertEquals(Arrays.asList("sina FAILED"), results);
        assertEquals(app.getString(R.string.lib_share_str_errorcode_no_sina), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aWeiboCancelComesBackAsFailed() {
        install("com.sina.weibo");
        data.setImgBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        Intent toSina = choose(3);
        ActivityController<Share2SinaActivity> sina = Robolectric.buildActivity(Share2SinaActivity.class, toSina).setup();
        assertEquals("com.sina.weibo", shadowOf(sina.get()).getNextStartedActivity().getPackage());
        // Weibo answers through a new intent to the same activity; error code 1 comes back as
        // FAILED, not as CANCEL.
        sina.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));

        assertEquals(Arrays.asList("sina FAILED"), results);
    }

    @Test
    public void aWechatCancelComesBackThroughWXEntryActivity() {
        install("com.tencent.mm");
        data.setType(ShareType.img);
        data.setImgBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        Intent toWechat = choose(1);
        // Position 1 opens WeChat with the "moments" extra, and that name is the channel in the
        // result.
        assertEquals("moments", toWechat.getStringExtra("shareChannel"));
        Activity wechat = Robolectric.buildActivity(Share2WechatActivity.class, toWechat).setup().get();
        // The WeChat screen finishes right after sending, so its answer cannot come back to it and
        // arrives through WXEntryActivity instead.
        assertTrue(wechat.isFinishing());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup();

        // ERR_USER_CANCEL maps to CANCEL here, unlike the Weibo answer, which maps to FAILED.
        assertEquals(Arrays.asList("moments CANCEL"), results);
    }

    @Test
    public void aDouyinSuccessIsReportedAsDouyin() {
        install("com.ss.android.ugc.aweme");
        data.setSourcelinks(Arrays.asList("/sdcard/story.mp4"));
        data.setType(ShareType.video);

        Intent toDouyin = choose(4);
        Activity douyin = Robolectric.buildActivity(Share2DouyinActivity.class, toDouyin).setup().get();
        Intent sent = shadowOf(douyin).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme", sent.getComponent().getPackageName());
        // The source path reaches Douyin's intent under the SDK's video-path extra, with the list
        // unchanged.
        assertEquals(Arrays.asList("/sdcard/story.mp4"), sent.getStringArrayListExtra("_aweme_open_sdk_params_video_path"));

        // Douyin answers by starting the entry the request named.
        Share.Response response = new Share.Response();
        response.errorCode = 0;
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        // The bundle from toBundle is the only extra that DouYinEntryActivity gets; errorCode 0
        // gives SUCCESS, and the entry then finishes itself.
        Activity entry = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent().putExtras(bundle)).setup().get();

        assertEquals(Arrays.asList("douyin SUCCESS"), results);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theChooserOffersTheChannelsItIsGiven() {
        // Routing with a channel list gives the chooser exactly those entries; the started intent
        // is taken from the shadow application to build the chooser.
        RouterHelper2.getInstance().build("/share/selector")
                .withObject("shareChannels", new ArrayList<>(Arrays.asList(ShareChannel.wechat, ShareChannel.sina))).navigation(app);
        ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(2, ((RecyclerView) entry.findViewById(R.id.channel_recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void aLandscapeChooserCreatedAgainInLandscapeStaysLandscape() {
        // Its landscape request recreates the chooser; the new one finds landscape already requested.
        RouterHelper2.getInstance().build("/share/selector").withBoolean("isLandscape", true).navigation(app);
        ActivityController<ShareEntryActivity> entry =
                Robolectric.buildActivity(ShareEntryActivity.class, shadowOf(app).getNextStartedActivity());
        // Asking for landscape before setup mimics the recreated activity that already holds the
        // request; after onCreate it must still be landscape.
        entry.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        entry.setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, entry.get().getRequestedOrientation());
    }

    /** Taps the chooser's channel at this position and returns the screen it opens. */
    private Intent choose(int position) {
        // setupActivity runs the chooser through resume, so its list can be laid out before the
        // tap.
        ShareEntryActivity entry = Robolectric.setupActivity(ShareEntryActivity.class);
        click(entry, position);
        return shadowOf(entry).getNextStartedActivityForResult().intent;
    }

    private void click(ShareEntryActivity entry, int position) {
        RecyclerView channels = entry.findViewById(R.id.channel_recycleview);
        // A view holder exists only after layout, so the scroll is idled first; otherwise
        // findViewHolderForAdapterPosition returns null.
        channels.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        channels.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The second idle runs the click's posted work, so the started activity or callback is
        // recorded before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo with only a package name is enough for the package manager to report the
        // app as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The intent WeChat sends back to <applicationId>.wxapi.WXEntryActivity. */
    private Intent weChatAnswer(SendMessageToWX.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // send starts an activity in the target package; the shadow records it rather than
        // launching it, and the recorded intent is returned to build WXEntryActivity.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitUntil(BooleanSupplier done) {
        // Polls for up to 10 seconds, idling the main looper every 5 ms so results posted to the
        // main thread are delivered; a timeout throws AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
