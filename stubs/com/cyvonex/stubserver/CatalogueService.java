package com.cyvonex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stands in for the radio catalogue on the app's main host (api/android/pad/resource/fm/...): the
 * age filters and categories (getFmFilterList) and the audio items of a category for an age, page
 * by page (getFmDetailInfoList, query keys studentId, typeId, ageId, pageNo from 1, pageSize). The
 * catalogue is read from radio_catalogue.json beside this file: an age filter is an age range, and
 * an audio is listed under a filter when its own range overlaps it. Envelope as in RadioService.
 */
public class CatalogueService {

    static final Path DATA = Paths.get("stubs", "com", "cyvonex", "stubserver", "radio_catalogue.json");

    private final JsonObject catalogue;

    public CatalogueService() {
        try {
            catalogue = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register(StubServer server) {
        server.route("/api/android/pad/resource/fm/getFmFilterList", this::filterList);
        server.route("/api/android/pad/resource/fm/getFmDetailInfoList", this::detailList);
    }

    /** The age filters and categories, the first of each selected. */
    private JsonObject filterList(StubServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("title", catalogue.get("title"));
        data.add("ageList", withFirstSelected(catalogue.getAsJsonArray("ages")));
        data.add("typeList", withFirstSelected(catalogue.getAsJsonArray("types")));
        return RadioService.answer("200", "success", data);
    }

    private static JsonArray withFirstSelected(JsonArray entries) {
        JsonArray list = new JsonArray();
        for (JsonElement entry : entries) {
            JsonObject item = new JsonObject();
            item.add("id", entry.getAsJsonObject().get("id"));
            item.add("name", entry.getAsJsonObject().get("name"));
            item.addProperty("selected", list.size() == 0 ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private JsonObject detailList(StubServer.Request request) {
        Map<String, String> query = request.query;
        long typeId;
        long ageId;
        int pageNo;
        int pageSize;
        try {
            typeId = Long.parseLong(query.get("typeId"));
            ageId = Long.parseLong(query.get("ageId"));
            pageNo = Integer.parseInt(query.get("pageNo"));
            pageSize = Integer.parseInt(query.get("pageSize"));
        } catch (NumberFormatException e) {
            return RadioService.answer("400", "typeId, ageId, pageNo and pageSize are required numbers", null);
        }
        JsonObject age = null;
        for (JsonElement entry : catalogue.getAsJsonArray("ages")) {
            if (entry.getAsJsonObject().get("id").getAsLong() == ageId) {
                age = entry.getAsJsonObject();
            }
        }
        if (age == null || pageNo < 1 || pageSize < 1) {
            return RadioService.answer("400", "no such age filter or page", null);
        }
        int minAge = age.get("minAge").getAsInt();
        int maxAge = age.get("maxAge").getAsInt();
        // the file lists the audios in their order; a page is a slice of the matching ones
        JsonArray page = new JsonArray();
        int skip = (pageNo - 1) * pageSize;
        for (JsonElement entry : catalogue.getAsJsonArray("audios")) {
            JsonObject audio = entry.getAsJsonObject();
            if (audio.get("typeId").getAsLong() != typeId
                    || audio.get("maxAge").getAsInt() < minAge || audio.get("minAge").getAsInt() > maxAge) {
                continue;
            }
            if (skip > 0) {
                skip--;
            } else if (page.size() < pageSize) {
                page.add(audio);
            }
        }
        return RadioService.answer("200", "success", page);
    }
}
