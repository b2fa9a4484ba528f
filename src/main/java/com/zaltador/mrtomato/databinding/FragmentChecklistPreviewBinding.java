/*
 * Holds the views of the checklist-preview layout as typed, non-null fields, with the included
 * full-screen loading layout held as its own nested binding. The inflate overloads create the root
 * and pass it to bind, which can also be called directly. bind resolves all nine children in a
 * fixed order and only then calls the private constructor, so every binding it returns has all its
 * fields set.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentChecklistPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView emptyViewTextView;

  /**
   * Holds the included layout's binding rather than a View; the include's root is reached through
   * that binding's getRoot.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  private FragmentChecklistPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatTextView emptyViewTextView,
      @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Button nextBtn,
      @NonNull LinearLayout nextBtnPlacementView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView titleTextView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyViewTextView = emptyViewTextView;
    this.loadingView = loadingView;
    this.nestedScrollView = nestedScrollView;
    this.nextBtn = nextBtn;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and must be added to a container by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, which keeps its return value the layout root instead
    // of the parent. A given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_checklist_preview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup and left unchanged on a break, so the code after this labeled
    // block always reports the view that was not found.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_view_text_view;
      AppCompatTextView emptyViewTextView = (AppCompatTextView) rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Fetched as a plain View because the included layout decides its concrete type; the null
      // check reports an absent include as loading_view.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs before nested_scroll_view and the later ids are looked up, so
      // anything it throws stops this bind before those checks run.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = (Button) rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.next_btn_placement_view;
      LinearLayout nextBtnPlacementView = (LinearLayout) rootView.findViewById(id);
      if (nextBtnPlacementView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a root of another type fails with
      // ClassCastException even when all nine children exist.
      return new FragmentChecklistPreviewBinding((CoordinatorLayout) rootView, contentLayout,
          emptyViewTextView, binding_loadingView, nestedScrollView, nextBtn, nextBtnPlacementView,
          recyclerView, titleTextView, toolBar);
    }
    // Example: if both next_btn and recycler_view are missing, next_btn is checked first, so the
    // message names only next_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
