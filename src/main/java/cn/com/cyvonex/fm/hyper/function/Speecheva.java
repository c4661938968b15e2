/*
 * Bridges speech-evaluation calls from a web page to a native recorder. Each call posts one event
 * on EventBus: config, start, stop and reset for normal recording, and vad_start and vad_stop for
 * voice-activity-detected recording. Config is expected before start, since the recorder receives
 * its settings only through ConfigRecode. No result goes back to the page.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.hyper.data.ConfigRecode;
import cn.com.cyvonex.fm.hyper.data.ResetAudio;
import cn.com.cyvonex.fm.hyper.data.StartRecode;
import cn.com.cyvonex.fm.hyper.data.StartVad;
import cn.com.cyvonex.fm.hyper.data.StopRecode;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.Vklogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Module(forWeex = false, forWebView = true, name = "speecheva")
public class Speecheva extends HyperModule {

    @JSMethod
    public void config(@Param("cfgInfo") String cfgInfo, @Param("type") String type, @Param("evalMode") String evalMode) {
        Vklogger.e("H5-Native  录音Config设置：" + cfgInfo + "  " + type + "evalMode " + evalMode);
        // Any exception while posting is caught and dropped, so the page gets no sign that config
        // failed.
        try {
            EventBus.getDefault().post(new ConfigRecode(cfgInfo, type, evalMode));
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void reset() {
        EventBus.getDefault().post(new ResetAudio());
    }

    @JSMethod
    public void start(@Param("reftest") String reftest, @Param("type") String type, @Param("evalMode") String evalMode) {
        Vklogger.e("h5--->原生开始录音reftest：" + reftest + "  type:" + type + "evalMode " + evalMode);
        // Passes the reference text, type and evaluation mode unchanged to the recorder.
        EventBus.getDefault().post(new StartRecode(reftest, type, evalMode));
    }

    @JSMethod
    public void stop() {
        Vklogger.e("h5--->原生停止录音");
        // Posts a StopRecode with an empty string and zero, which vad_stop also uses before it
        // sets its flag.
        EventBus.getDefault().post(new StopRecode("", 0));
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void vad_start(@Param("vadSensivity") String str, @Param("vadDuration") String str2, @Param("maxRecordDuration") String str3, @Param("audioFormat") String str4) {
        Vklogger.e("h5--->原生vad开始录音 vadSensivity:" + str + ",vadDuration:" + str2 + ",vadMaxRecordDuration:" + str3);
        try {
            // seconds from the page, milliseconds for the recorder
            EventBus.getDefault().post(new StartVad((long) (Double.parseDouble(str) * 1000.0d), (long) (Double.parseDouble(str2) * 1000.0d), (long) (Double.parseDouble(str3) * 1000.0d), str4));
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void vad_stop() {
        Vklogger.e("h5--->原生vad停止录音");
        StopRecode stopRecode = new StopRecode("", 0);
        // The only difference from stop is this flag, which is set before the event is posted.
        stopRecode.setVad(true);
        EventBus.getDefault().post(stopRecode);
    }
}
