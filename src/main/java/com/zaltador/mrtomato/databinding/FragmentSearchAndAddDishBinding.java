/*
 * Binds the dish search screen's layout, whose root is a FrameLayout rather than a
 * CoordinatorLayout, to typed fields for the search box, the results list, the toolbar and the
 * loading overlay. inflate loads the layout and defers to bind. bind checks the five required
 * children in order and throws with the first missing ID, or builds the object when all are
 * present.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentSearchAndAddDishBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the cast in bind; a layout with a different root class fails
   * there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The loading overlay is wrapped in its own binding, so its children are reached through that
   * object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final Toolbar toolBar;

  private FragmentSearchAndAddDishBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatEditText searchEditText,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAndAddDishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAndAddDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_and_add_dish, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException at the addView
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Storing each ID in id before its lookup means that after a break, id names the missing child.
   * If search_edit_text is absent, for instance, the message reports that ID's name.
   */
  @NonNull
  public static FragmentSearchAndAddDishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Created only after loading_view has been found, so the nested bind never receives null.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      AppCompatEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The FrameLayout cast runs after every child has been found, so a wrong root type surfaces
      // here as ClassCastException.
      return new FragmentSearchAndAddDishBinding((FrameLayout) rootView, appBarLayout,
          binding_loadingView, recyclerView, searchEditText, toolBar);
    }
    // getResourceName gives the readable name for the message, and throws
    // Resources.NotFoundException for an ID it cannot name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
