/*
 * Default ChainMonitor: it writes strategy changes, fail-overs and timing pairs through
 * RookieLog.logError as one text line per event, and it ignores per-request tracking.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import dradetia.RookieLog;

public class DefaultChainMonitor implements ChainMonitor {

    @Override
    public void onAdjustStrategy(int emasWeight, int httpWeight, String freezedLane, String disablelane) {
        RookieLog.logError("onAdjustStrategy: emasWeight:" + emasWeight + "; http:" + httpWeight + " ; freezedlane :" + freezedLane + "; disablelane" + disablelane);
    }

    @Override
    public void onFailOver(String lane, @CHAIN_TYPE String beforeChain, @CHAIN_TYPE String afterChain, @RESULT_TYPE String result) {
        RookieLog.logError("onFailOver: " + lane + "; from " + beforeChain + "; to " + afterChain +" ; result "+ result);
    }

    @Override
    public void onGetTime(long httpTime, long longChainTime) {
        RookieLog.logError("onGetTime: http:longChain =" + httpTime + ":" + longChainTime);
    }

    /**
     * Per-request timings are dropped here; a monitor set through HttpEngine.setChainMonitor has
     * to be installed to collect them.
     */
    @Override
    public void onTrackNet(Request request, Response response, @CHAIN_TYPE String chainType, long costTime, IOException e) {
    }

}
