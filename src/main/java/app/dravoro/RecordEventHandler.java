/*
 * Connects the recording events of a hybrid web page to the native speech evaluator. onRecordEvent
 * checks the event's concrete type and handles each kind. Config events initialise the evaluator
 * and store recordType, evalMode and scoreCoeff. Start events parse a JSON payload into evaluation
 * options and start evaluation. VAD, reset and stop events drive the SpeechServices singleton, and
 * result and error events go back to the page through invokeJsMethod on the "speecheva" channel.
 * The public fields keep state between events, so an earlier config event's type, mode and
 * scoreCoeff shape later start events.
 */
package app.dravoro;

import android.text.TextUtils;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;
import cn.com.cyvonex.fm.hyper.data.ConfigRecode;
import cn.com.cyvonex.fm.hyper.data.ErrorRecode;
import cn.com.cyvonex.fm.hyper.data.ResetAudio;
import cn.com.cyvonex.fm.hyper.data.StartRecode;
import cn.com.cyvonex.fm.hyper.data.StartVad;
import cn.com.cyvonex.fm.hyper.data.StopRecode;
import cn.com.cyvonex.fm.hyper.data.UpdateRes;
import cn.com.cyvonex.fm.hyper.view.IBaseView;

import com.google.gson.Gson;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;

import account.AccountHelper;
import speech.SpeechServices;
import tracking.SensorsTracker;
import player.PlayerHost;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordEventHandler {


    public PlayerHost callback;
    public IBaseView hyperView;
    /**
     * recordType and evalMode stay -1 until a config or start event carries a parseable integer. A
     * failed or skipped parse keeps the previous value.
     */
    public int recordType = -1;
    public int evalMode = -1;
    /**
     * recognitionMode, useMp3, keyWords and textJson are reset at the top of each valid start
     * event and then derived again from its payload.
     */
    public boolean recognitionMode = false;
    public boolean useMp3 = false;
    public String keyWords = null;
    public String textJson = null;
    /**
     * Only a config event sets scoreCoeff. It is passed unchanged to every later start and VAD
     * start, and it is null if no config event has supplied it.
     */
    public String scoreCoeff;
    /**
     * The three VAD timing values are the start payload's numbers times 1000. They and vadEnabled
     * are assigned only when the payload parses as JSON, so otherwise the previous start's values
     * are reused.
     */
    public long vadSensitivity;
    public long vadDuration;
    public long maxRecordDuration;
    public boolean vadEnabled = false;




    public RecordEventHandler(IBaseView hyperView, PlayerHost callback) {
        this.hyperView = hyperView;
        this.callback = callback;
    }

    /**
     * The type checks are separate ifs rather than else-ifs, so an object that is an instance of
     * several event types runs every matching branch in this order.
     */
    public void onRecordEvent(BaseAudioRecodeType recode) {
        if(recode == null){
            return;
        }
        if (recode instanceof ConfigRecode) {
            //配置参数处理
            try {
                // Any exception in this block, such as malformed JSON or a missing "appId" key,
                // skips the evaluator init and the report. The type and evalMode parses below
                // still run, because each has its own try.
                String cfgInfoinfo = ((ConfigRecode) recode).getCfgInfo();
                if (cfgInfoinfo != null) {
                    JSONObject jsonObject = new JSONObject(cfgInfoinfo);
                    String appId = jsonObject.getString("appId");
                    String userId = "";
                    // userId and scoreCoeff are optional and read separately. If "scoreCoeff" is
                    // missing, scoreCoeff keeps its previous value.
                    try{
                        userId = jsonObject.getString("userId");
                    }catch (Exception e){
                    }
                    try{
                        scoreCoeff = jsonObject.getString("scoreCoeff");
                    }catch (Exception e){
                    }
                    Vklogger.e("录音单独解析 userid："+ userId+" scoreCoeff:"+scoreCoeff);
                    if(appId != null && appId.length()>0){
                        // If the config carries no userId, the current kid id from AccountHelper
                        // is used as the evaluator's user id instead.
                        if(TextUtils.isEmpty(userId)) userId = String.valueOf(AccountHelper.INSTANCE.getCurrentKidId());
                        SpeechServices.getInstance(ApplicationHelper.getmAppContext()).initEvaluator(false, appId, userId);
                        Vklogger.e("录音Config设置解析 appid："+ appId + " userId:" +userId);
                    }
                    //上报状态
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("state_msg", "测评参数配置" + "CfgInfo" + cfgInfoinfo);
                    reportState("study_center_webview_audiorecode", "录音状态记录", map);
                }
            } catch (Exception e) {

            }
            try {
                // A null or non-numeric type throws NumberFormatException. The exception is
                // caught, recordType is unchanged and no report is sent.
                recordType = Integer.parseInt(((ConfigRecode) recode).getType());
                //上报状态
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", "测评参数配置" + "type" + recordType);
                reportState("study_center_webview_audiorecode", "录音状态记录", map);
            } catch (Exception e) {
            }

            try {
                evalMode = Integer.parseInt(((ConfigRecode) recode).getEvalMode());
                //上报状态
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", "测评参数配置" + "evalMode" + evalMode);
                reportState("study_center_webview_audiorecode", "录音状态记录", map);
            } catch (Exception e) {
            }
        }
        if (recode instanceof StartRecode) {
            StartRecode eventStr = (StartRecode) recode;

            // Only the payload string is checked. When it is null, evaluation is not started and a
            // failure state is reported instead.
            if (eventStr.getStr() != null && eventStr.getStr() != null) {
                //上报状态
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", " 收到h5的start事件，原始数据");
                map.put("state_content", "调用录音: type " + eventStr.getType() + "调用录音: evalMode " + eventStr.getEvalMode() + "content" + eventStr.getStr());
                map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map);

                try {
                    // An empty or null type on the start event keeps the value set by an earlier
                    // config event.
                    if (eventStr.getType() != null && eventStr.getType().length() > 0){
                        recordType = Integer.parseInt(eventStr.getType());
                    }
                } catch (Exception e) {
                }

                try {
                    if (eventStr.getEvalMode() != null && eventStr.getEvalMode().length() > 0){
                        evalMode = Integer.parseInt(eventStr.getEvalMode());
                    }
                } catch (Exception e) {
                }


                Vklogger.e("原生告知h5->开始录音数据解析: type " + recordType + "  :evalMode:" + evalMode + "  reftest:" + eventStr.getStr());

                // en_sentence is the fallback type. It is used when both values are still -1, when
                // evalMode is zero or negative, or when evalMode matches no case below.
                RefTextType totalType = RefTextType.en_sentence;

                // These resets stop a previous recognition or ai_talk start from carrying its
                // flags or keywords into this one.
                recognitionMode = false;
                keyWords = null;

                textJson = null;
                useMp3 = false;
                JSONObject jo = null;
                // When the payload is not valid JSON, jo stays null. Then no keyWords or
                // audioFormat is extracted, textJson stays null and the VAD fields keep their old
                // values.
                try {
                    jo = new JSONObject(eventStr.getStr());
                } catch (JSONException e) {
                }


                if (recordType == -1 && evalMode == -1) {

                } else {

                    // For example, evalMode 100 yields en_recognition with recognitionMode true.
                    // evalMode 3 matches no case and stays en_sentence with recognitionMode false.
                    if (evalMode > 0) {

                        switch (evalMode) {
                            case 1:
                                totalType = RefTextType.en_sentence;
                                break;
                            case 2:
                                totalType = RefTextType.en_chapter;
                                break;
                            case 100:
                                totalType = RefTextType.en_recognition;
                                recognitionMode = true;
                                break;
                            case 101:
                                totalType = RefTextType.en_rt_recognition;
                                recognitionMode = true;
                                break;
                            case 10:
                                totalType = RefTextType.cn_word;
                                break;
                            case 11:
                                totalType = RefTextType.cn_sentence;
                                break;
                            case 12:
                                totalType = RefTextType.cn_chapter;
                                break;
                            case 16:
                                totalType = RefTextType.ai_talk;
                                if (null != jo) {
                                    try {
                                        // keyWords is removed from the JSON after it is read, so
                                        // it is passed separately and not repeated inside
                                        // textJson.
                                        keyWords = jo.getString("keyWords");
                                        jo.remove("keyWords");
                                    } catch (JSONException e) {

                                    }
                                }
                                break;
                            case 110:
                                totalType = RefTextType.cn_recognition;
                                recognitionMode = true;
                                break;
                            case 111:
                                totalType = RefTextType.cn_rt_recognition;
                                recognitionMode = true;
                                break;


                        }
                    }
                }

                if (null != jo) {
                    try {
                        // A payload "audioFormat" overrides the event's own format. It is removed
                        // so it does not appear in textJson.
                        String f = jo.getString("audioFormat");
                        eventStr.setAudioFormat(f);
                        jo.remove("audioFormat");
                    } catch (JSONException e) {
                    }
                }

                if (null != jo) {
                    textJson = jo.toString();
                    // optLong returns 0 for a missing key, so an absent field gives 0. For
                    // example, "vadDuration":3 becomes 3000. The sensitivity is read from the key
                    // "vadSensivity" exactly as written.
                    vadDuration = jo.optLong("vadDuration") * 1000;
                    vadSensitivity = jo.optLong("vadSensivity") * 1000;
                    maxRecordDuration = jo.optLong("maxRecordDuration") * 1000;
                    // VAD is enabled only when "vadEnable" is exactly 1. A missing key gives 0 and
                    // leaves it disabled.
                    vadEnabled = 1 == jo.optInt("vadEnable");
                }

                // Only "0" and "1" change useMp3. Any other format leaves it false, as reset
                // above.
                if ((eventStr.getAudioFormat()) != null) {
                    if ((eventStr.getAudioFormat()).equals("0")) {
                        useMp3 = false;
                    }
                    if ((eventStr.getAudioFormat()).equals("1")) {//1是mp3
                        useMp3 = true;
                    }
                }

                // For ai_talk only the "text" field is sent instead of the whole JSON, when there
                // is JSON.
                if (totalType == RefTextType.ai_talk && null != jo) {
                    try {
                        textJson = jo.getString("text");
                    } catch (JSONException e) {

                    }
                }


                Vklogger.e("调用录音: type " + recordType + "调用录音: evalMode " + evalMode + "  :测评类型:" + totalType + "  :isUseMp3:" + useMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
                // Starts evaluation with the derived options. textJson is the payload without
                // "keyWords" and "audioFormat", or just its "text" for ai_talk, or null when the
                // payload was not JSON.
                SpeechServices.getInstance(ApplicationHelper.getmAppContext()).startEvaluateWithOptions(textJson, 179, false, totalType, recognitionMode, useMp3, keyWords, vadEnabled, vadSensitivity,vadDuration,maxRecordDuration, scoreCoeff);

                //上报状态
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("state_msg", " 收到h5的start事件，开启评测器");
                map1.put("state_content", "调用录音: type " + recordType + "  :测评类型:" + totalType + "调用录音: evalMode " + evalMode + "  :isUseMp3:" + useMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
                map1.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map1);

            } else {
                //上报状态
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音");
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map);
            }
        }
        if (recode instanceof StartVad) {
            StartVad eventStr = (StartVad) recode;
            //上报状态
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("state_msg", " 收到h5的vad start事件，原始数据");
            map.put("state_content", "vadSensivity: "+eventStr.vadSensivity+"vadDuration: "+eventStr.vadDuration+"vadMaxRecordDuration"+eventStr.vadMaxRecordDuration);
            map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
            reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map);
            // A VAD start uses a fixed refText JSON, RefTextType.vad, no recognition, empty
            // keywords and vadEnabled false. The sensitivity, duration, maximum duration and
            // format come from the event, not the stored fields, and only scoreCoeff comes from
            // handler state.
            SpeechServices.getInstance(ApplicationHelper.getmAppContext()).startEvaluateWithOptions(
                    "{\"refText\":\"VAD\"}", 179, false, RefTextType.vad,false,
                    eventStr.isMp3(),  "", false, eventStr.vadSensivity, eventStr.vadDuration, eventStr.vadMaxRecordDuration,scoreCoeff );
            Vklogger.e("vad start" + ", vadSensivity:" +eventStr.vadSensivity+"vadDuration: "+eventStr.vadDuration+"vadMaxRecordDuration:"+eventStr.vadMaxRecordDuration);
        }

        if (recode instanceof ResetAudio) {
            //重置recode
            SpeechServices.getInstance(ApplicationHelper.getmAppContext()).resetEvaluation();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("state_msg", " h5重置原生评测器");
            map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
            reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map);

        }

        if (recode instanceof StopRecode) {
            StopRecode eventStr = (StopRecode) recode;
            // Code 0 is a stop request from the page, code 1 tells the page that stopping has
            // finished, and code 2 tells the page that the evaluator has started recording. Any
            // other code is ignored.
            if (eventStr.getCode() == 0) {
                SpeechServices.getInstance(ApplicationHelper.getmAppContext()).stopEvaluation();
                Vklogger.e("h5->停止录音（收到h5停止事件触发的）");
                //上报状态
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", " 收到h5的stop事件，关闭评测器"+", vad"+eventStr.isVad);
                map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map);
            } else if (eventStr.getCode() == 1) {
                Vklogger.e("h5->停止录音（告知h5停止回调） isVad:" + eventStr.isVad);
                // VAD sessions get "vad_did_stop" and others get "did_stop". This branch sends no
                // tracking report.
                hyperView.getHyperView().invokeJsMethod("speecheva", eventStr.isVad ? "vad_did_stop" : "did_stop", null, null);
            } else if (eventStr.getCode() == 2) {
                //开始录音（sdk返回状态）
                Vklogger.e("原生告知h5->开始录音（收到sdk的回调）");
                hyperView.getHyperView().invokeJsMethod("speecheva", "did_start", null, null);
                //通知h5测评器正在开始录音
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", " 通知h5测评器正在开始录音");
                reportState("study_center_webview_aicourse_audiorecode", "双优上课录音状态记录", map);
            }
        }
        if (recode instanceof UpdateRes) {

            try {
                UpdateRes updateRes = (UpdateRes) recode;
                String msg = updateRes.getRes();
                String jsname = "result";
                // Non-VAD results always go to "result". VAD results go to "vad_result" for the
                // last update and to "vad_state" for the updates before it.
                if (updateRes.isVad()) {
                    jsname = updateRes.isLast()?"vad_result":"vad_state";
                }
                // A non-VAD message is wrapped, so a message {...} is sent as {"result":{...}}. A
                // VAD message must already be a JSON object. If the text does not parse, the
                // JSONException is caught and nothing is sent or reported.
                JSONObject jsonObject = updateRes.isVad() ? new JSONObject(msg) : new JSONObject("{\"result\":" + msg + "}");
                hyperView.getHyperView().invokeJsMethod("speecheva", jsname, jsonObject, null);
                HashMap<String, String> map = new HashMap<String, String>();
                Vklogger.e("录音结果" + msg);
                map.put("state_msg", " 通知h5评测结果:");
                map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
                reportState("study_center_webview_audiorecode", "录音初始化及状态记录", map);
                Vklogger.e( "jsName: " + jsname + "  speeach result" + ((UpdateRes) recode).getRes());
            } catch (Exception e) {

            }


        }

        if (recode instanceof ErrorRecode) {
            try {
                // A VAD error is sent to the page as "vad_did_stop" rather than "error", so the
                // page treats it as the end of the VAD session.
                String jsname = ((ErrorRecode) recode).isVad ? "vad_did_stop" : "error";
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state_msg", " 通知h5error:" + "speecheva error" + ((ErrorRecode) recode).getErrorcode() + ((ErrorRecode) recode).getErrormsg());
                map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
                reportState("study_center_webview_audiorecode", "上课录音状态记录", map);
                Gson gson = new Gson();
                Vklogger.e("录音error" + gson.toJson(recode));

                try {
                    // The whole error event is serialised with Gson and sent as the JSON argument.
                    // The callback ignores any reply. A failure here is only logged, and the
                    // tracking report above has already been sent.
                    hyperView.getHyperView().invokeJsMethod("speecheva", jsname, new JSONObject(gson.toJson(recode)), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {

                        }
                    });
                } catch (Exception e) {
                    Vklogger.e("录音 error-exception 437");

                }
            } catch (Exception e) {
            }
        }

    }

    // 上报状态埋点
    public final void reportState(String pagePath, String pageName, HashMap<String, String> map) {
        // Tracking exceptions are printed and not rethrown, so a reporting failure never
        // interrupts the handling of an event.
        try {
            SensorsTracker.trackPageTriggerWithProps(pagePath, pageName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
