package com.cyvonex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the hybrid pages' media backends. Uploads: getToken issues an access token (a
 * VKVos one, from UploadService) with one key per file suffix asked for; the CDN host
 * (upload.media-cdn.example /upload, Base64 body, query key and token) stores the file under its
 * key, readable through {@link #uploadedFile}; uploadCallBack answers each uploaded key of a
 * token with its file URL. Envelope as the main host's: {"code":"200","msg":...,"data":...}.
 * Extension videos: videoList lists the catalogue of an age group for a child (sid), each video
 * marked seen when alreadySeen recorded it for that child (studentId), and locked while a video of
 * an earlier learning cycle is unseen; {@link #addVideo} fills the catalogue, {@link #seenVideos}
 * reads what was recorded.
 */
public class HyMediaService {

    public static final String FILE_URL = "http://upload.media-cdn.example/files/";

    private final Map<String, List<String>> keysByToken = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Video> videos = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, java.util.Set<Long>> seenByStudent = new ConcurrentHashMap<>();

    /** One extension video of an age group, in its learning cycle (1, 2, ...). */
    public static class Video {
        public final long id;
        public final long ageId;
        public final int cycle;
        public final String unitName;
        public final String videoUrl;

        public Video(long id, long ageId, int cycle, String unitName, String videoUrl) {
            this.id = id;
            this.ageId = ageId;
            this.cycle = cycle;
            this.unitName = unitName;
            this.videoUrl = videoUrl;
        }
    }

    private UploadService uploads;

    void register(StubServer server) {
        uploads = server.uploads();
        server.route("/api/android/pad/material/common/getToken", this::getToken);
        server.route("/upload", this::upload);
        server.route("/api/android/pad/material/common/uploadCallBack", this::uploadCallBack);
        server.route("/api/android/pad/material/audi/listing/videoList", this::videoList);
        server.route("/api/android/pad/material/video/alreadySeen", this::alreadySeen);
    }

    public void addVideo(Video video) {
        videos.add(video);
    }

    /** The videos recorded as seen by the child. */
    public java.util.Set<Long> seenVideos(String studentId) {
        return new java.util.TreeSet<>(seenByStudent.getOrDefault(studentId, java.util.Collections.emptySet()));
    }

    private JsonObject videoList(StubServer.Request request) {
        String sid = request.query.get("sid");
        long ageId;
        try {
            ageId = Long.parseLong(request.query.get("ageId"));
        } catch (NumberFormatException e) {
            return RadioService.answer("400", "ageId is required", null);
        }
        java.util.Set<Long> seen = seenByStudent.getOrDefault(sid, java.util.Collections.emptySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video video : videos) {
            if (video.ageId != ageId) {
                continue;
            }
            boolean locked = false;
            for (Video earlier : videos) {
                locked |= earlier.ageId == ageId && earlier.cycle < video.cycle && !seen.contains(earlier.id);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", video.id);
            item.put("unitName", video.unitName);
            item.put("learningCycleName", "第" + video.cycle + "周期");
            item.put("videoUrl", video.videoUrl);
            item.put("hasSeen", seen.contains(video.id));
            item.put("lockedFlag", locked);
            list.add(item);
        }
        return RadioService.answer("200", "success", list);
    }

    private JsonObject alreadySeen(StubServer.Request request) {
        try {
            long videoId = Long.parseLong(request.query.get("videoId"));
            seenByStudent.computeIfAbsent(String.valueOf(request.query.get("studentId")),
                    k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(videoId);
        } catch (NumberFormatException e) {
            return RadioService.answer("400", "videoId is required", null);
        }
        return RadioService.answer("200", "success", new JsonObject());
    }

    /** The bytes stored under key, or null. */
    public byte[] uploadedFile(String key) {
        return files.get(key);
    }

    private JsonObject getToken(StubServer.Request request) {
        JsonObject body = request.json();
        String requestToken = body.has("requestToken") ? body.get("requestToken").getAsString() : "";
        JsonArray suffixes = body.has("uploadSuffixList") ? body.getAsJsonArray("uploadSuffixList") : new JsonArray();
        if (requestToken.isEmpty() || suffixes.size() == 0) {
            return RadioService.answer("400", "requestToken and uploadSuffixList are required", null);
        }
        String product = body.has("product") ? body.get("product").getAsString() : "common";
        List<String> keys = new ArrayList<>();
        for (JsonElement suffix : suffixes) {
            keys.add(product + "/" + UUID.randomUUID().toString().replace("-", "") + suffix.getAsString());
        }
        String accessToken = uploads.issueToken();
        keysByToken.put(accessToken, keys);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", accessToken);
        data.put("keys", keys);
        return RadioService.answer("200", "success", data);
    }

    private JsonObject upload(StubServer.Request request) {
        List<String> keys = keysByToken.get(String.valueOf(request.query.get("token")));
        String key = request.query.get("key");
        if (keys == null || !keys.contains(key)) {
            JsonObject refused = RadioService.answer("403", "unknown token or key", null);
            refused.addProperty("__status", 403);
            return refused;
        }
        files.put(key, Base64.getDecoder().decode(request.body.trim()));
        return RadioService.answer("200", "success", key);
    }

    private JsonObject uploadCallBack(StubServer.Request request) {
        JsonObject body = request.json();
        List<String> keys = body.has("accessToken") ? keysByToken.get(body.get("accessToken").getAsString()) : null;
        if (keys == null) {
            return RadioService.answer("401", "unknown access token", null);
        }
        Map<String, String> urls = new LinkedHashMap<>();
        for (JsonElement key : body.getAsJsonArray("uploadKeyList")) {
            if (keys.contains(key.getAsString()) && files.containsKey(key.getAsString())) {
                urls.put(key.getAsString(), FILE_URL + key.getAsString());
            }
        }
        return RadioService.answer("200", "success", urls);
    }
}
