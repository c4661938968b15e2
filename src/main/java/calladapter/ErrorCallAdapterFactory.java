/*
 * Sits in front of the next Observable call adapter in Retrofit's list and maps only its errors,
 * so successful emissions pass through untouched. Returning null for any other return type lets
 * Retrofit try the next factory.
 */
package calladapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.zeyuan.lib.network.BusinessException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

import rx.Observable;

/**
 * Turns a failed HTTP response of an Observable method into a BusinessException with the status
 * as code and the error body as message (an IOException if the body cannot be read).
 */
public class ErrorCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // nextCallAdapter skips this factory and finds the one after it, so the real Rx adapter
        // still makes the call.
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<Object>> delegate =
                (CallAdapter<Object, Observable<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                // onErrorResumeNext swaps the failure for the mapped one, so subscribers see a
                // single error either way.
                return delegate.adapt(call).onErrorResumeNext(throwable -> Observable.error(toBusinessException(throwable)));
            }
        };
    }

    private static Throwable toBusinessException(Throwable throwable) {
        // Network and parsing failures pass through as they are.
        if (!(throwable instanceof HttpException)) {
            return throwable;
        }
        try {
            return new BusinessException((HttpException) throwable);
        } catch (IOException e) {
            // Returned, not thrown, so the stream still fails, now with the read error.
            return e;
        }
    }
}
