/*
 * Fills ParentCommonWebActivity's routed fields from its launching Intent.
 */
package cn.com.cyvonex.fm.hyper;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParentCommonWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParentCommonWebActivity substitute = (ParentCommonWebActivity)target;
    // The field's current value is passed as the default, so a missing "enter_from" keeps 0. The
    // string extras below become null instead.
    substitute.enterFrom2 = substitute.getIntent().getIntExtra("enter_from", substitute.enterFrom2);
    substitute.url2 = substitute.getIntent().getStringExtra("url");
    substitute.title2 = substitute.getIntent().getStringExtra("title");
    substitute.data2 = substitute.getIntent().getStringExtra("data");
    // The "_ani" extra goes into the field animation.
    substitute.animation = substitute.getIntent().getStringExtra("_ani");
    substitute.referer2 = substitute.getIntent().getStringExtra("referer");
  }
}
