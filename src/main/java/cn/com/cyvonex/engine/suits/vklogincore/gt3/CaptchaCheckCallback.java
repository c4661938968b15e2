/*
 * Captcha callback with three outcomes: cancel and error carry nothing, while success passes the
 * map of result values.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import java.util.Map;

/**
 * Outcome of one captcha dialog shown by Geetest.
 */
public interface CaptchaCheckCallback {

    void onCaptchaCheckCancel();

    void onCaptchaCheckError();

    /**
     * @param captchaResult geetest_challenge, geetest_validate and geetest_seccode
     */
    void onCaptchaOperateSuccess(Map<String, String> captchaResult);
}
