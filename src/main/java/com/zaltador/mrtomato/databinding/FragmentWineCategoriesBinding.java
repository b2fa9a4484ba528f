/*
 * Binds the wine-categories layout, a LinearLayout root holding a list, a swipe-to-refresh
 * container and an included full-screen loading view. inflate creates the tree from
 * R.layout.fragment_wine_categories, optionally attaches it to a parent, then calls bind. bind
 * checks the loading view first, wraps it in a ViewLoadingFullScreenBinding, then finds the list
 * and the swipe layout. It throws with the first missing id's name instead of returning a partial
 * binding.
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

/**
 * A view Binding
 */
public final class FragmentWineCategoriesBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The loading view
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  /**
   * The recycler view
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The swipe to refresh layout
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * The constructor is only called from bind, once all three children are resolved.
   */
  private FragmentWineCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWineCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWineCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wine_categories, parent, false);
    // When this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWineCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The loading view comes first, so a layout missing all three children reports loading_view.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Failures inside the nested bind propagate from that call, before the recycler view is
      // looked up.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new FragmentWineCategoriesBinding((LinearLayout) rootView, binding_loadingView,
          recyclerView, swipeToRefreshLayout);
    }
    // This is reached only through a break, with id naming the child that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
