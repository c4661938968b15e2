// Stands in for the Alibaba Cloud phone-number-auth SDK (com.mobile.auth.gatewayauth, not served): one-tap login by the SIM's number.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The carrier gateway ({@link #GATEWAY_URL}) tells the number of the SIM that asks and hands out a
 * one-time token for it, which the app's account server exchanges for a login. Results reach the
 * {@link TokenResultListener} on the main thread as JSON: "600001" when the auth page is up, then
 * "600000" with the token (this stand-in has no page of its own, so the user's tap on its login
 * button is taken as given); a failure gives "600011".
 */
public class PhoneNumberAuthHelper {

    public static final String GATEWAY_URL = "http://gateway.one-tap.example/carrier/token";

    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIControlClickListener clickListener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    /**
     * Added views and layouts are only kept: no page is drawn, so none is shown and no delegate's
     * attach runs, unlike on the SDK's auth page.
     */
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private boolean pageShown;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        // Kept but never called, unlike the SDK, which reports taps on its auth page's controls
        // here.
        this.clickListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /**
     * Does nothing; the SDK hides the loading sign on its login button.
     */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    /** One-tap login needs the SDK key and a SIM that reports its number. */
    public boolean checkEnvAvailable() {
        // The key is only checked for being non-empty, while the SDK verifies it.
        return !TextUtils.isEmpty(sdkInfo) && !TextUtils.isEmpty(simNumber());
    }

    public void getLoginToken(Context context, int timeoutMs) {
        String phone = simNumber();
        new Thread(() -> {
            String token = null;
            try {
                token = requestToken(phone, timeoutMs);
            } catch (Exception ignored) {
            }
            String result = token;
            main.post(() -> deliver(result));
        }).start();
    }

    private void deliver(String token) {
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        if (token == null) {
            // Every failure, from no SIM number to a network error or an answer without a token,
            // gives this one code, where the SDK has separate codes.
            l.onTokenFailed(ret("600011", "获取token失败", null));
            return;
        }
        pageShown = true;
        l.onTokenSuccess(ret("600001", "唤起授权页成功", null));
        if (pageShown && listener != null) {
            listener.onTokenSuccess(ret("600000", "获取token成功", token));
        }
    }

    private String simNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            return tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String requestToken(String phone, int timeoutMs) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GATEWAY_URL).openConnection();
        c.setConnectTimeout(timeoutMs);
        c.setReadTimeout(timeoutMs);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("phone", phone).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data = answer.optJSONObject("data");
            return data == null ? null : data.optString("token", null);
        } finally {
            c.disconnect();
        }
    }

    private static String ret(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
