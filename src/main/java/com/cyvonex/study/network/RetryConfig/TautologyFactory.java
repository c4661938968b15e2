/*
 * Shaped as an RxJava retryWhen handler. Each upstream error becomes either a timer that switches
 * host and then resubscribes, or an error that ends the stream.
 */
package com.cyvonex.study.network.RetryConfig;

import com.cyvonex.study.network.HttpUrlUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * rxjava 重试机制的封装类
 */
public class TautologyFactory implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * current starts at -1 and is pre-incremented. With num 2, the first two retryable errors
     * retry (current 0 and 1) and the third fails. The count lives in the instance, so each
     * retried stream needs its own factory.
     */
    int current = -1;
    /**
     * num and timeSpace are read from storage once, when the instance is built.
     */
    long num = NetWorkConfig.instance().getRetryTimes();
    long timeSpace = NetWorkConfig.instance().getTimeSpace();

    public TautologyFactory() {
    }

    @Override
    public Observable apply(Observable<Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public Observable<Long> apply(Throwable throwable) throws Exception {

                if (++current < num && NetWorkConfig.instance().isRetry(throwable)) {
                    //切换host

                    HttpUrlUtil.INSTANCE.handleClassHost(true);


                    return Observable.timer(timeSpace, TimeUnit.SECONDS);


                } else {
                    return Observable.error(throwable);
                }
            }

        });
    }

}
