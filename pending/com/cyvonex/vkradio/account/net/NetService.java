/*
 * Retrofit service for the account backend with one POST that registers by device id. It sends a
 * JSON body with the app id as a query parameter and emits the BaseModel-wrapped LoginResult as an
 * Observable.
 */
package com.cyvonex.vkradio.account.net;

import com.cyvonex.vkradio.account.data.LoginResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetService {
    @NotNull
    String signUpWithDeviceId = "account/register/appSignUpByDeviceId";

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(signUpWithDeviceId)
    @NotNull
    public Observable<BaseModel<LoginResult>> signUpWithDeviceId(@Body @NotNull RequestBody body, @Query("appId") @NotNull String appId);


    final class ServiceConstants {
        @NotNull
        public static final String signUpWithDeviceId = NetService.signUpWithDeviceId;

        public static final ServiceConstants instance = new ServiceConstants();

        private ServiceConstants() {}
    }

    @NotNull
    ServiceConstants Companion = ServiceConstants.instance;
}
