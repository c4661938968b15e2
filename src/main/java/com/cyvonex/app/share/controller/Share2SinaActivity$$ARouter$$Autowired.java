/*
 * Copies the isLandscape boolean extra from the launching Intent into a Share2SinaActivity when
 * the router injects it into that screen.
 */
package com.cyvonex.app.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Share2SinaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Share2SinaActivity substitute = (Share2SinaActivity)target;
    // The field's current value is the default, so it stays false, as initialised, when the extra
    // is absent.
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
  }
}
