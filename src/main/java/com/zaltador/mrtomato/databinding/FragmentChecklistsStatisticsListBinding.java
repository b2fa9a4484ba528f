/*
 * Binds the fragment_checklists_statistics_list layout, whose root is a SwipeRefreshLayout around
 * a RecyclerView. Both inflate methods end in bind, which makes the one child lookup and throws
 * with that id's resource name if it fails. Because the root also fills the swipe-to-refresh
 * field, getRoot and swipeToRefreshLayout return the same object.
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

public final class FragmentChecklistsStatisticsListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * bind passes the same reference as both rootView and swipeToRefreshLayout.
   */
  private FragmentChecklistsStatisticsListBinding(@NonNull SwipeRefreshLayout rootView,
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
  public static FragmentChecklistsStatisticsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistsStatisticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, because with true the inflater would return the parent, and
    // bind must receive the inflated root.
    View root = inflater.inflate(R.layout.fragment_checklists_statistics_list, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistsStatisticsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the recycler needs a lookup, so recycler_view is the only id the error path can
      // report.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root view itself is the swipe-to-refresh layout.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      // The cast fails with a ClassCastException if the layout's root is not a SwipeRefreshLayout.
      return new FragmentChecklistsStatisticsListBinding((SwipeRefreshLayout) rootView, recyclerView,
          swipeToRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
