/*
 * View binding for a screen with a nav bar, a WebView and a divider line. inflate builds the
 * layout and hands its root to bind, which requires those three children. If one is not found,
 * bind fails with a NullPointerException naming the first missing id.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.vkradio.R;

public final class ActivityAgreeWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BaseNavBar navBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final View navBarLine;

  @NonNull
  public final LinearLayout contentLayout;

  private ActivityAgreeWebBinding(@NonNull LinearLayout rootView, @NonNull BaseNavBar navBar,
      @NonNull WebView webView, @NonNull View navBarLine, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.webView = webView;
    this.navBarLine = navBarLine;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreeWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the view to it happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_agree_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreeWebBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a break it still names the view that was missing.
    missingId: {
      id = R.id.agree_navbar;
      BaseNavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.agree_webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_navbar_line;
      View navBarLine = ViewBindings.findChildViewById(rootView, id);
      if (navBarLine == null) {
        break missingId;
      }

      // No lookup is done here: contentLayout is the root view itself, so it and rootView always
      // refer to the same LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new ActivityAgreeWebBinding((LinearLayout) rootView, navBar, webView, navBarLine,
          contentLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
