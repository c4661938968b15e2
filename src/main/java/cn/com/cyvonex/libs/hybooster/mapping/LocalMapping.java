package cn.com.cyvonex.libs.hybooster.mapping;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.MImeUtils;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class LocalMapping {


    /**
     * 输入一个url，判断是否是本地的url，需要直接返回
     */
    public static boolean localUrlMapping(String src) {
        if (TextUtils.isEmpty(src) || !src.startsWith("file://")) {
            return false;
        }

        try {
            URL url = new URL(src);
            File file = new File(url.getPath());
            if (file.exists()) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Only the path of src is converted, so scheme, host and query play no part. The local result
     * is returned only when it parses as a URL and its file exists; otherwise an empty string is
     * returned.
     */
    public static String localMatcher(String src) {
        URL url = null;
        try {
            url = new URL(src);
        } catch (MalformedURLException e) {
            HyboosterLog.print("MalformedURLException:" + src);
            return "";
        }
        String local = HyBooster.convertToLocal(url.getPath());
        if (!TextUtils.isEmpty(local)) {
            try {
                URL local_url = new URL(local);
                File file = new File(local_url.getPath());
                if (file.exists()) {
                    return local;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * 输入一个网络url，匹配本地地址，如果没有匹配到，采用格式化url
     */
    public static String generTargetUrl(String src) {
        // Only http and https URLs are handled; anything else returns an empty string.
        if (TextUtils.isEmpty(src) || !src.startsWith("http://") && !src.startsWith("https://")) {
            return "";
        }
        URL targetUrl = null;
        String baseTarget = src;
        try {
            targetUrl = new URL(src);
            baseTarget = targetUrl.getProtocol() + "://" + targetUrl.getHost() + targetUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (!Utils.isHtml(src) && targetUrl != null) {
            String local = HyBooster.convertToLocal(baseTarget);
            if (!TextUtils.isEmpty(local)) {
                if (Utils.isHtml(local)) {
                    baseTarget = baseTarget + "/" + local.replaceAll("file://", "");
                }
            }
        }

        // The full src is tried first; only if that gives nothing is the adjusted baseTarget
        // tried, and its result is returned as is.
        String local = HyBooster.convertToLocal(src);
        if (TextUtils.isEmpty(local)) {
            local = HyBooster.convertToLocal(baseTarget);
        }
        return local;
    }

    public static String generMineUrl(String src) {
        String mineType = "*/*";
        if (TextUtils.isEmpty(src)) {
            return mineType;
        }
        try {
            URL url = new URL(src);
            File file = new File(url.getPath());
            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(src);
            mineType = MImeUtils.guessMimeTypeFromExtension(fileExtensionFromUrl);
            if (TextUtils.isEmpty(mineType)) {
                mineType = "*/*";
            }
            return mineType;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mineType = "*/*";
        }

        return mineType;
    }

    /**
     * 输入一个url，获取本地相对应的url
     */
    public static String generLocalUrl(String src) {
        if (TextUtils.isEmpty(src) || !src.startsWith("file://")) {
            return "";
        }
        if (src.contains(",")) {
            String[] split = src.split(",");
            src = split[0];
            if (!src.startsWith("file://")) {
                src = "file://" + src;
            }
        }

        return src;
    }
}
