/*
 * Copies intent extras into BaseWebViewActivity's annotated fields when ARouter injects it. The
 * target must be that activity, or the cast fails. It also fetches ARouter's SerializationService,
 * which these plain extras never use.
 */
package com.cyvonex.app.lib.hybrid.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseWebViewActivity substitute = (BaseWebViewActivity)target;
    // A missing enter_from keeps the field's current value, 0 by default. Missing string extras
    // set their fields to null.
    substitute.enterFrom = substitute.getIntent().getIntExtra("enter_from", substitute.enterFrom);
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.data = substitute.getIntent().getStringExtra("data");
    substitute.animationType = substitute.getIntent().getStringExtra("_ani");
    substitute.referer = substitute.getIntent().getStringExtra("referer");
  }
}
