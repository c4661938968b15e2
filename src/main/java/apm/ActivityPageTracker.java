/*
 * Tracks which activity page is current, so events can carry its page information; ApmEngine.init
 * registers it as the application's lifecycle callbacks. Creating an activity builds a
 * PageInfoBean with a new random page session id, the activity title and class name, stores it
 * keyed by the activity's hashCode and makes it current. Resuming makes the stored bean current
 * again, and destroying removes it. ApmEngine reads the getters when it builds its common info
 * string, and checks the low-storage flag, which is refreshed on each create, before it sends an
 * event.
 */
package apm;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.cyvonex.apm.bean.PageInfoBean;
import com.cyvonex.apm.eventenum.EventType;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.CommonUtils;

/**
 * 用于记录Activity的SessionId,以及hashcode=>pageSessionId的关系
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityPageTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "APMActivityProxy";
    /**
     * 负责记录Activity hashCode与PageSessionId的关系（使用ConcurrentHashMap进行了多线程处理）
     */
    public ConcurrentHashMap<Integer,PageInfoBean> pageInfoMap = new ConcurrentHashMap<>();

    /**
     * Set on create and on resume of a tracked activity, and cleared when its activity is destroyed. Getters
     * return "" while it is null.
     */
    public PageInfoBean currentPageInfo;

    /**
     * 低内存标志
     */
    public boolean lowStorage = false;

    /**
     * 1G，剩余存储小于3倍该值即为低内存
     */
    public long storageLimit = 1024 * 1024 * 1024L;

    /**
     * The page name is the activity title captured when the activity was created.
     */
    public String getCurrentPageName() {
        if (currentPageInfo == null) {
            return "";
        }
        return currentPageInfo.getCurrentPageName();
    }

    public String getPageSessionId(){
        if (currentPageInfo == null) {
            return "";
        }
        return currentPageInfo.getPageSessionId();
    }

    /**
     * The URL is the activity's fully qualified class name from its ComponentName, set in
     * onActivityCreated.
     */
    public String getPageUrl(){
        if (currentPageInfo == null) {
            return "";
        }
        return currentPageInfo.getCurrentPageUrl();
    }

    /**
     * 判断"/data"路径剩余空间是否小于3倍storageLimit
     */
    public final boolean isStorageFull() {
        // getFreeSpace reports unallocated bytes on the data partition, not the bytes this app may
        // use. With the default limit the threshold is 3 GiB, so 2.5 GiB free returns true.
        long storage = Environment.getDataDirectory().getFreeSpace();
        if(storage < 3*storageLimit) {
            // A report is built on every check that finds low space, which means on each activity
            // create while space stays low.
            reportLowStorage(storage);
            return true;
        }else{
            return false;
        }
    }

    public boolean isLowStorage() {
        return lowStorage;
    }

    public final void reportLowStorage(long storage) {
        JSONObject json = new JSONObject();
        try {
            // Integer division truncates: 2.5 GiB free with the 1 GiB limit gives "2G", and
            // anything under 1 GiB gives "0G".
            long storageG = storage / storageLimit;
            json.put("freeStorage", storageG + "G");
            json.put("msg", "storage is full");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sendEvent drops events while lowStorage is true. lowStorage is assigned only after
        // isStorageFull returns, so this report goes out only when the previous check had found
        // enough space.
        ApmEngine.getInstance().sendEvent(EventType.other, "apm", json);
    }

    /**
     * activity create
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        // Storage is checked only here, so the flag keeps its value until the next activity is
        // created.
        lowStorage = isStorageFull();
        //获得activity的hashcode作为唯一key
        int hashcode = activity.hashCode();
        //生成PageSessionId
        String pageSessionId = CommonUtils.randomId();
        // Every create makes a new id, so a recreated activity instance starts a new page session.
        PageInfoBean pageInfo = new PageInfoBean();
        pageInfo.setPageSessionId(pageSessionId);
        pageInfo.setCurrentPageName(activity.getTitle().toString());
        pageInfo.setCurrentPageUrl(activity.getComponentName().getClassName());
        //存到Map中
        pageInfoMap.put(hashcode, pageInfo);
        currentPageInfo = pageInfo;
    }

    /**
     * The started, paused, stopped and save-state callbacks do nothing; only create, resume and
     * destroy change page state.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        int hashcode = activity.hashCode();
        // An activity this tracker never saw created, such as one created before registration,
        // leaves the current page unchanged.
        if(pageInfoMap != null  && pageInfoMap.containsKey(activity.hashCode())) {
            currentPageInfo = pageInfoMap.get(hashcode);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        int hashcode = activity.hashCode();
        if (pageInfoMap.containsKey(hashcode)) {
            pageInfoMap.remove(hashcode);
        }
        // Clears the current page only when it belonged to a destroyed activity, so getters return
        // "" until the next resume.
        if (currentPageInfo != null && !pageInfoMap.containsValue(currentPageInfo)) {
            currentPageInfo = null;
        }
    }
}
