/*
 * Checks that BitmapUtils saves a base64 string made by its own encoder into the device gallery as
 * a JPEG. GalleryProvider stands in for the media store, so the test can inspect the inserted row
 * and decode the written file, and the storage permission is granted up front.
 */
package cn.com.cyvonex.widget.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.cyvonex.widget.GalleryProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

    @Test
    public void aPagesBase64ImageIsSavedToTheGallery() {
        // Registered under the media store authority so the save's insert and file write reach
        // this provider's rows list and cache files.
        GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A 20x10 bitmap goes through encodeToBase64; only its width is checked after saving.
        String base64 = BitmapUtils.encodeToBase64(picture);
        List<String> saved = new ArrayList<>();
        BitmapUtils.ImageSaveListener listener = new BitmapUtils.ImageSaveListener() {
            @Override
            public void onSuccess(String path) {
                saved.add(path);
            }

            @Override
            public void onFailure() {
                throw new AssertionError("not saved");
            }
        };

        BitmapUtils.saveImage(activity, base64, listener);
        // No looper is idled before this check, so the listener must have been called before
        // saveImage returned.
        assertEquals(1, saved.size());
        assertTrue(gallery.rows.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        // The path handed to onSuccess parses as the gallery uri, and its id leads to the file the
        // provider opened for writing.
        Bitmap stored = BitmapFactory.decodeFile(gallery.file(Uri.parse(saved.get(0))).getPath());
        assertNotNull(stored);
        assertEquals(20, stored.getWidth());
    }
}
