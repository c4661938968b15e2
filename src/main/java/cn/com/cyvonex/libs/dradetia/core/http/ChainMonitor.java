package cn.com.cyvonex.libs.dradetia.core.http;

import androidx.annotation.StringDef;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback surface for routing decisions between plain HTTP and the long chain; HttpEngine holds
 * one instance and LongChainInterceptor reports every attempt through it.
 */
public interface ChainMonitor {

    String TYPE_HTTP = "HTTP";
    String TYPE_EMAS = "EMAS";
    String TYPE_NONE = "NONE";
    /**
     * Chain labels passed to the monitor; TYPE_NONE is declared here but the interceptor never
     * reports it.
     */
    @StringDef({TYPE_HTTP, TYPE_EMAS, TYPE_NONE})
    @interface CHAIN_TYPE {}

    String RESULT_SUCCESS = "success";
    String RESULT_FAIL = "fail";
    /**
     * Outcome labels for onFailOver; success means the fallback chain produced a non-null
     * response.
     */
    @StringDef({RESULT_SUCCESS, RESULT_FAIL})
    @interface RESULT_TYPE {}

    /**
     * 主备切换
     * @param beforeChain 之前使用的chain
     * @param afterChain 切换之后使用的chain
     */
    void onFailOver(String url,
                    @CHAIN_TYPE String beforeChain,
                    @CHAIN_TYPE String afterChain,
                    @RESULT_TYPE String result);

    /**
     * 获取 http 与长链路的时间
     */
    void onGetTime(long httpTime, long longChainTime);

    /**
     * 切换决策
     * @param emasWeight emas权重
     * @param httpWeight http权重
     * @param freezeUrl 被冻结的URL
     * @param disableUrl 被移除的URL
     */
    void onAdjustStrategy(int emasWeight, int httpWeight, String freezeUrl, String disableUrl);

    /**
     * 执行请求消耗时间
     * @param request 请求
     * @param response 响应，可能为null，返回异常时
     * @param chainType TYPE_HTTP, TYPE_EMAS or TYPE_NONE
     * @param costTime 耗时
     * @param e 抛出的异常，可能为null，正常返回时
     */
    void onTrackNet(Request request, Response response, @CHAIN_TYPE String chainType, long costTime, IOException e);
}
