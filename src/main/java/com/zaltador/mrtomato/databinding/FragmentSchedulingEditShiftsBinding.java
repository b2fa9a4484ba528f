/*
 * Holds typed references to the views of the fragment_scheduling_edit_shifts layout, whose root is
 * a CoordinatorLayout. inflate builds the view tree and may attach it to a parent, and bind looks
 * up six ids under the root, wrapping loading_view in its own ViewLoadingFullScreenBinding. The
 * private constructor receives the results, so an instance exists only once every lookup has
 * succeeded.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentSchedulingEditShiftsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView userNameTextView;

  /**
   * Called only from bind. The two TextView parameters, dateTextView and userNameTextView, must
   * keep the same order as in bind's call, because a swap compiles and silently exchanges the
   * fields.
   */
  private FragmentSchedulingEditShiftsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView dateTextView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolBar, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dateTextView = dateTextView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulingEditShiftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulingEditShiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflated root, not the parent, is what bind receives.
    // The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_scheduling_edit_shifts, parent, false);
    // A true flag with a null parent fails on this addView call, so callers pass a parent whenever
    // they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the ids in a fixed order, and the first null ends the lookup with only that id
   * reported. A view with a matching id but another class throws ClassCastException at its
   * assignment instead.
   */
  @NonNull
  public static FragmentSchedulingEditShiftsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      // Fetched as a plain View; only its presence is checked before it is handed to
      // ViewLoadingFullScreenBinding.bind.
      id = R.id.loading_view;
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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a CoordinatorLayout, or this
      // cast throws ClassCastException.
      return new FragmentSchedulingEditShiftsBinding((CoordinatorLayout) rootView, appBarLayout,
          dateTextView, binding_loadingView, recyclerView, toolBar, userNameTextView);
    }
    // Looks up the name of the id saved before the failing lookup, so the message names the
    // missing view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
