/*
 * Adapts an RxJava 1 Subscriber to the NetCallback interface. Each value goes to onSuccess; each
 * error is sorted into network, HTTP, business or unknown, offered first to the matching
 * NetCallback hook, and passed on to the abstract handler only when that hook returns true.
 * Completion is ignored and cannot be overridden.
 */
package app.network;

import java.io.IOException;

import me.zeyuan.lib.network.BusinessException;
import me.zeyuan.lib.network.NetCallback;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class NetSubscriber<T> extends Subscriber<T> implements NetCallback<T> {

    public static final int STATUS_OK = 200;

    @Override
    public final void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            if (onException((IOException) e)) onNetworkError((IOException) e);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Building the BusinessException can throw IOException; that case goes to
            // onUnknownError instead.
            try {
                BusinessException businessException = new BusinessException(httpException);
                if (onError(httpException.code(), businessException)) {
                    onBusinessError(httpException.code(), businessException);
                }
            } catch (IOException e1) {
                onUnknownError(e1);
            }

        } else if (e instanceof BusinessException) {
            BusinessException businessException = (BusinessException) e;
            // An error that arrives already as a BusinessException is reported with code 200, as
            // STATUS_OK.
            if (onError(STATUS_OK, businessException)) {
                onBusinessError(STATUS_OK, businessException);
            }
        } else {
            onUnknownError(e);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onBusinessError(int code, BusinessException e);

    public abstract void onNetworkError(IOException e);

    public abstract void onUnknownError(Throwable e);
}
