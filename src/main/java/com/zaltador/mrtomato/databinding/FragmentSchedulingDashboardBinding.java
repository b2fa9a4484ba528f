/*
 * Holds typed references to the views of the fragment_scheduling_dashboard layout, whose root is a
 * CoordinatorLayout. inflate creates the view tree, and bind fills nine final fields by id, with
 * loading_view wrapped in its own ViewLoadingFullScreenBinding. The private constructor is
 * reachable only through bind, so every instance has every field set.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.zhouchaoyuan.excelpanel.ExcelPanel;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentSchedulingDashboardBinding implements ViewBinding {
  /**
   * bind casts its root argument to CoordinatorLayout, so a layout with another top element fails
   * there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as the library's ExcelPanel. A view under content_container of any other class makes
   * bind throw ClassCastException at this lookup.
   */
  @NonNull
  public final ExcelPanel contentContainer;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatImageView imageViewInfo;

  /**
   * Built by passing the view found under loading_view to ViewLoadingFullScreenBinding.bind, so
   * callers work through that binding's fields rather than a raw View.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatImageView nextBtn;

  @NonNull
  public final AppCompatImageView previousBtn;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this. The argument order must follow the call in bind, where three
   * AppCompatImageView parameters sit close together and a swap would still compile.
   */
  private FragmentSchedulingDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ExcelPanel contentContainer,
      @NonNull AppCompatTextView dateTextView, @NonNull AppCompatImageView imageViewInfo,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull AppCompatImageView nextBtn,
      @NonNull AppCompatImageView previousBtn,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentContainer = contentContainer;
    this.dateTextView = dateTextView;
    this.imageViewInfo = imageViewInfo;
    this.loadingView = loadingView;
    this.nextBtn = nextBtn;
    this.previousBtn = previousBtn;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulingDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulingDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the inflated root is returned even when a parent is
    // given; the parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_scheduling_dashboard, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nine ids in order, and the first one not found is the only one named in the
   * exception. For example, if both next_btn and tool_bar are absent, the message names next_btn.
   */
  @NonNull
  public static FragmentSchedulingDashboardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      ExcelPanel contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      AppCompatTextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.image_view_info;
      AppCompatImageView imageViewInfo = rootView.findViewById(id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Done straight after loading_view's null check and before next_btn is looked up.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.next_btn;
      AppCompatImageView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.previous_btn;
      AppCompatImageView previousBtn = rootView.findViewById(id);
      if (previousBtn == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root cast is the last step that can fail.
      return new FragmentSchedulingDashboardBinding((CoordinatorLayout) rootView, appBarLayout,
          contentContainer, dateTextView, imageViewInfo, binding_loadingView, nextBtn,
          previousBtn, swipeToRefreshLayout, toolBar);
    }
    // Converts the saved int id into its package-qualified resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
