package com.cyvonex.app.net.api;

import me.zeyuan.lib.network.BusinessException;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * Subscriber for the parent app's requests: hands the data to onSuccess and sorts failures into
 * business errors (state: the HTTP status of a failed response, 200 for an error in the envelope)
 * and other exceptions (state -1). When the caller's onBusinessError/onException returns false,
 * the default handleError/handleException follows.
 */
public abstract class ParentAbstractResponseProcessor<T> extends Subscriber<T> {

    public static final int STATUS_OK = 200;
    public static final int STATUS_EXCEPTION = -1;

    public abstract void onSuccess(T data);

    public abstract boolean onBusinessError(int state, ParentBusinessException businessException);

    public abstract boolean onException(int state, Throwable exception);

    public abstract void handleError(int code, Throwable throwable);

    public abstract void handleException(Throwable throwable);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            BusinessException businessException = (BusinessException) e;
            int state = businessException.getCause() instanceof HttpException ? businessException.getCode() : STATUS_OK;
            ParentBusinessException parentBusinessException = new ParentBusinessException(businessException.getCode(), businessException.getMessage());
            if (!onBusinessError(state, parentBusinessException)) {
                handleError(state, parentBusinessException);
            }
        } else if (!onException(STATUS_EXCEPTION, e)) {
            handleException(e);
        }
    }
}
