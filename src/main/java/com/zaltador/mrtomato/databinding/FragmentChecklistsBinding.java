/*
 * Binds R.layout.fragment_checklists, whose root is a SwipeRefreshLayout holding a RecyclerView.
 * bind finds only the RecyclerView by ID and takes the refresh layout from the root itself,
 * throwing if the RecyclerView is missing.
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

public final class FragmentChecklistsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * bind passes the same object as rootView and swipeToRefreshLayout, so getRoot and the public
   * field refer to one view.
   */
  private FragmentChecklistsBinding(@NonNull SwipeRefreshLayout rootView,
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
  public static FragmentChecklistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistsBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; a missing recycler_view throws directly with
    // its resource name.
    int id = R.id.recycler_view;
    RecyclerView recyclerView = rootView.findViewById(id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is the refresh layout, so it is cast instead of looked up; a root of another type
    // throws ClassCastException.
    SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

    return new FragmentChecklistsBinding(swipeToRefreshLayout, recyclerView,
        swipeToRefreshLayout);
  }
}
