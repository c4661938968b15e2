/*
 * Reads the stored log directory and size limit, fills in defaults when they are missing, and
 * builds a log-store builder with upload and encryption settings. It then fills an APM report
 * config with the app and device identity and the current kid id. Both objects go to
 * NymphRepositories.initApmInstance, which is the only hand-off. Call this only after the
 * preference values and account state it reads are available.
 */
package app.apm;

import android.content.Context;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.ApmReport;
import cn.com.cyvonex.nymph.NymphRepositories;

import account.AccountHelper;

import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.Vklogger;

public class ApmInitializer {

    public static void init(Context context) {
        int hybrdiGrayMaxSize = SharePreUtil.getIntData(context, "HybrdiGrayMaxSize", 0);
        String hybrdiGrayPath = SharePreUtil.getStringData(context, "HybrdiGrayPath", null);

        // A missing key reads as 0, so zero or negative both fall back to 10 * 1024 = 10240.
        if (hybrdiGrayMaxSize <= 0) {
            hybrdiGrayMaxSize = 10 * 1024;
        }

        // A null or empty stored path falls back to the app's internal files directory, so the
        // builder always gets a non-empty directory.
        if (hybrdiGrayPath == null || hybrdiGrayPath.equals("")) {
            hybrdiGrayPath = context.getFilesDir().toString();
        }
        Vklogger.e("confid2初始化maxsize" + hybrdiGrayMaxSize + "  " + hybrdiGrayPath);
        LogStore.Builder builder = new LogStore.Builder()
                .dir(hybrdiGrayPath)// 日志压缩包存储的本地目录
                .maxSize(hybrdiGrayMaxSize)
                .sugar("")// 日志内容混淆字符串
                .useEncrypt(false)// 不加密
                .release(true)// 生产环境
                .immediatelyUpload(false)
                .listener(new LogStore.LogStoreListener() {
                        @Override
                        public void onFull(String s, boolean b) {
                        }

                        @Override
                        public void onError() {

                        }
                    });
        ApmReport.Config config = new ApmReport.
                Config(context.
                getApplicationContext());
        config.setServiceId(context.getPackageName());// APP唯一标识串(使用包名)
        config.setAppVersion(DeviceUtils.getVersionName());// APP版本号
        config.setHwId(DeviceUtils.getAndroidId(context));// 设备唯一串
        // The GUID is the brand and the system model joined by a single space.
        config.setGUID(DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getSystemModel());// 设备品牌和型号
        config.setOutsideIp("");// 设备出口ip
        // A kid id of 0 means no current kid, so the user id is sent as an empty string instead of
        // "0".
        if (AccountHelper.INSTANCE.getCurrentKidId() != 0) {
            config.setUserId(AccountHelper.INSTANCE.getCurrentKidId().toString());// 用户ID
        } else {
            config.setUserId("");// 用户ID
        }

        NymphRepositories.initApmInstance(builder, new ApmReport(config));
    }
}
