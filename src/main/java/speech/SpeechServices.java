/*
 * Wraps a speech evaluation service as an app-wide singleton that records against a reference
 * text, turns each scoring result into a SpeechResult and broadcasts progress, results and errors
 * over EventBus. A caller first runs init4 or initEvaluator, which configure and initialize the
 * service and register a tracking listener. A session then starts with startEvaluate or
 * startEvaluateWithOptions; both build an EvaluateParam and hand it to startEvaluation. Its
 * callbacks route each result through onEvaluateResult, which stores the latest SpeechResultOut
 * and recorded file in fields that the upload callback and playRecording read later. Each
 * lifecycle step is also reported as a tracking event under eventName.
 */
package speech;

import android.content.Context;
import android.media.AudioTrack;

import cn.com.cyvonex.fm.hyper.data.ErrorRecode;
import cn.com.cyvonex.fm.hyper.data.SpeechResult;
import cn.com.cyvonex.fm.hyper.data.SpeechResultOut;
import cn.com.cyvonex.fm.hyper.data.StopRecode;
import cn.com.cyvonex.fm.hyper.data.UpdateRes;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.study.network.Constanst;
import com.cyvonex.study.network.HttpUrlUtil;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import app.evaluate.EvaluateOptions;

import account.AccountHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tracking.SensorsTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import model.ReferenceText;
import model.ResultJson;

public class SpeechServices {

    /**
     * Set by getInstance; appContext comes from the call that creates the instance and is not
     * replaced by later calls.
     */
    public static SpeechServices instance;
    public static Context appContext;
    public static final String TAG = "SpeechServices";
    /**
     * Rewritten to 3 or 0 at each start, then copied into that session's EvaluateParam.
     */
    public int textMode;
    /**
     * Reference type of the current session: startEvaluate clears it to null, and
     * startEvaluateWithOptions copies its argument.
     */
    public RefTextType refTextType;
    /**
     * Used as the keywords only by startEvaluate; in startEvaluateWithOptions a parameter of the
     * same name shadows this field.
     */
    public String keyWords = "";
    /**
     * Event id for every tracking report; initEvaluator switches it when isAi is true, and nothing
     * in this class switches it back.
     */
    public String eventName = "study_center_webview_audiorecode";
    /**
     * Recorded file of the latest result, kept for playRecording; null until the first result
     * arrives.
     */
    public File recordFile;
    /**
     * Written by onEvaluateResult and read by onUploadCompleted, which does nothing while this is
     * null.
     */
    public SpeechResultOut speechResultOut = null;
    public String extraText = "";
    /**
     * Player from the last playRecording call, released before a new one is created.
     */
    public AudioTrack audioTrack;

    /**
     * Double-checked creation: the lock is taken only while instance is null. The context is
     * stored only by the call that creates the instance, so a later call with another context
     * still gets the first one.
     */
    public static SpeechServices getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechServices.class) {
                if (instance == null) {
                    instance = new SpeechServices();
                    appContext = context;
                }
            }
        }
        return instance;
    }

    /**
     * Hands caller-supplied samples to the service; this is the method that supplies audio when
     * hasOt sets the will-feed-audio flag in startEvaluateWithOptions.
     */
    public void feedAudio2(short[] data) {
        EvaluateService.getService().feedAudio(data);
    }

    /**
     * Converts one service result into a SpeechResult inside a new speechResultOut and, for
     * streaming cases, posts it at once. The EvResult is serialized with Gson and read back with
     * fastjson into ResultJson. The url, tips, rid, evaluation detail and word scores come from
     * that copy, while the raw server result, long-term url and wav file are read directly from
     * the EvResult.
     */
    public void onEvaluateResult(EvResult result, EvaluateParam param) {
        Vklogger.e("SpeechServices录音OnResult: " + result.getServerResult());
        Gson gson = new Gson();
        String json = gson.toJson(result);
        // Stored before any parsing, so playRecording can use it even if a later step throws.
        recordFile = result.getRecordFile();
        ResultJson resultJson = JSON.parseObject(json, ResultJson.class);
        SpeechResult speechResult = new SpeechResult();
        // A new wrapper replaces the previous one on each result, so onUploadCompleted reads
        // whichever result came last.
        speechResultOut = new SpeechResultOut();
        speechResultOut.setServerResult(result.getServerResult());
        speechResult.setLongTermUrl(result.getLongTermUrl());
        // aid is the url after its first slash: "abc/def.mp3" gives "def.mp3". A url with no slash
        // gives indexOf -1, so adding 1 keeps the whole url.
        speechResult.setAid(resultJson.getUrl().substring(resultJson.getUrl().indexOf("/") + 1));
        speechResult.setUrl(resultJson.getUrl());
        speechResult.setTips(resultJson.getTips());
        speechResult.setRid(resultJson.getRid());
        // The tip id, level, count and end are all read from evaluation.detail, so the parsed
        // result must contain that chain.
        speechResult.setTipId(resultJson.getEvaluation().getDetail().getTip().getId());

        SpeechResult.ExtraInfo extraInfo = new SpeechResult.ExtraInfo();
        SpeechResult.ExtraInfo.Level level = new SpeechResult.ExtraInfo.Level();
        level.setValue(resultJson.getEvaluation().getDetail().getLevel());
        extraInfo.setCount(resultJson.getEvaluation().getDetail().getCount());
        extraInfo.setEnd(resultJson.getEvaluation().getDetail().getEnd());
        List<SpeechResult.WordDetail> wordDetails2 = new ArrayList();

        // Copies each word and its score, in order, into WordDetail items; every entry of getWords
        // is cast to ResultJson.WordScore.
        for (int i = 0; i < resultJson.getWords().size(); ++i) {
            SpeechResult.WordDetail item = new SpeechResult.WordDetail();
            item.setScore(((ResultJson.WordScore) resultJson.getWords().get(i)).getScore());
            item.setWord(((ResultJson.WordScore) resultJson.getWords().get(i)).getWord());
            wordDetails2.add(item);
        }

        speechResult.setWavPath(result.getWavFile().getPath());
        extraInfo.setLevel(level);
        speechResult.setExtraInfo(extraInfo);
        speechResult.setWordDetails(wordDetails2);
        speechResult.setScore(resultJson.getScore());
        speechResultOut.setResult(speechResult);

        // The outgoing JSON is the SpeechResult fields plus a resultData object parsed from the
        // raw server result. If that result is not a JSON object, the code goes to the catch and
        // nothing is posted.
        try {
            String items = JSON.toJSONString(speechResultOut.getResult());
            JSONObject jsonObject = new JSONObject(items);
            jsonObject.put("resultData", new JSONObject(speechResultOut.getServerResult()));
            // A vad session posts every result with the vad flag set. Other sessions post here
            // only when VAD is enabled and this is not the last result. Otherwise nothing is
            // posted here, and onUploadCompleted posts the result once the upload url is known.
            if (RefTextType.vad == param.getRefTextType()) {
                EventBus.getDefault().post(new UpdateRes(jsonObject.toString(), true, false));
            } else if (param.isUseVAD() && !result.isLast()) {
                EventBus.getDefault().post(new UpdateRes(jsonObject.toString(), false, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Vklogger.e("SpeechServices录音OnHandle result success: " + speechResult.toString());
        // Reporting the full SpeechResult is best effort; any failure here is dropped without a
        // trace.
        try {
            HashMap<String, String> paramsMap2 = new HashMap();
            paramsMap2.put("state_msg", "评测器speechResult输出结果：" + JSON.toJSONString(speechResult));
            paramsMap2.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
            reportEvent(eventName, "", paramsMap2);
        } catch (Exception e) {
        }

    }

    /**
     * Chooses the app id from the current host and isAi, then initializes with the current kid id
     * as the user id.
     */
    public void init4(boolean isAi) {
        HttpUrlUtil httpUrlUtil = HttpUrlUtil.INSTANCE;
        // every environment currently gets an empty app id
        String appId = !httpUrlUtil.getRealmName().contains(Constanst.EVN_RELEASE_URL)
                && !httpUrlUtil.getRealmName().contains("pre-release.example") || !isAi ? "" : "";

        initEvaluator(isAi, appId, "" + AccountHelper.INSTANCE.getCurrentKidId());
    }

    /**
     * Reports the init request, sets the platform config, initializes the service with the debug
     * flag, and then registers a listener. The listener turns engine and evaluation errors into
     * ErrorRecode events and forwards all of its notices to tracking.
     */
    public void initEvaluator(boolean isAi, String appId, String userId) {
        if (isAi) {
            eventName = "study_center_webview_aicourse_audiorecode";
        }

        HashMap<String, String> paramsMap2 = new HashMap();
        paramsMap2.put("state_msg", "speech_init appId:" + appId + "   userId:" + userId);
        paramsMap2.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        reportEvent(eventName, "", paramsMap2);
        Vklogger.e(appId + "   userId:" + userId);
        PlatformConfig.setISCPConfig(new EvaluateOptions(appId, userId));
        EvaluateService.getService().init(appContext, ApplicationHelper.isDebug());
        // Both error callbacks post the same ErrorRecode with code -1001, so a subscriber cannot
        // tell an engine creation failure from an evaluation failure by that event alone.
        EvaluateService.setTrakListener(new TrackListener() {
            @Override
            public void doOnEnginCreateError(String from) {
                HashMap<String, String> paramsMap = new HashMap();
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError", -1001));
                paramsMap.put("state_msg", "doOnEnginCreateError： 其他信息：" + from);
                paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
            }

            @Override
            public void doOnEvaluateError(EvaluateParam param, String s) {
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError", -1001));
                HashMap<String, String> paramsMap = new HashMap();
                paramsMap.put("state_msg", "" + param + "" + s);
                paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
            }

            @Override
            public void doOnEvaluateSuccess(EvaluateParam param, String s) {
                HashMap<String, String> paramsMap = new HashMap();
                paramsMap.put("state_msg", "doOnEvaluateSuccess：" + s);
                paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam param, JSONObject obj) {
                boolean netWorkAvailable = NetWorkUtils.hasNetWorkConection();
                HashMap<String, String> paramsMap = new HashMap();
                // A null log object is replaced by {"msg":"null"} so that obj.toString below does
                // not fail; if building it throws, a parse-error marker goes into the params
                // instead.
                if (obj == null) {
                    try {
                        obj = new JSONObject();
                        obj.put("msg", "null");
                    } catch (JSONException e) {
                        paramsMap.put("msg", "parse error");
                    }
                }
                paramsMap.put("state_msg", "doOnEvaluationLog");
                paramsMap.put("net_state", netWorkAvailable + "");
                paramsMap.put("data", obj.toString());
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
                Vklogger.e("录音测评日志" + obj.toString());
            }
        });
    }

    /**
     * Plays the last recorded file back as raw bytes, and does nothing until onEvaluateResult has
     * set recordFile. The whole file is read into one array sized to the file length cast to int.
     */
    public void playRecording() {
        if (recordFile != null) {
            int musicLength = (int) recordFile.length();
            byte[] music = new byte[musicLength];

            try {
                FileInputStream fis = new FileInputStream(recordFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                bis.read(music, 0, music.length);
                bis.close();
                // Releases the previous track before replacing it, so at most one player is held
                // at a time.
                if (audioTrack != null) {
                    audioTrack.release();
                }
                // Arguments follow the AudioTrack constructor order: stream type 3, sample rate
                // 16000 Hz, channel config 4, encoding 2, a buffer exactly the file's size, and
                // mode 0. The bytes are then written in one call before play.
                audioTrack = new AudioTrack(3, 16000, 4, 2, musicLength, 0);
                audioTrack.write(music, 0, musicLength);
                audioTrack.play();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts one session with param and wires the service callbacks to EventBus posts and tracking
     * reports. The callbacks capture param, so each event carries the vad flag of the session that
     * produced it.
     */
    public void startEvaluation(final EvaluateParam param) {
        com.cyvonex.study.utils.Vklogger.d("" + param.getScoreCoeff());
        EvaluateService.getService().start(param, new EvaluateCallback() {
            @Override
            public void onVolume(float volume) {
            }

            // A non-vad session posts StopRecode with state 2 when recording starts; a vad session
            // posts nothing here.
            @Override
            public void onRecordStart() {
                Vklogger.e("录音onRecordStart: ");
                if (RefTextType.vad != param.getRefTextType()) {
                    EventBus.getDefault().post(new StopRecode("", 2));
                }

                HashMap<String, String> paramsMap = new HashMap();
                paramsMap.put("state_msg", "评测器的回调speechStart开始评测：");
                paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
            }

            @Override
            public void onResult(EvResult result) {
                // Every result, partial or last, goes through the same conversion and storage
                // path.
                SpeechServices.this.onEvaluateResult(result, param);
            }

            @Override
            public void onError(EvError error) {
                Vklogger.e("SpeechServices录音onError: " + error);
                // True only for vad sessions, and passed along with the error so subscribers can
                // tell the two kinds apart.
                boolean vad = false;
                if (RefTextType.vad == param.getRefTextType()) {
                    vad = true;
                }

                // If serializing the error or reading its message or code throws, a generic
                // ErrorRecode with code -1 is posted instead, so one error event is posted either
                // way.
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(error);
                    EventBus.getDefault().post(new ErrorRecode(error.getMessage(), error.getCode(), vad));
                } catch (Exception e) {
                    EventBus.getDefault().post(new ErrorRecode("error", -1, vad));
                }

                HashMap<String, String> paramsMap = new HashMap();
                paramsMap.put("state_msg", "onError ：msg->" + error.getMessage() + " code->" + error.getCode());
                paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
            }

            @Override
            public void onRecordStop() {
                Vklogger.e("录音onRecordStop: ");
                // State 1 is posted for every session type on stop, tagged with that session's vad
                // flag.
                StopRecode stopRecode = new StopRecode("", 1);
                stopRecode.setVad(RefTextType.vad == param.getRefTextType());
                EventBus.getDefault().post(stopRecode);
                HashMap<String, String> paramsMap = new HashMap();
                paramsMap.put("state_msg", "");
                paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap);
            }
        }, new UploadCallback() {
            @Override
            public void onUploadCompleted(String webUrl) {
                Vklogger.e("SpeechServices录音OnUploadComplete: " + webUrl);
                // Runs only after a result has been converted. The uploaded url is written into
                // that result before serialization, so the posted JSON includes it.
                if (SpeechServices.this.speechResultOut != null && SpeechServices.this.speechResultOut.getResult() != null) {
                    // Any failure while building or posting is swallowed, and then no upload event
                    // reaches subscribers.
                    try {
                        SpeechServices.this.speechResultOut.getResult().setWavUrl(webUrl);
                        String items = JSON.toJSONString(SpeechServices.this.speechResultOut.getResult());
                        JSONObject jsonObject = new JSONObject(items);
                        jsonObject.put("resultData", new JSONObject(SpeechServices.this.speechResultOut.getServerResult()));
                        Vklogger.e("" + jsonObject.toString());
                        // The third UpdateRes flag is true only in this post, which marks the post
                        // that follows an upload. The SpeechResult object itself is posted right
                        // after for subscribers that expect the typed object.
                        EventBus.getDefault().post(new UpdateRes(jsonObject.toString(), RefTextType.vad == param.getRefTextType(), true));
                        EventBus.getDefault().post(SpeechServices.this.speechResultOut.getResult());
                        HashMap<String, String> paramsMap = new HashMap();
                        paramsMap.put("last_speechResult_msg", jsonObject.toString());
                        paramsMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                        SpeechServices.this.reportEvent(eventName, "", paramsMap);
                    } catch (Exception e) {
                    }

                }
            }

            // An upload failure is only reported to tracking; no EventBus event is posted, so
            // subscribers get no final UpdateRes for that result.
            @Override
            public void onUploadFailed() {
                HashMap<String, String> paramsMap2 = new HashMap();
                paramsMap2.put("state_msg", "onUploadFailed");
                paramsMap2.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                SpeechServices.this.reportEvent(eventName, "", paramsMap2);
            }
        });
    }

    /**
     * Forwards to the service's reset; both start methods also call reset when the service status
     * is not 0.
     */
    public void resetEvaluation() {
        EvaluateService.getService().reset();
    }

    public void stopEvaluation() {
        EvaluateService.getService().stop();
    }

    /**
     * Sends one tracking event. Any exception from tracking is printed and not rethrown, so
     * reporting cannot abort the caller. params may be null, as the start methods pass it.
     */
    public void reportEvent(String eventId, String eventLabel, HashMap<String, String> params) {
        try {
            SensorsTracker.trackPageTriggerWithProps(eventId, eventLabel, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a plain session with text mode 3, no reference type, MP3 on, and the keyWords field.
     * The refTextType argument is not read; the session type is forced to null.
     */
    public void startEvaluate(String refText, int maxRecordSeconds, boolean hasOt, RefTextType refTextType, boolean isText, String coff) {
        // Any status other than 0 causes a reset before the new session, and the reset is reported
        // with a null params map.
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
            reportEvent(eventName, "调用reset，重置测评", (HashMap) null);
        }

        textMode = 3;
        this.refTextType = null;
        EvaluateParam evaluateParam = new EvaluateParam(refText);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setKeyWords(keyWords);
        evaluateParam.setUseMp3(true);
        // Seconds become milliseconds: 15 gives 15000. The product is an int, so more than 2147483
        // seconds overflows.
        evaluateParam.setMaxRecordTime(maxRecordSeconds * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setScoreCoeff(coff);
        startEvaluation(evaluateParam);
    }

    /**
     * Full form of startEvaluate, in which the caller sets the reference type, keywords, audio
     * feeding, MP3 output, VAD and its timings, and the score coefficient.
     */
    public void startEvaluateWithOptions(String refText, int maxRecordSeconds, boolean hasOt, RefTextType refTextType, boolean isText, boolean isWord, String keyWords, boolean vadEnable, long vadMaxHeadTime, long vadTailTime, long vadMaxDurationTime, String coff) {
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
            reportEvent(eventName, "调用reset，重置测评", (HashMap) null);
        }

        textMode = 3;
        // Text mode 0 is chosen when isText is true or the type is ai_talk, vad, cn_word,
        // cn_sentence or cn_chapter; every other case keeps 3. For example, cn_word with isText
        // false gives 0, and a null type with isText false gives 3.
        if (isText || refTextType == RefTextType.ai_talk || refTextType == RefTextType.vad || refTextType == RefTextType.cn_word || refTextType == RefTextType.cn_sentence || refTextType == RefTextType.cn_chapter) {
            textMode = 0;
        }

        // Both branches store the argument, null included, into the field used below.
        if (refTextType != null) {
            this.refTextType = refTextType;
        } else {
            this.refTextType = null;
        }

        String refTextIos = refText;
        // In text mode 0, refText must be JSON for a ReferenceText, and only its refText value is
        // sent; plain text here makes Gson throw before any session starts.
        if (textMode == 0) {
            refTextIos = new Gson().fromJson(refText, ReferenceText.class).getRefText();
        }

        EvaluateParam evaluateParam = new EvaluateParam(refTextIos);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setKeyWords(keyWords);
        // hasOt sets the will-feed-audio flag, with samples coming through feedAudio2, and isWord
        // decides MP3 output.
        evaluateParam.setWillFeedAudio(hasOt);
        evaluateParam.setUseMp3(isWord);
        evaluateParam.setMaxRecordTime(maxRecordSeconds * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setUseVAD(vadEnable);
        // The three VAD timings are passed even when vadEnable is false.
        evaluateParam.setVadParams(vadMaxHeadTime, vadTailTime, vadMaxDurationTime);
        evaluateParam.setScoreCoeff(coff);
        startEvaluation(evaluateParam);
    }
}
