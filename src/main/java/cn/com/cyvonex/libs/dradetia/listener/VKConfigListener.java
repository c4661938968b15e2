/*
 * Callback that receives a named configuration as string key and value pairs.
 */
package cn.com.cyvonex.libs.dradetia.listener;

import java.util.Map;

/**
 * Config 配置改变监听接口
 */

public interface VKConfigListener {
    void onConfigUpdate(String name,Map<String, String> config);
}
