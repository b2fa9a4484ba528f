/*
 * Binds the certification-categories statistics layout to typed fields for its app bar,
 * RecyclerView, SwipeRefreshLayout and Toolbar under a CoordinatorLayout root. inflate creates the
 * tree with the parent's layout params, optionally adds it to that parent, then calls bind. bind
 * resolves the four children one after another and builds the binding only if every one is found.
 * Otherwise it throws a NullPointerException naming the first ID that was missing.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Instances exist only through bind, since the constructor is private, and bind guarantees that
 * every field is non-null.
 */
public final class FragmentStatisticsSimpleCertificationCategoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentStatisticsSimpleCertificationCategoriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsSimpleCertificationCategoriesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a tree that is not attached; the caller is responsible for adding getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsSimpleCertificationCategoriesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the only attachment is the explicit addView. Passing
    // attachToParent true with a null parent reaches addView on null.
    View root = inflater.inflate(R.layout.fragment_statistics_simple_certification_categories,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsSimpleCertificationCategoriesBinding bind(
      @NonNull View rootView) {
    int id;
    // Order of checks: app_bar_layout, recycler_view, swipe_to_refresh_layout, tool_bar. If only
    // the toolbar is missing, the first three lookups succeed and id is R.id.tool_bar when the
    // break leaves the block.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The root must itself be a
      // CoordinatorLayout, or this cast throws.
      return new FragmentStatisticsSimpleCertificationCategoriesBinding((CoordinatorLayout) rootView,
          appBarLayout, recyclerView, swipeToRefreshLayout, toolBar);
    }
    // Only the first missing view is reported. If several are absent, each later one shows up only
    // after the earlier ones exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
