/*
 * Provides a static check of whether a string parses as JSON.
 */
package cn.com.cyvonex.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJsonFormat(String text) {
        if (text == null) {
            return false;
        }
        // Tries an object first and then an array. For example, "[1,2]" fails as an object but
        // passes as an array, while "abc" fails both and gives false.
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }
}
