/*
 * Process-wide singleton that holds the switches and settings read by LongChainInterceptor:
 * whether the long chain is on, the HTTP-only and long-chain-only modes, the timeout, and the
 * active ChainMonitor. initEngine sets the timeout and passes a ChainStrategy on to SmartSelector.
 * sendRequest serialises a CoreHttpRequest to JSON, wraps it in a VKChannelMessage for the
 * "API_GATEWAY" business, and hands it to DradeTiaHolder.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

import cn.com.cyvonex.libs.dradetia.core.BaseEngine;
import cn.com.cyvonex.libs.dradetia.message.VKChannelMessage;

import com.google.gson.Gson;

import dradetia.RookieConstants;
import dradetia.DradeTiaHolder;

public final class HttpEngine extends BaseEngine {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HttpEngine INSTANCE = new HttpEngine();
    private boolean enable;
    private boolean initSuccess = false;
    private boolean onlyEnableHttp;                     //仅使用 普通 Http 请求数据，连长链路都不使用，默认为 false
    private boolean onlyEnableLongChain;                //仅使用长链路

    /**
     * Timeout in seconds; the default is 10.
     */
    private int mTimeOut = 10;

    private ChainMonitor chainMonitor = new DefaultChainMonitor();

    private Gson gson = new Gson();

    private HttpEngine() {

    }

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    private void setChainStrategy(ChainStrategy chainStrategy) {
        SmartSelector.getInstance().setChainStrategy(chainStrategy);
    }

    public boolean enableLongChain() {
        // Both flags are needed: after setEnableLongChain(true) alone, the long chain stays off
        // until setInitSuccess(true) is also called.
        return enable && initSuccess;
    }

    public ChainMonitor getChainMonitor() {
        return chainMonitor;
    }

    public Gson getGson() {
        return gson;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public int getTimeOutMillis() {
        // For example, 10 seconds gives 10000, the value LongChainInterceptor charges to a failed
        // route.
        return mTimeOut * 1000;
    }

    /**
     * 初始化核心参数
     */
    public void initEngine(int timeOut, ChainStrategy chainStrategy) {
        // Only the timeout and the SmartSelector strategy are set here; the enable and mode flags
        // have separate setters.
        setTimeOut(timeOut);
        setChainStrategy(chainStrategy);
    }

    public boolean onlyEnableHttp() {
        return onlyEnableHttp;
    }

    public boolean onlyEnableLongChain() {
        return onlyEnableLongChain;
    }

    public String sendRequest(CoreHttpRequest request) {
        // The request travels as the UTF-8 bytes of its JSON string, tagged with userId and the
        // configured environment; the returned string is whatever DradeTiaHolder.sendRequest gives
        // back.
        VKChannelMessage message = new VKChannelMessage(userId,RookieConstants.ENVIRONMENT , request.toJsonString().getBytes(),"");
        message.businessId = "API_GATEWAY";
        return DradeTiaHolder.getInstance().sendRequest(message);
    }

    public void setChainMonitor(ChainMonitor chainMonitor) {
        this.chainMonitor = chainMonitor;
    }

    /**
     * 设置是否开启长链路请求
     * @param enable true 开启长链路请求，false 关闭长链路请求（默认为关闭）
     */
    public void setEnableLongChain(boolean enable) {
        this.enable = enable;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * 设置是否仅使用普通 Http 请求
     * @param onlyEnableHttp
     */
    public void setOnlyEnableHttp(boolean onlyEnableHttp) {
        this.onlyEnableHttp = onlyEnableHttp;
    }

    public void setOnlyEnableLongChain(boolean onlyEnableLongChain) {
        this.onlyEnableLongChain = onlyEnableLongChain;
    }

    public void setTimeOut(int time) {
        mTimeOut = time;
    }
}
