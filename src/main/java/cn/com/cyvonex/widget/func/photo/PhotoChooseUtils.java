/*
 * Lets the user pick an image from the album or the camera, then crops it to 4:3 and hands the
 * result file to a ChooseListener. Control starts at showPhotoDialog. From there the album branch
 * goes to openAlbum, and the camera branch goes through the permission request to openCamera. The
 * host activity must forward its onActivityResult here. The pick and capture results lead to
 * cropPhoto, and the crop result reaches the listener. The fields cameraFile, tempFile and
 * mediaUri carry state between these steps, so one instance should drive one pick at a time. Every
 * failure path goes through onChooseFailed.
 */
package cn.com.cyvonex.widget.func.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.cyvonex.study.baseelement.R;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.permisson.VkPermission;

import media.ImageSaver;

import app.errorreport.ErrorReporter;
import com.cyvonex.study.baseelement.HideNavigationUtils;
import app.widget.PlayerStateTracker;
import com.cyvonex.study.utils.ScreenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选取工具类
 */
public class PhotoChooseUtils {

    /**
     * These three request codes are what onActivityResult dispatches on, so they must stay
     * distinct from other request codes the host activity uses.
     */
    public static final int REQUEST_TAKE_PHOTO = 390;  //拍照的request code
    public static final int REQUEST_PICK_PHOTO = 391;   //相册中选取图片的request code
    public static final int REQUEST_CROP = 392;   //裁切图片的request code

    public static final String TAG="PhotoChooseUtils";

    /**
     * May be null; every listener call is guarded by a null check.
     */
    public final ChooseListener listener;

    public Activity activity;

    /**
     * 拍照生成的照片的imagePath
     */
    public File cameraFile;

    /**
     * 裁切生成的文件
     */
    public File tempFile;


    /**
     * Android 11 及以上裁切结果插入媒体库后得到的Uri
     */
    public Uri mediaUri;
    /**
     * The activity starts all intents and dialogs, and its results must be forwarded back to
     * onActivityResult.
     */
    public PhotoChooseUtils(Activity activity, ChooseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }



    /**
     * Any exception, such as having no app that handles ACTION_PICK, is swallowed, and the
     * listener is not notified in that case.
     */
    public void openAlbum() {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // 启动系统相册
            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (final Exception e) {
            //没有可用的相册应用时忽略
        }
    }

    /**
     * 显示选择拍照还是照片的弹窗
     */
    public void showPhotoDialog() {
        // No dialog is built for an activity that is going away, because showing a window on it
        // would fail.
        if (activity.isDestroyed() || activity.isFinishing()) return;
        Dialog photoChooseDialog = new Dialog(activity, R.style.CommonDialogTheme);
        photoChooseDialog.setCancelable(true);
        photoChooseDialog.setCanceledOnTouchOutside(true);
        // cancel() (back press or touching outside) goes through this listener. dismiss() from the
        // button handlers does not, so picking an option is not reported as a failure.
        photoChooseDialog.setOnCancelListener(this::onDialogCancel);
        View dialogView = View.inflate(activity, cn.com.cyvonex.widget.R.layout.widget_photo_dialog, null);
        ImageView albumView = (ImageView) dialogView.findViewById(cn.com.cyvonex.widget.R.id.photo_dialog_album);
        ImageView cameraView = (ImageView) dialogView.findViewById(cn.com.cyvonex.widget.R.id.photo_dialog_camera);
        ImageView closeView = (ImageView)dialogView.findViewById(cn.com.cyvonex.widget.R.id.photo_dialog_close);
        closeView.setOnClickListener(v -> {
            onCloseClick(photoChooseDialog,v);
        });
        albumView.setOnClickListener(v -> {
            onAlbumClick(photoChooseDialog,v);
        });
        cameraView.setOnClickListener(v -> {
            onCameraClick(photoChooseDialog,v);
        });
        photoChooseDialog.setContentView(dialogView);

        // Without a window, the method returns before showing, and the listener hears nothing.
        Window dialogWindow = photoChooseDialog.getWindow();
        if (dialogWindow == null) return;
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        int dp100 = activity.getResources().getDimensionPixelOffset(R.dimen.dp100);
        // Both sides shrink by the dp100 dimension. For example, if that resolves to 200 px on a
        // 1080 by 1920 screen, the dialog is 880 by 1720.
        layoutParams.width = ScreenUtil.getScreenWidth(activity) - dp100;
        layoutParams.height = ScreenUtil.getScreenHeight(activity) - dp100;
        dialogWindow.setAttributes(layoutParams);
        if (photoChooseDialog.getWindow() == null) return;
        // Navigation hiding is applied before show() so the dialog appears without the bar.
        HideNavigationUtils.hideNavigationBar(photoChooseDialog.getWindow());
        photoChooseDialog.show();
    }

    /**
     * The permission request only starts here; the camera opens later, in
     * onCameraPermissionGranted.
     */
    public final void onCameraClick(Dialog photoChooseDialog, View v) {
        requestCameraPermission();
        photoChooseDialog.dismiss();
    }

    public final void onAlbumClick(Dialog photoChooseDialog, View v) {
        openAlbum();
        photoChooseDialog.dismiss();
    }

    /**
     * An explicit close counts as a cancel, so the listener receives ERROR_CODE_CANCEL.
     */
    public final void onCloseClick(Dialog photoChooseDialog, View view) {
        photoChooseDialog.dismiss();
        onChooseFailed("点击关闭按钮取消");
    }

    /**
     * The capture is written to a file in the external cache dir, named by the current time to the
     * second. That path is kept in cameraFile so the REQUEST_TAKE_PHOTO result can find it.
     */
    public final void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            String file_name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) +
                    ".jpg";
            cameraFile = new File(activity.getExternalCacheDir(), file_name);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(cameraFile));
            // start the image capture Intent
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            // Only a toast is shown here; the listener is not told about the failure.
            ToastHelper.showLong("系统相机不可用,请检查后重试");
        }
    }

    /**
     * The authority is the package name plus a fixed suffix. getUriForFile throws if no
     * FileProvider with that authority covers the file.
     */
    public final Uri getFileUri(final File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".lessonpath.takephoto", file);
    }


    /**
     * Dispatches by request code; results for any other code are ignored. A pick or capture result
     * starts a crop, and only the crop result delivers a file.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // If cameraFile is null, for example after the activity was recreated, the
                    // resulting exception is caught and reported as a failure.
                    cropPhoto(getFileUri(cameraFile));
                }catch (Exception e){
                    onChooseFailed("拍照过程异常:"+e.toString());
                }
            }else {
                onChooseFailed("拍照过程用户选择图片取消:"+resultCode);
            }
        }else if(requestCode==REQUEST_PICK_PHOTO){
            if(resultCode== Activity.RESULT_OK){
                // A picked result without a data Uri is treated as a failure, not as a cancel by
                // the user.
                if (data != null&&data.getData() != null) {
                    Uri photoURI = data.getData();
                    try {
                        cropPhoto(photoURI);
                    }catch (Exception e){
                        e.printStackTrace();
                        onChooseFailed("选择照片过程异常:"+e.toString());
                    }
                }else {
                    onChooseFailed("选择照片过程异常:data为null");
                }
            }else {
                onChooseFailed("选择照片过程用户选择图片取消:"+resultCode);
            }
        }else if(requestCode==REQUEST_CROP){
            if(resultCode== Activity.RESULT_OK){
                if(listener!=null&&tempFile!=null){
                    // When a MediaStore row was used as the crop target, its content is copied
                    // into the app's files dir under a fresh timestamp name. The listener then
                    // receives that copy instead of tempFile.
                    if (mediaUri != null) {
                        Uri uri = mediaUri;
                        File destFile = new File(activity.getFilesDir(), createFileName());
                        ImageSaver.INSTANCE.copyUriToFile(activity, uri, destFile.toString());

                        listener.onGetPhotoPath(destFile);
                    } else {
                        listener.onGetPhotoPath(tempFile);
                    }
                    // The log and report name tempFile even when the delivered file is the copy.
                    ErrorReporter.report("获取到本地图片" + tempFile.toString(), null);
                    PlayerStateTracker.logPlayerInfo(TAG, "获取到本地图片" + tempFile.toString());
                }else {
                    onChooseFailed("裁剪图片过程异常"+" data为null");
                }
            }else {
                onChooseFailed("裁剪图片过程用户选择图片取消:"+resultCode);
            }
        }
    }

    /**
     * Every failure maps to ERROR_CODE_CANCEL whatever the cause; only the message passed in tells
     * the causes apart in the report and log.
     */
    public final void onChooseFailed(String message){
        if(listener!=null){
            listener.onError(ChooseListener.ERROR_CODE_CANCEL);
        }
        ErrorReporter.report("选取图片未成功", message);
        PlayerStateTracker.logPlayerInfo(TAG, "选取图片未成功:" + message);
    }

    /**
     * The callbacks run onCameraPermissionGranted or onCameraPermissionDenied, and onStart
     * launches the request.
     */
    public void requestCameraPermission(){
        VkPermission.with(activity).permisson(Manifest.permission.CAMERA)
                .onGranted(this::onCameraPermissionGranted)
                .onDenied(this::onCameraPermissionDenied)
                .onStart();
    }

    public final void onCameraPermissionGranted(Object o) {
        openCamera();
    }


    /**
     * A denial notifies only the listener, with ERROR_CODE_NO_PERMISSION; nothing is reported or
     * logged.
     */
    public final void onCameraPermissionDenied(Object o) {
        if(listener!=null){
            listener.onError(ChooseListener.ERROR_CODE_NO_PERMISSION);
        }
    }

    public final void onDialogCancel(DialogInterface i) {
        onChooseFailed("点击外部区域取消");
    }

    /**
     * 调用系统裁切
     */
    public final void cropPhoto(Uri originalUri) {
        // The same timestamp name is used for the MediaStore row and for the cache file.
        String fileName = createFileName();
        // On API 30 and above, the crop output goes to a MediaStore row under the public Pictures
        // directory rather than to a plain file. tempFile still records the intended path.
        if (Build.VERSION.SDK_INT >= 30) {
            //使用MediaStore方式来创建Uri
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String dirPath = file.getPath();
            tempFile = new File(dirPath, fileName);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Files.FileColumns.DATA, tempFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // insert may return null, and then the crop writes to Uri.fromFile(tempFile) instead.
            mediaUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            tempFile = new File(activity.getExternalCacheDir(), fileName);
        }
        // The crop target is the MediaStore Uri when a row was created, otherwise a file Uri of
        // tempFile.
        Uri outputUri = mediaUri != null ? mediaUri : Uri.fromFile(tempFile);
        // The extras ask for a 4:3 crop scaled to 800 by 600 JPEG. With return-data false, the
        // image is written to outputUri and not returned inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // These grants let the crop app read the source Uri and write to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(originalUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        if (mediaUri != null) {
            // The grant flags cover Uris in the intent's ClipData, so adding the output Uri there
            // extends the write grant to the MediaStore target.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The name has one-second resolution, so two calls within the same second return the same
     * name.
     */
    @NonNull
    public final String createFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
        String dateName = sdf.format(new Date());
        return dateName + ".jpg";
    }

    /**
     * Receives either the final image file or one of the two error codes defined here.
     */
    public interface ChooseListener {
        void onGetPhotoPath(File path);

        int ERROR_CODE_NO_PERMISSION=0; // 无权限问题
        int ERROR_CODE_CANCEL=1; //用户取消了操作
        void onError(int errorCode);
    }





}
