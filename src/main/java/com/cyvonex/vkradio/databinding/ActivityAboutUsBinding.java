/*
 * View binding for the about-us screen. inflate builds the layout and passes its root to bind,
 * which looks up five required child views by id and keeps them as final fields beside the root. A
 * missing child stops binding with a NullPointerException naming its resource, so a constructed
 * binding always holds every view.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.vkradio.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView aboutLogo;

  @NonNull
  public final RelativeLayout reportLayout;

  @NonNull
  public final RelativeLayout versionCheckLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView versionName;

  private ActivityAboutUsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aboutLogo,
      @NonNull RelativeLayout reportLayout, @NonNull RelativeLayout versionCheckLayout,
      @NonNull RelativeLayout topBar, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.aboutLogo = aboutLogo;
    this.reportLayout = reportLayout;
    this.versionCheckLayout = versionCheckLayout;
    this.topBar = topBar;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params. Attaching
    // happens by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id at the
    // first view that was missing.
    missingId: {
      id = R.id.m_about_about_cyvonex_logo;
      ImageView aboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutLogo == null) {
        break missingId;
      }

      id = R.id.rl_report;
      RelativeLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.rl_version_check;
      RelativeLayout versionCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionCheckLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ActivityAboutUsBinding((RelativeLayout) rootView, aboutLogo, reportLayout,
          versionCheckLayout, topBar, versionName);
    }
    // Turns the numeric id into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
