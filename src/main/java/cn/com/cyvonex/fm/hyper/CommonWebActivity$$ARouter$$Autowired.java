/*
 * Fills CommonWebActivity's routed fields from its launching Intent, one string extra per field.
 */
package cn.com.cyvonex.fm.hyper;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if anything other than a CommonWebActivity is passed in.
    CommonWebActivity substitute = (CommonWebActivity)target;
    // getStringExtra gives null for an absent extra, and that null replaces whatever value the
    // field was initialised with.
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.autoHideLoadingHud = substitute.getIntent().getStringExtra("autoHideLoadingHud");
    substitute.addBackButtonForWebView = substitute.getIntent().getStringExtra("addBackButtonForWebView");
    substitute.supportNativeVideo = substitute.getIntent().getStringExtra("supportNativeVideo");
    substitute.supportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.sensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.supportHearBeat = substitute.getIntent().getStringExtra("supportHearBeat");
    // The extra key "isFromLogin" lands in the field isFromLogin2.
    substitute.isFromLogin2 = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.isFromGuardCourse = substitute.getIntent().getStringExtra("isFromGuardCourse");
  }
}
