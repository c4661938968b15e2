/*
 * Mutable event with public type and status, turned into a two-key JSON object on demand.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a video (type 0) or UST (type 1) recording and upload; status 1 is a failure.
 */
public class UploadResultEvent {

    public int type;
    public int status;

    /**
     * Builds a new JSONObject on each call; toString returns that object's JSON text, e.g.
     * {"type":0,"status":1}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("status", status);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
