/*
 * Binds the users activity parent layout, a SwipeRefreshLayout root holding a TabLayout and a
 * ViewPager2. The inflate overloads create the layout and pass its root to bind. bind requires
 * both children and throws a NullPointerException naming the first one absent. The root itself is
 * also exposed as swipeToRefreshLayout.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

public final class FragmentDashboardUsersActivityParentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentDashboardUsersActivityParentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardUsersActivityParentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardUsersActivityParentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout root; the manual addView attaches
    // it only when asked.
    View root = inflater.inflate(R.layout.fragment_dashboard_users_activity_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardUsersActivityParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the lookups below, this comes first and is a cast, not a search. A root of the
      // wrong type throws a ClassCastException before any ID is checked, and id is never read in
      // that case.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root fills both rootView and swipeToRefreshLayout, so getRoot and the public field
      // refer to the same view.
      return new FragmentDashboardUsersActivityParentBinding((SwipeRefreshLayout) rootView,
          swipeToRefreshLayout, tabLayout, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
