/*
 * Unchecked exception for a captcha check that ends without a result, carrying a numeric code
 * beside its message.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

/**
 * Thrown from CaptchaCheckInterceptor when the captcha check ends without a result (the user
 * closed the dialog). Unchecked, so it passes the Interceptor contract and reaches the Rx error
 * path, where BaseProccessor turns it into code 413333.
 */
public class CaptchaCheckException extends RuntimeException {

    /**
     * Set once in the constructor, and getCode returns it unchanged.
     */
    private final int code;

    public CaptchaCheckException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
