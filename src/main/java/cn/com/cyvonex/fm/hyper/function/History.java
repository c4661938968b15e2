/*
 * Lets a web page close or step back out of its hosting container. Each call first records a
 * tracking event and posts ExitHyView(1) on EventBus. It then finishes the activity when the page
 * lives in a CommonWebActivity; otherwise it steps back in the container's history or tells the
 * container's finish listener.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.hyper.CommonWebActivity;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;

import java.util.HashMap;

import tracking.SensorsTracker;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(forWeex = false, forWebView = true, name = "history")
public class History extends HyperModule {

    /**
     * Catches any exception from the tracker, so a tracking failure never stops back from closing
     * the view.
     */
    private void sensorData(String eventId, String eventName, HashMap<String, String> sensorParams) {
        try {
            SensorsTracker.trackPageTriggerWithProps(eventId, eventName, sensorParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JSMethod
    public void back() {
        Vklogger.e("关闭容器");
        HashMap<String, String> sensorParams = new HashMap<String, String>();
        sensorParams.put("state_msg", " h5通知关闭容器");
        sensorData("study_center_webview", "通用容器状态记录", sensorParams);
        // Posted before any branch runs, so subscribers hear of the exit whichever way the
        // container closes.
        EventBus.getDefault().post(new ExitHyView(1));
        // The instanceof test also fails when webView is null, which sends that case down the
        // container path.
        if (webView != null && webView.getContext() instanceof CommonWebActivity) {
            ((CommonWebActivity) webView.getContext()).finish();

            HashMap<String, String> sensorParams2 = new HashMap<String, String>();
            sensorParams2.put("state_msg", " h5通知关闭容器-CommonWebActivity");
            sensorData("study_center_webview", "通用容器状态记录", sensorParams2);
        } else {
            HyperContainer hyperContainer = getHyperContainer();
            // Steps back a page while there is history; only a container at its first page runs
            // the finish listener, and nothing happens if no listener is set.
            if (hyperContainer.canGoBack()) {
                hyperContainer.goBack();
            } else {
                FinishListener finishListener = hyperContainer.getFinishListener();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    }

}
