/*
 * Converts this library's message, extra-info, candidate, listener and header types into their
 * ACCS and Orange counterparts by copying them field by field, so callers above never handle those
 * third-party types directly. Every method is static and keeps no state. toAccsExtraInfo relies on
 * toExtHeaderMap, which translates each key through toExtHeaderType. toOCandidate picks an Orange
 * built-in comparator for the known comparison classes and otherwise wraps an instance of the
 * custom class. toOConfigListener returns a listener that fills the callback's map from
 * OrangeConfig before forwarding it.
 */
package dradetia;

import cn.com.cyvonex.libs.dradetia.condidate.CustomCandidateCompare;
import cn.com.cyvonex.libs.dradetia.condidate.IVKCandidateCompare;
import cn.com.cyvonex.libs.dradetia.condidate.VKDefCandidateCompare;
import cn.com.cyvonex.libs.dradetia.condidate.VKHashCompare;
import cn.com.cyvonex.libs.dradetia.condidate.VKIntCompare;
import cn.com.cyvonex.libs.dradetia.condidate.VKStringCompare;
import cn.com.cyvonex.libs.dradetia.condidate.VKVersionCompare;
import cn.com.cyvonex.libs.dradetia.listener.VKConfigListener;
import cn.com.cyvonex.libs.dradetia.message.VKChannelMessage;
import cn.com.cyvonex.libs.dradetia.message.VKChannelMessageExtraInfo;
import cn.com.cyvonex.libs.dradetia.message.VKExtHeaderType;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.orange.ICandidateCompare;
import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.candidate.DefCandidateCompare;
import com.taobao.orange.candidate.HashCompare;
import com.taobao.orange.candidate.IntCompare;
import com.taobao.orange.candidate.StringCompare;
import com.taobao.orange.candidate.VersionCompare;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 根据应用对象转换，用于隔离 应用层 与 接口层 对象修改 内的修改。
 * 该类转换方法， 所有实参均不能 null
 *
 */
public final class ConfigConverter {

    /**
     * 转换 AccsRequest
     */
    public static ACCSManager.AccsRequest toAccsRequest(VKChannelMessage message) {
        // The four constructor arguments come straight from the message and the routing fields
        // below are copied one by one, so a new field on VKChannelMessage reaches ACCS only if it
        // is added here.
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(
                message.userId, message.serviceId, message.data, message.dataId);

        request.target = message.target;
        request.targetServiceName = message.targetServiceName;
        request.host = message.host;
        request.businessId = message.businessId;
        request.tag = message.tag;
        request.timeout = message.timeout;
        request.isUnitBusiness = message.isUnitBusiness;
        return request;
    }

    /**
     * 转换 ExtraInfo
     */
    public static TaoBaseService.ExtraInfo toAccsExtraInfo(VKChannelMessageExtraInfo vkExtraInfo) {
        TaoBaseService.ExtraInfo extraInfo = new TaoBaseService.ExtraInfo();
        // The header map is rebuilt key by key; a null extHeader stays null rather than becoming
        // an empty map.
        extraInfo.extHeader = toExtHeaderMap(vkExtraInfo.extHeader);
        extraInfo.oriExtHeader = vkExtraInfo.oriExtHeader;
        extraInfo.fromPackage = vkExtraInfo.fromPackage;
        extraInfo.fromHost = vkExtraInfo.fromHost;
        extraInfo.connType = vkExtraInfo.connType;
        return extraInfo;
    }


    /**
     * 转换为Accs AB Candidate对象
     */
    public static OCandidate toOCandidate(Candidate candidate) {
        if (candidate == null) {
            throw new NullPointerException("candidate cannot be null");
        }
        String key = candidate.getKey();
        String value = candidate.getValue();
        Class<? extends IVKCandidateCompare> clz = candidate.getCompareClass();
        Class<? extends ICandidateCompare> ocompareClz = null;
        // Class objects are compared by identity, so only these exact classes map to Orange
        // built-ins; a subclass of one of them falls through to the custom path.
        if (clz == VKStringCompare.class) {
            ocompareClz = StringCompare.class;
        } else if (clz == VKIntCompare.class) {
            ocompareClz = IntCompare.class;
        } else if (clz == VKVersionCompare.class) {
            ocompareClz = VersionCompare.class;
        } else if (clz == VKHashCompare.class) {
            ocompareClz = HashCompare.class;
        } else if (clz == VKDefCandidateCompare.class) {
            ocompareClz = DefCandidateCompare.class;
        } else {
            try {
                // Any other class is instantiated through its no-argument constructor and wrapped
                // in CustomCandidateCompare; a class without an accessible one throws, which is
                // caught below.
                IVKCandidateCompare compare = clz.newInstance();
                CustomCandidateCompare candidateCompare = new CustomCandidateCompare();
                candidateCompare.setCompare(compare);
                OCandidate ocand = new OCandidate(key, value);
                // Declared fields of OCandidate whose type is ICandidateCompare are
                // written on the OCandidate; the first such field set returns the candidate.
                Field[] fieldArr = OCandidate.class.getDeclaredFields();
                // If OCandidate declares no field of that type, the loop ends without returning
                // and control reaches the fallback at the end.
                for (Field field : fieldArr) {
                    if (field.getType() == ICandidateCompare.class) {
                        field.setAccessible(true);
                        field.set(ocand, candidateCompare);
                        return ocand;
                    }
                }
            } catch (Exception e) {
                // On failure the exception is only printed, and the method falls through to the
                // fallback with ocompareClz still null.
                e.printStackTrace();
            }
        }
        // Reached for the five known classes, and for a custom class when reflection fails or
        // finds no matching field; in that second case ocompareClz is null.
        return new OCandidate(key, value, ocompareClz);
    }

    /**
     * 转换为Accs AB监听器
     */
    public static OConfigListener toOConfigListener(final VKConfigListener listener,
                                                    final boolean isConfigs) {
        // The returned listener reads OrangeConfig when the update arrives, not when the listener
        // is created.
        return new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // isConfigs chooses between merging the namespace's key/value configs into the
                // incoming map and storing the namespace's custom config text under
                // CUSTOM_CONFIG_KEY. In both cases that same map, changed in place, is handed to
                // the wrapped listener.
                if (isConfigs) {
                    Map<String, String> oConfigs = OrangeConfig.getInstance().getConfigs(namespace);
                    // A null or empty result leaves configs as Orange delivered it.
                    if (oConfigs != null && !oConfigs.isEmpty()) {
                        configs.putAll(oConfigs);
                    }
                } else {
                    // The second argument is the default handed to getCustomConfig; whatever comes
                    // back, null included, is put under CUSTOM_CONFIG_KEY.
                    String conf = OrangeConfig.getInstance().getCustomConfig(namespace, null);
                    configs.put(RookieConstants.CUSTOM_CONFIG_KEY, conf);
                }
                listener.onConfigUpdate(namespace, configs);
            }
        };
    }


    /**
     * Builds a new HashMap with each key translated by toExtHeaderType and its value kept, and
     * returns null for null input. A key that falls to the default branch shares TYPE_BUSINESS
     * with a real TYPE_BUSINESS key, and whichever is put later wins.
     */
    public static Map<TaoBaseService.ExtHeaderType, String> toExtHeaderMap(Map<VKExtHeaderType, String> vkExtHeaderTypeMap) {
        if (vkExtHeaderTypeMap == null) {
            return null;
        }
        Map<TaoBaseService.ExtHeaderType, String> extHeaderMap = new HashMap<>();
        Set<VKExtHeaderType> keys = vkExtHeaderTypeMap.keySet();
        for (VKExtHeaderType vkExtHeaderType : keys) {
            extHeaderMap.put(toExtHeaderType(vkExtHeaderType), vkExtHeaderTypeMap.get(vkExtHeaderType));
        }
        return extHeaderMap;
    }

    /**
     * Maps each listed constant to the ACCS constant of the same name and sends any other value to
     * TYPE_BUSINESS. A null argument throws NullPointerException at the switch.
     */
    public static TaoBaseService.ExtHeaderType toExtHeaderType(VKExtHeaderType vkExtHeaderType) {
        switch (vkExtHeaderType) {
            case TYPE_BUSINESS: {
                return TaoBaseService.ExtHeaderType.TYPE_BUSINESS;
            }
            case TYPE_SID: {
                return TaoBaseService.ExtHeaderType.TYPE_SID;
            }
            case TYPE_USERID: {
                return TaoBaseService.ExtHeaderType.TYPE_USERID;
            }
            case TYPE_COOKIE: {
                return TaoBaseService.ExtHeaderType.TYPE_COOKIE;
            }
            case TYPE_TAG: {
                return TaoBaseService.ExtHeaderType.TYPE_TAG;
            }
            case TYPE_STATUS: {
                return TaoBaseService.ExtHeaderType.TYPE_STATUS;
            }
            case TYPE_DELAY: {
                return TaoBaseService.ExtHeaderType.TYPE_DELAY;
            }
            case TYPE_EXPIRE: {
                return TaoBaseService.ExtHeaderType.TYPE_EXPIRE;
            }
            case TYPE_LOCATION: {
                return TaoBaseService.ExtHeaderType.TYPE_LOCATION;
            }
            case TYPE_UNIT: {
                return TaoBaseService.ExtHeaderType.TYPE_UNIT;
            }
            case TYPE_NEED_BUSINESS_ACK: {
                return TaoBaseService.ExtHeaderType.TYPE_NEED_BUSINESS_ACK;
            }
            default: {
                return TaoBaseService.ExtHeaderType.TYPE_BUSINESS;
            }
        }
    }
}
