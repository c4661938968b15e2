/*
 * Run by the router's inject call. It copies the isLandscape extra into the activity, using the
 * field's current value as the default when the intent lacks the extra.
 */
package com.cyvonex.app.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Router injector that copies intent extras into Share2DouyinActivity fields.
 */
public class Share2DouyinActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched from the router on every inject.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Share2DouyinActivity substitute = (Share2DouyinActivity)target;
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
  }
}
