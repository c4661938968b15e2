// Stand-in for the Douyin open SDK's BaseReq (not served).
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseReq {
    public String callerLocalEntry;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.KEY_TYPE, getType());
        bundle.putString("_bytedance_params_from_entry", callerLocalEntry);
    }
}
