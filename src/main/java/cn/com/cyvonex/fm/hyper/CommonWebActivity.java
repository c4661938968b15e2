/*
 * Serves as the routed hybrid web page screen. On business() it has ARouter copy Intent extras
 * into its public fields. It then hands those values to the flag fields of BaseCommonWebActivity
 * before letting the base class continue. Its only click handling closes the screen from the back
 * button.
 */
package cn.com.cyvonex.fm.hyper;

import android.util.Log;
import android.view.View;

import cn.com.cyvonex.fm.hyper.base.BaseCommonWebActivity;
import cn.com.cyvonex.fm.hyper.config.WebViewDisplay;
import cn.com.cyvonex.fm.hyper.view.ComWebActivityView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterHelper2;

import org.jetbrains.annotations.NotNull;

import setup.ActivitySetup;

@Route(path = "/common/hybridwebviewcontroller")
public class CommonWebActivity extends BaseCommonWebActivity implements ComWebActivityView, WebViewDisplay {

    /**
     * Becomes currentUrl in business(); it is null when the launch carries no "url" extra.
     */
    @Autowired(name = "url")
    public String url;

    /**
     * The injector overwrites this default with getStringExtra, which gives null when the extra is
     * absent; BaseCommonWebActivity.business puts the defaults back for null.
     */
    @Autowired(name = "autoHideLoadingHud")
    public String autoHideLoadingHud = "1";        //是否自动调用hideLoadingHud

    /**
     * 是否在WebView中添加返回按钮
     */
    @Autowired(name = "addBackButtonForWebView")
    public String addBackButtonForWebView = "0";

    @Autowired(name = "supportNativeVideo")
    public String supportNativeVideo = "0";

    /**
     * 是否是测评页面
     */
    @Autowired(name = "supportEvaluator")
    public String supportEvaluator;

    /**
     * 传入的sensors事件埋点
     */
    @Autowired(name = "sensorsEvent")
    public String sensorsEvent;

    /**
     * 是否需要hearBeat
     */
    @Autowired(name = "supportHearBeat")
    public String supportHearBeat = "1";

    /**
     * 是否是需要处理登录
     */
    @Autowired(name = "isFromLogin")
    public String isFromLogin2;

    @Autowired(name = "isFromGuardCourse")
    public String isFromGuardCourse;


    /**
     * ActivitySetup.apply runs before the layout id is handed back to the base class.
     */
    @Override
    public int setLayoutRes() {
        ActivitySetup.apply(this);
        return R.layout.sthybird_activity_main;
    }

    @Override
    public void business() {
        // Injection has to come first, because the copies below would otherwise see only the field
        // initialisers; afterwards any missing extra reads as null.
        RouterHelper2.getInstance().inject(this);
        currentUrl = url;
        Log.d("Quill", "load url:" + currentUrl);
        defaultSendFlag = autoHideLoadingHud;
        backButtonFlag = addBackButtonForWebView;
        evaluatorFlag = supportEvaluator;

        sensorsEventData = sensorsEvent;
        nativeVideoFlag = supportNativeVideo;
        heartbeatEnabled = supportHearBeat;
        isFromLogin = isFromLogin2;
        // The "isFromGuardCourse" extra is stored in backKeyBlocked.
        backKeyBlocked = isFromGuardCourse;
        // The base business() runs last, so it sees every flag set above.
        super.business();
    }

    @Override
    public void clickEvent(@NotNull View view) {
        // Views with any other id are ignored.
        if (view.getId() == R.id.btn_sthybird_back) {
            finish();
        }
    }
}
