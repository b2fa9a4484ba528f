/*
 * Holds typed references to the views of the fragment_categories_search layout so callers skip
 * repeated lookups. Both inflate overloads inflate the layout and pass the new root to bind, and
 * bind can also be called directly on a view that is already inflated. bind looks up each required
 * child by id in a fixed order and builds the instance through the private constructor. All fields
 * are final and set once, so an instance reflects the view tree as it was when bound. A missing
 * child stops construction with a NullPointerException naming the first absent id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * A view binding container for 'fragment_categories_search' layout.
 */
public final class FragmentCategoriesSearchBinding implements ViewBinding {

  /**
   * The view handed to bind; getRoot returns it, and in this layout it is the same object as
   * contentView.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  /**
   * Not found by id: bind casts the root view itself, so this is always the same object as
   * rootView and getRoot().
   */
  public final CoordinatorLayout contentView;

  public final RecyclerView recyclerView;

  /**
   * The editable field for search.
   */
  public final AppCompatEditText searchEditText;

  public final SwipeRefreshLayout swipeToRefreshLayout;

  public final Toolbar toolBar;

  /**
   * Private, so bind is the only way to obtain an instance and every field is non-null once built.
   */
  private FragmentCategoriesSearchBinding(final CoordinatorLayout rootView,
      final AppBarLayout appBarLayout, final CoordinatorLayout contentView,
      final RecyclerView recyclerView, final AppCompatEditText searchEditText,
      final SwipeRefreshLayout swipeToRefreshLayout, final Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesSearchBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    // A null parent means the root's layout_* attributes get no parent to build layout params
    // from, and the view stays detached.
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesSearchBinding inflate(@NonNull final LayoutInflater layoutInflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. When a parent is given it only supplies layout params, and attaching is done by hand
    // below.
    final View view = layoutInflater.inflate(R.layout.fragment_categories_search, root, false);
    // With attachToRoot true, root must be non-null or addView throws a NullPointerException
    // before bind runs.
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentCategoriesSearchBinding bind(@NonNull final View view) {
    int id;
    // id is reassigned just before each lookup, so when a lookup returns null and control leaves
    // this labeled block, id still holds the failing id. For example, if recycler_view is absent,
    // the exception names recycler_view and the later ids are never checked.
    missingId: {
      id = R.id.app_bar_layout;
      final AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
      if (appBarLayout != null) {
        // This cast runs before the remaining lookups, so a root that is not a CoordinatorLayout
        // fails with ClassCastException even when every child exists.
        final CoordinatorLayout contentView = (CoordinatorLayout) view;
        id = R.id.recycler_view;
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
          id = R.id.search_edit_text;
          final AppCompatEditText searchEditText = view.findViewById(R.id.search_edit_text);
          if (searchEditText != null) {
            id = R.id.swipe_to_refresh_layout;
            final SwipeRefreshLayout swipeToRefreshLayout = view.findViewById(R.id.swipe_to_refresh_layout);
            if (swipeToRefreshLayout != null) {
              id = R.id.tool_bar;
              final Toolbar toolBar = view.findViewById(R.id.tool_bar);
              if (toolBar != null) {
                return new FragmentCategoriesSearchBinding((CoordinatorLayout) view, appBarLayout,
                    contentView, recyclerView, searchEditText, swipeToRefreshLayout, toolBar);
              }
            }
          }
        }
      }
    }
    // getResourceName turns the int id into its package:type/entry name so the message identifies
    // the view in readable form.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
