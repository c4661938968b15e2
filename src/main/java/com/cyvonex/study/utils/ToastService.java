/*
 * ARouter provider registered at "/system/disenable" that shows a message as a toast.
 */
package com.cyvonex.study.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/system/disenable")
public class ToastService implements IProvider {


    @Override
    public void init(Context context) {

    }

    public void method(final String msg, final String type) {
        // A zero-second timer observed on the main thread moves the toast onto the UI thread, so
        // method can be called from any thread, and the toast appears after the current
        // main-thread work.
        Observable.timer(0, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ToastHelper.showLong(msg);

                    }
                });
    }
}
