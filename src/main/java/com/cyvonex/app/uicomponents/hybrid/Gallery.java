/*
 * Bridges a script-side "gallery" call for Weex and WebView pages: show reduces image entries to
 * their URLs, reads the start index from a JSON string and opens the "/app/gallery" route,
 * reporting the outcome to analytics.
 */
package com.cyvonex.app.uicomponents.hybrid;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.uicomponents.hybrid.model.GalleryInfo;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import router.RouterHelper2;

import java.util.ArrayList;
import java.util.List;

import oc.Analytics;

@Module(name = "gallery", forWeex = true, forWebView = true)
@Keep
public class Gallery extends HyperModule {
    @JSMethod
    public void show(@Param("data") List<GalleryInfo.DataInfo> dataList, @Param("currentPage") String currentPage, JSCallback callback){

        // An absent or empty list ends here with a failure report and no navigation.
        if(dataList == null || dataList.size() == 0){
            Analytics.reportFailure("gallery/show","数据为空","");
            return;
        }
        ArrayList<String> data = new ArrayList<>();
        // Null entries are skipped, but an entry whose imageUrl is null is still added.
        for (GalleryInfo.DataInfo i : dataList
                ) {
            if (i != null){
                data.add(i.imageUrl);
            }
        }

        int current;
        GalleryInfo.CurrentPage result;
        // Malformed JSON is swallowed here, so any unparsable currentPage opens the gallery at
        // index 0.
        try {
             result = new Gson().fromJson(currentPage, GalleryInfo.CurrentPage.class);
        }catch (Exception e){
            result = null;
        }
        current = result!= null ?result.index:0;
        RouterHelper2.getInstance().build("/app/gallery")
                .withObject("dataList", data)//大图加载的imageUri
                .withInt("currentPage", current)// 默认当前页
                .withTransition(0,0)
                .navigation();
        Analytics.reportSuccess("gallery/show");
    }
}
