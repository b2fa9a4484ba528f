/*
 * Gives typed access to the fragment_about layout: a CoordinatorLayout root holding an
 * AppBarLayout, a Toolbar and three TextViews named for version details. Callers inflate with or
 * without a parent, or bind an existing tree. Every path ends in bind, which resolves five IDs in
 * a set order and throws on the first absent one, so a returned holder has every field non-null.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout so getRoot hands callers the concrete container class without a
   * cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView testVersionTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView versionCodeTextView;

  @NonNull
  public final TextView versionNameTextView;

  private FragmentAboutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView testVersionTextView,
      @NonNull Toolbar toolBar, @NonNull TextView versionCodeTextView,
      @NonNull TextView versionNameTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.testVersionTextView = testVersionTextView;
    this.toolBar = toolBar;
    this.versionCodeTextView = versionCodeTextView;
    this.versionNameTextView = versionNameTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Attaching, when requested, is done by addView, which fails on a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // The order is app_bar_layout, test_version_text_view, tool_bar, version_code_text_view,
    // version_name_text_view. id tracks the current one so the message can name it.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.test_version_text_view;
      TextView testVersionTextView = (TextView) rootView.findViewById(id);
      if (testVersionTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // The cast is to the AndroidX Toolbar; a platform android.widget.Toolbar at this ID would
      // throw ClassCastException.
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.version_code_text_view;
      TextView versionCodeTextView = (TextView) rootView.findViewById(id);
      if (versionCodeTextView == null) {
        break missingId;
      }

      id = R.id.version_name_text_view;
      TextView versionNameTextView = (TextView) rootView.findViewById(id);
      if (versionNameTextView == null) {
        break missingId;
      }

      return new FragmentAboutBinding((CoordinatorLayout) rootView, appBarLayout,
          testVersionTextView, toolBar, versionCodeTextView, versionNameTextView);
    }
    // getResourceName turns the int ID back into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
