/*
 * Copies the extras of the Intent that launched an ExpandActivity into its public fields.
 * "typeCode" goes into videoType, and the other extras go to fields of the same name. String
 * extras become null when absent. The two long extras fall back to the field's current value, so
 * materialId and ageId stay -1 when not supplied.
 */
package cn.com.cyvonex.fm.video.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExpandActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExpandActivity substitute = (ExpandActivity)target;
    substitute.videoType = substitute.getIntent().getStringExtra("typeCode");
    substitute.itemName = substitute.getIntent().getStringExtra("itemName");
    substitute.subName = substitute.getIntent().getStringExtra("subName");
    substitute.materialId = substitute.getIntent().getLongExtra("materialId", substitute.materialId);
    substitute.sn = substitute.getIntent().getStringExtra("sn");
    substitute.ageId = substitute.getIntent().getLongExtra("ageId", substitute.ageId);
  }
}
