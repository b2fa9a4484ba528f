/*
 * Wraps the fragment_dishes_list layout in an object holding a typed reference to each required
 * child view, so callers use fields instead of repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds the nine children by id in a fixed order and
 * throws a NullPointerException naming the first one that is absent. Only bind calls the private
 * constructor, so every instance has all fields set.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentDishesListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatTextView categoryTitleTextView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * Holds the nested ViewLoadingFullScreenBinding built from the view with id loading_view, not
   * that view itself.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Button takeQuizBtn;

  @NonNull
  public final LinearLayout takeQuizPlacementView;

  @NonNull
  public final Toolbar toolBar;

  private FragmentDishesListBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView categoryTitleTextView,
      @NonNull FloatingActionButton floatingActionButton,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Button takeQuizBtn,
      @NonNull LinearLayout takeQuizPlacementView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryTitleTextView = categoryTitleTextView;
    this.floatingActionButton = floatingActionButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.takeQuizBtn = takeQuizBtn;
    this.takeQuizPlacementView = takeQuizPlacementView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDishesListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDishesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater still builds layout
    // parameters matching the parent's type but returns the layout's own root, which bind then
    // casts. Attaching is left to the explicit addView below. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dishes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDishesListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // findViewById searches the root and all its descendants, so a view with this id anywhere in
      // the tree satisfies the check.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.category_title_text_view;
      AppCompatTextView categoryTitleTextView = rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The included layout's root is found as a plain View and then wrapped below into its own
      // binding.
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

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.take_quiz_btn;
      Button takeQuizBtn = rootView.findViewById(id);
      if (takeQuizBtn == null) {
        break missingId;
      }

      id = R.id.take_quiz_placement_view;
      LinearLayout takeQuizPlacementView = rootView.findViewById(id);
      if (takeQuizPlacementView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new FragmentDishesListBinding((FrameLayout) rootView, appBarLayout,
          categoryTitleTextView, floatingActionButton, binding_loadingView, recyclerView,
          swipeToRefreshLayout, takeQuizBtn, takeQuizPlacementView, toolBar);
    }
    // id still holds the id of the check that broke out. For example, if take_quiz_btn is absent,
    // the first six checks pass and the message ends with a resource name of the form
    // package:id/take_quiz_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
