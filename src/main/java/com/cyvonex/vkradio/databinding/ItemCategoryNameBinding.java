/*
 * Binds item_category_name: a RelativeLayout root with a SimpleDraweeView icon and a title
 * TextView. inflate creates the views and calls bind, which finds both children and throws on the
 * first one missing.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.vkradio.R;

public final class ItemCategoryNameBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView categoryIcon;

    @NonNull
    public final TextView titleText;

    private ItemCategoryNameBinding(@NonNull RelativeLayout rootView,
            @NonNull SimpleDraweeView categoryIcon, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.categoryIcon = categoryIcon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with parent only for layout params. attachToParent true then adds
        // it to parent, which must be non-null.
        View root = inflater.inflate(R.layout.item_category_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryNameBinding bind(@NonNull View rootView) {
        // Look up each child view; on the first missing one, report its id.
        int id;
        missingId: {
            id = R.id.category_icon;
            SimpleDraweeView categoryIcon = ViewBindings.findChildViewById(rootView, id);
            if (categoryIcon == null) {
                break missingId;
            }

            // If text1 is missing, getResourceName below yields a name in the android package, so
            // the message points at the framework id.
            id = android.R.id.text1;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException even
            // when both children were found.
            return new ItemCategoryNameBinding((RelativeLayout) rootView, categoryIcon, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
