/*
 * Wires the networking layer into application startup. onCreate keeps the shared Authorization
 * header in NetHelper in step with the account state through UserManager listeners. On login,
 * sign-up and logout it also calls NetClientFactory.reset, so the cached client is rebuilt with
 * the new headers. It registers the APM interceptor and starts HTTP DNS when a stored preference
 * allows it. It subscribes to the remote switch that updates that preference and hooks a
 * connectivity receiver. Last, it applies locally stored environment overrides to the base host
 * and the common headers.
 */
package com.cyvonex.app.net;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.lib.rc.iinterface.RemoteResultListener;
import com.cyvonex.app.lib.rc.model.RemoteResult;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.chain.ChainHelper;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.db.preferences.NetPreferences;
import com.cyvonex.app.net.env.EnvDBControl;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.interceptor.APMHeaderInterceptor;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import remoteconfig.RemoteConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import analytics.SensorsHelper;

import me.zeyuan.lib.network.dns.DnsMonitor;
import me.zeyuan.lib.network.dns.DnsParseResult;
import me.zeyuan.lib.network.dns.HttpDnsServiceProvider;

import org.json.JSONObject;

import logging.LogUtils;

import rcmodel.RemoteConfigEntry;

import lb.UserManager;

import environment.EnvConfig;

/**
 * Startup ordering: this starter, named LNet, is declared to run after LFramework and LConfig and
 * before LRemoteControl.
 */
@Start(after = {"LFramework", "LConfig"}, before = "LRemoteControl", name = "LNet")
public class NetApplicationProxy implements ApplicationLifecycleCallbacks {
    private static final String TAG = "NetApplicationProxy";

    // Remote config data id, used both to register the listener and to filter its callbacks.
    private static final String REMOTE_CONFIG_KEY = "httpdns_enable";
    private Context appContext;
    // Only records the switch in NetPreferences; the flag is read in onCreate, so a change reaches
    // HTTP DNS on the next start. "0" disables and "1" enables; any other payload leaves both the
    // flag and its stored version untouched.
    private RemoteResultListener remoteConfigListener = new RemoteResultListener() {
        @Override
        public void onConfig(String s, RemoteResult remoteResult) {
            // Callbacks for other data ids are ignored.
            if (!TextUtils.equals(s, REMOTE_CONFIG_KEY)) {
                return;
            }
            if (remoteResult == null) {
                return;
            }

            LogUtils.log(TAG, "resultData data: " + remoteResult.toString());

            if (TextUtils.equals("0", remoteResult.getData())) {
//                关闭 dns
                NetPreferences.setHttpDnsEnable(appContext, false);
                // The version is saved alongside the flag and handed back through the
                // RemoteConfigEntry when onCreate registers next time.
                NetPreferences.setHttpDnsEnableVersion(appContext, remoteResult.getVersion());
            } else if (TextUtils.equals("1", remoteResult.getData())) {
//                开启 dns
                NetPreferences.setHttpDnsEnable(appContext, true);
                NetPreferences.setHttpDnsEnableVersion(appContext, remoteResult.getVersion());

            }
        }
    };
    // Reports each HTTP DNS resolution outcome as an app_trigger analytics event carrying the
    // resolved host.
    private DnsMonitor mDnsMonitor = new DnsMonitor() {
        @Override
        public void onParseEnd(DnsParseResult newResult) {
            // Any failure while building or sending the event is swallowed, so it does not
            // propagate into the DNS callback.
            try {
                // Encodes the three flags as 1/0. For example, HTTP DNS used, local DNS not used
                // and HTTP DNS succeeded gives "useHttpDns:1,useLocalDns:0,successByHttpDns:1".
                String triggerContent = "useHttpDns:" + (newResult.useHttpDns ? "1" : "0") + "," +
                        "useLocalDns" + ":" + (newResult.useLocalDns ? "1" : "0") + "," +
                        "successByHttpDns" + ":" + (newResult.successByHttpDns ? "1" : "0");
                JSONObject object = new JSONObject();
                object.put("trigger_id", "parent_app_httpdns_trigger");
                object.put("host", newResult.host);
                object.put("trigger_content", triggerContent);
                SensorsHelper.trackEvent(appContext, "app_trigger", object);
            } catch (Exception e) {
//                ignore
            }
        }
    };

    // Applies key/value overrides stored by EnvDBControl. It adds an l5d-ctx-dtab header in the
    // stage environment and redirects the host when the local mock-server switch is on. It returns
    // early if the query throws or yields null.
    private void addEnvHeader() {
        Map<String, String> kv = null;
        try {
            kv = new EnvDBControl(appContext).query();
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }
        if (kv == null) {
            return;
        }
        String ctxDtabKey = "l5d-ctx-dtab";
        String ctxDtabValue = kv.get(ctxDtabKey);
        // Read before any rewrite below, so later uses of host still refer to the original base
        // host.
        String host = APIConfig.sParentAppHost;
        if (!TextUtils.isEmpty(host)) {
            // The dtab header is added only when a base host is set, the environment name is
            // "stage" and the stored value is non-empty.
            if (TextUtils.equals("stage", EnvConfig.getInstance(appContext).getEnvName())) {
                if (!TextUtils.isEmpty(ctxDtabValue)) {
                    LogUtils.log(TAG, "add header：key = " + ctxDtabKey + " , " + "value = ：" + ctxDtabValue);
                    NetHelper.getInstance().addCommonHeader(ctxDtabKey, ctxDtabValue);
                }
            }
        }

        String hostKey = "hostForqaApp";
        String hostValue = kv.get(hostKey);
        if (isMockServerEnabledFromLocal(appContext)) {
            if (!TextUtils.isEmpty(host)) {
                if (!TextUtils.isEmpty(hostValue)) {
                    APIConfig.sParentAppHost = Uri.parse(host).getScheme() + "://" + hostValue;
                    LogUtils.log(TAG, "add header：key = hostForqaApp , " + "value = ：" + host);
                    NetHelper.getInstance().addCommonHeader(hostKey, Uri.parse(host).getAuthority());
                }
            }
        }
    }

    // Asks the config content provider for its mock-server bundle. Any exception, a null bundle or
    // a missing key all yield false.
    private static boolean isMockServerEnabledFromLocal(Context context) {
        boolean result = false;
        try {
            BaseBundle bundle = context.getContentResolver().call(Uri.parse("content://com.cyvonex.app.config"), "getMockServerConfig", null, null);
            if (bundle != null) {
                result = bundle.getBoolean("mockServerEnabled", false);
            }
        } catch (Exception e) {
        }

        LogUtils.log(TAG, "isMockServerDisabledFromLocal result: " + result);
        return result;
    }

    // NetReceiver refreshes the "net" query parameter of the parent client on each
    // CONNECTIVITY_ACTION broadcast.
    private void registerNetChangedReciever(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetReceiver receiver = new NetReceiver();
        context.registerReceiver(receiver, filter);
    }


    @Override
    public void onCreate(Application application) {
        // Kept in a field because the remote-config listener, the DNS monitor and addEnvHeader use
        // it after onCreate returns.
        appContext = application.getApplicationContext();
        // After login or sign-up, the new token becomes the Authorization header and the cached
        // client is dropped. getRetrofit copies common headers into its ParamInterceptor only when
        // a client is built.
        LoginResultListener loginResultListener = new LoginResultListener() {
            @Override
            public void onResult(int code, String message) {
                NetHelper.getInstance().addCommonHeader("Authorization", UserManager.getInstance(application).getToken());
                NetClientFactory.reset();
            }
        };
        UserManager.getInstance(application).addLoginResultListener(loginResultListener);
        SignUpResultListener signUpResultListener = new SignUpResultListener() {
            @Override
            public void onResult(int code, String message) {
                NetHelper.getInstance().addCommonHeader("Authorization", UserManager.getInstance(application).getToken());
                NetClientFactory.reset();
            }
        };
        UserManager.getInstance(application).addSignUpResultListener(signUpResultListener);
        // Here only the header value is refreshed; the client is not reset.
        CheckAndGetAccountListener checkAndGetAccountListener = new CheckAndGetAccountListener() {
            @Override
            public void onResult(int result) {
                NetHelper.getInstance().addCommonHeader("Authorization", UserManager.getInstance(application).getToken());
            }
        };
        UserManager.getInstance(application).addCheckAndGetAccountListener(checkAndGetAccountListener);
        AccountStateChangeListener l = new AccountStateChangeListener() {
            @Override
            public void onLogoutBefore(boolean isLogoutAll) {
            }

            // On logout the header is removed and the client reset, so later builds go out without
            // the old token.
            @Override
            public void onLogoutAfter(boolean isLogoutAll) {
                NetHelper.getInstance().removeCommonHeader("Authorization");
                NetClientFactory.reset();
            }

            @Override
            public void onPreLogout() {

            }
        };
        UserManager.getInstance(application).addAccountStateChangeListener(l);

        // Seeds the header from a token that already exists at startup; an empty token adds
        // nothing.
        String token = UserManager.getInstance(application).getToken();
        if (!TextUtils.isEmpty(token)) {
            NetHelper.getInstance().addCommonHeader("Authorization", token);
        }

        // getRetrofit reads NetHelper's interceptor list only when it builds a client, so this
        // must be registered before the parent client is first created.
        NetHelper.getInstance().addInterceptor(new APMHeaderInterceptor(appContext));

        // HTTP DNS starts only when the stored flag is on. It covers the fixed host list below,
        // and mDnsMonitor receives each resolution result.
        if (NetPreferences.getHttpDnsEnable(application)) {
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(
                    "parent-app.example",
                    "parent-app-fast.example",
                    "api-student-classroom.example",
                    "api-student-classroom-alt.example",
                    "gossip.example",
                    "resource.example",
                    "s.static-cdn.example"
            ));
            HttpDnsServiceProvider.init(application, mDnsMonitor, arrayList);
        }

        // Registers for the httpdns_enable data id with the last stored version, so
        // remoteConfigListener receives updates.
        RemoteConfigEntry entry = new RemoteConfigEntry();
        entry.setDataId(REMOTE_CONFIG_KEY);
        String version = NetPreferences.getHttpDnsEnableVersion(application);
        entry.setVersion(version);
        RemoteConfigManager.getInstance().registerResultListener(REMOTE_CONFIG_KEY, entry, remoteConfigListener);

        ChainHelper.init(application);

        registerNetChangedReciever(appContext);
        // Runs last, after the listeners and interceptor are in place; it may rewrite
        // APIConfig.sParentAppHost.
        addEnvHeader();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }
}
