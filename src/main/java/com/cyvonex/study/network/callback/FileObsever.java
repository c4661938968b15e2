/*
 * Adapts an RxJava Observer to a FileCallBack, passing the subscription, each item, errors and
 * completion straight through. A null callback turns every event into a no-op.
 */
package com.cyvonex.study.network.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FileObsever<T> implements Observer<T> {

    private FileCallBack fileCallBack;

    public FileObsever(FileCallBack callBack){

        fileCallBack = callBack;

    }


    @Override
    public void onComplete() {

        if(fileCallBack!=null)
        fileCallBack.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        if(fileCallBack!=null)
        fileCallBack.onError(e);
    }

    /**
     * The callback is held raw-typed, so items reach onSuccess without a type check.
     */
    @Override
    public void onNext(Object o) {
        if(fileCallBack!=null)
        fileCallBack.onSuccess(o);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if(fileCallBack!=null)
       fileCallBack.onSubscribe(d);
    }
}
