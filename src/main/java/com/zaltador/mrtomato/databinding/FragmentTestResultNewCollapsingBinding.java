/*
 * Binds the collapsing test-result layout, a CoordinatorLayout root with ten named children, to
 * typed final fields. The children are an app bar, two LinearLayout holders, a title TextView, an
 * AppCompatImageView, a NestedScrollView, a RecyclerView, two AppCompatTextViews and a Toolbar.
 * inflate builds the tree with the parent's layout params and passes it to bind. bind resolves
 * each child by ID in alphabetical order of the field names and constructs the binding only if
 * none is missing. A lookup that returns null ends binding with a NullPointerException naming that
 * ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * The private constructor means instances come only from bind, which checks each of the ten views
 * for null before constructing.
 */
public final class FragmentTestResultNewCollapsingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout categoryTitleHolder;

  @NonNull
  public final TextView categoryTitleTextView;

  @NonNull
  public final AppCompatImageView imageViewResult;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView testPercentTextView;

  @NonNull
  public final AppCompatTextView textViewResultMessage;

  @NonNull
  public final LinearLayout tomatoImageHolderView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Arguments follow the same alphabetical order as the fields and the lookups in bind, so a
   * change to one list must be matched in the other two.
   */
  private FragmentTestResultNewCollapsingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout categoryTitleHolder,
      @NonNull TextView categoryTitleTextView, @NonNull AppCompatImageView imageViewResult,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView testPercentTextView,
      @NonNull AppCompatTextView textViewResultMessage,
      @NonNull LinearLayout tomatoImageHolderView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryTitleHolder = categoryTitleHolder;
    this.categoryTitleTextView = categoryTitleTextView;
    this.imageViewResult = imageViewResult;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.testPercentTextView = testPercentTextView;
    this.textViewResultMessage = textViewResultMessage;
    this.tomatoImageHolderView = tomatoImageHolderView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestResultNewCollapsingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestResultNewCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only influences the root's layout params. The root is added to it by the explicit
    // addView, and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_test_result_new_collapsing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestResultNewCollapsingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break happens id names exactly the view that
    // failed. If nested_scroll_view is absent, the first four lookups pass, id becomes
    // R.id.nested_scroll_view, and the remaining five are skipped.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.category_title_holder;
      // categoryTitleHolder and categoryTitleTextView are found separately from the root. Each
      // search covers the whole tree, not just the holder, so the order of the lookups does not
      // depend on how these views are nested.
      LinearLayout categoryTitleHolder = rootView.findViewById(id);
      if (categoryTitleHolder == null) {
        break missingId;
      }

      id = R.id.category_title_text_view;
      TextView categoryTitleTextView = rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.image_view_result;
      // Typed as AppCompatImageView. A view with this ID of an incompatible type would throw
      // ClassCastException here instead of reaching the missing-ID path.
      AppCompatImageView imageViewResult = rootView.findViewById(id);
      if (imageViewResult == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.test_percent_text_view;
      // testPercentTextView and textViewResultMessage use AppCompatTextView, while
      // categoryTitleTextView uses plain TextView. The declared type decides which methods callers
      // can use without a cast.
      AppCompatTextView testPercentTextView = rootView.findViewById(id);
      if (testPercentTextView == null) {
        break missingId;
      }

      id = R.id.text_view_result_message;
      AppCompatTextView textViewResultMessage = rootView.findViewById(id);
      if (textViewResultMessage == null) {
        break missingId;
      }

      id = R.id.tomato_image_holder_view;
      LinearLayout tomatoImageHolderView = rootView.findViewById(id);
      if (tomatoImageHolderView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root must be a CoordinatorLayout, or the
      // cast throws.
      return new FragmentTestResultNewCollapsingBinding((CoordinatorLayout) rootView, appBarLayout,
          categoryTitleHolder, categoryTitleTextView, imageViewResult, nestedScrollView,
          recyclerView, testPercentTextView, textViewResultMessage, tomatoImageHolderView, toolBar);
    }
    // Only the first missing view is reported, so with several absent views each later one appears
    // only after the earlier ones are restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
