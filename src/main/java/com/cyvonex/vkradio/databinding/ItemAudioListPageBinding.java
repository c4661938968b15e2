/*
 * Binds the item_audio_list_page layout: a ConstraintLayout root with a RecyclerView, a
 * ProgressBar, a SmartRefreshLayout and an embedded no-data layout, which is itself wrapped in a
 * LayoutNoDataBinding. inflate creates the views and delegates to bind. bind looks up the children
 * in a fixed order and returns a binding only when all are present; otherwise it throws naming the
 * first missing id.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvonex.vkradio.R;

public final class ItemAudioListPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView audioListRecy;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * A nested binding rather than a raw view, so its button, icon and text are reachable as
     * noDataContainer.btnRefresh and so on.
     */
    @NonNull
    public final LayoutNoDataBinding noDataContainer;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private ItemAudioListPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView audioListRecy, @NonNull ProgressBar loadingView,
            @NonNull LayoutNoDataBinding noDataContainer,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.audioListRecy = audioListRecy;
        this.loadingView = loadingView;
        this.noDataContainer = noDataContainer;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAudioListPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAudioListPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout params; attaching is done below when asked, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.item_audio_list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAudioListPageBinding bind(@NonNull View rootView) {
        // Look up each child view; on the first missing one, report its id.
        int id;
        // Each failed lookup breaks out with id set to the view just searched. For example, a
        // missing loading_view leaves id = R.id.loading_view for the message below.
        missingId: {
            id = R.id.audio_list_recy;
            RecyclerView audioListRecy = ViewBindings.findChildViewById(rootView, id);
            if (audioListRecy == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.no_data_container;
            View noDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (noDataContainer == null) {
                break missingId;
            }
            // Binding the nested layout checks its own children now. If one is missing,
            // LayoutNoDataBinding.bind throws with that child's id before refreshLayout is even
            // searched.
            LayoutNoDataBinding binding_noDataContainer = LayoutNoDataBinding.bind(noDataContainer);

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The root cast needs the layout's top view to be a ConstraintLayout; any other type
            // raises ClassCastException.
            return new ItemAudioListPageBinding((ConstraintLayout) rootView, audioListRecy,
                    loadingView, binding_noDataContainer, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
