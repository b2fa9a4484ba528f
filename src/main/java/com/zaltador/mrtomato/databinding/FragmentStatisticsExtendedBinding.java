/*
 * Gives typed access to the fragment_statistics_extended layout: a CoordinatorLayout root holding
 * a TabLayout, a Toolbar and a CustomViewPager. Either inflate overload inflates the layout,
 * optionally attaches it, and passes the root to bind. bind looks up the tab layout, toolbar and
 * pager in that order and returns a binding only when all three exist, otherwise it throws naming
 * the first missing id.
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

public final class FragmentStatisticsExtendedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomViewPager viewPager;

  private FragmentStatisticsExtendedBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout tabLayout, @NonNull Toolbar toolBar, @NonNull CustomViewPager viewPager) {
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
  public static FragmentStatisticsExtendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsExtendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the CoordinatorLayout root itself, which bind casts; a given
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_statistics_extended, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsExtendedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so the break reports the first absent view. If tab_layout is
    // found but tool_bar is not, view_pager is skipped and the error names tool_bar.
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
      // The pager is typed as CustomViewPager, so the view with id view_pager must be of that
      // class for the assignment to succeed.
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all three views are found; the root must be a CoordinatorLayout or this
      // cast throws ClassCastException.
      return new FragmentStatisticsExtendedBinding((CoordinatorLayout) rootView, tabLayout, toolBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
