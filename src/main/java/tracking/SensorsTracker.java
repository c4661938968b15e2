/*
 * Configures the Sensors Data analytics SDK and builds the property objects for its events. init
 * fills reservedKeys, starts the SDK, settles the channel, registers super properties and turns on
 * auto-tracking; initWithUrl first swaps serverUrl. The click, view and trigger paths each build a
 * JSONObject with event_id and content. Each uses copyReservedKeys to lift caller map entries
 * whose keys are in reservedKeys to the top level, and serializes what is left into str1. The
 * register and unregister methods add or drop super properties that the SDK attaches to later
 * events.
 */
package tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    public static final String TAG = "SensorHelper";

    /**
     * Read by init when starting the SDK; initWithUrl replaces it first.
     */
    public static String serverUrl = "https://sensorsdata.example/sa?project=universe";

    /**
     * Starts as the fallback channel. init overwrites it with a non-empty Walle channel, then with
     * a non-empty system channel, and sends the result as channel_id.
     */
    public static String channel = "official";
    /**
     * Set true by init only when the system property supplied a channel; no method in this class
     * sets it back to false.
     */
    public static boolean hasSystemChannel = false;


    /**
     * Keys that copyReservedKeys lifts from caller maps into top-level event properties; empty
     * until initReservedKeys runs, so before init nothing is lifted.
     */
    public static HashSet<String> reservedKeys = new HashSet<>();

    /**
     * Registers app_name, product and business as super properties. When isProductionMode is true
     * the name gets a _debug suffix; when false it is sent unchanged. A JSONException is printed
     * and nothing is registered.
     */
    public static void registerAppProperties(boolean isProductionMode, String app, String product, String business) {

        try {
            JSONObject properties = new JSONObject();
            //应用名称
            if (!isProductionMode) {
                properties.put("app_name", app);
            } else {
                properties.put("app_name", app + "_debug");
            }
            //产品名称
            properties.put("product", product);
            //业务线
            properties.put("business", business);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves each entry whose key is in reservedKeys from map into obj, so the caller's map is
     * changed. Returns at once on a null argument, and any exception ends the loop quietly,
     * leaving the keys already moved in obj. Example: map {uid=7, foo=x} leaves obj with uid 7 and
     * map with only foo.
     */
    public static void copyReservedKeys(JSONObject obj, Map<String, ?> map) {
        if (obj == null || map == null) {
            return;
        }
        try {
            for (String key : reservedKeys) {
                if (map.containsKey(key)) {
                    obj.put(key, map.get(key));
                    map.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resolves the string resource when labelRes is non-zero; when it is 0 the label was given as
     * literal text, so nonLocalizedLabel is used instead.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    /**
     * Reads a system property through reflection on the hidden
     * android.os.SystemProperties.get(String). Any failure is logged and the initial empty string
     * is returned, which init treats as no system channel.
     */
    public static String getHuaweiChannel() {
        String channel = "";

        try {
            Class<?> systemPropertiesClz =
                    Class.forName("android.os.SystemProperties");
            Method getMethod = null;

            getMethod = systemPropertiesClz.getDeclaredMethod("get", new Class<?>[]{String.class});
            // get is a static method, so the receiver passed to invoke is ignored.
            channel = (String) getMethod.invoke(
                    systemPropertiesClz, "ro.channel.cyvonex.studypad");

        } catch (ClassNotFoundException e) {
            Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            Log.e("", "get huawei channel meets Exception" + e.getMessage());
        }
        Log.i("", "get huawei channel is: " + channel);
        return channel;
    }

    /**
     * reservedKeys is a HashSet, so calling this again from a repeated init adds no duplicates.
     */
    public static void initReservedKeys() {
        reservedKeys.add("app_build_version");
        reservedKeys.add("app_device_id");
        reservedKeys.add("app_name");
        reservedKeys.add("product");
        reservedKeys.add("business");
        reservedKeys.add("platform");
        reservedKeys.add("behavior");
        reservedKeys.add("client");
        reservedKeys.add("event_id");
        reservedKeys.add("event_content");
        reservedKeys.add("uid");
        reservedKeys.add("union_id");
        reservedKeys.add("open_id");
        reservedKeys.add("teacher_id");
        reservedKeys.add("parent_id");
        reservedKeys.add("student_id");
        reservedKeys.add("family_id");
        reservedKeys.add("book_id");
        reservedKeys.add("clt_id");
        reservedKeys.add("referee_id");
        reservedKeys.add("room_id");
        reservedKeys.add("course_id");
        reservedKeys.add("course_name");
        reservedKeys.add("course_type");
        reservedKeys.add("lesson_id");
        reservedKeys.add("lesson_name");
        reservedKeys.add("unit_id");
        reservedKeys.add("unit_name");
        reservedKeys.add("part_id");
        reservedKeys.add("part_name");
        reservedKeys.add("level_id");
        reservedKeys.add("level_name");
        reservedKeys.add("age_group");
        reservedKeys.add("assistant_name");
        reservedKeys.add("id_cluster");
        reservedKeys.add("class_id");
        reservedKeys.add("channel_id");
        reservedKeys.add("vk_session_id");
        reservedKeys.add("type");
        reservedKeys.add("sub_type");
        reservedKeys.add("content");
        reservedKeys.add("content_title");
        reservedKeys.add("content_id");
        reservedKeys.add("message");
        reservedKeys.add("result");
        reservedKeys.add("status");
        reservedKeys.add("request");
        reservedKeys.add("duration");
        reservedKeys.add("code");
        reservedKeys.add("from");
        reservedKeys.add("to");
        reservedKeys.add("scheduled_time");
        reservedKeys.add("other");
        reservedKeys.add("abtest_bucket");
        reservedKeys.add("object");
        reservedKeys.add("object_version");
        reservedKeys.add("class_vendor");
        reservedKeys.add("class_linecode");
        reservedKeys.add("reason");
        reservedKeys.add("current_page");
        reservedKeys.add("total_page");
        reservedKeys.add("sender");

        reservedKeys.add("str1");
        reservedKeys.add("str2");
        reservedKeys.add("str3");
        reservedKeys.add("str4");
        reservedKeys.add("str5");
        reservedKeys.add("str6");
        reservedKeys.add("str7");
        reservedKeys.add("bool1");
        reservedKeys.add("num1");
        reservedKeys.add("num2");

    }

    /**
     * Fills reservedKeys and starts the SDK with serverUrl. It then resolves the channel,
     * registers the super properties that depend on it, and finally enables auto-tracking.
     */
    public static void init(Context context, boolean isProductionMode, String appVersion) {
        initReservedKeys();
        // Both branches start the SDK the same way and differ only in debug mode: DEBUG_OFF when
        // isProductionMode is false, DEBUG_AND_TRACK when it is true.
        if (!isProductionMode) {
            SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(serverUrl));
            SensorsDataAPI.sharedInstance().setDebugMode(SensorsDataAPI.DebugMode.DEBUG_OFF);
        } else {
            SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(serverUrl));
            SensorsDataAPI.sharedInstance().setDebugMode(SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        }
        String tmpChannel = WalleChannelReader.getChannel(context);
        // A null or empty Walle result keeps the previous channel value.
        if (!TextUtils.isEmpty(tmpChannel)) {
            channel = tmpChannel;
        }
        String huaweiUserLabel = getHuaweiChannel();
        String sysChannel = null;
        // Example: Walle gives storeA and the system property gives sysB, so channel_id is sysB
        // and str2 is storeA; with no Walle channel, str2 carries the default official.
        if (!TextUtils.isEmpty(huaweiUserLabel)) {
            // 存在系统渠道时以其为准，原渠道另存到 str2
            hasSystemChannel = true;
            sysChannel = channel;
            channel = huaweiUserLabel;
        }

        Log.i("Sensor", channel == null ? "channel==null" : "channel==" + channel);


        try {
            JSONObject properties = new JSONObject();
            //应用名称
            if (!isProductionMode) {
                // As in registerAppProperties, isProductionMode true selects the -debug name.
                properties.put("app_name", "学习中心");
            } else {
                properties.put("app_name", "学习中心-debug");
            }
            //产品名称
            properties.put("product", "study_center");
            //业务线
            properties.put("business", "study_center_android");

            properties.put("app_build_version", appVersion);


            properties.put("platform", "pad_app");
            properties.put("channel_id", channel);
            // str2 is set only when a system channel replaced the earlier channel value.
            if (!TextUtils.isEmpty(sysChannel)) {
                properties.put("str2", sysChannel);
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Auto-tracks app start, app end, screen views and clicks; a failure here is printed
            // and does not undo the earlier setup.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();

            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            // 开启自动埋点
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sets serverUrl before calling init because init reads it when starting the SDK.
     */
    public static void initWithUrl(Context context, boolean isProductionMode, String appVersion, String url) {
        SensorsTracker.serverUrl = url;
        init(context, isProductionMode, appVersion);
    }


    /**
     * Keys shared by registerUserProperties and clearUserProperties, so both address the same
     * super properties.
     */
    private static final String TRACK_PROPERTY_PARENT_ID = "parent_id";
    private static final String TRACK_PROPERTY_STUDENT_ID = "student_id";
    private static final String TRACK_PROPERTY_CLASS_ID = "class_id";

    public static final String CLT_ID = "clt_id";
    public static final String SUB_TYPE = "sub_type";

    /**
     * Registers parent_id and student_id as super properties for later events; clearUserProperties
     * removes them.
     */
    public static void registerUserProperties(String parentId, String studentId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(TRACK_PROPERTY_PARENT_ID, parentId);
            properties.put(TRACK_PROPERTY_STUDENT_ID, studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each entry into one JSONObject and registers it. A null or empty map does nothing,
     * and a failing put registers none of the entries.
     */
    public static void registerSuperProperties2(HashMap<String, ?> props) {
        if (props == null || props.size() == 0) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            for (Map.Entry<String, ?> prop : props.entrySet()) {
                properties.put(prop.getKey(), prop.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final String PAGE_CLICK_EVENT = "page_click_viptrack";

    /**
     * The first argument becomes event_id and the second becomes content, because
     * trackPageClickFull reads them by position.
     */
    public static void trackPageClick(String pageName, String subName) {
        trackPageClickWithProps(pageName, subName, null);
    }

    public static void trackPageClickWithProps(String pageName, String subName,
                                               Map<String, String> props) {
        trackPageClickFull(pageName, subName, props, null, null, null);
    }


    /**
     * An empty eventId is logged and thrown into the local catch, so no event is sent. Reserved
     * keys in props are applied after content, so a content or event_id entry in props replaces
     * the argument. clientType is applied after props and wins for type. typeInfo is written under
     * both type_info and subName. props itself is changed by copyReservedKeys.
     */
    public static void trackPageClickFull(String eventId, String pageName,
                                          Map<String, String> props, String classId, String clientType, String typeInfo) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", eventId);
            if (!TextUtils.isEmpty(pageName)) {
                properties.put("content", pageName);
            }
            if (props != null && props.size() > 0) {
                copyReservedKeys(properties, props);
                // Checked again because copyReservedKeys may have emptied the map, in which case
                // str1 is left out. Example: props {uid=7, foo=x} gives uid 7 at the top level and
                // str1 {"foo":"x"}.
                if (props.size() > 0) {
                    properties.put("str1", new JSONObject(props).toString());
                }
            }
            if (!TextUtils.isEmpty(clientType)) {
                properties.put("type", clientType);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                properties.put("type_info", typeInfo);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                properties.put("subName", typeInfo);
            }
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_EVENT, properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final String PAGE_VIEW_EVENT = "$pageview";

    /**
     * Same positional pairing as trackPageClick: the first argument is event_id, the second is
     * content.
     */
    public static void trackPageView(String pageName, String subName) {
        trackPageViewWithProps(pageName, subName, null);
    }

    public static void trackPageViewWithProps(String pageName, String subName,
                                              Map<String, String> props) {
        trackPageViewFull(pageName, subName, props, null, null, null);
    }


    /**
     * Builds properties the same way as trackPageClickFull, with the same override order and the
     * same change to props, but sends them under PAGE_VIEW_EVENT.
     */
    public static void trackPageViewFull(String eventId, String pageName,
                                         Map<String, String> props, String classId, String clientType, String typeInfo) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", eventId);
            if (!TextUtils.isEmpty(pageName)) {
                properties.put("content", pageName);
            }
            if (props != null && props.size() > 0) {
                copyReservedKeys(properties, props);
                if (props.size() > 0) {
                    properties.put("str1", new JSONObject(props).toString());
                }
            }
            if (!TextUtils.isEmpty(clientType)) {
                properties.put("type", clientType);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                properties.put("type_info", typeInfo);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                properties.put("subName", typeInfo);
            }
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW_EVENT, properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final String PAGE_TRIGGER_EVENT = "page_trigger_viptrack";


    /**
     * eventId becomes event_id and eventContent becomes content; trackPageTriggerWithProps passes
     * its arguments on in the same order.
     */
    public static void trackPageTrigger(String eventId, String eventContent) {
        trackPageTriggerWithProps(eventId, eventContent, null);
    }

    public static void trackPageTriggerWithProps(String pageName, String subName,
                                                 Map<String, ?> props) {
        trackPageTriggerFull(pageName, subName, props, null, null, null);
    }


    /**
     * Unlike the click and view paths, classId is sent as class_id. type and type_info are set
     * before props are applied, so a reserved type or class_id in props replaces those arguments.
     */
    public static void trackPageTriggerFull(String eventId, String pageName,
                                            Map<String, ?> props, String classId, String clientType, String typeInfo) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", eventId);
            if (!TextUtils.isEmpty(pageName)) {
                properties.put("content", pageName);
            }
            if (!TextUtils.isEmpty(classId)) {
                properties.put(TRACK_PROPERTY_CLASS_ID, classId);
            }
            if (!TextUtils.isEmpty(clientType)) {
                properties.put("type", clientType);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                properties.put("type_info", typeInfo);
            }
            if (props != null && props.size() > 0) {
                copyReservedKeys(properties, props);
                if (props.size() > 0) {
                    properties.put("str1", new JSONObject(props).toString());
                }
            }
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_EVENT, properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the two user ids plus sub_type and clt_id, which can be registered through
     * registerSuperProperties2.
     */
    public static void clearUserProperties() {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(TRACK_PROPERTY_PARENT_ID);
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(TRACK_PROPERTY_STUDENT_ID);
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(SUB_TYPE);
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(CLT_ID);
    }

    /**
     * A null or empty list does nothing; an exception stops the loop, leaving the later keys
     * registered.
     */
    public static void unregisterProperties(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        try {
            for (String key : keys) {
                SensorsDataAPI.sharedInstance().unregisterSuperProperty(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
