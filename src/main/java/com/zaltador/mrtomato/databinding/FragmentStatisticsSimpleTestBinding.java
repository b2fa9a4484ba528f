/*
 * Binds the simple-test statistics layout, a FrameLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, to typed final fields. inflate creates the tree and delegates to bind. bind
 * looks up both children by ID, unlike the statistics layouts whose root is the swipe layout. The
 * binding is built only if both children are present; otherwise a NullPointerException names the
 * first ID not found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticsSimpleTestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentStatisticsSimpleTestBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsSimpleTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that leaves the tree detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsSimpleTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the explicit addView is the only way the root joins the parent,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_statistics_simple_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsSimpleTestBinding bind(@NonNull View rootView) {
    int id;
    // Here the swipe layout sits under the FrameLayout root rather than being the root, so it must
    // be found by ID like the RecyclerView. A failed lookup breaks out of the block with id set to
    // the view that was not found.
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

      // The root is cast to FrameLayout; a layout with another root type throws here.
      return new FragmentStatisticsSimpleTestBinding((FrameLayout) rootView, recyclerView,
          swipeToRefreshLayout);
    }
    // id still holds the ID of the lookup that returned null, so the message points at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
