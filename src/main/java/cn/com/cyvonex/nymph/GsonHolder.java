/*
 * Process-wide singleton holding one shared Gson and one JsonParser, both created when the class
 * loads.
 */
package cn.com.cyvonex.nymph;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class GsonHolder {
    private GsonHolder() {
    }

    public static GsonHolder INSTANCE = new GsonHolder();
    public Gson gson = new Gson();
    public JsonParser jsonParser = new JsonParser();
}
