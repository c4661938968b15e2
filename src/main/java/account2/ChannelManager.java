/*
 * Resolves the channel id the app reports from the build channel and the device model. getInstance
 * lazily builds one manager and fills a map from channel keys to ids on its first call. getChannel
 * first checks the device model against the business model list, then maps a known channel name to
 * its own entry and anything else, null included, to the default entry. getChannel reads the map
 * of the static instance, so getInstance must have run first.
 */
package account2;

import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;

import tracking.SensorsTracker;

public class ChannelManager {

    /**
     * Device models that get the business channel id whatever the build channel is.
     */
    public static String[] commercialModels = {"MRX-AL09", "MRX-AL19", "MRX-W09", "MRX-W19",
            "MRX-AN19", "MRX-W29", "MRX-W39"};
    public static ChannelManager instance;
    public HashMap<String, String> channelIds = null;
    public static String businessChannelId = "caf0e0444e6e9fd1"; //华为商务对应的渠道编号


    /**
     * Creates the manager and fills the map only on the first call; later calls return the same
     * instance.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
            instance.channelIds = new HashMap<>();
            instance.channelIds.clear();
            instance.channelIds.put("huawei_preload", "dd26088936aea952");
            instance.channelIds.put("huawei_matepad", "b0f2208226ccd8e1");
            instance.channelIds.put("xiaomi", "b336b9263812200a");
            instance.channelIds.put("huawei", "aeab247486e72da4");
            instance.channelIds.put("huawei_business", businessChannelId);
            instance.channelIds.put("bbk", "29ef27a90928a885");
            instance.channelIds.put("mengzy", "8bfebf92692dee04");
            instance.channelIds.put("xinshijia", "7f17b0f5f6137a44");
            instance.channelIds.put("youxuepai", "878aec93a857d74e");
            instance.channelIds.put("default", "4b66a527fe3ccac8");
        }
        return instance;
    }

    public String getChannel() {
        String channel = SensorsTracker.channel;
        Vklogger.e("当前渠道" + SensorsTracker.channel);
        /**
         * 识别是否为商务渠道，走特殊逻辑
         */
        String channelKey = "";
        // A business model wins before the channel name is looked at.
        for (int i = 0; i < commercialModels.length; i++) {
            if (commercialModels[i].equals(DeviceUtils.getSystemModel())) {
                return instance.channelIds.get("huawei_business");
            }
        }

        // A channel of "beta" is not listed and resolves to the default entry, and a null channel
        // does the same.
        if (channel != null) {
            switch (channel) {
                case "xinshijia":
                case "mengzy":
                case "huawei_preload":
                case "huawei_matepad":
                case "xiaomi":
                case "huawei":
                case "bbk":
                case "youxuepai":
                    channelKey = channel;
                    break;
                default:
                    channelKey = "default";
                    break;
            }
        } else {
            channelKey = "default";
        }


        Vklogger.e("当前渠道activity code" + instance.channelIds.get(channelKey), "暂无", true);
        return instance.channelIds.get(channelKey);
    }

    /**
     * Checks only the device model, not the channel name, so a business channel on an unlisted
     * model gives false.
     */
    public boolean isBusinessChannel() {
        for (int i = 0; i < commercialModels.length; i++) {
            if (commercialModels[i].equals(DeviceUtils.getSystemModel())) {
                Vklogger.e("当前是否商务渠道true");
                return true;
            }
        }
        Vklogger.e("当前是否商务渠道否", "暂无", true);
        return false;
    }
}
