/*
 * Fills ExpandMoreActivity's routed fields from the Intent that started it. Four string extras are
 * read by key, and ageId is read as a long.
 */
package cn.com.cyvonex.fm.video.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExpandMoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExpandMoreActivity substitute = (ExpandMoreActivity)target;
    substitute.itemName = substitute.getIntent().getStringExtra("itemName");
    substitute.subName = substitute.getIntent().getStringExtra("subName");
    substitute.typeCode = substitute.getIntent().getStringExtra("typeCode");
    substitute.sn = substitute.getIntent().getStringExtra("sn");
    // A missing ageId extra leaves the field at its current value, which is 0 unless it was set
    // earlier. A missing string extra gives null.
    substitute.ageId = substitute.getIntent().getLongExtra("ageId", substitute.ageId);
  }
}
