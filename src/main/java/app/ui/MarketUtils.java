package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.device.RomUtils;

public class MarketUtils {


    public static void openMarketDetail(Context context, String id, String installerPkg) {
        try {
            // An empty id returns without opening anything and without trying the fallback.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + id);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if (!TextUtils.isEmpty(installerPkg)){
                // Pinning the intent to a store package makes startActivity throw when that store
                // is missing; the catch then sends control to the unpinned fallback.
                intent.setPackage(installerPkg);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketFallback(context);
        }
    }

    public static void openAppMarket(Context context) {
        String phoneInstaller = "";
        if (RomUtils.isHuawei()) {
            phoneInstaller = "com.huawei.appmarket";
        } else if (RomUtils.isXiaomi()) {
            phoneInstaller = "com.xiaomi.market";
        } else if (RomUtils.isOppo()) {
            phoneInstaller = "com.oppo.market";
        } else if (RomUtils.isVivo()) {
            phoneInstaller = "com.bbk.appstore";
        } else {
            phoneInstaller = "";
        }
        openMarketDetail(context, RomUtils.getAppPackageName(context), phoneInstaller);
    }

    public static void openMarketFallback(Context context) {
        try {
            // Any failure here, such as no app handling market URIs, is swallowed, so the call can
            // end with nothing opened.
            Uri uri = Uri.parse("market://details?id=" + RomUtils.getAppPackageName(context));
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
