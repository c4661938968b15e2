/*
 * Base for download listeners. Subclasses implement the lifecycle callbacks and progress. Built
 * with a URL, this class subscribes to ProgressEvent on the default EventBus, forwards each event
 * to progress on the main thread, and writes the finished body to a file named from that URL.
 * saveFile unregisters from the bus however it ends, so progress updates stop once saving
 * finishes.
 */
package com.cyvonex.study.network.callback;

import com.cyvonex.study.network.FileUtils;
import com.cyvonex.study.network.ProgressEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带进度条的文件下载监听
 */

public abstract  class FileCallBack <T>{


    /**
     * Used to name the saved file. It stays null with the no-argument constructor, which also
     * skips bus registration.
     */
    private String url;

    public void unsubscribe(){
        EventBus.getDefault().unregister(this);
    }

    public FileCallBack(){
    }

    public FileCallBack(String url){
        this.url = url;

        EventBus.getDefault().register(this);
    }



    /**
     * 流程开始
     */
    public abstract void onSubscribe(Disposable disposable);

    public abstract void onSuccess(T t);

    public abstract void onComplete();

    public abstract void onError(Throwable e);



    /**
     * 进度条更新
     */
    public abstract void progress(int loaded,String url);



    /**
     * Receives every ProgressEvent on the bus, not just this URL's; the URL is passed on so
     * subclasses can filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent event){

        progress(event.getProgress(),event.getUrl());
    }


    /**
     * 保存下载的文件，结束后取消进度事件订阅
     */
    public void saveFile(ResponseBody body) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = body.byteStream();
            File dir = new File(FileUtils.fileDir);
            if (!dir.exists()) dir.mkdirs();
            file = new File(FileUtils.fileDir, FileUtils.getFileName(url));

            fos = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }catch (IOException e){
            // A partial file is deleted on other IO failures. A FileNotFoundException is caught
            // first and leaves no such cleanup.
            if (file != null) file.delete();

            e.printStackTrace();
            throw e;
        }finally {
                // Runs on success and failure alike, before the streams are closed.
                unsubscribe();
                try {
                    if (is != null)
                        is.close();

                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
        }


    }


}
