/*
 * Fragment base for tabs that turns the fragment's visibility inside a pager into explicit seen
 * and hidden callbacks. setUserVisibleHint, onResume and onPause compare the current hint with the
 * last one handled and call onUserSeen or onUserHide, which record page-lifecycle analytics and
 * tab tracking. The fragment's lifecycle registry is swapped by reflection for one that ignores
 * ordinary events, so observers get ON_CREATE, ON_START, ON_STOP and ON_DESTROY from the matching
 * callbacks but ON_RESUME and ON_PAUSE only when the tab is seen or hidden.
 */
package com.cyvonex.app.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

import analytics.SensorsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import pagetrack.TabTracker;

/**
 *
 * 父应用相关的通用Fragment,补全生命周期
 *
 */
public class BaseTabFragment extends Fragment {
    private static final String TAG = "BaseTabFragment";
    /**
     * Last hint for which a seen or hide was handled; it lets onResume and setUserVisibleHint tell
     * a tab switch from a return to the same tab.
     */
    private boolean isLastUserVisibleHint = false;
    /**
     * True between onResume and onPause; a hint change while not resumed fires neither onUserSeen
     * nor onUserHide.
     */
    private boolean isResume = false;
    /**
     * Set at the start of onPause and cleared in onActivityCreated, onStart and onResume, so a
     * hint going false after a pause does not hide the tab twice.
     */
    private boolean isPause = false;
    private BaseTabLifecycleRegistry mThisLifecycleRegistry;

    public BaseTabFragment() {
        mThisLifecycleRegistry = new BaseTabLifecycleRegistry(this);
        // Runs after the Fragment constructor has finished, so the value Fragment stored there is
        // overwritten rather than overwriting this one.
        replaceLifecycleRegistry();
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated: f=" + this.toString());
        isPause = false;
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate: f=" + this.hashCode());
        mThisLifecycleRegistry.forceLifecycleEvent(Lifecycle.Event.ON_CREATE, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: f=" + this.toString());
        return null;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Forced here, not at onDestroyView: a pager that detaches the tab destroys only its view,
        // and the fragment comes back through onStart without another onCreate.
        mThisLifecycleRegistry.forceLifecycleEvent(Lifecycle.Event.ON_DESTROY, true);
        super.onDestroy();
        Logger.debug(TAG, "onDestroy: f=" + this.toString());
        recordLifecycle(getAliasName(), "onDestroy");
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView: f=" + this.toString());
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        isPause = true;
        // Hide fires before super.onPause with isTabChange false, and isLastUserVisibleHint stays
        // true, so the next onResume reports onUserSeen(false) as a return rather than a switch.
        if (getUserVisibleHint()) {
            onUserHide(false);
        }
        super.onPause();
        Logger.debug(TAG, "onPause: f=" + this.toString());
        isResume = false;
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume: f=" + this.toString());
        isResume = true;
        // Example: a hint set true before the first resume leaves isLastUserVisibleHint false, so
        // here the two differ and onUserSeen(true) runs; coming back from another screen it is
        // already true, giving onUserSeen(false).
        if (getUserVisibleHint()) {
            boolean isTabChange = false;
            if (isLastUserVisibleHint != getUserVisibleHint()) {
                //Tab 切换
                isTabChange = true;
            }
            onUserSeen(isTabChange);
            isLastUserVisibleHint = getUserVisibleHint();
        }
        isPause = false;
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart: f=" + this.toString());
        isPause = false;
        mThisLifecycleRegistry.forceLifecycleEvent(Lifecycle.Event.ON_START, true);
    }

    @Override
    @CallSuper
    public void onStop() {
        // ON_STOP is forced before super.onStop, so observers see the stop while the fragment is
        // still started.
        mThisLifecycleRegistry.forceLifecycleEvent(Lifecycle.Event.ON_STOP, true);
        super.onStop();
        Logger.debug(TAG, "onStop: f=" + this.toString());
    }

    @CallSuper
    public void onUserHide(boolean isTabChange) {
        // ON_PAUSE goes first so observers leave RESUMED before the hide is recorded.
        mThisLifecycleRegistry.forceLifecycleEvent(Lifecycle.Event.ON_PAUSE, true);
        Logger.debug(TAG, "onUserHide: f=" + this.toString() + ",isTabChange = " + isTabChange);
        recordLifecycle(getAliasName(), "onPause");
        TabTracker.trackUserHide(this);
    }

    @CallSuper
    public void onUserSeen(boolean isTabChange) {
        Logger.debug(TAG, "onUserSeen: f=" + this.toString() + ",isTabChange = " + isTabChange);
        recordLifecycle(getAliasName(), "onResume");
        TabTracker.trackUserSeen(this);
        // ON_RESUME comes last, after the analytics events, so observers become RESUMED only once
        // the tab is reported as seen.
        mThisLifecycleRegistry.forceLifecycleEvent(Lifecycle.Event.ON_RESUME, true);
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Logger.debug(TAG, "setMenuVisibility: f=" + this.toString() + " menuVisible=" + menuVisible);
    }

    @SensorsDataInstrumented
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, "setUserVisibleHint: f=" + this.toString() + " isVisibleToUser=" + isVisibleToUser);
        boolean isTabChange = false;
        // False to true is handled only while resumed; otherwise the stored hint stays false and
        // onResume fires onUserSeen later. Inside this branch the two hints always differ, so
        // isTabChange is always true.
        if (!isLastUserVisibleHint && getUserVisibleHint()) {
            if (isResume) {
                if (isLastUserVisibleHint != getUserVisibleHint()) {
                    //Tab 切换
                    isTabChange = true;
                }
                onUserSeen(isTabChange);
                isLastUserVisibleHint = getUserVisibleHint();
            }
        }
        else if (isLastUserVisibleHint && !getUserVisibleHint()) {
            if (!isPause) {
                if (isResume) {
                    //不是首次隐藏
                    isTabChange = true;
                    onUserHide(isTabChange);
                }

            }
            isLastUserVisibleHint = getUserVisibleHint();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);


    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void replaceLifecycleRegistry() {
        try {
            // Writes Fragment's private mLifecycleRegistry field; if the field is missing or
            // inaccessible the exception is only printed and forced events reach only
            // mThisLifecycleRegistry, not the fragment's own registry.
            Field f = Fragment.class.getDeclaredField("mLifecycleRegistry");
            f.setAccessible(true);
            f.set(this, mThisLifecycleRegistry);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores regular lifecycle events; only events passed to forceLifecycleEvent are dispatched.
     */
    public class BaseTabLifecycleRegistry extends LifecycleRegistry {

        /**
         * Creates a new LifecycleRegistry for the given provider.
         *
         * @param provider The owner LifecycleOwner
         */
        public BaseTabLifecycleRegistry(@NonNull LifecycleOwner provider) {
            super(provider);
        }

        /**
         * Left empty so events Fragment dispatches on its own are dropped; forceLifecycleEvent is
         * the only way this registry changes state.
         */
        @Override
        public void handleLifecycleEvent(@NonNull Event event) {

        }

        public void forceLifecycleEvent(Event event, boolean force) {
            super.handleLifecycleEvent(event);
        }
    }


    /**
     * 获取标题名称,需要被子类重写
     */
    public String getAliasName() {
        // Defaults to the concrete class name and is sent as page_name in every lifecycle event.
        return this.getClass().getSimpleName();
    }

    /**
     * Builds the event properties; a JSONException is only printed and the event is still sent
     * with whatever keys were added.
     */
    private void recordLifecycle(String pageName, String lifecycle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_name", pageName);
            properties.put("lifecycle", lifecycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsHelper.trackEvent(getActivity(), "parent_app_page_lifecycle_track", properties);
    }
}
