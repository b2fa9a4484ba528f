/*
 * Holds typed references to the views of the general statistics dashboard layout, so callers can
 * reach them without their own lookups. Either inflate overload creates the layout and hands its
 * root to bind. Callers may also call bind directly on a view they already inflated. bind finds
 * every required child by ID, stops at the first one that is missing, and otherwise passes them
 * all to the private constructor. The root must be a SwipeRefreshLayout and is stored twice, once
 * as the root and once as swipeToRefreshLayout.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

public final class FragmentDashboardGeneralStatisticsBinding implements ViewBinding {
  /**
   * This is the same object as swipeToRefreshLayout; it is kept separately so getRoot can return
   * it as the binding's root view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView chevronPractice;

  @NonNull
  public final CardView chevronSystemEngagement;

  @NonNull
  public final CardView chevronTest;

  @NonNull
  public final View dividerPractice;

  @NonNull
  public final View dividerSystemEngagement;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titlePracticeTextView;

  @NonNull
  public final AppCompatTextView titleSystemEngagementTextView;

  @NonNull
  public final AppCompatTextView titleTestTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentDashboardGeneralStatisticsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView cardView, @NonNull CardView chevronPractice,
      @NonNull CardView chevronSystemEngagement, @NonNull CardView chevronTest,
      @NonNull View dividerPractice, @NonNull View dividerSystemEngagement,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView titlePracticeTextView,
      @NonNull AppCompatTextView titleSystemEngagementTextView,
      @NonNull AppCompatTextView titleTestTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chevronPractice = chevronPractice;
    this.chevronSystemEngagement = chevronSystemEngagement;
    this.chevronTest = chevronTest;
    this.dividerPractice = dividerPractice;
    this.dividerSystemEngagement = dividerSystemEngagement;
    this.nestedScrollView = nestedScrollView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.tabLayout = tabLayout;
    this.titlePracticeTextView = titlePracticeTextView;
    this.titleSystemEngagementTextView = titleSystemEngagementTextView;
    this.titleTestTextView = titleTestTextView;
    this.titleTextView = titleTextView;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentDashboardGeneralStatisticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardGeneralStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent,
    // while a non-null parent still supplies layout parameters. Attaching is then done by hand
    // below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_dashboard_general_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from the matching layout; findViewById searches the root and its
   * descendants, so the children can sit at any depth.
   */
  @NonNull
  public static FragmentDashboardGeneralStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and leaves the labelled block on a null result, so
    // after the block id names the first required view that was absent. Lookups run in field
    // order: if both chevron_test and tab_layout are missing, only chevron_test is reported.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chevron_practice;
      CardView chevronPractice = rootView.findViewById(id);
      if (chevronPractice == null) {
        break missingId;
      }

      id = R.id.chevron_system_engagement;
      CardView chevronSystemEngagement = rootView.findViewById(id);
      if (chevronSystemEngagement == null) {
        break missingId;
      }

      id = R.id.chevron_test;
      CardView chevronTest = rootView.findViewById(id);
      if (chevronTest == null) {
        break missingId;
      }

      id = R.id.divider_practice;
      View dividerPractice = rootView.findViewById(id);
      if (dividerPractice == null) {
        break missingId;
      }

      id = R.id.divider_system_engagement;
      View dividerSystemEngagement = rootView.findViewById(id);
      if (dividerSystemEngagement == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The swipe layout is the root itself rather than a child, so there is no lookup or null
      // check. A root of another type fails here with a ClassCastException.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_practice_text_view;
      AppCompatTextView titlePracticeTextView = rootView.findViewById(id);
      if (titlePracticeTextView == null) {
        break missingId;
      }

      id = R.id.title_system_engagement_text_view;
      AppCompatTextView titleSystemEngagementTextView = rootView.findViewById(id);
      if (titleSystemEngagementTextView == null) {
        break missingId;
      }

      id = R.id.title_test_text_view;
      AppCompatTextView titleTestTextView = rootView.findViewById(id);
      if (titleTestTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The root is passed twice, filling
      // both rootView and swipeToRefreshLayout.
      return new FragmentDashboardGeneralStatisticsBinding((SwipeRefreshLayout) rootView, cardView,
          chevronPractice, chevronSystemEngagement, chevronTest, dividerPractice,
          dividerSystemEngagement, nestedScrollView, swipeToRefreshLayout, tabLayout,
          titlePracticeTextView, titleSystemEngagementTextView, titleTestTextView, titleTextView,
          viewPager2);
    }
    // Reached only by a break. getResourceName turns the stored ID into its package:type/entry
    // name, so the message names the ID the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
