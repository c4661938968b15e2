package com.cyvonex.app.lib.hybrid.function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import util.ActivityResultDispatcher;

/**
 * Lets the user pick a picture for the page, answered as a data: URL; code 1 when cancelled.
 * The container forwards its activity results to ActivityResultDispatcher.
 */
@Keep
@Module(name = "photo", forWebView = true, forWeex = false)
public class Photo extends HyperModule {

    public static final int REQUEST_PICK = 0x5048;

    @JSMethod
    public void pick(final JSCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ActivityResultDispatcher.getInstance().register(REQUEST_PICK, new ActivityResultDispatcher.ResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                try {
                    if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                        callback.invoke(new WebViewResponse(1, "cancel", new JSONObject()));
                        return;
                    }
                    callback.invoke(new WebViewResponse(200, new JSONObject().put("image", dataUrl(data.getData()))));
                } catch (IOException | JSONException e) {
                    callback.invoke(new WebViewResponse(500, String.valueOf(e), new JSONObject()));
                }
            }
        });
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK);
    }

    private String dataUrl(Uri uri) throws IOException {
        String type = getContext().getContentResolver().getType(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return "data:" + (type == null ? "image/*" : type) + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
