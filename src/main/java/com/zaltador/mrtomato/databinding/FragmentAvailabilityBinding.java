/*
 * Collects typed references for the fragment_availability layout: app bar, toolbar, a list, and an
 * included loading view wrapped in its own binding. Inflation goes through bind, which checks each
 * required id in order and throws a NullPointerException naming the first missing one. The
 * instance keeps the same views it was built with.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAvailabilityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerViewDaysPeriodsCount;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAvailabilityBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull RecyclerView recyclerViewDaysPeriodsCount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loadingView = loadingView;
    this.recyclerViewDaysPeriodsCount = recyclerViewDaysPeriodsCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here, as with the single-argument overload. It is only dereferenced
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailabilityBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early always lands on the throw below, with id set to the lookup that
    // returned null.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // If loading_view is found, it is wrapped right away. If a later view such as
      // recycler_view_days_periods_count is absent, that id is the one reported.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view_days_periods_count;
      RecyclerView recyclerViewDaysPeriodsCount = rootView.findViewById(id);
      if (recyclerViewDaysPeriodsCount == null) {
        break missingId;
      }

      // This layout's toolbar uses the id toolbar, so a view carrying any other id is not picked
      // up here.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAvailabilityBinding((FrameLayout) rootView, appBarLayout, binding_loadingView,
          recyclerViewDaysPeriodsCount, toolbar);
    }
    // Turns the numeric id into its full resource name, so the message reads "Missing required
    // view with ID: " followed by package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
