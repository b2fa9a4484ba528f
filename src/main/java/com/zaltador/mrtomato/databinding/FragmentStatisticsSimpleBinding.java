/*
 * Binds the simple statistics layout, a CoordinatorLayout holding a TabLayout, a Toolbar and a
 * CustomViewPager, to typed final fields. inflate builds the tree using the given parent's layout
 * params and delegates to bind. bind looks up each child by ID and returns a binding only when all
 * three are present. Any absent view ends in a NullPointerException that carries that view's
 * resource name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.CustomViewPager;

public final class FragmentStatisticsSimpleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomViewPager viewPager;

  private FragmentStatisticsSimpleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolBar, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: nothing is added to a container, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added to the parent afterwards only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_statistics_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsSimpleBinding bind(@NonNull View rootView) {
    int id;
    // The views are checked in the order tab_layout, tool_bar, view_pager, and the search stops at
    // the first miss. If the toolbar is absent, id stays R.id.tool_bar and the view pager is never
    // searched.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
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

      // The root is cast to CoordinatorLayout, so a layout with a different root type fails with
      // ClassCastException.
      return new FragmentStatisticsSimpleBinding((CoordinatorLayout) rootView, tabLayout, toolBar,
          viewPager);
    }
    // getResourceName turns the failing integer ID back into its full resource name, so the error
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
