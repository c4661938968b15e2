/*
 * Singleton whose setters each write one identifier string under its own key in the private
 * preferences file "identifier_store", opened with AppContextHolder's context.
 */
package identifier;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/**
 * Keeps the device's advertising identifiers (the MSA oaid, vaid and aaid and the Huawei and
 * Honor ad ids) in the preferences file "identifier_store".
 */
public class IdentifierStore {

    private static final IdentifierStore INSTANCE = new IdentifierStore();

    public static IdentifierStore getInstance() {
        return INSTANCE;
    }

    /**
     * Each call fetches the file and commits one key with apply, which writes to disk in the
     * background; a null value removes the key.
     */
    private void put(String key, String value) {
        SharedPreferences prefs = AppContextHolder.get().getSharedPreferences("identifier_store", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    public void setHuaweiId(String id) {
        put("huawei_id", id);
    }

    public void setHonorId(String id) {
        put("honor_id", id);
    }

    public void setOaid(String id) {
        put("oaid", id);
    }

    public void setVaid(String id) {
        put("vaid", id);
    }

    public void setAaid(String id) {
        put("aaid", id);
    }
}
