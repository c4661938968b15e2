/*
 * Walks a photo through the whole chooser and upload path against a local stub server: the album
 * pick, the crop request, the file handed to the listener, and the upload whose returned url must
 * lead to the same bytes on the server. setUp points the app context, the APM reporter and the
 * main host at test values, and tearDown stops the server and turns the debug switch off again so
 * it does not leak into later tests.
 */
package cn.com.cyvonex.widget.func.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import cn.com.cyvonex.widget.GalleryProvider;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;

import com.cyvonex.study.baseelement.BaseActivityTest;

import apmreport.ApmUploader;
import tracking.ApmHelper;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.stubserver.HyMediaService;
import com.cyvonex.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoUploadTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the test reads the uploaded file back from
     * it.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        ApmUploader.serverUrl = "http://apm.example/huatuo/v1/app/collect";
        ApmHelper.init(app, "1");
        // The debug host switch points the main host at plain http, which the stub server serves.
        ApplicationHelper.setDebug(true);
        SharePreUtil.saveStringData(app, "evn", "http://parent-ipad.example/");
    }

    @After
    public void tearDown() {
        server.stop();
        ApplicationHelper.setDebug(false);
    }

    /**
     * Produces a decodable JPEG of an 8x6 bitmap filled with one ARGB colour at quality 90;
     * different colours give different bytes, which lets the test tell the picked image from the
     * cropped one.
     */
    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static void write(File file, byte[] bytes) throws Exception {
        // Creates any missing parent folders before the file is opened for writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndItsUrlReturned() throws Exception {
        // Registering GalleryProvider under the media store authority makes media store uris the
        // chooser uses resolve to that provider and its cache files.
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        BaseActivityTest.Screen activity = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
        // A one-element array lets the anonymous listener store the chosen file; it stays null
        // unless onGetPhotoPath is called.
        File[] chosen = new File[1];
        PhotoChooseUtils photos = new PhotoChooseUtils(activity, new PhotoChooseUtils.ChooseListener() {
            @Override
            public void onGetPhotoPath(File path) {
                chosen[0] = path;
            }

            @Override
            public void onError(int errorCode) {
            }
        });

        // Robolectric records the started pick activity instead of showing it, so the test checks
        // its action and then answers it itself.
        photos.openAlbum();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        File picked = new File(activity.getCacheDir(), "gallery.jpg");
        write(picked, jpeg(0xFF3366CC));
        // The pick result carries a file uri to the JPEG just written, which the chooser then
        // passes on to cropping.
        photos.onActivityResult(PhotoChooseUtils.REQUEST_PICK_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop app writes its 4:3 result where it is told.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The request must name the system crop action, ask for aspectX 4 and name an output uri
        // in EXTRA_OUTPUT.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A second colour makes the cropped bytes differ from the picked ones, so the equality
        // checks below prove the listener got the crop result and not the original.
        byte[] cropped = jpeg(0xFFCC6633);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(cropped);
        }
        // The crop result intent is empty: the chooser must find the image at the output uri it
        // chose itself.
        photos.onActivityResult(PhotoChooseUtils.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertNotNull(chosen[0]);
        assertArrayEquals(cropped, Files.readAllBytes(chosen[0].toPath()));

        // Filled by onSuccess; onFail throws an AssertionError carrying the failure message
        // instead.
        List<List<String>> answers = new java.util.ArrayList<>();
        FileUploadParams params = new FileUploadParams();
        params.setFilePaths(Collections.singletonList(chosen[0].getAbsolutePath()));
        params.setStudentId("11");
        params.setProduct("lesson");
        new UploadManager().upload(activity, params, new UploadManager.UploadListener() {
            @Override
            public void onSuccess(List<String> urls) {
                answers.add(urls);
            }

            @Override
            public void uploadingProgress(int progress) {
            }

            @Override
            public void uploadFinish() {
            }

            @Override
            public void onFail(String message) {
                throw new AssertionError(message);
            }
        });
        // Polls for up to five seconds, draining the main looper every 20 ms so callbacks posted
        // there run; if nothing arrives, answers.get(0) fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = answers.get(0).get(0);
        // The url must lie under the stub media service's file root, in the product's folder
        // lesson, and end in .jpg.
        assertTrue(url, url.startsWith(HyMediaService.FILE_URL + "lesson/") && url.endsWith(".jpg"));
        // Stripping that root gives the key under which the stub server kept the upload; its bytes
        // must equal the cropped image exactly.
        assertArrayEquals(cropped, server.hyMedia().uploadedFile(url.substring(HyMediaService.FILE_URL.length())));
    }
}
