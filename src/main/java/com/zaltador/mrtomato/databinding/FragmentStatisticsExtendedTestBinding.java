/*
 * Wraps the extended-test statistics layout, whose root is a LinearLayout, so callers reach its
 * RecyclerView and SwipeRefreshLayout through typed final fields instead of repeated lookups.
 * Either inflate overload builds the view tree and hands it to bind. bind finds both children by
 * ID and builds the instance, and it can also be called on a tree inflated elsewhere. A child that
 * cannot be found stops binding with a NullPointerException that names its ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticsExtendedTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentStatisticsExtendedTestBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsExtendedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the tree comes back detached, and the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsExtendedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attachment is left to
    // addView below. With attachToParent true the parent must be non-null, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_statistics_extended_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsExtendedTestBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order. The first null breaks out of this labeled block with id still
    // holding that view's ID: if the RecyclerView is found but the swipe layout is not, id ends as
    // R.id.swipe_to_refresh_layout.
    missingId: {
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

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentStatisticsExtendedTestBinding((LinearLayout) rootView, recyclerView,
          swipeToRefreshLayout);
    }
    // This runs only after a break, so the message names the view that was not found rather than a
    // generic failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
