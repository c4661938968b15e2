// Stand-in for com.taobao.orange.OConfigListener (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> configs);
}
