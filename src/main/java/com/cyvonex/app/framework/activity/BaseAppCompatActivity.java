/*
 * AppCompatActivity base that mirrors BaseActivity: lifecycle, focus and result callbacks go to
 * BaseActivityLifecycle after the superclass runs, and every setContentView overload wraps the
 * content with a shared draw-end listener. It also logs each lifecycle step under the subclass's
 * simple name and keeps a destroyed flag that callers can query. onStart and onStop only log, and
 * unlike BaseActivity there is no new-intent push tracking.
 */
package com.cyvonex.app.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import router.RouterHelper2;

import logging.Logger;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Evaluated per instance through getClass, so logs carry the concrete subclass name rather
     * than this base class.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * Cleared in onCreate and set in onDestroy after super.onDestroy but before the lifecycle
     * hook, so the hook already reads true through isActivityDestroyed.
     */
    public boolean destroyed = false;
    public DispatchDrawWrapView.DispatchDrawEndListener dispatchDrawListener = new DispatchDrawWrapView.DispatchDrawEndListener(){

        @Override
        public void onDispatchDrawEnd() {
            BaseActivityLifecycle.onDispatchDrawEnd(BaseAppCompatActivity.this);
        }
    };

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivityLifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate");
        RouterHelper2.getInstance().inject(this);
        // Set before the lifecycle hook runs, so the hook reads false here.
        destroyed = false;
        BaseActivityLifecycle.onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy");
        destroyed = true;
        BaseActivityLifecycle.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(tag, "onPause");
        BaseActivityLifecycle.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(tag, "onResume");
        BaseActivityLifecycle.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(tag, "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseActivityLifecycle.onWindowFocusChanged(this,hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and forwards to the View overload, so resource layouts are
        // wrapped like views passed directly.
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
}
