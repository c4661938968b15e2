/*
 * Connects the share module's tracking hooks to a backend. registerCallback installs into the
 * ShareUtils singleton a callback that logs the arguments of a channel click or a successful share
 * and posts an event through ShareService. The server's answer, delivered on the main thread,
 * drives the OnTrackInterface passed by the caller: success continues the share flow and any error
 * reports failure. Installing replaces any earlier callback, since ShareUtils keeps just one, and
 * until it runs trackClick and trackTrigger do nothing.
 */
package com.cyvonex.app.share.helper;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.share.services.ShareService;

import logging.Logger;

import rx.android.schedulers.AndroidSchedulers;

public class ShareTracker {
    public static final String TAG = "ShareTracker";

    public static ShareTracker instance;

    /**
     * Lazy singleton with a double check: the second null test inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static ShareTracker getInstance() {
        if (instance == null) {
            synchronized (ShareTracker.class) {
                if (instance == null) {
                    instance = new ShareTracker();
                }
            }
        }
        return instance;
    }

    public void registerCallback(Context context) {
        // The context matters only if this is the first ShareUtils.getInstance call, which creates
        // the singleton.
        ShareUtils.getInstance(context).setTrackCallback(new ShareUtils.OnTrackCallback() {
            @Override
            public void onTrackClick(Activity activity, String id, String name, String $url, String appKidId, String shareTag, ShareUtils.OnTrackInterface trackInterface) {
                Logger.info(TAG, "onTrackClick: " + id + ", " + name + ", " + $url + ", " + appKidId + ", " + shareTag);
                // Fixed action and event codes sent with every click event, alongside the caller's
                // id, name, url, kid id and tag.
                final String actionCode = "app_click";
                final String eventCode = "parent_app_picksharechannel_click";

                // The subscribe call's result is not kept, so the request cannot be cancelled
                // here. The answer comes on the main thread, where the screens touch their views.
                // Both business errors and exceptions map to onTrackFailed, and returning false
                // leaves them unmarked as handled.
                NetClientFactory.getClient().create(ShareService.class).setShareEventClick(actionCode, eventCode, name, id, $url, appKidId, shareTag)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ParentResultProcessor<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // The Boolean payload is not examined, so any successful response,
                                // true or false, continues. A null trackInterface makes the
                                // response a no-op.
                                if (trackInterface != null) {
                                    trackInterface.onTrackContinue();
                                }
                            }

                            @Override
                            public boolean onBusinessError(int errorCode, ParentBusinessException e) {
                                if (trackInterface != null) {
                                    trackInterface.onTrackFailed();
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(int mode, Throwable e) {
                                if (trackInterface != null) {
                                    trackInterface.onTrackFailed();
                                }
                                return false;
                            }
                        });
            }

            @Override
            public void onTrackTrigger(Activity activity, String id, String name, String $url, String appKidId, String shareTag, ShareUtils.OnTrackInterface trackInterface) {
                Logger.info(TAG, "onTrackTrigger: " + id + ", " + name + ", " + $url + ", " + appKidId + ", " + shareTag);

                // Same request shape as the click, with the trigger codes. When called from
                // ShareResultHandler, id is the channel id (possibly null) and name is the share
                // content.
                final String actionCode = "app_trigger";
                final String eventCode = "parent_app_pickshare_success_trigger";
                NetClientFactory.getClient().create(ShareService.class).setShareEventTrigger(actionCode, eventCode, name, id, $url, appKidId, shareTag)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ParentResultProcessor<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // For ShareResultHandler, continuing means showing the success toast and
                        // reporting SUCCESS to ShareManager.
                        if (trackInterface != null) {
                            trackInterface.onTrackContinue();
                        }
                    }

                    @Override
                    public boolean onBusinessError(int errorCode, ParentBusinessException e) {
                        if (trackInterface != null) {
                            // For ShareResultHandler, failure leads to the track-failed dialog,
                            // whose dismissal still reports SUCCESS and finishes the activity.
                            trackInterface.onTrackFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onException(int mode, Throwable e) {
                        if (trackInterface != null) {
                            trackInterface.onTrackFailed();
                        }
                        return false;
                    }
                });
            }
        });
    }
}
