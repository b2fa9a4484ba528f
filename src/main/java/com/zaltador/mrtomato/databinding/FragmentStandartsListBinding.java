/*
 * Gives typed access to the nine views of the fragment_standarts_list layout, whose root is a
 * FrameLayout. The inflate overloads create the view tree and delegate to bind. bind finds each id
 * in order, turning loading_view into a nested ViewLoadingFullScreenBinding. It returns a new
 * instance only when all ids resolve and throws on the first one that does not.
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

public final class FragmentStandartsListBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; bind casts the given root to that class.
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
   * Nested binding for the included loading layout rather than a bare View.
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

  private FragmentStandartsListBinding(@NonNull FrameLayout rootView,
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
  public static FragmentStandartsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with no parent and no attach, so the caller must place the returned
    // root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStandartsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the returned view is the layout root. A non-null parent
    // only contributes layout params here.
    View root = inflater.inflate(R.layout.fragment_standarts_list, parent, false);
    if (attachToParent) {
      // parent must be non-null in this branch, since it is used directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStandartsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // Checked in alphabetical order of id names. When several views are absent, the one earliest
      // in this order is the one reported.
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
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the nested bind never sees null.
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

      // Reached only when all nine lookups succeeded. The cast requires the root to be a
      // FrameLayout.
      return new FragmentStandartsListBinding((FrameLayout) rootView, appBarLayout,
          categoryTitleTextView, floatingActionButton, binding_loadingView, recyclerView,
          swipeToRefreshLayout, takeQuizBtn, takeQuizPlacementView, toolBar);
    }
    // id holds the failing lookup. Example: "Missing required view with ID:
    // com.zaltador.mrtomato:id/take_quiz_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned, because a missing view always ends bind here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
