/*
 * View binding for a footer layout with a loading progress bar and a text line. inflate builds the
 * layout and passes its root to bind, which requires both children and keeps them beside the root.
 * If either is missing, bind throws a NullPointerException naming that id.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.vkradio.R;

public final class CommonFooterLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView footerText;

  private CommonFooterLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFooterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFooterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from the parent. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_footer_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFooterLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it at the missing view. For example, it
    // holds tv_footer_text when only the progress bar was found.
    missingId: {
      id = R.id.footer_progress;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CommonFooterLoadingBinding((LinearLayout) rootView, progressBar, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
