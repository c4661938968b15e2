/*
 * Wraps the common_header_loading layout, a LinearLayout root holding one
 * ContentLoadingProgressBar, so callers reach that bar through a typed field. Either inflate
 * overload creates the views and hands the root to bind, which finds the bar and builds the
 * instance. bind can also be used alone on a view inflated elsewhere.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.vkradio.R;

public final class CommonHeaderLoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar headerProgress;

    private CommonHeaderLoadingBinding(@NonNull LinearLayout rootView,
                                       @NonNull ContentLoadingProgressBar headerProgress) {
        this.rootView = rootView;
        this.headerProgress = headerProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonHeaderLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonHeaderLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false still lets the inflater take layout params
        // from the parent. The view is attached separately below, so attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.common_header_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonHeaderLoadingBinding bind(@NonNull View rootView) {
        // Look up the child view; if it is missing, report the id that was not found.
        int id;
        // A break from this labeled block skips the return and falls to the error path, with id
        // still holding the lookup that failed.
        missingId:
        {
            id = R.id.header_progress;
            ContentLoadingProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
            if (headerProgress == null) {
                break missingId;
            }

            return new CommonHeaderLoadingBinding((LinearLayout) rootView, headerProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
