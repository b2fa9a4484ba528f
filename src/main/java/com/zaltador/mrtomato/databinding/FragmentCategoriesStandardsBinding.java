/*
 * Binds the fragment_categories_standards layout, whose root is a LinearLayout holding a nested
 * loading layout, a RecyclerView and a SwipeRefreshLayout. The inflate overloads inflate the
 * layout and pass the root to bind. The view found under loading_view is handed to
 * ViewLoadingFullScreenBinding.bind, so callers reach its inner views through the loadingView
 * binding rather than through a plain View. Lookups run in a fixed order and stop at the first
 * missing id, which is reported in a NullPointerException.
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
 * A view binding container for 'fragment_categories_standards' layout.
 */
public final class FragmentCategoriesStandardsBinding implements ViewBinding {

  private final LinearLayout rootView;

  /**
   * A nested binding object built from the view found under loading_view, not that view itself.
   */
  public final ViewLoadingFullScreenBinding loadingView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private FragmentCategoriesStandardsBinding(final LinearLayout rootView,
      final ViewLoadingFullScreenBinding loadingView, final RecyclerView recyclerView,
      final SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesStandardsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesStandardsBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Never attaches during inflation, so the returned view is the layout root. A parent, when
    // given, only supplies layout params, and with attachToRoot true a null root fails at addView.
    final View view = layoutInflater.inflate(R.layout.fragment_categories_standards, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentCategoriesStandardsBinding bind(@NonNull final View view) {
    int id;
    // Each id is stored before its lookup, so leaving this labeled block early leaves id naming
    // the first view that was not found.
    missingId: {
      id = R.id.loading_view;
      final View loadingView = view.findViewById(R.id.loading_view);
      if (loadingView != null) {
        // The nested bind runs before the remaining lookups, so anything it throws surfaces ahead
        // of the checks for recycler_view and swipe_to_refresh_layout.
        final ViewLoadingFullScreenBinding viewLoadingFullScreenbinding = ViewLoadingFullScreenBinding.bind(loadingView);
        id = R.id.recycler_view;
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
          id = R.id.swipe_to_refresh_layout;
          final SwipeRefreshLayout swipeToRefreshLayout = view.findViewById(R.id.swipe_to_refresh_layout);
          if (swipeToRefreshLayout != null) {
            // The cast happens only after all three lookups pass, and it throws ClassCastException
            // if the root is not a LinearLayout.
            return new FragmentCategoriesStandardsBinding((LinearLayout) view, viewLoadingFullScreenbinding, recyclerView, swipeToRefreshLayout);
          }
        }
      }
    }
    // Converts the failing int id into its package:type/entry resource name for the message.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
