/*
 * Binds the fragment_leader_board layout, whose root must be a CoordinatorLayout, to four typed
 * child fields. Both inflate overloads route into bind, which resolves the four views by id within
 * the given root. It calls the private constructor only when all four were found, and otherwise
 * throws a NullPointerException carrying the missing id's resource name.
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

public final class FragmentLeaderBoardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * This layout names the id tool_bar, while the ingredients search layout uses toolbar, so the
   * field is toolBar here and toolbar there.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Arguments are positional and follow the order bind finds them in; the fields are final and set
   * only here.
   */
  private FragmentLeaderBoardBinding(@NonNull CoordinatorLayout rootView,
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
  public static FragmentLeaderBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and stays detached; the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeaderBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater only borrows parent's layout params; the explicit
    // addView does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_leader_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderBoardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Ids come from the shared R class, so app_bar_layout and recycler_view are the same ints as
      // in the other bindings; the search stays inside rootView's tree, so other layouts cannot
      // satisfy it.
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

      // Reached only when all four lookups returned views. The cast throws ClassCastException if
      // the given root is not a CoordinatorLayout.
      return new FragmentLeaderBoardBinding((CoordinatorLayout) rootView, appBarLayout, recyclerView,
          swipeToRefreshLayout, toolBar);
    }
    // Turns the failing id into its full resource name for the message, e.g.
    // com.zaltador.mrtomato:id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
