package com.cyvonex.stubserver;

import com.cyvonex.app.uicomponents.net.NetService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the parent app's study API (com.cyvonex.app.uicomponents.net.NetService): keeps
 * each user's weekly study plan and study pop as set through {@link #setPlan}/{@link #setPop} and
 * answers a user's own (query uid); a user without one gets a business error. The users who asked
 * for their pop are readable through {@link #popRequests()}.
 */
public class StudyService {

    public static final int NO_DATA = 404;

    private final Map<String, JsonObject> plans = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pops = new ConcurrentHashMap<>();
    private final List<String> popRequests = Collections.synchronizedList(new ArrayList<>());

    void register(StubServer server) {
        server.route("/" + NetService.PATH_STUDY_PLAN, request -> answer(plans, request.query.get("uid")));
        server.route("/" + NetService.PATH_STUDY_POP, request -> {
            popRequests.add(request.query.get("uid"));
            return answer(pops, request.query.get("uid"));
        });
    }

    /** The plan as the API's JSON (boardBaseInfo, vocabulary, lexile, student, recentClassList, performance, assessment). */
    public void setPlan(String uid, String json) {
        plans.put(uid, JsonParser.parseString(json).getAsJsonObject());
    }

    public void setPop(String uid, String json) {
        pops.put(uid, JsonParser.parseString(json).getAsJsonObject());
    }

    public List<String> popRequests() {
        synchronized (popRequests) {
            return new ArrayList<>(popRequests);
        }
    }

    private static JsonObject answer(Map<String, JsonObject> data, String uid) {
        JsonObject found = uid == null ? null : data.get(uid);
        return found == null ? StubServer.fail(NO_DATA, "no study data for user " + uid) : StubServer.ok(found);
    }
}
