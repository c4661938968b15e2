package com.cyvonex.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the parent app's share-event API (com.cyvonex.app.share.services.ShareService):
 * keeps each posted event (a channel picked or a share done) in memory, readable through
 * {@link #events()}.
 */
public class ShareService {

    /** One posted event: its action and event codes, the content name, channel id, url, child and tag. */
    public static class Event {
        public final String actionCode;
        public final String eventCode;
        public final String name;
        public final String id;
        public final String url;
        public final String appKidId;
        public final String shareTag;

        Event(Map<String, String> form) {
            actionCode = form.get("actionCode");
            eventCode = form.get("eventCode");
            name = form.get("name");
            id = form.get("id");
            url = form.get("url");
            appKidId = form.get("appKidId");
            shareTag = form.get("shareTag");
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    void register(StubServer server) {
        server.route("/" + com.cyvonex.app.share.services.ShareService.PATH_SHARE_EVENT, this::event);
    }

    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private JsonObject event(StubServer.Request request) {
        Event event = new Event(request.form());
        if (event.actionCode == null || event.eventCode == null) {
            return StubServer.fail(AccountService.BAD_REQUEST, "actionCode and eventCode are required");
        }
        events.add(event);
        return StubServer.ok(true);
    }
}
