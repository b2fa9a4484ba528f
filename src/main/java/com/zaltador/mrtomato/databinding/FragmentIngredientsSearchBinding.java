/*
 * Connects the fragment_ingredients_search layout to typed fields, so callers reach its eight
 * child views and one nested binding without repeated lookups. Both inflate overloads end in bind,
 * and a tree inflated elsewhere can go straight to bind. bind finds every view by id under the
 * given root and wraps the included loading view in its own ViewLoadingFullScreenBinding. Only
 * then does it call the private constructor, so an instance exists only when every lookup
 * succeeded. An absent view stops construction with a NullPointerException that names that view's
 * resource.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentIngredientsSearchBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as CoordinatorLayout rather than
   * as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NestedScrollView emptyView;

  @NonNull
  public final TextView emptyViewTextView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * A nested binding rather than a view: bind finds the loading_view include and wraps it, so that
   * layout's children are reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only route to an instance, and bind has already checked each argument
   * for null before it gets here.
   */
  private FragmentIngredientsSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull NestedScrollView emptyView,
      @NonNull TextView emptyViewTextView, @NonNull FloatingActionButton floatingActionButton,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatEditText searchEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emptyView = emptyView;
    this.emptyViewTextView = emptyViewTextView;
    this.floatingActionButton = floatingActionButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIngredientsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without layout params from any container,
    // so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIngredientsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // addView below does any attaching. For example, inflate(inflater, container, true) builds the
    // tree with container's params, adds it, then binds it. A true flag therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_ingredients_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIngredientsSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      NestedScrollView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_text_view;
      TextView emptyViewTextView = rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Typed as a plain View because it is the root of an included layout; the next step hands it
      // to that layout's own binding.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      // findViewById is generic, so if a view with this id has another type, the assignment throws
      // ClassCastException instead of yielding null.
      AppCompatEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated layout's root to be a CoordinatorLayout; any other root
      // type throws ClassCastException here, after all lookups have passed.
      return new FragmentIngredientsSearchBinding((CoordinatorLayout) rootView, appBarLayout,
          emptyView, emptyViewTextView, floatingActionButton, binding_loadingView, recyclerView,
          searchEditText, toolbar);
    }
    // Lookups run in id name order, so when several views are absent only the first is reported.
    // For example: "Missing required view with ID: com.zaltador.mrtomato:id/app_bar_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
