/*
 * Exercises the study app's OkHttp interceptors against a MockWebServer. Each call runs the
 * interceptor under test first; a second interceptor then records the URL it was handed and
 * redirects any host to the local server. The tests check common query, body and header
 * parameters, token-reset routing on 401, retries after 5xx, captcha responses passed back intact,
 * and the stored class host. setUp turns debug off and saves an Authorization value in the shared
 * preferences. It also registers the router routes once per JVM, and tearDown shuts the server
 * down.
 */
package com.cyvonex.study.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckInterceptor;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.cyvonex.study.network.RetryConfig.ChangeHostInterceptor;
import com.cyvonex.study.network.online_teacher.OnlineComInterceptor;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tracking.ApmHelper;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorsTest {

    private static final String TOKEN_RESET = "/user/tokenReset";
    /** vc of versionName 4.11.8: 4 * 2^24 + 11 * 2^16 + 8 * 2^8 */
    private static final String VC = "67831808";

    /** Stands in for the screen behind the token-reset route, which the tree does not declare. */
    public static class TokenResetScreen extends Activity {
    }

    /**
     * Static, so the router groups are registered and ARouter initialised only by the first test
     * that runs in the JVM.
     */
    private static boolean routerReady;

    private final MockWebServer server = new MockWebServer();
    private final List<HttpUrl> sent = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        ApplicationHelper.setDebug(false);
        // This saved value is what the tests expect back in the Authorization header.
        SharePreUtil.saveStringData(app, "Authorization", "Bearer kid-7");
        server.start();
        if (!routerReady) {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            // Maps the token-reset path to TokenResetScreen, so a 401 can open a real activity
            // that Robolectric records.
            LogisticsCenter.addRouteGroupDynamic("user", atlas -> atlas.put(TOKEN_RESET,
                    RouteMeta.build(RouteType.ACTIVITY, TokenResetScreen.class, TOKEN_RESET, "user", -1, Integer.MIN_VALUE)));
            ARouter.init(app);
            routerReady = true;
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The interceptor under test, then one that sends every host to the local server. */
    private Response call(Interceptor interceptor, Request request) throws Exception {
        // Order matters: the tested interceptor sees, and may change, the original host before the
        // second interceptor swaps it for the local server.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    // Recorded on every pass, so a retry shows up as a further entry in sent.
                    sent.add(chain.request().url());
                    // Only scheme, host and port change, so path and query reach the server as the
                    // tested interceptor left them; the local MockWebServer serves plain http.
                    HttpUrl local = chain.request().url().newBuilder()
                            .scheme("http").host(server.getHostName()).port(server.getPort()).build();
                    return chain.proceed(chain.request().newBuilder().url(local).build());
                })
                .build();
        // execute runs the whole chain, retries included, on the test thread before returning.
        return client.newCall(request).execute();
    }

    @Test
    public void getCarriesTheCommonParamsAndHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));

        call(new NetWorkInterceptor(), new Request.Builder().url(server.url("/api/list?page=2")).build()).close();

        RecordedRequest recorded = server.takeRequest();
        HttpUrl url = recorded.getRequestUrl();
        assertEquals("/api/list", url.encodedPath());
        // page=2 from the original URL stays beside the added vn, vc and aid.
        assertEquals("2", url.queryParameter("page"));
        assertEquals("4.11.8", url.queryParameter("vn"));
        assertEquals(VC, url.queryParameter("vc"));
        assertEquals("com.cyvonex.studypad", url.queryParameter("aid"));
        assertEquals("CYVONEX-android-StudyCenter", recorded.getHeader("User-Agent"));
        assertEquals("Bearer kid-7", recorded.getHeader("Authorization"));
    }

    @Test
    public void postFormKeepsItsFieldsAndAddsTheCommonParams() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        FormBody form = new FormBody.Builder().add("name", "Lily Ann").build();

        call(new NetWorkInterceptor(), new Request.Builder().url(server.url("/api/kid")).post(form).build()).close();

        String body = server.takeRequest().getBody().readUtf8();
        // The original field comes first, with its space encoded as %20, and the common params
        // follow, each after an ampersand.
        assertTrue(body, body.startsWith("name=Lily%20Ann&"));
        assertTrue(body, body.contains("&vc=" + VC));
        assertTrue(body, body.contains("&os=a"));
    }

    @Test
    public void postJsonGetsTheCommonParamsMergedIn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"kidId\":7}");

        call(new NetWorkInterceptor(), new Request.Builder().url(server.url("/api/kid")).post(json).build()).close();

        RecordedRequest recorded = server.takeRequest();
        // The common params are merged into the JSON object itself, and kidId survives the merge.
        JSONObject sentJson = new JSONObject(recorded.getBody().readUtf8());
        assertEquals(7, sentJson.getInt("kidId"));
        assertEquals("4.11.8", sentJson.getString("vn"));
        assertEquals("learn", sentJson.getString("app"));
        assertEquals("Bearer kid-7", recorded.getHeader("Authorization"));
    }

    @Test
    public void postMultipartIsSentWithItsParts() throws Exception {
        // a multipart POST keeps its body instead of throwing on a null one
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("kidId", "7").build();

        call(new NetWorkInterceptor(), new Request.Builder().url(server.url("/api/upload")).post(multipart).build()).close();

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"kidId\""));
    }

    @Test
    public void unauthorizedOpensTokenResetWithoutRetrying() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));

        Response response = call(new NetWorkInterceptor(), new Request.Builder().url(server.url("/api/kid")).build());
        response.close();

        // The 401 is passed through to the caller, and only one request reached the server.
        assertEquals(401, response.code());
        assertEquals(1, server.getRequestCount());
        // The next started activity is the one the router resolves for TOKEN_RESET.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TokenResetScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void failedReleaseCallIsRetriedOnTheStandbyHost() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(502));
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));

        // The release base URL, so the first try goes to the release host and gets the 502.
        Response response = call(new NetWorkInterceptor(),
                new Request.Builder().url(Constanst.EVN_RELEASE_URL + "api/list?page=2").build());
        response.close();

        assertEquals(200, response.code());
        // Two passes, release host then standby host; the retry keeps the path, the page query and
        // the added vc.
        assertEquals(2, sent.size());
        assertEquals("parent-ipad.example", sent.get(0).host());
        assertEquals("parent-ipad-standby.example", sent.get(1).host());
        assertEquals("/api/list", sent.get(1).encodedPath());
        assertEquals("2", sent.get(1).queryParameter("page"));
        assertEquals(VC, sent.get(1).queryParameter("vc"));
    }

    @Test
    public void failedDebugCallReportsAnIOException() throws Exception {
        // debug build, the server cannot be reached: the caller gets an IOException, not a NullPointerException
        ApplicationHelper.setDebug(true);
        // With the server shut down, the connection fails before any response exists.
        server.shutdown();

        try {
            call(new NetWorkInterceptor(), new Request.Builder().url(server.url("/api/kid")).build()).close();
            fail("no response expected");
        } catch (IOException expected) {
        }
    }

    @Test
    public void retryKeepsAUrlOfAnotherHost() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("audio"));

        // A URL that is not on the release host: after the 503 the very same URL is tried once
        // more.
        call(new NetWorkInterceptor(), new Request.Builder().url("https://cdn.example/media/lesson1.mp3").build()).close();

        assertEquals(2, sent.size());
        assertEquals("cdn.example", sent.get(1).host());
        assertEquals("/media/lesson1.mp3", sent.get(1).encodedPath());
    }

    @Test
    public void comInterceptorRetriesAfterA502AndGetsThe200() throws Exception {
        // release build: the 502 is closed before the retry, which then gets the 200
        ApmHelper.init(app, "1"); // as VKFMApp's start does; ComInterceptor reads its trace key
        server.enqueue(new MockResponse().setResponseCode(502).setBody("busy"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));

        Response response = call(new ComInterceptor(), new Request.Builder().url(server.url("/api/list?page=2")).build());
        response.close();

        assertEquals(200, response.code());
        // Exactly two requests: the 502 and the retry.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void changeHostRetryKeepsThePathAndQuery() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));

        // After the 500 the host becomes fast.service.example and /fr is put before the path,
        // while the query stays.
        call(new ChangeHostInterceptor(), new Request.Builder().url("http://staging.service.example/api/list?page=2").build()).close();

        assertEquals(2, sent.size());
        assertEquals("fast.service.example", sent.get(1).host());
        assertEquals("/fr/api/list", sent.get(1).encodedPath());
        assertEquals("2", sent.get(1).queryParameter("page"));
    }

    @Test
    public void captchaCheckHandsBackA410ThatAsksForNoCaptchaWithItsBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(410).setBody("{\"msg\":\"ACCOUNT_LOCKED\",\"code\":41001}"));
        server.enqueue(new MockResponse().setResponseCode(410).setBody("<html>gone</html>"));

        // try-with-resources closes each response after its body has been read.
        try (Response response = call(new CaptchaCheckInterceptor(), new Request.Builder().url(server.url("/login")).build())) {
            // The JSON body must still be readable after the interceptor looked at it, so it comes
            // back intact.
            assertEquals("{\"msg\":\"ACCOUNT_LOCKED\",\"code\":41001}", response.body().string());
        }
        try (Response response = call(new CaptchaCheckInterceptor(), new Request.Builder().url(server.url("/login")).build())) {
            assertEquals(410, response.code());
            // A 410 whose body is not JSON is handed back with its code and body unchanged.
            assertEquals("<html>gone</html>", response.body().string());
        }
    }

    @Test
    public void classRequestsGoToTheStoredClassHost() throws Exception {
        // This stored class host replaces the host the request was built with.
        SharePreUtil.saveStringData(app, Constanst.EVN_ONLINE_TEACH, "http://class-2.example/");
        server.enqueue(new MockResponse().setBody("{}"));

        call(new OnlineComInterceptor(), new Request.Builder().url("http://class-1.example/lesson/list?id=3").build()).close();

        // sent.get(0) is the URL as OnlineComInterceptor left it, before the local redirect.
        HttpUrl url = sent.get(0);
        assertEquals("class-2.example", url.host());
        assertEquals("/lesson/list", url.encodedPath());
        assertEquals("3", url.queryParameter("id"));
        // tn is added beside the original id, and the request carries the stored Authorization.
        assertEquals("10000i", url.queryParameter("tn"));
        assertEquals("Bearer kid-7", server.takeRequest().getHeader("Authorization"));
    }
}
