/*
 * Static helpers for hex conversion, free space on the data partition, random ids and a
 * byte-length check.
 */
package app.util3;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class CommonUtils {

    /**
     * 十进制数字字符串转为十六进制，失败时返回 "00000000"
     */
    public static String parseLongHex(String timestamp) {
        String r = "00000000";
        if (TextUtils.isEmpty(timestamp)) {
            return r;
        }

        try {
            // For example, "255" gives "ff"; non-numeric or out-of-range input throws, the
            // exception is swallowed and the default stays.
            r = Long.toHexString(Long.parseLong(timestamp));
        } catch (Exception e) {
        }
        return r;
    }

    public static String toHexChars(String oriStr) {
        String r = "";
        for (int i = 0; i < oriStr.length(); i++) {
            // Each char code is written in hex without padding: "A\n" gives "41a".
            r += Integer.toHexString(oriStr.charAt(i));
        }
        return r;
    }

    /**
     * 获取data区可用空间 getFreeSpace()
     */
    public static long getFreeDataBytes() {
        File path = Environment.getDataDirectory();
        return path.getFreeSpace();
    }

    /**
     * @return 随机数字符串（去除"-"）
     */
    public static String randomId() {
        // The UUID text without its hyphens is 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 单个value值<=2048
     *
     * @param value 需要判断的值
     * @return true（在限制内） false（为空或超过范围）
     */
    public static boolean isWithinByteLimit(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        // getBytes uses the default charset, UTF-8 on Android, so one CJK character counts as
        // three bytes.
        if (value.getBytes().length <= 2048)
            return true;
        return false;
    }
}
