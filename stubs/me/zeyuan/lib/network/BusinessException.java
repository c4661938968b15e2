// Stand-in for me.zeyuan.lib.network.BusinessException (me.zeyuan network library, not served).
package me.zeyuan.lib.network;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * An error the server answered with: a business code and message from the envelope, or the HTTP
 * status and error body of a failed response.
 */
public class BusinessException extends RuntimeException {

    private final int code;

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Takes the status as code and the error body as message; reading the body may fail.
     */
    public BusinessException(HttpException httpException) throws IOException {
        this(httpException.code(), readBody(httpException));
        initCause(httpException);
    }

    private static String readBody(HttpException httpException) throws IOException {
        ResponseBody body = httpException.response() == null ? null : httpException.response().errorBody();
        return body == null ? httpException.message() : body.string();
    }

    public int getCode() {
        return code;
    }
}
