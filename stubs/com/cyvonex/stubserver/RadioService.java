package com.cyvonex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the radio API on the app's main host (api/android/pad/resource/fm/...). Its
 * envelope is {"code":"200","msg":"success","data":...}. It keeps the listening-progress reports
 * (pushFmProcessInfo: form fields fmId, time, studentId) in memory, readable through
 * {@link #progressReports()}.
 */
public class RadioService {

    private static final Gson GSON = new Gson();

    /** One listening-progress report: the audio, the play position in ms, the child. */
    public static class ProgressReport {
        public final long fmId;
        public final long time;
        public final long studentId;

        ProgressReport(long fmId, long time, long studentId) {
            this.fmId = fmId;
            this.time = time;
            this.studentId = studentId;
        }
    }

    private final List<ProgressReport> progressReports = Collections.synchronizedList(new ArrayList<>());

    void register(StubServer server) {
        server.route("/api/android/pad/resource/fm/pushFmProcessInfo", this::pushFmProcessInfo);
    }

    public List<ProgressReport> progressReports() {
        synchronized (progressReports) {
            return new ArrayList<>(progressReports);
        }
    }

    private JsonObject pushFmProcessInfo(StubServer.Request request) {
        Map<String, String> form = request.form();
        try {
            progressReports.add(new ProgressReport(Long.parseLong(form.get("fmId")),
                    Long.parseLong(form.get("time")), Long.parseLong(form.get("studentId"))));
        } catch (NumberFormatException e) {
            return answer("400", "fmId, time and studentId are required numbers", null);
        }
        return answer("200", "success", true);
    }

    static JsonObject answer(String code, String msg, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", GSON.toJsonTree(data));
        }
        return result;
    }
}
