/*
 * Drives RouterHelper2 through each way it resolves a route. These are a plain path to a provider,
 * a scheme URL whose host and path form the route, an unknown path, a scheme handler that ends
 * navigation, the reverse lookup from class to route path, an interceptor that rewrites a URL, and
 * a handler used only as a fallback. Outcomes are read from the object that navigation returns and
 * from events, which the shared NavCallback fills in call order. JUnit makes a new instance for
 * every test, so events starts empty each time.
 */
package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.app.router.replace.OpenClassLiveReplaceService;
import com.cyvonex.study.utils.ToastService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterHelper2Test {

    private Application app;
    private final List<String> events = new ArrayList<>();

    private final NavCallback callback = new NavCallback() {
        @Override
        public void onLost(Postcard postcard) {
            events.add("lost " + postcard.getPath());
        }

        @Override
        public void onArrival(Postcard postcard) {
            events.add("arrival");
        }
    };

    @Before
    public void initRouter() {
        app = RuntimeEnvironment.getApplication();
        RouterHelper2.init(app, "vkparentfast");
    }

    @Test
    public void aPathReachesTheProviderRoutedThere() {
        // navigation without a callback returns the provider instance itself, which the next line
        // checks by type.
        Object service = RouterHelper2.getInstance().build("/system/disenable").navigation(app);

        assertTrue(service instanceof ToastService);
    }

    @Test
    public void aUrlOfTheAppSchemeNamesItsRouteInHostAndPath() {
        OpenClassLiveReplaceService service = (OpenClassLiveReplaceService) RouterHelper2.getInstance()
                .fromUri(Uri.parse("vkparentfast://class/openclassdelegate")).navigation(app);
        // The service is expected to show a toast, and ShadowToast reads back the text of the most
        // recent one.
        service.toast();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("PC或者iPad"));
    }

    @Test
    public void anUnknownPathIsLostWithoutACrash() {
        // For an unknown path navigation returns null, and onLost still gets a postcard carrying
        // that path, so events reads [lost /nowhere/page].
        Object found = RouterHelper2.getInstance().build("/nowhere/page").navigation(app, callback);

        assertNull(found);
        assertEquals("[lost /nowhere/page]", events.toString());
    }

    @Test
    public void aSchemeHandlerClaimsItsUrlAndItsEndingPostcardGoesNowhere() {
        RouterHelper2.getInstance().registerSchemeHandler("/webview/controller", uri -> {
            events.add("handled " + uri.getQueryParameter("url"));
            // Returning ENDING_POSTCARD claims the URL: navigation then reports onLost with a
            // postcard whose path is null, as the expected events show.
            return IDegradeStrategy.ENDING_POSTCARD;
        });

        RouterHelper2.getInstance().build("vkparentfast://webview/controller?url=vkparentfast%3A%2F%2Fapp%2Fhome")
                .navigation(app, callback);

        assertEquals("[handled vkparentfast://app/home, lost null]", events.toString());
    }

    @Test
    public void theRoutePathOfARoutedClassComesFromTheRouteTables() {
        assertEquals("/class/openclassdelegate",
                RouterHelper2.getInstance().getRoutePath(OpenClassLiveReplaceService.class));
        // A class absent from the route tables, such as this test class, gives null rather than an
        // exception.
        assertNull(RouterHelper2.getInstance().getRoutePath(RouterHelper2Test.class));
    }

    @Test
    public void anInterceptorSendsAUrlToAnotherRoute() {
        // The interceptor answers with a different Uri, and navigation resolves that one, so
        // /old/toast ends at the ToastService provider.
        RouterHelper2.getInstance().registerInterceptor("/old/toast",
                uri -> Uri.parse("vkparentfast://system/disenable"));

        Object service = RouterHelper2.getInstance().fromUri(Uri.parse("vkparentfast://old/toast")).navigation(app);

        assertTrue(service instanceof ToastService);
    }

    @Test
    public void aHandlerTakesOnlyTheUrlsThatNoRouteAnswers() {
        RouterHelper2.getInstance().registerHandler("/gone/page", uri -> {
            events.add("degraded " + uri);
            // The handler's replacement Postcard is navigated in place of the original, and its
            // result becomes the result of the original call.
            return RouterHelper2.getInstance().build("/system/disenable");
        });
        // This handler would log a degraded entry if it ran; the expected events show it does not,
        // because /class/openclassdelegate already has a route.
        RouterHelper2.getInstance().registerHandler("/class/openclassdelegate", uri -> {
            events.add("degraded " + uri);
            return null;
        });

        Object degraded = RouterHelper2.getInstance().build("vkparentfast://gone/page").navigation(app);
        Object routed = RouterHelper2.getInstance().build("vkparentfast://class/openclassdelegate").navigation(app);

        assertTrue(degraded instanceof ToastService);
        assertTrue(routed instanceof OpenClassLiveReplaceService);
        assertEquals("[degraded vkparentfast://gone/page]", events.toString());
    }
}
