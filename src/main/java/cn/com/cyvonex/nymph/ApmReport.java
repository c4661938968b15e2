/*
 * Uploads APM log files that the log store hands over. With encryption on, each file is sent alone
 * at once. Otherwise files collect in a batch, which is sent when at least one second has passed
 * since the last send or when it reaches 40 files. Until then a 200 ms check on the main looper
 * keeps polling. A batch of more than one file is joined into a numbered temp file under the app's
 * files directory. The upload runs on the io scheduler, and NymphSubscriber gets the temp file,
 * the original files and the delete flag.
 */
package cn.com.cyvonex.nymph;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

public class ApmReport extends BaseReport {
    private static final String TAG = "ApmReport";
    private static final String BASE_URL = "https://apm.example";
    /**
     * Polling interval in milliseconds for postCheck while a batch waits for the one-second gap.
     */
    private static final long CHECK_TIME = 200;
    private static final long TIME_DELAY = 1000;
    private static final int MAX_COUNT = 40;

    private Config config;
    private boolean useEncrypt = false;

    private List<File> fileChunk;     // 合并单元
    private ApmReportService reportService;
    /**
     * Uptime of the last unencrypted send; starting at 0 means the first file after boot is
     * normally sent at once, since now - 0 is far above 1000.
     */
    private long lastReportTime = 0;
    /**
     * Main-looper handler; reportFile is reached from BaseReport's main-thread post, so fileChunk
     * and hasChecker are only touched on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps at most one pending check runnable at a time.
     */
    private boolean hasChecker = false;
    /**
     * Grows with every temp file, so each batch writes to a new file name.
     */
    private int tempFileSuffix = 0;
    private String TEMP_FILE_LOGS = "temp_apm_logs";
    private String vkTraceId = "";

    /***
     * 用户相关信息配置
     */
    public static class Config {
        public Config(Context ctx) {
            context = ctx;
        }

        /**
         * Copying isolates the reporter from later changes to the caller's Config.
         */
        public Config(Config config) {
            this.context = config.context;
            this.userId = config.userId;
            this.serviceId = config.serviceId;
            this.hwId = config.hwId;
            this.GUID = config.GUID;
            this.outsideIp = config.outsideIp;
            this.appVersion = config.appVersion;
            this.appVer = config.appVer;
            this.vTraceOnlyKey = config.vTraceOnlyKey;
            this.osCat = config.osCat;
            this.osVer = config.osVer;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setOutsideIp(String outsideIp) {
            this.outsideIp = outsideIp;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setvTraceOnlyKey(String vTraceOnlyKey) {
            this.vTraceOnlyKey = vTraceOnlyKey;
        }

        public void setOsCat(String osCat) {
            this.osCat = osCat;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
        }

        Context context;
        String userId;
        String serviceId;
        String hwId;
        String GUID;
        String outsideIp;
        String appVersion;
        String vTraceOnlyKey;
        String osCat;
        String osVer;
        String appVer;
    }

    public ApmReport(Config config)  {
        this.config = new Config(config);
    }

    public void setConfig(Config config) {
        this.config = new Config(config);
    }

    public void setUseEncrypt(boolean enableEncrypt) {
        useEncrypt = enableEncrypt;
    }

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        if (reportService == null) {
            reportService = retrofit.create(ApmReportService.class);
        }
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public void reportFile(File file) {
        // 加密上传，直接调用上传
        if (useEncrypt) {
            List<File> files = new ArrayList<File>();
            files.add(file);
            reportChunk(files);
            return;
        }
        if (fileChunk == null) {
            fileChunk = new ArrayList<>();
        }
        fileChunk.add(file);
        // 间隔协议≥1秒、合并任务数≥40个
        // 明确定义为：前一次上报时刻与当前时刻相差≥1秒，或者合并文件的数量达到40个上报
        if (outOfDelayTime()) {
            reportChunk();
        } else if (fileChunk.size() >= MAX_COUNT) {
            // 合并文件的数量达到40个上报
            reportChunk();
        } else {
            postCheck();
        }
    }

    public String getUserAgent() {
        // Format is StudyApp/<appVersion>(Android;<OS release>); a null appVersion is written as
        // "null", and only a null config gives an empty one.
        return "StudyApp/" + ((config != null) ? config.appVersion : "") + "(Android;" + OS_VERSION + ")";
    }

    private boolean outOfDelayTime() {
        long now = SystemClock.uptimeMillis();
        return (now - lastReportTime) >= TIME_DELAY;
    }

    private void postCheck() {
        if (hasChecker) {
            return;
        }
        hasChecker = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasChecker = false;
                if (outOfDelayTime()) {
                    reportChunk();
                } else {
                    // Still inside the one-second gap, so it reschedules itself; the flag was
                    // cleared just before, so postCheck does not return early.
                    postCheck();
                }
            }
        }, CHECK_TIME);
    }

    private void reportChunk() {
        List<File> tmpFileChunk = fileChunk;
        // Detaching the list makes files that arrive during the upload start a fresh batch.
        fileChunk = null;
        reportChunk(tmpFileChunk);
    }

    private void reportChunk(List<File> fileChunk) {
        if (!useEncrypt) {
            // The timestamp moves on even for an empty batch, which delays the next time-based
            // send.
            lastReportTime = SystemClock.uptimeMillis();
        }
        if (fileChunk == null || fileChunk.size() == 0) {
            return;
        }
        Observable<UploadFileResponse> obs;
        File tempFile = null;
        // 未加密且有多个文件时，合并到临时文件后上传
        if (!useEncrypt && fileChunk.size() > 1) {
            // Only the file is created here; it is filled later inside the observable on the io
            // thread.
            tempFile = createTempFile();
        }
        obs = createReportFileObservable(tempFile, fileChunk);
        obs.subscribeOn(Schedulers.io())
                .subscribe(new NymphSubscriber(tempFile, fileChunk, deleteWhenUploadSuccess));
    }

    private Observable<UploadFileResponse> createReportFileObservable(File tmpFile, List<File> fileChunk) {
        return Observable.create(new SyncOnSubscribe<Integer, File>() {
            @Override
            public Integer generateState() {
                return 0;
            }

            @Override
            public Integer next(Integer state, Observer<? super File> observer) {
                // A single file is uploaded as is; the tmpFile null check covers encrypted mode,
                // where no temp file exists.
                if (fileChunk.size() == 1 || tmpFile == null) {
                    observer.onNext(fileChunk.get(0));
                    observer.onCompleted();
                    return 0;
                }

                // The merge runs when the observable is subscribed, so on Schedulers.io, not the
                // main thread.
                copyFile(tmpFile, fileChunk);

                observer.onNext(tmpFile);
                observer.onCompleted();
                return 0;
            }
        }).flatMap(new Func1<File, Observable<UploadFileResponse>>() {
            @Override
            public Observable<UploadFileResponse> call(File file) {
                MultipartBody.Part body = buildFileBody(file, "text/html", "file");

                // Upload fails with a NullPointerException if ensureServiceSafe has not yet
                // created reportService.
                return reportService.reportApmFile(
                        config.vTraceOnlyKey,
                        getUserAgent(),
                        body);
            }
        });
    }

    /**
     * Synchronized so concurrent callers cannot get the same suffix.
     */
    private synchronized File createTempFile() {
        File tmpFile = new File(config.context.getFilesDir(), TEMP_FILE_LOGS + "_" + tempFileSuffix);
        if (tmpFile.exists()) {
            // Removes a file with the same name left from an earlier run before it is reused.
            tmpFile.delete();
        }
        tempFileSuffix = tempFileSuffix + 1;
        return tmpFile;
    }

    /**
     * Joins the files in list order into tmpFile; I/O errors are printed, not thrown, so the
     * observable still emits tmpFile afterwards.
     */
    private void copyFile(File tmpFile, List<File> fileChunk) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(tmpFile);
            int len;
            byte[] buffer = new byte[4096];

            for (File f : fileChunk) {
                fis = new FileInputStream(f);
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
