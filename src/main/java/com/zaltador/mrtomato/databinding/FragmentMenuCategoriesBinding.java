/*
 * Wraps the fragment_menu_categories layout in an object with typed references to a RecyclerView,
 * a SwipeRefreshLayout, and an included loading view, under a LinearLayout root. The included view
 * is exposed as its own ViewLoadingFullScreenBinding rather than as a plain View. inflate builds
 * the tree and calls bind. bind finds each child by ID, wraps the loading view, and throws a
 * NullPointerException naming the first ID it cannot find.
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

public final class FragmentMenuCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding, not a view, so code reaches the loading screen's views through this
   * object's own fields.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentMenuCategoriesBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMenuCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for layout parameters. It is attached solely by
    // the addView call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_menu_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuCategoriesBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID and the block is left.
    int id;
    missingId: {
      // The included view is fetched as a plain View and then passed to
      // ViewLoadingFullScreenBinding.bind. The null check here covers only the outer view with ID
      // loading_view; whatever that nested bind requires is handled by that call.
      View loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        id = R.id.loading_view;
        break missingId;
      }
      // The nested bind runs before recycler_view is looked up. Any failure it raises therefore
      // surfaces ahead of the checks for the remaining two views.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_layout);
      if (swipeToRefreshLayout == null) {
        id = R.id.swipe_to_refresh_layout;
        break missingId;
      }
      // rootView must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new FragmentMenuCategoriesBinding((LinearLayout) rootView, binding_loadingView,
              recyclerView, swipeToRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
