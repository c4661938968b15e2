/*
 * Plain-Activity base that reports create, resume, pause, destroy, window-focus and
 * activity-result callbacks to BaseActivityLifecycle, each after the superclass has run. Every
 * setContentView overload passes the content through DispatchDrawWrapView.Wrapper.wrap with one
 * shared listener, which forwards draw-end to BaseActivityLifecycle for this activity. onCreate
 * also has RouterHelper2 inject into the activity, and onNewIntent hands new intents to the push
 * tracking helper.
 */
package com.cyvonex.app.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import router.RouterHelper2;

public class BaseActivity extends Activity {

    /**
     * Created once per activity and given to every wrap call, so all content set on this activity
     * reports to the same callback.
     */
    public DispatchDrawWrapView.DispatchDrawEndListener dispatchDrawListener = new DispatchDrawWrapView.DispatchDrawEndListener(){

        @Override
        public void onDispatchDrawEnd() {
            BaseActivityLifecycle.onDispatchDrawEnd(BaseActivity.this);
        }
    };

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivityLifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the lifecycle hook, so the hook sees the activity
        // after injection.
        RouterHelper2.getInstance().inject(this);
        BaseActivityLifecycle.onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivityLifecycle.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseActivityLifecycle.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivityLifecycle.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseActivityLifecycle.onWindowFocusChanged(this,hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and forwards to the View overload, so layouts set by resource id
        // are wrapped the same way; with no parent, the layout root's own layout params are not
        // generated.
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(DispatchDrawWrapView.Wrapper.wrap(view, dispatchDrawListener));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(DispatchDrawWrapView.Wrapper.wrap(view, dispatchDrawListener),params);
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
