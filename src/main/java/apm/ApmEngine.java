/*
 * Singleton entry point that sets up performance event reporting and forwards events. init keeps
 * the application context and config, makes a session id for this launch, registers an
 * ActivityPageTracker and gives the uploader an initial common info string. init must run first:
 * sendEvent, sendEventForPage and buildCommonInfo throw while the tracker is missing. Each send
 * checks the payload size and the tracker's low-storage flag, refreshes the uploader with the
 * current config and page info, then passes the event to ApmEventSender.
 */
package apm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

import apmreport.ApmEventSender;
import apmreport.ApmUploader;
import app.util3.CommonUtils;

/**
 * 打点SDK的入口,使用单例模式管理SDK
 */
public class ApmEngine {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    public volatile static ApmEngine instance;

    public Context context;

    /**
     * 记录页面信息的Activity生命周期回调
     */
    public ActivityPageTracker pageTracker;

    public APMConfig config;

    /**
     * Empty until init stores a random id, so common info built before init has an empty session
     * field.
     */
    public String sessionId = "";

    public static final String SEPARATOR = "-";
    /**
     * Stands in for a missing user id and is written as is, without the hex conversion that
     * buildCommonInfo applies to other ids.
     */
    public static final String DEFAULT_USER_ID = "00000000";

    public static final String TAG = "APMEngine";


    private ApmEngine() {
    }

    public static ApmEngine getInstance() {
        if (instance == null) {
            synchronized (ApmEngine.class) {
                if (instance == null) {
                    instance = new ApmEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 构建 PV + "-" + Ui + "-" + Pi + "-" + P + "-" + bizPagePath + "-" + ts
     * 其中Pi为sessionId，P为当前页面的pageSessionId，bizPagePath默认是空。
     */
    public String buildCommonInfo() {
        if (pageTracker == null || config == null) {
            throw new NullPointerException("请先初始化APMEngine!");
        }
        String pv = config.getProductId();
        String ui = config.getUserId();
        if (pv == null) {
            pv = "";
        }
        String uiTxt = "";
        // An empty id or the default id gives "00000000"; any other id goes through
        // CommonUtils.parseLongHex.
        if (TextUtils.isEmpty(ui) || DEFAULT_USER_ID.equals(ui)) {
            uiTxt = DEFAULT_USER_ID;
        } else {
            uiTxt = CommonUtils.parseLongHex(ui);
        }
        StringBuffer sb = new StringBuffer();
        // ts comes from CommonUtils.randomId, the same helper that makes the session and page ids.
        String ts = CommonUtils.randomId();
        // The page path field is always empty, so the result has two separators in a row, for
        // example "pid-00000000-sess-page--ts".
        String pagePath = "";
        sb.append(pv)
                .append(SEPARATOR)
                .append(uiTxt)
                .append(SEPARATOR)
                .append(sessionId)
                .append(SEPARATOR)
                .append(pageTracker.getPageSessionId())
                .append(SEPARATOR)
                .append(pagePath)
                .append(SEPARATOR)
                .append(ts);
        return sb.toString();
    }

    public void init(Application context, APMConfig config) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException("Application is null");
        }
        if (config == null) {
            throw new NullPointerException("APMConfig is null");
        }
        Log.e(TAG, "apm created");
        this.context = context.getApplicationContext();
        this.sessionId = CommonUtils.randomId();
        this.config = config;
        this.pageTracker = new ActivityPageTracker();
        context.registerActivityLifecycleCallbacks(pageTracker);
        // The default user id is written into the config itself before the config is handed to the
        // uploader.
        if (TextUtils.isEmpty(this.config.getUserId())) {
            this.config.setUserId(DEFAULT_USER_ID);
        }
        // buildCommonInfo needs pageTracker and config, so this call must come after both are set.
        // No activity has been tracked yet at this point, so the page session field is empty.
        ApmUploader.init(context, buildCommonInfo(), this.config);
    }

    public boolean isInitialized() {
        // Becomes true after a successful init; nothing in this class resets these fields.
        return this.pageTracker != null && this.config != null;
    }

    public void updateConfig(APMConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        // An empty page name makes refreshConfig rebuild the common info from the current page.
        refreshConfig("");
    }

    public void sendEvent(EventType eventType, String type, JSONObject data) {
        if (eventType == null && TextUtils.isEmpty(type)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }
        if (pageTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        // An event with null data, or whose text is over CommonUtils' byte limit, is dropped
        // without error; so is any event while storage is low.
        if (data != null && CommonUtils.isWithinByteLimit(data.toString())) {
            //如果发现处于低内存状态，则丢弃这条信息
            if (pageTracker.isLowStorage()) {
                return;
            }
            // The uploader is refreshed before every send, so it carries the latest user id and
            // current page session.
            refreshConfig("");
            ApmEventSender.getInstance().send(context, pageTracker, config, eventType, type, data);
        }
    }

    public void sendEventForPage(String pageName, EventType eventType, String type, JSONObject data) {
        if (eventType == null && TextUtils.isEmpty(type)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }
        if (pageTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        if (data != null && CommonUtils.isWithinByteLimit(data.toString())) {
            //如果发现处于低内存状态，则丢弃这条信息
            if (pageTracker.isLowStorage()) {
                return;
            }
            // The caller's page name replaces the common info string given to the uploader; an
            // empty name falls back to buildCommonInfo.
            refreshConfig(pageName);
            ApmEventSender.getInstance().sendForPage(context, pageTracker, pageName,
                    config, eventType, type, data);
        }
    }

    public final void refreshConfig(String pageName) {
        // A user id emptied through updateConfig is restored to the default here.
        if (TextUtils.isEmpty(config.getUserId())) {
            config.setUserId(DEFAULT_USER_ID);
        }
        String page = pageName;
        if (TextUtils.isEmpty(pageName)) {
            page = buildCommonInfo();
        }
        ApmUploader.update(context,page, config);
    }
}
