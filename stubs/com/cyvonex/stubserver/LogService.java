package com.cyvonex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the business log service (host logapi.example, nymph.BusinessReportService): takes
 * the log files uploaded as the multipart part "file" to /topics/na and keeps their messages, one
 * JSON object a line, in the order received; {@link #messages()} gives them to tests.
 */
public class LogService {

    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();

    void register(StubServer server) {
        server.route("/topics/na", this::upload);
    }

    public List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    private JsonObject upload(StubServer.Request request) {
        String contentType = request.headers.get("Content-type").get(0);
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : request.body.split("--" + boundary)) {
            int bodyStart = part.indexOf("\r\n\r\n");
            if (bodyStart < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            for (String line : part.substring(bodyStart + 4).split("\n")) {
                if (!line.trim().isEmpty()) {
                    messages.add(JsonParser.parseString(line).getAsJsonObject());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "OK");
        return result;
    }
}
