/*
 * Binds the practice statistics layout, rooted at a SwipeRefreshLayout that wraps a RecyclerView.
 * inflate produces the tree and passes it to bind. bind finds the RecyclerView by ID and uses the
 * root as the swipe layout, so swipeToRefreshLayout and getRoot() refer to the same view. If the
 * RecyclerView cannot be found, bind throws a NullPointerException that names the missing ID.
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

public final class FragmentStatisticsSimplePracticeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * bind passes the root twice, once as rootView and once as swipeToRefreshLayout.
   */
  private FragmentStatisticsSimplePracticeBinding(@NonNull SwipeRefreshLayout rootView,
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
  public static FragmentStatisticsSimplePracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsSimplePracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it afterwards when
    // attachToParent is true, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_statistics_simple_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsSimplePracticeBinding bind(@NonNull View rootView) {
    int id;
    // The search covers the root and its descendants, and a null result means the layout has no
    // view with this ID.
    id = R.id.recycler_view;
    RecyclerView recyclerView = rootView.findViewById(id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Instead of a lookup, the root is cast directly. This works only because the layout's root is
    // the swipe layout, and another root type throws ClassCastException.
    SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

    return new FragmentStatisticsSimplePracticeBinding((SwipeRefreshLayout) rootView, recyclerView,
        swipeToRefreshLayout);
  }
}
