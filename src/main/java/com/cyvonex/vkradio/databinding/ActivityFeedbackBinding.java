/*
 * View binding for the feedback screen. inflate builds the layout and passes its root to bind,
 * which finds the top bar, a commit button, a text input and a title and stores them in final
 * fields. Lookups run in the order written, and the first one that fails ends binding with a
 * NullPointerException naming that id.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.vkradio.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound as a FrameLayout here, while the same top_bar id is bound as RelativeLayout and
   * LinearLayout in other bindings. Each binding casts to the type found in its own layout.
   */
  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final Button commitButton;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView titleText;

  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout topBar,
      @NonNull Button commitButton, @NonNull EditText contentEdit, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.commitButton = commitButton;
    this.contentEdit = contentEdit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and the parent is null, the addView call below throws.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_feedback_commit;
      Button commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.tv_feedback_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, topBar, commitButton,
          contentEdit, titleText);
    }
    // Reachable only through a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
