/*
 * Maps numeric error codes to Chinese messages and pulls a code out of a socket timeout's message.
 * It also reads the app's version name and packs an event, a code, the message looked up for that
 * code and a service id into an EmasInfo record. The message table is static and filled once when
 * the class loads; buildEmasInfo reads it through getErrorMessage.
 */
package dradetia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import cn.com.cyvonex.libs.dradetia.core.EmasInfo;

import java.net.SocketTimeoutException;

/**
 * 消息行标准
 *
 */
public class ErrorMessages {
    /**
     * msg 组
     */
    public static SparseArray<String> messages = new SparseArray<>();

    static {
        // Negative codes hold failure texts, and 200 is the only non-negative entry.
        messages.put(-1, "未知网络异常");
        messages.put(-2, "参数非法或为空");
        messages.put(-3, "服务端异常");
        messages.put(-4, "消息过大");
        messages.put(-5, "上行数据域名为空");
        messages.put(-6, "鉴权参数异常或为空");
        messages.put(-7, "鉴权异常");
        messages.put(-8, "未知错误");
        messages.put(-9, "请求超时");
        messages.put(-10, "连接中断");
        messages.put(-11, "获取网络session失败");
        messages.put(-12, "ping超时");
        messages.put(-13, "无网络");
        messages.put(-14, "APPKEY为空");
        messages.put(-15, "app secret为空");
        messages.put(-16, "bindapp传入的callback为空");
        messages.put(-17, "ACCS被禁用");

        /**
         * 自定义错误码
         */
        messages.put(200,"OK");
    }

    /**
     * SocketTimeoutException messages 拼接样式 xx_xx:-9
     */
    public static int parseTimeoutCode(SocketTimeoutException socketException) {
        // -1 is returned whenever no code can be read: when there is no colon, when the message is
        // null (the exception is swallowed), when nothing follows the colon, or when the text
        // after the first colon is not a number. Example: "read_timeout:-9" splits into
        // "read_timeout" and "-9" and returns -9, while "a:b:3" reads "b" and falls back to -1.
        int code = -1;
        try {
            if (socketException.getMessage().contains(":")) {
                code = Integer.parseInt(socketException.getMessage().split(":")[1]);

            }
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Sparse 取值
     *
     * @param errorCode 错误码
     */
    public static String getErrorMessage(int errorCode) {
        // Returns null for codes not in the table, so buildEmasInfo can carry a null errorMsg.
        return messages.get(errorCode);
    }

    /**
     * 获取版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to "1.0" when the package manager cannot find the app's own package name.
            return "1.0";
        }
    }

    /**
     * 构建用于统计连接服务器失败的统计对象
     */
    public static EmasInfo buildEmasInfo(String event, int errorCode, @Nullable String serviceId) {
        EmasInfo emasInfo = new EmasInfo();
        emasInfo.event = event;
        emasInfo.errorCode = errorCode;
        emasInfo.errorMsg = getErrorMessage(errorCode);
        emasInfo.serviceId = serviceId;
        return emasInfo;
    }
}
