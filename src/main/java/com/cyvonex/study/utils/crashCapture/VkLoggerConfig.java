/*
 * Sets up Logger output adapters and manages the log files kept under the external-storage
 * "logger" folder. init registers a logcat adapter and, when writing is enabled, a CSV disk
 * adapter, then calls managerFile. managerFile checks storage permission, calls
 * Vklogger.configInput, and scans the crash folder and its normalLogCat subfolder on an RxJava io
 * thread, summing file sizes and pruning old files through deleteFile once a total passes
 * filesizeConfig. In release builds, files are written only when getIsWrite finds the doctor
 * package installed and its marker path present; that result and the permission result are cached
 * in fields. Static dlogic sends one message to logcat in debug builds and to NormalLogCat when
 * writing is on.
 */
package com.cyvonex.study.utils.crashCapture;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import io.reactivex.Observable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import tracking.SensorsTracker;

import io.reactivex.schedulers.Schedulers;

/**
 * @功能: log 配置类
 */

public class VkLoggerConfig {

    /**
     * Created on the first CustomInstance call and reused afterwards.
     */
    private static VkLoggerConfig instance;
    /**
     * Running byte total for the normalLogCat scan, reset before each scan and increased on the io
     * thread as files are visited.
     */
    private long fileNormalListLength = 0;//生成文件大小
    /**
     * Running byte total for the crash-folder scan, reset before each scan in the same way.
     */
    private long fileCrashlListLength = 0;//生成文件大小
    /**
     * 3145728 is 3 × 1024 × 1024 bytes, the size limit above which old files are pruned.
     */
    private long filesizeConfig = 3145728L;//初始为3m
    /**
     * deleteFile removes files only when a list has more entries than this, or exactly this many.
     */
    private int fileNumsizeConfig = 6;//保留的文件个数
    /**
     * Plain files found in the crash folder by the latest scan; a new list is built on each
     * managerFile call so earlier scans do not count twice.
     */
    private ArrayList<File> fileNormalListFinally;
    /**
     * Array copy of fileNormalListFinally, because deleteFile takes an array.
     */
    private File [] fileNormalListHandle;
    /**
     * Replaced by the release tag in init for non-debug builds, and shared by both adapters.
     */
    public static String tag = "cyvonex-debug";
    /**
     * 0 means not yet checked, 1 means writing is enabled, -1 means disabled; cached by
     * getIsWrite.
     */
    private static int configStatus;
    /**
     * Set only when the doctor package is installed, so while it stays null getIsWrite checks
     * again on every call.
     */
    private static File doctorConfigFile;
    /**
     * Package that isAppExist looks for; cyvonex_doctor below is the path under external storage
     * whose existence turns writing on.
     */
    public static String cyvonex_doctor_package = "com.cyvonex.study.doctor";
    public static String cyvonex_doctor = "com/cyvonex/studypad/cyvonex_doctor";
    private int readPermissionStatus,writePermissionStatus;
    /**
     * 0 means not checked, 1 granted, -1 denied; resetPermissonStatus puts it back to 0 so the
     * next checkPermisson call queries again.
     */
    private int permissonStatus=0;

    public static VkLoggerConfig CustomInstance() {
        return getCustomInstance();
    }

    private static VkLoggerConfig getCustomInstance() {
        if (instance == null) {
            instance = new VkLoggerConfig();
        }
        return instance;
    }

    /**
     * Each call adds new adapters to Logger, so this is expected to run once at startup.
     */
    public void init(long studentId, String parentId) {
        if (!ApplicationHelper.isDebug()) {
            tag = "cyvonex-release";
        }
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(7)
                .tag(tag)
                .build();
        // Registered in every build, but isLoggable makes it print only in debug builds.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return ApplicationHelper.isDebug();
            }
        });

        // The condition reduces to isDebug() or getIsWrite(), so debug builds always write CSV
        // files to disk.
        if (ApplicationHelper.isDebug() || (!ApplicationHelper.isDebug() && getIsWrite())) {
            CsvFormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder().tag(tag).build();
            Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy));
        }
        VkLoggerConfig.CustomInstance().managerFile(studentId, parentId);
    }

    /**
     * Null messages are dropped; logcat output needs a debug build, and file output needs both
     * getIsWrite() and iswriteFile.
     */
    public static void dlogic(String message, String tag, boolean iswriteFile, int Priority) {
        if (message == null) {
            return;
        }
        if (ApplicationHelper.isDebug()) {
                Logger.log(Priority, tag, message, null);
        }
        if (getIsWrite() && iswriteFile) {
            NormalLogCat.normalInput(message, tag,Priority);

        }


    }

    /**
     * 负责文件管理 有些存配置信息的文件不走删除流程
     */
    public void managerFile(long studentId, String parentId) {
        // Both checks are cached, so repeated calls cost little once a status is known.
        if (!getIsWrite()) {
            return;
        }
        if(!checkPermisson()){
            return;
        }
        Vklogger.configInput(studentId, parentId);

        //crash log捕获
        String systemCurrentPathcrashlogger = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger";
        File pathnamecrashlogger = new File(systemCurrentPathcrashlogger);
        if (pathnamecrashlogger.exists() && pathnamecrashlogger.isDirectory()){
            if (pathnamecrashlogger.exists() && pathnamecrashlogger.isDirectory()) {
                final File[] fileNormalList = pathnamecrashlogger.listFiles();
                if(fileNormalListFinally!=null){
                    fileNormalListFinally.clear();
                    fileNormalListFinally = null;
                }
                fileNormalListFinally = new ArrayList<>();
                fileCrashlListLength = 0;
                if (fileNormalList != null) {
                    // Sorting newest first leaves the oldest files at the end of the array, which
                    // is where deleteFile starts deleting.
                    Arrays.sort(fileNormalList, new CompratorByLastModified());
                    // The scan runs asynchronously on the io scheduler, so managerFile returns
                    // before totals are known and the size fields are updated off the calling
                    // thread.
                    Observable.fromArray(fileNormalList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Uses >= here while the normal-log branch uses >; with the 3
                                    // MB limit, a folder of exactly 3145728 bytes is pruned here
                                    // but not there.
                                    if (fileCrashlListLength >= filesizeConfig) {
                                        if(fileNormalListHandle!=null){
                                            fileNormalListHandle = null;
                                        }
                                        if(fileNormalListFinally!=null){
                                            // Only the plain files collected in accept are copied,
                                            // so deleteFile never sees directories from this
                                            // folder.
                                            fileNormalListHandle =new File [fileNormalListFinally.size()];
                                            for (int i = 0; i < fileNormalListFinally.size(); i++) {
                                                fileNormalListHandle[i] = fileNormalListFinally.get(i);
                                            }
                                            deleteFile(fileNormalListHandle, fileCrashlListLength);
                                        }
                                    }
                                }
                            })
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {

                                    // Subfolders such as normalLogCat are listed too; they are
                                    // logged and skipped so their size is not counted.
                                    if (file.exists() && !file.isDirectory()) {
                                        fileCrashlListLength += file.length();
                                        Vklogger.i("文件大小循环崩溃ing" + fileCrashlListLength + "  " + file.lastModified() + "  " + file.getName());
                                        fileNormalListFinally.add(file);
                                    } else {
                                        Vklogger.i("是一个文件夹" + file.getName());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                }
                            });

                }
            }

        }
        //normal log  捕获
        String systemCurrentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
        File pathname = new File(systemCurrentPath);
        if (pathname.exists() && pathname.isDirectory()) {
            final File[] fileNormalList = pathname.listFiles();
            fileNormalListLength = 0;
            if (fileNormalList != null) {
                Arrays.sort(fileNormalList, new CompratorByLastModified());
                Observable.fromArray(fileNormalList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (fileNormalListLength > filesizeConfig) {
                                    // Passes the full sorted listing, so the file-count rules in
                                    // deleteFile apply to every entry in this folder.
                                    deleteFile(fileNormalList, fileNormalListLength);
                                }
                                Vklogger.i("文件大小循环结束");
                            }
                        })
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                if (file.exists()) {
                                    fileNormalListLength += file.length();
                                    Vklogger.i("p文件大小循环ing" + fileNormalListLength + "  " + file.lastModified() + "  " + file.getName());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });

            }
        }
    }

    //配置基本信息
    public void managerConfig(long studentId, String parentId) {
        // Writes a fresh device and user summary into logger/configInfo, replacing an earlier
        // file.
        if (!getIsWrite()) {
            return;
        }
        if(!checkPermisson()){
            return;
        }
        try {
            String systemCurrentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger" + File.separatorChar + "configInfo";
            File pathname = new File(systemCurrentPath);
            if (pathname.exists() && pathname.isDirectory()) {
                File[] fileNormalList = pathname.listFiles();
                if (fileNormalList != null && fileNormalList.length > 0) {
                    // Only the first entry returned by listFiles is removed, and only when it is a
                    // plain file.
                    if (fileNormalList[0] != null && fileNormalList[0].exists() && fileNormalList[0].isFile()) {
                        fileNormalList[0].delete();
                    }
                }
            }
            // Fields are joined with newlines into one text block; any exception here or above
            // ends the method without output.
            ConfigInfoLogCat
                    .normalInput("vn:" + DeviceUtils.getVersionName() +
                            "\nStudentId:" + studentId +
                            "\nParentId:" + parentId +
                            "\novc:" + Build.VERSION.SDK_INT +
                            "\nman:" + DeviceUtils.getDeviceBrand() +
                            "\nmod:" + DeviceUtils.getSystemModel() +
                            "\nnetIsConnect:" + NetWorkUtils.hasNetWorkConection() +
                            "\nchannel:" + SensorsTracker.channel
                            , "");
        } catch (Exception e) {
        }
    }

    /**
     * Expects fileNormalList sorted newest first and fileNormalListLength to be the list's total
     * size. Example with 9 files totalling 4 MB: maxlength is 3, so up to three files are deleted
     * from index 8 downward, stopping early once the total drops to 3 MB or less. With exactly 6
     * files the last one is deleted whatever the total, and with fewer than 6 nothing is deleted.
     */
    public void deleteFile(File[] fileNormalList, long fileNormalListLength) {
        try {
            if (fileNormalList.length > fileNumsizeConfig) {
                int maxlength = fileNormalList.length - fileNumsizeConfig;
                int connter = 0;
                // 从最旧的文件开始删除，直到总大小不超过上限
                while (connter != maxlength) {
                    connter += 1;
                    File file = fileNormalList[fileNormalList.length - connter];
                    // The size test is repeated on each pass because the total shrinks after every
                    // deletion.
                    if (file != null && file.exists() && fileNormalListLength > filesizeConfig && !file.isDirectory()) {
                        fileNormalListLength -= file.length();
                        file.delete();
                        Vklogger.i("keke", "删除文件" + file.getName() + " " + file.getAbsolutePath() + " " + fileNormalListLength + "  " + filesizeConfig);
                    } else {

                        Vklogger.i("keke", "删除文件else" + fileNormalListLength + "  " + filesizeConfig);
                        // Reaching here with the total at or under the limit ends the loop; a
                        // null, missing or directory entry while still over the limit is skipped.
                        if (!(fileNormalListLength > filesizeConfig)) {
                            break;
                        }

                    }
                }
            }else{
                if(fileNormalList.length ==fileNumsizeConfig){
                    File file = fileNormalList[fileNormalList.length-1];
                    if(file.exists()){
                        file.delete();
                    }
                }

            }


        } catch (Exception e) {

        }
    }


    /**
     * Debug builds always write; release builds decide from the doctor package and marker path,
     * cached in configStatus.
     */
    public static boolean getIsWrite() {
        if (ApplicationHelper.isDebug()) {
            return true;
        }
        // After one check with the package present, doctorConfigFile is set and the cached status
        // is reused; creating the marker later has no effect until configStatus is reset to 0.
        if (configStatus == 0 || doctorConfigFile ==null) {
            if (isAppExist(cyvonex_doctor_package)) {
                String systemCurrentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + cyvonex_doctor;
                File file = new File(systemCurrentPath);
                doctorConfigFile = file;
                if (file.exists()) {
                    configStatus = 1;
                } else {
                    configStatus = -1;
                }
            } else {
                configStatus = -1;
            }
        }
        if (configStatus == 1) {
            return true;
        } else {
            // Any state other than 1 is stored as -1.
            configStatus = -1;
            return false;
        }
    }

    /**
     * Orders files newest first. Example: f1 modified at 2000 and f2 at 1000 gives diff 1000,
     * returning -1, so f1 sorts ahead of f2.
     */
    public static class CompratorByLastModified implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            long diff = f1.lastModified() - f2.lastModified();
            if (diff > 0) {
                return -1;
            } else if (diff == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public boolean equals(Object obj) {
            return true;
        }
    }


    /**
     * 检测包名
     *
     * @param packageName
     * @return
     */
    public static boolean isAppExist(String packageName) {
        // getApplicationInfo throws NameNotFoundException when the package is absent, leaving
        // applicationInfo null and the result false.
        boolean isAppExist = false;
        PackageManager packageManager = ApplicationHelper.getmAppContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (applicationInfo != null) {
            isAppExist = true;
        } else {
            isAppExist = false;
        }
        return isAppExist;
    }

    /**
     * 重置申请权限状态
     */
    public void resetPermissonStatus(){
        if(permissonStatus==0){
            return;
        }
        permissonStatus = 0;
    }

    /**
     * 检查权限
     *
     */
    public boolean checkPermisson(){
        if(permissonStatus!=0){
            if(permissonStatus == 1){
                return true;
            }else {
                return false;
            }
        }
        writePermissionStatus = ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readPermissionStatus = ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        Vklogger.i(writePermissionStatus+" "+readPermissionStatus+" rpy");
        if (writePermissionStatus == PackageManager.PERMISSION_GRANTED
                && readPermissionStatus == PackageManager.PERMISSION_GRANTED) {
            permissonStatus=1;
            return true;
        }else{
            permissonStatus = -1;
        }
        return false;
    }


}
