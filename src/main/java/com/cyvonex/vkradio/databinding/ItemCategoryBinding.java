/*
 * Binds item_category, whose root is itself a CategoryItemView with no child lookups, so the
 * binding only holds that view with its concrete type.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvonex.vkradio.R;
import com.cyvonex.vkradio.widget.CategoryItemView;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  public final CategoryItemView rootView;

  private ItemCategoryBinding(@NonNull CategoryItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CategoryItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is on rootView itself, which throws a
    // NullPointerException carrying the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the view passed in is not a CategoryItemView.
    return new ItemCategoryBinding((CategoryItemView) rootView);
  }
}
