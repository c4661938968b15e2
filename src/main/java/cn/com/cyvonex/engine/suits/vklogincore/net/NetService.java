/*
 * Describes the account HTTP endpoints as a Retrofit interface, with the relative paths held in
 * string constants. The calls cover login by password, token, verify code or third-party
 * authorization, sign-up, password reset, SMS code requests and the region list. Each method
 * returns an RxJava Observable of a BaseModel that wraps that call's payload. Every account call
 * sends appId as a query parameter, and countryCode can be null, in which case Retrofit leaves
 * that query parameter off the URL. The paths are relative, so the base URL given to the Retrofit
 * instance decides the host.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net;

import com.cyvonex.vkradio.account.net.BaseModel;

import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean;
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetService {

    //region 账号
    @NotNull
    String appThirdPartAuthorizeLogin = "account/mutilbusiness/thirdPartAuthorizeLogin";
    /**
     * Interface fields are implicitly public static final compile-time constants, which lets the
     * annotations below use them as values; Companion repeats each string, so a changed path must
     * be changed in both places.
     */
    @NotNull
    String loginWithPwd = "account/login/appLogin";
    @NotNull
    String loginWithToken = "account/login/oneLogin";
    @NotNull
    String appAccountLoginByVerifyCode = "account/login/appAccountLoginByVerifyCode";
    @NotNull
    String appAccountSignUp = "account/register/appAccountSignUp";
    @NotNull
    String signUpWithToken = "account/register/appOneSignUp";
    @NotNull
    String forgetPassword = "account/password/appForgetPassword";
    @NotNull
    String getSmsCodeForForgetPassword = "account/verifycode/appForgetPassword/sms";
    @NotNull
    String getSmsCode = "account/verifycode/appLoginOrRegister/sms";
    @NotNull
    String getRegionList = "api/international/getList";
    //endregion

    @POST(appThirdPartAuthorizeLogin)
    @NotNull
    Observable<BaseModel<LoginResult>> appThirdPartAuthorizeLogin(@NotNull @Body RequestBody paras, @NotNull @Query("appId") String appId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(loginWithPwd)
    @NotNull
    Observable<BaseModel<LoginResult>> loginWithPwd(@NotNull @Body RequestBody paras, @NotNull @Query("appId") String appId, @Nullable @Query("countryCode") String countryCode);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(loginWithToken)
    @NotNull
    Observable<BaseModel<LoginResult>> loginWithToken(@NotNull @Body RequestBody paras, @NotNull @Query("appId") String appId);

    @POST(appAccountLoginByVerifyCode)
    @NotNull
    Observable<BaseModel<LoginResult>> appAccountLoginByVerifyCode(@NotNull @Body RequestBody paras, @NotNull @Query("appId") String appId, @Nullable @Query("countryCode") String countryCode);

    /**
     * Each map entry becomes one form field, with its value turned into a string; Retrofit rejects
     * the call if the map holds a null key or a null value.
     */
    @FormUrlEncoded
    @POST(appAccountSignUp)
    @NotNull
    Observable<BaseModel<LoginResult>> appAccountSignUp(@FieldMap @NotNull Map<String, Object> pars, @NotNull @Query("appId") String appId, @Nullable @Query("countryCode") String countryCode);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(signUpWithToken)
    @NotNull
    Observable<BaseModel<LoginResult>> signUpWithToken(@NotNull @Body RequestBody paras, @NotNull @Query("appId") String appId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(forgetPassword)
    @NotNull
    Observable<BaseModel<LoginResult>> forgetPassword(@NotNull @Body RequestBody paras, @NotNull @Query("appId") String appId, @Nullable @Query("countryCode") String countryCode);

    /**
     * The int type is sent as a form field, while a null username is simply left out of the form
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST(getSmsCodeForForgetPassword)
    @NotNull
    Observable<BaseModel<String>> getSmsCodeForForgetPassword(@Field("username") @NotNull String username, @Field("type") int type, @NotNull @Query("appId") String appId, @Nullable @Query("countryCode") String countryCode);

    @FormUrlEncoded
    @POST(getSmsCode)
    @NotNull
    Observable<BaseModel<String>> getSmsCode(@Field("username") @NotNull String username, @Field("type") int type, @NotNull @Query("appId") String appId, @Nullable @Query("countryCode") String countryCode);

    /**
     * Unlike the other calls, appId may be null here, in which case the request carries no appId
     * at all.
     */
    @GET(getRegionList)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @NotNull
    Observable<BaseModel<List<RegionBean>>> getRegionList(@Nullable @Query("appId") String appId);

    /**
     * Holds the same paths as the interface constants, plus a single $$INSTANCE; the private
     * constructor keeps any other instance from being made.
     */
    final class Companion {
        static final Companion $$INSTANCE = new Companion();
        @NotNull
        public static final String appThirdPartAuthorizeLogin = "account/mutilbusiness/thirdPartAuthorizeLogin";
        @NotNull
        public static final String loginWithPwd = "account/login/appLogin";
        @NotNull
        public static final String loginWithToken = "account/login/oneLogin";
        @NotNull
        public static final String appAccountLoginByVerifyCode = "account/login/appAccountLoginByVerifyCode";
        @NotNull
        public static final String appAccountSignUp = "account/register/appAccountSignUp";
        @NotNull
        public static final String signUpWithToken = "account/register/appOneSignUp";
        @NotNull
        public static final String forgetPassword = "account/password/appForgetPassword";
        @NotNull
        public static final String getSmsCodeForForgetPassword = "account/verifycode/appForgetPassword/sms";
        @NotNull
        public static final String getSmsCode = "account/verifycode/appLoginOrRegister/sms";
        @NotNull
        public static final String getRegionList = "api/international/getList";

        private Companion() {
        }
    }
}
