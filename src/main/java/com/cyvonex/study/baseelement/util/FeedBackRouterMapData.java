/*
 * Static store for a page-to-route table built from a list of NpsBean entries, plus one feedback
 * image URL: saveData fills both, getRouter and getFeedImg read them, and clearData empties them.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.baseelement.bean.NpsBean;
import com.cyvonex.study.utils.Vklogger;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackRouterMapData {

    private static FeedBackRouterMapData instance;
    private static String imgUrl;

    public static void clearData() {
        // imgUrl is reset only inside this check, so when the map was never created the stored
        // image URL survives the clear.
        if (path != null) {
            Vklogger.e("执行清理");
            path.clear();
            imgUrl=null;
        }
    }

    public static void getInstance() {
        if (path == null) {
            path = new HashMap<>();
            path.clear();
        }
    }

    private static HashMap<String, String> path;

    public static void saveData(ArrayList<NpsBean> npsBeanList, String img) {
        // The image URL is stored even when the list is null or empty, and in that case the
        // previous routes stay in place.
        imgUrl=img;
        if (npsBeanList != null && npsBeanList.size() > 0) {
            if (path == null) {
                path = new HashMap<>();
            }
            path.clear();
            for (int i = 0; i < npsBeanList.size(); i++) {
                // Null beans and null keys are skipped; for a repeated key, the route of its last
                // occurrence wins.
                if(npsBeanList.get(i)!=null&&npsBeanList.get(i).getNpsKey()!=null){
                    path.put(npsBeanList.get(i).getNpsKey(), npsBeanList.get(i).getNpsRoute());
                }
            }
            Vklogger.e("npssaveData" + path.size());
        }
    }

    public static String getRouter(String pageName) {
        Vklogger.e("当前页面router path" + pageName);
        if(path!=null){
            return path.get(pageName);
        }else {
            return null;
        }
    }

    public static String getFeedImg() {
        Vklogger.e("npssaveDataImg:"+imgUrl);
        return imgUrl;
    }
}
