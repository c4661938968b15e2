/*
 * Binds layout_dialog_privacy, a LinearLayoutCompat root holding four TextViews named for agree,
 * disagree, body text and title. inflate creates the views and passes the root to bind. bind looks
 * up all four in order and builds the binding only if each is found; otherwise it throws naming
 * the first missing id.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.vkradio.R;

public final class LayoutDialogPrivacyBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Agree and disagree are plain TextViews, not Buttons, and this binding sets no listeners on
   * them.
   */
  @NonNull
  public final TextView dialogPrivacyAgree;

  @NonNull
  public final TextView dialogPrivacyDisagree;

  @NonNull
  public final TextView dialogPrivacyText;

  @NonNull
  public final TextView privacyDialogTitle;

  private LayoutDialogPrivacyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView dialogPrivacyAgree, @NonNull TextView dialogPrivacyDisagree,
      @NonNull TextView dialogPrivacyText, @NonNull TextView privacyDialogTitle) {
    this.rootView = rootView;
    this.dialogPrivacyAgree = dialogPrivacyAgree;
    this.dialogPrivacyDisagree = dialogPrivacyDisagree;
    this.dialogPrivacyText = dialogPrivacyText;
    this.privacyDialogTitle = privacyDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but never attached here. attachToParent true adds it
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPrivacyBinding bind(@NonNull View rootView) {
    // Look up each child view; on the first missing one, report its id.
    int id;
    // Lookups run agree, disagree, text, title, and only the first absent one is reported. For
    // example, missing both text and title yields dialog_privacy_text.
    missingId: {
      id = R.id.dialog_privacy_agree;
      TextView dialogPrivacyAgree = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyAgree == null) {
        break missingId;
      }

      id = R.id.dialog_privacy_disagree;
      TextView dialogPrivacyDisagree = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyDisagree == null) {
        break missingId;
      }

      id = R.id.dialog_privacy_text;
      TextView dialogPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyText == null) {
        break missingId;
      }

      id = R.id.privacy_dialog_title;
      TextView privacyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyDialogTitle == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a LinearLayoutCompat, or it throws
      // ClassCastException.
      return new LayoutDialogPrivacyBinding((LinearLayoutCompat) rootView, dialogPrivacyAgree,
          dialogPrivacyDisagree, dialogPrivacyText, privacyDialogTitle);
    }
    // Reached only through a break above; getResourceName turns the failed int id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
