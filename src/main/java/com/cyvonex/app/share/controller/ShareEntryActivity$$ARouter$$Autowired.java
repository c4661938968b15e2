/*
 * Injects ShareEntryActivity's routed fields from its launch intent: a boolean flag read directly,
 * and a channel list parsed from a string extra through the router's SerializationService, which
 * must be registered or the list is left untouched and an error is logged.
 */
package com.cyvonex.app.share.controller;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.share.model.ShareChannel;

import java.util.ArrayList;

public class ShareEntryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareEntryActivity substitute = (ShareEntryActivity)target;
    // The field's current value is the fallback, so a missing extra leaves isLandscape at its
    // initializer.
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type ArrayList<ShareChannel> so the
      // parser can build the right element type.
      substitute.shareChannels = serializationService.parseObject(substitute.getIntent().getStringExtra("shareChannels"), new TypeWrapper<ArrayList<ShareChannel>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'shareChannels' in class 'ShareEntryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
