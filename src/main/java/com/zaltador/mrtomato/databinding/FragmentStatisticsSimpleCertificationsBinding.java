/*
 * Binds the certifications statistics layout, whose root is itself a SwipeRefreshLayout containing
 * a RecyclerView. inflate builds the tree and calls bind. bind looks up only the RecyclerView by
 * ID and reuses the root as the swipe layout. As a result, getRoot() and swipeToRefreshLayout
 * return the same object, and a missing RecyclerView ends in a NullPointerException naming its ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticsSimpleCertificationsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * rootView and swipeToRefreshLayout receive the same instance from bind, so they are two names
   * for one view.
   */
  private FragmentStatisticsSimpleCertificationsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsSimpleCertificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a detached tree that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsSimpleCertificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below, and only when requested, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_statistics_simple_certifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsSimpleCertificationsBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is the only child looked up, so a single check replaces the labeled block
    // used for layouts with several children.
    id = R.id.recycler_view;
    RecyclerView recyclerView = rootView.findViewById(id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The swipe layout is not searched for by ID; it is the root, cast. A root of any other type
    // throws ClassCastException here.
    SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

    return new FragmentStatisticsSimpleCertificationsBinding((SwipeRefreshLayout) rootView,
        recyclerView, swipeToRefreshLayout);
  }
}
