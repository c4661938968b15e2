package cdn;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

/**
 * Stand-in for the upload SDK's CDN uploader (not to be had): it sends each file, Base64 in the
 * body, with the access token and its key to the upload host, and reports through IUploadCallback.
 */
public class CdnUploader {

    public static final String UPLOAD_URL = "http://upload.media-cdn.example/upload";

    private static CdnUploader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized CdnUploader getInstance(Context context) {
        if (instance == null) {
            instance = new CdnUploader();
        }
        return instance;
    }

    /** Uploads paths[i] under keys[i] on a worker thread; progress is the share of files sent. */
    public void upload(String accessToken, List<String> paths, List<String> keys, IUploadCallback callback) {
        // Files are sent one after another on a single worker thread. The first failure ends the
        // batch with onFail and no onSuccess, and files sent before it stay uploaded.
        executor.execute(() -> {
            if (keys.size() < paths.size()) {
                callback.onFail(-1, "fewer keys than files");
                return;
            }
            for (int i = 0; i < paths.size(); i++) {
                try {
                    int status = send(accessToken, keys.get(i), new File(paths.get(i)));
                    if (status != 200) {
                        callback.onFail(status, "upload of " + keys.get(i) + " answered " + status);
                        return;
                    }
                } catch (IOException e) {
                    callback.onFail(-1, e.toString());
                    return;
                }
                // With three files, progress reads 33, 66 and then 100, by integer division.
                callback.updataProgress((i + 1) * 100 / paths.size());
            }
            callback.onSuccess(0);
        });
    }

    private int send(String accessToken, String key, File file) throws IOException {
        URL url = new URL(UPLOAD_URL + "?key=" + URLEncoder.encode(key, "UTF-8")
                + "&token=" + URLEncoder.encode(accessToken, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/plain");
        byte[] body = Base64.encode(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                in.readAllBytes();
            }
        }
        connection.disconnect();
        return status;
    }
}
