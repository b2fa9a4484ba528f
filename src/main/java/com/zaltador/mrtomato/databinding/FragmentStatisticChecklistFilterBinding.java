/*
 * Binds the five views of the fragment_statistic_checklist_filter layout, whose root is a
 * CoordinatorLayout, to final fields. inflate creates the view tree and calls bind; bind resolves
 * each id, wraps loading_view in its own binding, and throws on the first id it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticChecklistFilterBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind requires the root to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final LinearLayout resetPlacementView;

  @NonNull
  public final Toolbar toolBar;

  private FragmentStatisticChecklistFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull Button resetBtn, @NonNull LinearLayout resetPlacementView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.resetBtn = resetBtn;
    this.resetPlacementView = resetPlacementView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticChecklistFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticChecklistFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, is what bind receives; a non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_statistic_checklist_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticChecklistFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.loading_view;
      // Checked first, so a missing loading_view is reported even if later ids are also absent.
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

      id = R.id.reset_btn;
      Button resetBtn = rootView.findViewById(id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.reset_placement_view;
      LinearLayout resetPlacementView = rootView.findViewById(id);
      if (resetPlacementView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Only reached once all five lookups are non-null; the cast fails if the root is not a
      // CoordinatorLayout.
      return new FragmentStatisticChecklistFilterBinding((CoordinatorLayout) rootView,
          binding_loadingView, recyclerView, resetBtn, resetPlacementView, toolBar);
    }
    // id is the failing one. Example: "Missing required view with ID:
    // com.zaltador.mrtomato:id/reset_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind instead of returning a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
