/*
 * Turns the fragment_additional_materials layout into one object holding typed references to its
 * app bar, search field, filter switch and row, refresh layout, list and toolbar. Either inflate
 * overload builds the tree and delegates to bind. bind checks each required child in a fixed order
 * and either fills every final field through the private constructor or throws on the first absent
 * view. The instance keeps the same views for its whole life.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAdditionalMaterialsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final SwitchCompat showOnlySelectedSwitch;

  @NonNull
  public final LinearLayout showOnlySelectedView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentAdditionalMaterialsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout contentView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatEditText searchEditText,
      @NonNull SwitchCompat showOnlySelectedSwitch, @NonNull LinearLayout showOnlySelectedView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.showOnlySelectedSwitch = showOnlySelectedSwitch;
    this.showOnlySelectedView = showOnlySelectedView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalMaterialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false lets the root pick up that container's layout
    // params without being added to it yet.
    View root = inflater.inflate(R.layout.fragment_additional_materials, parent, false);
    // When attachToParent is true, parent must not be null, or this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalMaterialsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from app_bar_layout down to tool_bar. If several views are absent, only the
    // first one in this order is reported, because the break leaves id at that value.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup and no null check here. The root is reused, so this step cannot trigger the
      // missing-id error, but the cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout contentView = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      AppCompatEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.show_only_selected_switch;
      SwitchCompat showOnlySelectedSwitch = rootView.findViewById(id);
      if (showOnlySelectedSwitch == null) {
        break missingId;
      }

      id = R.id.show_only_selected_view;
      LinearLayout showOnlySelectedView = rootView.findViewById(id);
      if (showOnlySelectedView == null) {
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

      return new FragmentAdditionalMaterialsBinding((CoordinatorLayout) rootView, appBarLayout,
          contentView, recyclerView, searchEditText, showOnlySelectedSwitch, showOnlySelectedView,
          swipeToRefreshLayout, toolBar);
    }
    // getResourceName returns the full package:type/entry form. A missing recycler view therefore
    // yields a message ending in ":id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
