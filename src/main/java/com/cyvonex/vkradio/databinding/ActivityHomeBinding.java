/*
 * View binding for the home screen. inflate builds the layout and hands its root to bind, which
 * finds twelve required children in a fixed order and stores them, with the root, in final fields.
 * One child is an included layout, so bind wraps it in LayoutNoDataBinding and exposes that
 * binding instead of the raw view. The first lookup that returns null stops binding and throws a
 * NullPointerException naming the missing id, so a constructed binding never holds a null view.
 */
package com.cyvonex.vkradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.fm.radio.ui.FMPlayerView;

import com.cyvonex.app.framework.view.AutoSizeView;
import com.cyvonex.vkradio.R;
import com.cyvonex.vkradio.widget.CategoryTabLayout;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ageArrow;

  @NonNull
  public final LinearLayoutCompat ageContainer;

  @NonNull
  public final AppCompatTextView ageView;

  @NonNull
  public final FMPlayerView audioBottomPlayer;

  @NonNull
  public final AppCompatImageButton mineButton;

  @NonNull
  public final ConstraintLayout categoryRecyParent;

  @NonNull
  public final CategoryTabLayout categoryTabLayout;

  @NonNull
  public final AutoSizeView headerView;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  /**
   * Holds the included no-data layout's own binding rather than its root view, so its children are
   * reached through this object.
   */
  @NonNull
  public final LayoutNoDataBinding noDataBinding;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that instances come only from bind, which has checked every argument first.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ageArrow, @NonNull LinearLayoutCompat ageContainer,
      @NonNull AppCompatTextView ageView, @NonNull FMPlayerView audioBottomPlayer,
      @NonNull AppCompatImageButton mineButton, @NonNull ConstraintLayout categoryRecyParent,
      @NonNull CategoryTabLayout categoryTabLayout, @NonNull AutoSizeView headerView,
      @NonNull ContentLoadingProgressBar loadingView, @NonNull LayoutNoDataBinding noDataBinding,
      @NonNull LinearLayout topBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ageArrow = ageArrow;
    this.ageContainer = ageContainer;
    this.ageView = ageView;
    this.audioBottomPlayer = audioBottomPlayer;
    this.mineButton = mineButton;
    this.categoryRecyParent = categoryRecyParent;
    this.categoryTabLayout = categoryTabLayout;
    this.headerView = headerView;
    this.loadingView = loadingView;
    this.noDataBinding = noDataBinding;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout params. The manual addView below runs
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so breaking out leaves id equal to the view that
    // was not found. For example, if age_view is absent, id holds R.id.age_view and the two
    // lookups before it have already succeeded.
    missingId: {
      id = R.id.age_arrow;
      AppCompatImageView ageArrow = ViewBindings.findChildViewById(rootView, id);
      if (ageArrow == null) {
        break missingId;
      }

      id = R.id.age_container;
      LinearLayoutCompat ageContainer = ViewBindings.findChildViewById(rootView, id);
      if (ageContainer == null) {
        break missingId;
      }

      id = R.id.age_view;
      AppCompatTextView ageView = ViewBindings.findChildViewById(rootView, id);
      if (ageView == null) {
        break missingId;
      }

      id = R.id.audio_bottom_player;
      FMPlayerView audioBottomPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioBottomPlayer == null) {
        break missingId;
      }

      id = R.id.btn_mine;
      AppCompatImageButton mineButton = ViewBindings.findChildViewById(rootView, id);
      if (mineButton == null) {
        break missingId;
      }

      id = R.id.category_recy_parent;
      ConstraintLayout categoryRecyParent = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyParent == null) {
        break missingId;
      }

      id = R.id.category_tab_layout;
      CategoryTabLayout categoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabLayout == null) {
        break missingId;
      }

      id = R.id.header;
      AutoSizeView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_data_container;
      // Looked up as a plain View and only null-checked here; the next line passes it to
      // LayoutNoDataBinding.bind to wrap it.
      View noDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDataContainer == null) {
        break missingId;
      }
      // This bind runs before top_bar and view_pager are looked up, so any exception it raises
      // stops binding before those two are checked.
      LayoutNoDataBinding noDataBinding = LayoutNoDataBinding.bind(noDataContainer);

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new ActivityHomeBinding((ConstraintLayout) rootView, ageArrow, ageContainer, ageView,
          audioBottomPlayer, mineButton, categoryRecyParent, categoryTabLayout, headerView,
          loadingView, noDataBinding, topBar, viewPager);
    }
    // Reached only through a break, never after the successful return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
