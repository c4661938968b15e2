/*
 * Holds constants shared across the library: the default channel id, the Orange service id, name
 * and class, and the key ConfigConverter uses to store custom config text. It also holds the
 * long-chain header key and its "long_chain:true" form, an HTTP timeout value and the event names
 * written into EmasInfo records. ENVIRONMENT is the one mutable value, and setEnvironment picks it
 * from an integer code.
 */
package dradetia;

/**
 * 常量定义
 *  及 渠道消息 动态区配置
 */
public class RookieConstants {

    /**
     * VKAndroid default channel id
     */
    public final static String DEFAULT_CHANNEL_ID = "vk_Android_default_channel";


    /**
     * Starts as "laf_dev" and changes through setEnvironment, or through direct assignment, since
     * the field is public and not final.
     */
    public static String ENVIRONMENT ="laf_dev";
    /**
     * 环境参数
     */
    public static void setEnvironment(int appEnvironment) {
        // Codes 0 to 3 choose test, dev, pre and prod in that order; any other code leaves the
        // current value, so setEnvironment(7) after setEnvironment(3) keeps "laf_prod".
        switch (appEnvironment){
            case 0:
                ENVIRONMENT ="laf_test";
                break;
            case 1:
               ENVIRONMENT ="laf_dev";
                break;
            case 2:
               ENVIRONMENT ="laf_pre";
                break;
            case 3:
               ENVIRONMENT ="laf_prod";
                break;
            default:
        }
    }




    /**
     * Orange Accs 技术服务接入Service Id
     */
    public final static String ORANGE_SERVICE_ID = "orange";

    /**
     * Orange Accs 技术服务接入Service Name
     */
    public final static String ORANGE_SERVICE_NAME = "orange";

    /**
     * Orange Accs 业务内部标识的BusinessId
     */
    public final static String BUSINESS_ID_API_GATEWAY = "API_GATEWAY";

    /**
     * Orange Accs 业务内部标识的 Key
     */
    public final static String CUSTOM_CONFIG_KEY = "rookie_custom_config_key";

    /**
     * Orange Service Classes
     */
    public final static String ORANGE_ACCS_SERVICE_CLASS = "com.taobao.orange.accssupport.OrangeAccsService";

    /**
     * HTTP链接使用的超时时间
     */
    public static final int HTTP_CODE_TIME_OUT = 10000;

    /**
     * Accs中的长链头
     */
    public static final String LONG_CHAIN_HEADER_KEY = "long_chain";

    /**
     * Accs中的长链头对应的值
     */
    public static final String LONG_CHAIN_HEADER = LONG_CHAIN_HEADER_KEY + ":true";


    /**
     * 连接服务器
     */
    public final static String EMAS_EVENT_CONNECTED = "connected";
    /**
     * 断开服务器
     */
    public final static String EMAS_EVENT_DISCONNECTED = "disconnected";
    /**
     * 绑定服务
     */
    public final static String EMAS_EVENT_BIND_SERVICE = "bindService";
    /**
     * 绑定app
     */
    public final static String EMAS_EVENT_BIND_APP = "bindapp";
    /**
     * 绑定user
     */
    public final static String EMAS_EVENT_BIND_USER = "binduser";
    /**
     * 解除绑定user
     */
    public final static String EMAS_EVENT_UNBIND_USER = "unbinduser";
    /**
     * 收到业务数据
     */
    public final static String EMAS_EVENT_RECE_MSG = "receMsg";
    /**
     * 上行消息回执
     */
    public final static String EMAS_EVENT_SEND_MSG = "sendMsg";


}
