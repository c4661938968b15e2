/*
 * Declares the Retrofit contract for four parent-account endpoints and exposes each as a static
 * call that subscribes the given processor. Every call builds a fresh Service from
 * NetClientFactory's client, moves delivery to the Android main thread with observeOn, and fires
 * the request at once. The Subscription is discarded, so results and errors arrive only through
 * the processor. The path and key constants are public, so other code can name the same endpoints
 * and parameters without spelling them again.
 */
package api;

import com.cyvonex.app.account.supervisor.net.bean.AuthInfo;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.account.login.LoginFlags;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The parent app's account calls (auth info, sign-up, paid status) on NetClientFactory's parent
 * client. The signed-in parent is told by the Authorization header; results reach the processor
 * on the main thread.
 */
public class AccountApi {

    public static final String PATH_AUTH_INFO = "parent/account/authInfo";
    public static final String PATH_SIGN_UP = "parent/account/signUp";
    public static final String PATH_PAID_STATUS = "parent/student/paidStatus";
    public static final String PATH_PAID_TRAIL = "parent/student/paidTrail";

    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_VERIFY_CODE = "verifyCode";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_BABY_ID = "babyId";
    public static final String KEY_PARENT_ID = "parentId";

    /**
     * Retrofit builds the implementation from these annotations; the constants above are the only
     * place the paths and parameter names are spelled, so a change there changes the request
     * itself.
     */
    interface Service {

        @GET(PATH_AUTH_INFO)
        Observable<AuthInfo.DataBean> getAuthInfo();

        /**
         * Sent as a form-encoded body; Retrofit leaves out a field whose value is null instead of
         * sending it empty, so a null channel or source simply does not appear.
         */
        @FormUrlEncoded
        @POST(PATH_SIGN_UP)
        Observable<AuthInfo.DataBean> signUp(@Field(KEY_MOBILE) String mobile,
                                             @Field(KEY_VERIFY_CODE) String verifyCode,
                                             @Field(KEY_PASSWORD) String password,
                                             @Field(KEY_COUNTRY_CODE) String countryCode,
                                             @Field(KEY_CHANNEL) String channel,
                                             @Field(KEY_SOURCE) String source);

        /**
         * The baby id travels in the query string as babyId; a null id drops the parameter.
         */
        @GET(PATH_PAID_STATUS)
        Observable<Boolean> getPaidStatus(@Query(KEY_BABY_ID) String babyId);

        /** The answer's rememberAccount is the paid mark, autoLogin the trial mark. */
        @GET(PATH_PAID_TRAIL)
        Observable<LoginFlags> getPaidTrail(@Query(KEY_BABY_ID) String babyId, @Query(KEY_PARENT_ID) String parentId);
    }

    /**
     * Creates a new proxy on every call instead of caching one, so it always uses whatever client
     * NetClientFactory returns at that moment.
     */
    private static Service service() {
        return NetClientFactory.getClient().create(Service.class);
    }

    public static void getAuthInfo(ParentResultProcessor<AuthInfo.DataBean> processor) {
        service().getAuthInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(processor);
    }

    public static void signUp(String mobile, String verifyCode, String password, String countryCode,
                              String channel, String source, ParentResultProcessor<AuthInfo.DataBean> processor) {
        // observeOn moves only the emissions to the main thread; where the request itself runs is
        // decided by the client's call adapter.
        service().signUp(mobile, verifyCode, password, countryCode, channel, source)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(processor);
    }

    public static void getPaidStatus(String babyId, ParentResultProcessor<Boolean> processor) {
        service().getPaidStatus(babyId).observeOn(AndroidSchedulers.mainThread()).subscribe(processor);
    }

    public static void getPaidTrail(String babyId, String parentId, ParentResultProcessor<LoginFlags> processor) {
        // Both ids are query parameters; with one of them null only the other is sent.
        service().getPaidTrail(babyId, parentId).observeOn(AndroidSchedulers.mainThread()).subscribe(processor);
    }
}
