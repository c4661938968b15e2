/*
 * Plain holder for extra message details: header maps keyed by VKExtHeaderType or integer,
 * connection type, source package and host.
 */
package cn.com.cyvonex.libs.dradetia.message;

import java.util.Map;

/**
 * 获取额外信息时用于保存
 */

public final class VKChannelMessageExtraInfo {
    public Map<VKExtHeaderType, String> extHeader;
    public int connType;
    public String fromPackage;
    public String fromHost;
    public Map<Integer,String> oriExtHeader;
    public static final String EXT_HEADER = "ext_header";
}
