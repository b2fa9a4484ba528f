/*
 * Holds typed references to the views of the fragment_standard layout so callers do not have to
 * look them up one by one. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated root to bind directly. bind checks sixteen ids in a fixed order and wraps the
 * loading_view subtree in its own ViewLoadingFullScreenBinding. It builds the object only when
 * every lookup succeeds and otherwise throws. All fields are final and set once in the private
 * constructor, so a binding never changes after it is created.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.ui.common.ResizebleTextView;
import com.zaltador.mrtomato.views.CustomViewPager;

public final class FragmentStandardBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout. It is the inflated layout root itself, not a child found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView additionalMaterialsRecycleView;

  @NonNull
  public final ConstraintLayout additionalMaterialsTitleView;

  @NonNull
  public final ConstraintLayout additionalMaterialsView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView descriptionRecycleView;

  /**
   * Stored as a nested binding, not as a bare View, so the included loading layout's own children
   * are reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final AppCompatImageView noMediaImageView;

  @NonNull
  public final Button practiceBtn;

  @NonNull
  public final LinearLayout practiceNextView;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final ResizebleTextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor stores them without further checks.
   */
  private FragmentStandardBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView additionalMaterialsRecycleView,
      @NonNull ConstraintLayout additionalMaterialsTitleView,
      @NonNull ConstraintLayout additionalMaterialsView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RecyclerView descriptionRecycleView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Button nextBtn,
      @NonNull AppCompatImageView noMediaImageView, @NonNull Button practiceBtn,
      @NonNull LinearLayout practiceNextView, @NonNull TabLayout tabDots,
      @NonNull ResizebleTextView titleTextView, @NonNull Toolbar toolBar,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.additionalMaterialsRecycleView = additionalMaterialsRecycleView;
    this.additionalMaterialsTitleView = additionalMaterialsTitleView;
    this.additionalMaterialsView = additionalMaterialsView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.descriptionRecycleView = descriptionRecycleView;
    this.loadingView = loadingView;
    this.nestedScrollView = nestedScrollView;
    this.nextBtn = nextBtn;
    this.noMediaImageView = noMediaImageView;
    this.practiceBtn = practiceBtn;
    this.practiceNextView = practiceNextView;
    this.tabDots = tabDots;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStandardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. When parent is non-null it is used only to build
    // layout params. Attaching is done by hand below so that bind receives the layout root;
    // inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_standard, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null because addView
      // is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStandardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.additional_materials_recycle_view;
      // findViewById searches rootView and all its descendants, so an id may sit at any depth and
      // the first match is used. The call is generic, so a view with this id but of another class
      // fails with ClassCastException at the assignment and does not break to the error path.
      RecyclerView additionalMaterialsRecycleView = rootView.findViewById(id);
      if (additionalMaterialsRecycleView == null) {
        break missingId;
      }

      id = R.id.additional_materials_title_view;
      ConstraintLayout additionalMaterialsTitleView = rootView.findViewById(id);
      if (additionalMaterialsTitleView == null) {
        break missingId;
      }

      id = R.id.additional_materials_view;
      ConstraintLayout additionalMaterialsView = rootView.findViewById(id);
      if (additionalMaterialsView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.description_recycle_view;
      RecyclerView descriptionRecycleView = rootView.findViewById(id);
      if (descriptionRecycleView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null, and it runs
      // before the ids below are looked up.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.no_media_image_view;
      AppCompatImageView noMediaImageView = rootView.findViewById(id);
      if (noMediaImageView == null) {
        break missingId;
      }

      id = R.id.practice_btn;
      Button practiceBtn = rootView.findViewById(id);
      if (practiceBtn == null) {
        break missingId;
      }

      id = R.id.practice_next_view;
      LinearLayout practiceNextView = rootView.findViewById(id);
      if (practiceNextView == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ResizebleTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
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

      // The cast requires the root given to bind to be a FrameLayout. This is the only return
      // path, reached once all sixteen lookups are non-null.
      return new FragmentStandardBinding((FrameLayout) rootView, additionalMaterialsRecycleView,
          additionalMaterialsTitleView, additionalMaterialsView, appBarLayout, collapsingToolbar,
          descriptionRecycleView, binding_loadingView, nestedScrollView, nextBtn, noMediaImageView,
          practiceBtn, practiceNextView, tabDots, titleTextView, toolBar, viewPager);
    }
    // id still holds the id whose lookup failed, because each step sets it before searching.
    // Example: a missing view_pager gives the message "Missing required view with ID:
    // com.zaltador.mrtomato:id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, so callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
