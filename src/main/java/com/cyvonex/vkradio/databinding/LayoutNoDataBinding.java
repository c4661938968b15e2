/*
 * Binds layout_no_data: a ConstraintLayout root with a Button, an ImageView and a TextView. It is
 * used on its own through inflate, or embedded, where ItemAudioListPageBinding calls bind on the
 * included root. bind looks up the three children in order and throws naming the first missing
 * one.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.vkradio.R;

public final class LayoutNoDataBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnRefresh;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Holds the same object as rootView, giving callers the root under a second name.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView tvText;

    private LayoutNoDataBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRefresh,
            @NonNull ImageView ivIcon, @NonNull ConstraintLayout container,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.ivIcon = ivIcon;
        this.container = container;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent only for layout params. Attaching happens below when requested,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_no_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoDataBinding bind(@NonNull View rootView) {
        // Look up each child view; on the first missing one, report its id.
        int id;
        // Checks run btn_refresh, iv_icon, tv_text. The first null breaks here with id still set
        // to that view.
        missingId: {
            id = R.id.btn_refresh;
            Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The root layout itself serves as the container.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            return new LayoutNoDataBinding((ConstraintLayout) rootView, btnRefresh, ivIcon,
                    container, tvText);
        }
        // Resources come from rootView, so the message names the id in its full package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
