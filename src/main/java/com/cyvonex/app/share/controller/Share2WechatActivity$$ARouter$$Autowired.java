/*
 * Run by the router's inject call. It copies the isLandscape and shareChannel extras into the
 * activity, using each field's current value as the default when the extra is absent.
 */
package com.cyvonex.app.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Router injector that copies intent extras into Share2WechatActivity fields.
 */
public class Share2WechatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Share2WechatActivity substitute = (Share2WechatActivity)target;
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
    // The extras bundle is checked first because getExtras can return null; in that case
    // shareChannel keeps its current value.
    substitute.shareChannel = substitute.getIntent().getExtras() == null ? substitute.shareChannel : substitute.getIntent().getExtras().getString("shareChannel", substitute.shareChannel);
  }
}
