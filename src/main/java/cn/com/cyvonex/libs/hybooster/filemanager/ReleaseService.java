/*
 * Releases a module's bundled offline package. start, called in the main process, hands a
 * ReleaseEntry to this service. When the module has no recorded version or an older one, the
 * service copies the asset named by the entry into a backup file, unzips it into a per-version
 * offline directory and registers the project.json router table through UrlMapping. On Android O
 * and later the service first posts a low-importance notification on the hybooster channel and
 * enters the foreground, which it must do because start uses startForegroundService there.
 * Failures are reported to the release monitor, and cleanOnError removes the partial backup and
 * offline output.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ReleaseService extends BaseFileManagerService {

    /**
     * Extra key shared by start, which writes the entry, and onHandleIntent, which reads it back.
     */
    private static final String EXTRA_RELEASE_ENTRY = "release_entry";

    public ReleaseService() {
        this("release_server");
    }

    public ReleaseService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel =
                    notificationManager.getNotificationChannel("hybooster");
            // The channel is created only on the first request; later requests find it by id and
            // reuse it.
            if (notificationChannel == null) {
                NotificationChannel channel = NotificationChannelFactory.createNotificationChannel("hybooster",
                        "hybooster",
                        NotificationManager.IMPORTANCE_LOW);

                notificationManager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(ReleaseService.this)
                    .setChannelId("hybooster")
                    .build();
            // This has to happen soon after startForegroundService, which start uses on O and
            // later; the notification carries only the channel id.
            startForeground(1000, notification);
        }
        // A missing extra yields null, and the intent is then ignored.
        ReleaseEntry entry = intent.getParcelableExtra(EXTRA_RELEASE_ENTRY);
        if (entry != null) {
            String version = HyBooster.getInstance().getVersion(entry.moduleName);
            // A first install (no version yet) or an upgrade; a target that is not newer than the
            // installed one is skipped.
            if (TextUtils.isEmpty(version) || Utils.versionCompareLessthan(version, entry.targetVersion)) {
                // The offline directory is keyed by module and target version, so module m with
                // version 2.0 gives files/hybooster/m/hybooster_offline/2.0. An existing directory
                // for this version ends the request without copying or unzipping.
                File offline = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_offline/" + entry.targetVersion);
                if (offline.exists() && offline.isDirectory()) {
                    return;
                }
                handleTask(entry);
            }
        }
    }

    /**
     * Undoes a failed release by deleting the copied base.back archive and, if present, the
     * offline directory for the target version; the backup directory itself is left in place.
     */
    private void cleanOnError(ReleaseEntry entry) {
        File backup = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_baskup");
        File baseFile = new File(backup, "base.back");
        if (baseFile.exists()) {
            baseFile.delete();
        }
        File offline = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_offline/" + entry.targetVersion);
        if (offline.exists() && offline.isDirectory()) {
            deleteFiles(offline.getAbsolutePath());
        }
    }

    private void handleTask(ReleaseEntry entry) {
        File backup = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_baskup");
        ensureFileDirSafe(backup);
        File offline = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_offline/" + entry.targetVersion);
        offline.delete();
        ensureFileDirSafe(offline);

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        // base.back holds the archive copied from the app assets before it is unzipped into the
        // offline directory.
        File baseFile = new File(backup, "base.back");
        if (!baseFile.exists()) {
            try {
                boolean create = baseFile.createNewFile();
                Log.d("hybooster", "file: " + baseFile.getAbsolutePath() + "  create result" + create);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the file could not be created, the release stops here without any monitor callback or
        // cleanup.
        if (!baseFile.exists()) {
            return;
        }
        try {
            inputStream = getAssets().open(entry.filePath);
            // Opening the stream truncates any earlier base.back, so each release starts from a
            // fresh copy of the asset.
            fileOutputStream = new FileOutputStream(baseFile);

            // Copies the asset in 2048-byte chunks, flushing after each write.
            byte[] buf = new byte[2048];
            int len = -1;
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write error, the monitor is told which asset failed, both streams are
            // closed, and cleanOnError removes the partial copy and offline directory before
            // returning.
            HyBooster.getInstance().getReleaseInnerMonitor().onReleaseAssetsError(entry.filePath);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            cleanOnError(entry);
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ensureFileDirSafe(offline);
        // 解压
        if (!UnZip.unzip(baseFile, offline)) {
            // An unzip failure is reported but does not end the method; whether project.json was
            // extracted decides the next step.
            HyBooster.getInstance().getReleaseInnerMonitor().onUnZipFileError(entry.filePath);
        }
        // 更新module和router数据并加入内存中
        File projectFile = new File(offline, "project.json");
        // When project.json is present, its routes are parsed, cached and stored; when it is
        // missing, the monitor is told and cleanOnError removes this release's files.
        if (projectFile.exists()) {
            UrlMapping.parseRouterTable(entry.moduleName,
                    entry.targetVersion,
                    projectFile.getAbsolutePath());
        } else {
            HyBooster.getInstance().getReleaseInnerMonitor().onRouterConfigFileNoExist(entry.filePath);
            cleanOnError(entry);
        }
    }


    /**
     * 仅在主进程启动
     */
    public static void start(Context context, ReleaseEntry entry) {
        if (Utils.isMainProcess(context)) {
            Intent intent = new Intent(context, ReleaseService.class);
            intent.putExtra(EXTRA_RELEASE_ENTRY, entry);
            // On O and later the started service must enter the foreground, which onHandleIntent
            // does before any other work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

}
