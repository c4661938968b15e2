/*
 * Retrofit interface with two form-encoded POSTs to one relative path. Both methods send the same
 * seven fields, so only the values passed, such as actionCode, tell a click from a trigger. Each
 * call returns an RxJava 1 Observable that performs the request when subscribed.
 */
package com.cyvonex.app.share.services;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The parent app's share events: a channel picked (click) and a share done (trigger). The answer's
 * data is true once the event is kept.
 */
public interface ShareService {

    /**
     * Relative, so it resolves against the base URL of whichever Retrofit instance creates the
     * service.
     */
    String PATH_SHARE_EVENT = "parent/share/event";

    @FormUrlEncoded
    @POST(PATH_SHARE_EVENT)
    Observable<Boolean> setShareEventClick(@Field("actionCode") String actionCode,
                                           @Field("eventCode") String eventCode,
                                           @Field("name") String name,
                                           @Field("id") String id,
                                           @Field("url") String url,
                                           @Field("appKidId") String appKidId,
                                           @Field("shareTag") String shareTag);

    @FormUrlEncoded
    @POST(PATH_SHARE_EVENT)
    Observable<Boolean> setShareEventTrigger(@Field("actionCode") String actionCode,
                                             @Field("eventCode") String eventCode,
                                             @Field("name") String name,
                                             @Field("id") String id,
                                             @Field("url") String url,
                                             @Field("appKidId") String appKidId,
                                             @Field("shareTag") String shareTag);
}
