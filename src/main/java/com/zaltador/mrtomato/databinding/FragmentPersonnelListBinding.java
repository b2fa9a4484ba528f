/*
 * Binds the personnel list layout to typed fields: an app bar, a refreshable list, a floating
 * button and a group of invite code views. bind finds nine of them by id in order and stops at the
 * first absent one, throwing with its resource name. It reuses the root itself as
 * mainContentLayout instead of looking that up. inflate builds the tree from the layout resource
 * and hands it to bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentPersonnelListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ProgressBar inviteCodeProgress;

  @NonNull
  public final AppCompatTextView inviteCodeTV;

  @NonNull
  public final AppCompatTextView inviteCodeValue;

  @NonNull
  public final LinearLayout inviteCodeView;

  /**
   * Holds the same object as the root returned by getRoot, because bind assigns it from the root
   * without a lookup, so it can never be reported missing.
   */
  @NonNull
  public final CoordinatorLayout mainContentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentPersonnelListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton floatingActionButton,
      @NonNull ProgressBar inviteCodeProgress, @NonNull AppCompatTextView inviteCodeTV,
      @NonNull AppCompatTextView inviteCodeValue, @NonNull LinearLayout inviteCodeView,
      @NonNull CoordinatorLayout mainContentLayout, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.floatingActionButton = floatingActionButton;
    this.inviteCodeProgress = inviteCodeProgress;
    this.inviteCodeTV = inviteCodeTV;
    this.inviteCodeValue = inviteCodeValue;
    this.inviteCodeView = inviteCodeView;
    this.mainContentLayout = mainContentLayout;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonnelListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonnelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so the returned root is the inflated
    // view. The optional addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personnel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonnelListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to the failing id. Reaching the return inside
    // the block means all nine lookups succeeded.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.inviteCodeProgress;
      ProgressBar inviteCodeProgress = rootView.findViewById(id);
      if (inviteCodeProgress == null) {
        break missingId;
      }

      id = R.id.inviteCodeTV;
      AppCompatTextView inviteCodeTV = rootView.findViewById(id);
      if (inviteCodeTV == null) {
        break missingId;
      }

      id = R.id.inviteCodeValue;
      AppCompatTextView inviteCodeValue = rootView.findViewById(id);
      if (inviteCodeValue == null) {
        break missingId;
      }

      id = R.id.inviteCodeView;
      LinearLayout inviteCodeView = rootView.findViewById(id);
      if (inviteCodeView == null) {
        break missingId;
      }

      // No id is checked here. The root is cast directly, so a non-CoordinatorLayout root fails
      // with a ClassCastException at this point, before recycler_view, swipe_to_refresh_layout and
      // tool_bar are looked up.
      CoordinatorLayout mainContentLayout = (CoordinatorLayout) rootView;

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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as mainContentLayout, so
      // the two references always agree.
      return new FragmentPersonnelListBinding((CoordinatorLayout) rootView, appBarLayout,
          floatingActionButton, inviteCodeProgress, inviteCodeTV, inviteCodeValue, inviteCodeView,
          mainContentLayout, recyclerView, swipeToRefreshLayout, toolBar);
    }
    // Gives the package:id/entry name of the first missing id, such as package:id/recycler_view,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
