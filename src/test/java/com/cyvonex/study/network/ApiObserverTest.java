/*
 * Feeds ApiObserver single emissions and errors, then records which callbacks run and in what
 * order. A BaseModle with code "200" goes only to onSuccess. Any other code goes first to
 * onFailure, with the cause wrongState, and then to onBusnessFailure. A transport error such as an
 * unresolved host goes only to onFailure, with the cause noNet. Each failure also shows a toast,
 * which is read from its custom view.
 */
package com.cyvonex.study.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.HttpApiThrowableExtKt;
import com.cyvonex.study.utils.module_study_utils.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiObserverTest {

    /** A caller's observer, as the screens write one. */
    static class Recorder extends ApiObserver<BaseModle<String>> {
        /**
         * Callback names in call order, so the tests can check both which handlers ran and their
         * sequence.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The throwable last passed to onFailure, used to read the failure cause it carries.
         */
        Throwable failure;

        @Override
        public void onSuccess(BaseModle<String> result) {
            calls.add("success " + result.getData());
        }

        @Override
        public void onFailure(Throwable throwable, boolean flag) {
            failure = throwable;
            calls.add("failure");
        }

        @Override
        public void onBusnessFailure(BaseModle<String> t) {
            calls.add("business " + t.getMsg());
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onComplete() {
        }
    }

    private static BaseModle<String> model(String code, String msg, String data) {
        BaseModle<String> model = new BaseModle<>();
        model.setCode(code);
        model.setMsg(msg);
        model.setData(data);
        return model;
    }

    private static String toastText() {
        // The toast has a custom view, so its text is read from the common_toast_msg TextView
        // inside that view.
        TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_msg);
        return msg.getText().toString();
    }

    @Before
    public void setUp() {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void code200IsASuccess() {
        Recorder observer = new Recorder();

        // just emits and completes on the calling thread, so the callbacks have all run by the
        // next line.
        Observable.just(model("200", "ok", "kid list")).subscribe(observer);

        assertEquals(Arrays.asList("success kid list"), observer.calls);
    }

    @Test
    public void otherCodeFailsAsWrongStateThenReachesTheBusinessHandler() {
        Recorder observer = new Recorder();

        Observable.just(model("4003", "Kid not found", null)).subscribe(observer);

        // onFailure comes before the business handler for the same response.
        assertEquals(Arrays.asList("failure", "business Kid not found"), observer.calls);
        assertEquals("wrongState", HttpApiThrowableExtKt.getHttpApiFailureCause(observer.failure));
        // The toast puts a fixed prefix in front of the server's msg.
        assertEquals("Data error: Kid not found", toastText());
    }

    @Test
    public void unresolvedHostFailsAsNoNetwork() {
        Recorder observer = new Recorder();
        UnknownHostException error = new UnknownHostException(
                "Unable to resolve host \"parent-ipad.example\": No address associated with hostname");

        // There is no response model here, so the business handler must not run.
        Observable.<BaseModle<String>>error(error).subscribe(observer);

        assertEquals(Arrays.asList("failure"), observer.calls);
        // The cause is read from the same exception that was given to the observer.
        assertEquals("noNet", HttpApiThrowableExtKt.getHttpApiFailureCause(error));
        assertEquals("Cannot reach the server. Check your network and try again.", toastText());
    }
}
