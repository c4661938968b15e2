/*
 * Converts Bitmaps to Base64 text and back, and writes images to storage. saveImage checks its
 * inputs and requests write-storage permission through VkPermission. On grant it calls
 * saveBase64Image, which decodes the data and reports the saved URI, or a failure, to an
 * ImageSaveListener; on denial the listener gets onFailure. saveBitmapToCache is a separate path
 * that writes a Bitmap as a JPEG under the external cache directory.
 */
package cn.com.cyvonex.widget.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import media.ImageSaver;

import com.cyvonex.study.utils.permisson.VkPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Result callback for the Base64 save path; onSuccess receives the saved image's URI as a
     * string.
     */
    public interface ImageSaveListener {
        void onSuccess(String path);

        void onFailure();
    }

    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The DEFAULT Base64 flags wrap
        // the output into lines.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static void notifySaveFailure(ImageSaveListener imageSaveListener) {
        if (imageSaveListener != null) {
            imageSaveListener.onFailure();
        }
    }

    public static void onStoragePermissionGranted(Activity activity, String base64data, ImageSaveListener imageSaveListener, Object obj) {
        saveBase64Image(activity, base64data, imageSaveListener);
    }

    public static void onStoragePermissionDenied(ImageSaveListener imageSaveListener, Object obj) {
        notifySaveFailure(imageSaveListener);
    }

    public static void saveImage(final Activity activity, final String base64data, final ImageSaveListener imageSaveListener) {
        // Returns without calling the listener, so a caller waiting for onSuccess or onFailure
        // gets neither when the Activity is gone or the data is empty.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(base64data)) return;
        VkPermission.with(activity).permisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                .onGranted(obj -> onStoragePermissionGranted(activity, base64data, imageSaveListener, obj))
                .onDenied(obj -> onStoragePermissionDenied(imageSaveListener, obj)).onStart();
    }

    /*******************************************保存bitmap到本地相册**********************************************/

    /**
     * 保存图片到相册
     *
     * @return path
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        // 首先保存图片
        String baseFile = context.getExternalCacheDir() + File.separator + "cyvonex/image";
        File dir = new File(baseFile);
        if (!dir.exists()) {
            // Returns null when the directory is missing and cannot be created.
            if (!dir.mkdirs()) return null;
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The media-scan broadcast goes out even when compress returned false, but only a true
            // result yields the path. An IOException yields null.
            return saved ? file.toString() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存base64图片到相册
     */
    public static void saveBase64Image(Activity activity, String base64data, ImageSaveListener imageSaveListener) {
        Bitmap bitmap = decodeBase64(base64data);
        if (bitmap == null) {
            notifySaveFailure(imageSaveListener);
            return;
        }
        Uri uri = ImageSaver.saveBitmap(bitmap, activity, System.currentTimeMillis() + ".jpg", "",75);
        if (imageSaveListener != null) {
            // A null or empty URI from ImageSaver counts as a failure; with a null listener the
            // result is simply dropped.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                notifySaveFailure(imageSaveListener);
            } else {
                imageSaveListener.onSuccess(uri.toString());
            }
        }
    }

    /**
     * base64转bitmap
     */
    public static Bitmap decodeBase64(String base64data) {
        Bitmap bitmap = null;
        // Any exception, such as malformed Base64, leaves bitmap null, and BitmapFactory also
        // returns null for bytes that are not an image.
        try {
            byte[] data = Base64.decode(base64data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
