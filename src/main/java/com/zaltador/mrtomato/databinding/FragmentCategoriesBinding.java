/*
 * Binds the fragment_categories layout, whose root is a CoordinatorLayout. It holds typed
 * references for the app bar, toolbar and tab layout, a CustomViewPager, a floating action button,
 * and the take-quiz button with its container. Either inflate overload creates the tree and
 * delegates to bind. bind looks up the seven ids in order, stops at the first absent one and
 * throws with its resource name, and otherwise passes everything to the private constructor. A
 * returned binding therefore holds only non-null views, and getRoot gives back the
 * CoordinatorLayout.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.CustomViewPager;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Button takeQuizBtn;

  @NonNull
  public final LinearLayout takeQuizPlacementView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Typed as CustomViewPager, so the view under view_pager must be that class. findViewById's
   * generic result is cast on assignment in bind, and a view of another class fails there with
   * ClassCastException.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Only bind calls this. It contains two LinearLayout-related and several distinct types, so
   * argument order must match bind's call exactly.
   */
  private FragmentCategoriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton floatingActionButton,
      @NonNull TabLayout tabLayout, @NonNull Button takeQuizBtn,
      @NonNull LinearLayout takeQuizPlacementView, @NonNull Toolbar toolBar,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.floatingActionButton = floatingActionButton;
    this.tabLayout = tabLayout;
    this.takeQuizBtn = takeQuizBtn;
    this.takeQuizPlacementView = takeQuizPlacementView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is done by hand, so the returned view is always the
    // layout root that bind expects. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // Each null lookup breaks out of this block with id still naming the missing view. The return
    // inside the block is the only way past it without throwing.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups run from rootView downward, so a view with this id placed outside the inflated
      // layout is never found.
      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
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

      id = R.id.view_pager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CoordinatorLayout, matching getRoot's return
      // type.
      return new FragmentCategoriesBinding((CoordinatorLayout) rootView, appBarLayout,
          floatingActionButton, tabLayout, takeQuizBtn, takeQuizPlacementView, toolBar, viewPager);
    }
    // getResourceName converts the numeric id into package:type/entry form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
