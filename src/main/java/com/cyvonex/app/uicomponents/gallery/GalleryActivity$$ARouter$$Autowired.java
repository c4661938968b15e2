/*
 * Fills GalleryActivity's two routed fields from the Intent that launched it. dataList arrives as
 * a JSON string extra and is parsed through ARouter's SerializationService. currentPage is read as
 * a plain int extra. Both must be set before GalleryActivity.onCreate reads them.
 */
package com.cyvonex.app.uicomponents.gallery;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class GalleryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GalleryActivity substitute = (GalleryActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic ArrayList<String> type, which a plain
      // class literal would lose.
      substitute.dataList = serializationService.parseObject(substitute.getIntent().getStringExtra("dataList"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      // Without a SerializationService, dataList stays unset, and the gallery then shows no pages.
      Log.e("ARouter::", "You want automatic inject the field 'dataList' in class 'GalleryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // An absent extra keeps the field's current value, which is 0 on a fresh activity.
    substitute.currentPage = substitute.getIntent().getIntExtra("currentPage", substitute.currentPage);
  }
}
