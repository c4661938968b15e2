/*
 * Builds one JSON object per event and writes it as a business message to the business log store.
 * The object holds the global properties, the event's properties, the event id, the stored user id
 * and an optional trace id. init must run first: it keeps the context the user lookup needs and
 * sets up the store that trackWithTraceId writes to. setPublicProperties replaces the global
 * properties with a copy, which every later event starts from.
 */
package nymphtrack;

import android.content.Context;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.log.Message;
import cn.com.cyvonex.nymph.BusinessReport;
import cn.com.cyvonex.nymph.NymphRepositories;

import com.cyvonex.app.lib.evmonitor.Core.NTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import trackprops.PublicProperties;

/**
 * Tracks to the business Nymph: each event is written to its log store as one message with the
 * global properties, the event's own properties (which win over global ones of the same name),
 * the event id and the signed-in user; BusinessReport uploads the log files the store hands over.
 */
public class NymphTracker implements NTrack {
    private static final String TYPE_BUSINESS = "business";
    private static final int MAX_SIZE = 10 * 1024;

    /**
     * Set by init and needed by every track call, because the user id is read through it.
     */
    private Context context;
    /**
     * Empty until setPublicProperties runs. It is always a private copy, so changes to the source
     * map do not reach events.
     */
    private Map<String, Object> globalProperties = new HashMap<>();

    @Override
    public void init(Context context) {
        this.context = context;
        // The store keeps its files in a nymph folder under the app's private files directory,
        // with release and immediate upload turned on. BusinessReport is passed alongside as the
        // uploader.
        LogStore.Builder builder = new LogStore.Builder()
                .dir(new File(context.getFilesDir(), "nymph").getPath())
                .maxSize(MAX_SIZE)
                .release(true)
                .immediatelyUpload(true);
        NymphRepositories.initBusinessInstance(builder, new BusinessReport());
    }

    @Override
    public void setPublicProperties(PublicProperties publicProperties) {
        Map<String, Object> global = publicProperties.getGlobalProperties();
        // A null map from the public properties becomes an empty map, so trackWithTraceId never
        // starts from null.
        globalProperties = global == null ? new HashMap<String, Object>() : new HashMap<>(global);
    }

    @Override
    public void track(String eventId, JSONObject properties) {
        // Same as trackWithTraceId with no trace id, so no trace_id key is written.
        trackWithTraceId(null, eventId, properties);
    }

    @Override
    public void trackWithTraceId(String channel, String eventId, JSONObject properties) {
        // Starts from the globals. new JSONObject(Map) copies the entries, so the puts below leave
        // globalProperties untouched.
        JSONObject content = new JSONObject(globalProperties);
        try {
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Event properties go in after the globals, so a global lang=en and an event
                    // lang=fr give lang=fr.
                    content.put(key, properties.get(key));
                }
            }
            // Written after the event properties, so these keys override any event property of the
            // same name. The channel argument is stored as trace_id.
            content.put("event_id", eventId);
            // The stored id, or an empty string when none is stored.
            content.put("user_id", NymphUserStore.getUserId(context));
            if (channel != null) {
                content.put("trace_id", channel);
            }
        } catch (JSONException e) {
            // A JSONException (put rejects a non-finite double, for example) drops the whole
            // event, and nothing is written.
            return;
        }
        // Serialised once here, so the message's content is fixed and getContent returns the same
        // string on every call.
        final String data = content.toString();
        NymphRepositories.getBusinessInstance().write(new Message() {
            @Override
            public String getType() {
                return TYPE_BUSINESS;
            }

            @Override
            public String getContent() {
                return data;
            }
        });
    }
}
