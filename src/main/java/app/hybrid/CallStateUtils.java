/*
 * Two static helpers: one URL-decodes a string until it stops changing, the other asks
 * TelecomManager whether a call is in progress.
 */
package app.hybrid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.cyvonex.study.utils.ApplicationHelper;

import java.net.URLDecoder;

public class CallStateUtils {

    // 反复 URL 解码，直到结果不再变化
    public static String decodeRepeatedly(String value) {
        try {
            String pre = "";
            // Stops once a pass changes nothing, e.g. "%2541" becomes "%41", then "A", and the
            // next pass returns "A" unchanged.
            while (!pre.equals(value)) {
                pre = value;
                value = URLDecoder.decode(value, "UTF-8");
            }
            return value;
        } catch (Exception ignored) {
        }
        // Reached when decoding throws, such as on null input or a malformed % escape.
        return null;
    }

    /**
     * 获取通话状态
     */
    public static boolean isPhoneInCall() {
        boolean is = false;
        try {
            // 检查是否有读取通话状态权限，如果没有不获取通话状态
            int i = ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), Manifest.permission.READ_PHONE_STATE);
            // Without READ_PHONE_STATE the query is not attempted and the result stays false; any
            // exception also yields false.
            if (i == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) ApplicationHelper.getmAppContext().getSystemService(Context.TELECOM_SERVICE);
                is = telecomManager.isInCall();
            }
        } catch (Exception ignored) {
        }
        return is;
    }

}
