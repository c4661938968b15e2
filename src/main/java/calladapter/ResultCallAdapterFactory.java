/*
 * Registered ahead of the Rx adapter, it asks Retrofit for an adapter of Observable of Wrapper of
 * T, so the converter parses the whole envelope. Each envelope is then flatMapped to its data or
 * to an error. The next adapter makes the actual call, and this one only rewrites the type and the
 * emissions.
 */
package calladapter;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.zeyuan.lib.network.BusinessException;
import me.zeyuan.lib.network.ResponseWrapper;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;

/**
 * Unwraps the service envelope: an {@code Observable<T>} method is read as
 * {@code Observable<Wrapper<T>>} and emits the envelope's data, or fails with a
 * BusinessException carrying its code and message when it is not ok. Without a wrapper class
 * nothing is unwrapped.
 */
public class ResultCallAdapterFactory extends CallAdapter.Factory {

    private final Class<? extends ResponseWrapper> wrapper;

    public ResultCallAdapterFactory() {
        this(null);
    }

    public ResultCallAdapterFactory(Class<? extends ResponseWrapper> wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw Observable without a type argument is left to other factories.
        if (wrapper == null || getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawDataType = getRawType(dataType);
        // Methods that already ask for the envelope, a Response or a Result get no unwrapping, so
        // they can read the codes themselves.
        if (ResponseWrapper.class.isAssignableFrom(rawDataType) || rawDataType == Response.class || rawDataType == Result.class) {
            return null;
        }
        // E.g. Observable of User with wrapper Wrapper is rebuilt as Observable of Wrapper of User
        // for the next adapter.
        Type wrappedType = TypeToken.getParameterized(wrapper, dataType).getType();
        Type observableType = TypeToken.getParameterized(Observable.class, wrappedType).getType();
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<ResponseWrapper<Object>>> delegate =
                (CallAdapter<Object, Observable<ResponseWrapper<Object>>>) retrofit.nextCallAdapter(this, observableType, annotations);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                // The response type is the envelope, which is what the converter must parse.
                return delegate.responseType();
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                // An ok envelope with null data emits a single null, since RxJava 1's just accepts
                // null.
                return delegate.adapt(call).flatMap(response -> response.isOk()
                        ? Observable.just(response.getData())
                        : Observable.error(new BusinessException(response.getCode(), response.getMessage())));
            }
        };
    }
}
