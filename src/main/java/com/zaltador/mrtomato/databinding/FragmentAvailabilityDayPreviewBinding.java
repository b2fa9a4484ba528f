/*
 * Holds typed references for the fragment_availability_day_preview layout: app bar, two text views
 * (one for a period and one for a user name), the periods list and the toolbar. The inflate
 * overloads create the tree and delegate to bind. bind resolves five required children in a fixed
 * order and either builds the holder or throws on the first that is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAvailabilityDayPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatTextView periodTextView;

  @NonNull
  public final RecyclerView periodsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView userNameTextView;

  private FragmentAvailabilityDayPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView periodTextView,
      @NonNull RecyclerView periodsRecyclerView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.periodTextView = periodTextView;
    this.periodsRecyclerView = periodsRecyclerView;
    this.toolbar = toolbar;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailabilityDayPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailabilityDayPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets layout params come from parent, while the
    // decision to attach stays with attachToParent.
    View root = inflater.inflate(R.layout.fragment_availability_day_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailabilityDayPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Any null result jumps straight to the exception. For example, if toolbar is missing, id
    // holds R.id.toolbar, and user_name_text_view is never looked up.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.period_text_view;
      AppCompatTextView periodTextView = rootView.findViewById(id);
      if (periodTextView == null) {
        break missingId;
      }

      id = R.id.periods_recycler_view;
      RecyclerView periodsRecyclerView = rootView.findViewById(id);
      if (periodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      AppCompatTextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root type throws
      // ClassCastException here.
      return new FragmentAvailabilityDayPreviewBinding((LinearLayout) rootView, appBarLayout,
          periodTextView, periodsRecyclerView, toolbar, userNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used to signal a layout that lacks a required view. The message
    // carries the full resource name of the failing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
