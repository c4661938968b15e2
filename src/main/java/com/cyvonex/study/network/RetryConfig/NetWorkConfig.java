/*
 * Lazily created single shared instance that forwards to NetWorkConfigBase. init stores a
 * NetRetryMsg as the retry settings; the other methods read back the stored try count and spacing,
 * or classify a failure as retryable.
 */
package com.cyvonex.study.network.RetryConfig;

public class NetWorkConfig extends NetWorkConfigBase {
    private static volatile NetWorkConfig instance;

    public static NetWorkConfig instance() {
        if (instance == null) {
            synchronized (NetWorkConfig.class) {
                if (instance == null)
                    instance = new NetWorkConfig();
            }
        }

        return instance;
    }
    public void init(NetRetryMsg netRetryMsg){
        initSet(netRetryMsg,true);
    };


    public boolean isRetry(Throwable throwable) {
        return isHandleExcepType(throwable);
    }


    public long getRetryTimes() {
        return getRetryTimesGet();
    }

    public long getTimeSpace(){
        return getTimeSpaceGet();
    };




}
