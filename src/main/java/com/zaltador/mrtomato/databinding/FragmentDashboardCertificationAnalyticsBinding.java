/*
 * Gives typed access to the views of the certification analytics dashboard layout, so callers do
 * not repeat id lookups. Both inflate methods inflate the layout and end in bind, and bind can
 * also be called on a view inflated elsewhere. bind finds every required id under the root and
 * builds an instance only if all of them are present; otherwise it throws, naming the first absent
 * id. The root must be a SwipeRefreshLayout, and that one object is exposed through both getRoot
 * and the swipeToRefreshLayout field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

/**
 * Each field is final and is set once by the private constructor, which only bind calls after
 * checking every lookup, so no field of an instance is null.
 */
public final class FragmentDashboardCertificationAnalyticsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; getRoot returns it, and swipeToRefreshLayout refers to the
   * same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final CardView cardViewCertifications;

  @NonNull
  public final CardView cardViewChart;

  @NonNull
  public final CardView cardViewCompletedToday;

  @NonNull
  public final CardView cardViewHardest;

  @NonNull
  public final CardView cardViewNoCertifications;

  @NonNull
  public final CardView cardViewNoDifficulties;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView hardestCertificationsArrowNext;

  @NonNull
  public final AppCompatImageView hoverNextIconImageView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatImageView imageViewSmiley;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Not found by id: bind fills it with the root itself, so it always equals getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView textViewCertifications;

  @NonNull
  public final AppCompatTextView textViewCertificationsValue;

  @NonNull
  public final AppCompatTextView textViewCompletedValue;

  @NonNull
  public final AppCompatTextView textViewHardestCertificationTitle;

  @NonNull
  public final AppCompatTextView textViewHardestCertifications;

  @NonNull
  public final AppCompatTextView textViewHardestCertificationsDesc;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Stores each argument as given and does no checks of its own; the non-null guarantee comes from
   * bind, its only caller.
   */
  private FragmentDashboardCertificationAnalyticsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull CardView cardViewCertifications,
      @NonNull CardView cardViewChart, @NonNull CardView cardViewCompletedToday,
      @NonNull CardView cardViewHardest, @NonNull CardView cardViewNoCertifications,
      @NonNull CardView cardViewNoDifficulties, @NonNull View divider,
      @NonNull AppCompatImageView hardestCertificationsArrowNext,
      @NonNull AppCompatImageView hoverNextIconImageView,
      @NonNull AppCompatImageView iconImageView, @NonNull AppCompatImageView imageViewSmiley,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView textViewCertifications,
      @NonNull AppCompatTextView textViewCertificationsValue,
      @NonNull AppCompatTextView textViewCompletedValue,
      @NonNull AppCompatTextView textViewHardestCertificationTitle,
      @NonNull AppCompatTextView textViewHardestCertifications,
      @NonNull AppCompatTextView textViewHardestCertificationsDesc,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.cardViewCertifications = cardViewCertifications;
    this.cardViewChart = cardViewChart;
    this.cardViewCompletedToday = cardViewCompletedToday;
    this.cardViewHardest = cardViewHardest;
    this.cardViewNoCertifications = cardViewNoCertifications;
    this.cardViewNoDifficulties = cardViewNoDifficulties;
    this.divider = divider;
    this.hardestCertificationsArrowNext = hardestCertificationsArrowNext;
    this.hoverNextIconImageView = hoverNextIconImageView;
    this.iconImageView = iconImageView;
    this.imageViewSmiley = imageViewSmiley;
    this.nestedScrollView = nestedScrollView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.tabLayout = tabLayout;
    this.textViewCertifications = textViewCertifications;
    this.textViewCertificationsValue = textViewCertificationsValue;
    this.textViewCompletedValue = textViewCompletedValue;
    this.textViewHardestCertificationTitle = textViewHardestCertificationTitle;
    this.textViewHardestCertifications = textViewHardestCertifications;
    this.textViewHardestCertificationsDesc = textViewHardestCertificationsDesc;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place it in a view tree.
   */
  @NonNull
  public static FragmentDashboardCertificationAnalyticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is attached with
   * parent.addView; when it is false, parent may be null.
   */
  @NonNull
  public static FragmentDashboardCertificationAnalyticsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when parent is given. The parent still supplies layout
    // params, but the return value stays the layout's own root instead of the parent, which bind
    // needs for its SwipeRefreshLayout cast.
    View root = inflater.inflate(R.layout.fragment_dashboard_certification_analytics, parent, false);
    if (attachToParent) {
      // Adding the view afterwards gives the same attached result as inflating with attach true,
      // while bind still receives the inflated root.
      parent.addView(root);
    }
    // A layout missing any required id fails here, with the exception from bind, rather than later
    // at first use.
    return bind(root);
  }

  /**
   * Checks only ids under rootView, including rootView itself, so any view tree with these ids and
   * types binds. A found view of the wrong type throws ClassCastException on assignment, since
   * findViewById returns a generic type.
   */
  @NonNull
  public static FragmentDashboardCertificationAnalyticsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // id is reassigned just before each lookup, so on a break it names the failing one. If both
    // tab_layout and viewPager2 are absent, for example, the message names tab_layout because it
    // is checked first.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.card_view_certifications;
      CardView cardViewCertifications = rootView.findViewById(id);
      if (cardViewCertifications == null) {
        break missingId;
      }

      id = R.id.card_view_chart;
      CardView cardViewChart = rootView.findViewById(id);
      if (cardViewChart == null) {
        break missingId;
      }

      id = R.id.card_view_completed_today;
      CardView cardViewCompletedToday = rootView.findViewById(id);
      if (cardViewCompletedToday == null) {
        break missingId;
      }

      id = R.id.card_view_hardest;
      CardView cardViewHardest = rootView.findViewById(id);
      if (cardViewHardest == null) {
        break missingId;
      }

      id = R.id.card_view_no_certifications;
      CardView cardViewNoCertifications = rootView.findViewById(id);
      if (cardViewNoCertifications == null) {
        break missingId;
      }

      id = R.id.card_view_no_difficulties;
      CardView cardViewNoDifficulties = rootView.findViewById(id);
      if (cardViewNoDifficulties == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hardest_certifications_arrow_next;
      AppCompatImageView hardestCertificationsArrowNext = rootView.findViewById(id);
      if (hardestCertificationsArrowNext == null) {
        break missingId;
      }

      id = R.id.hover_next_icon_image_view;
      AppCompatImageView hoverNextIconImageView = rootView.findViewById(id);
      if (hoverNextIconImageView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageView_smiley;
      AppCompatImageView imageViewSmiley = rootView.findViewById(id);
      if (imageViewSmiley == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type throws ClassCastException here,
      // before the lookups below run, instead of the missing-view error.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView_certifications;
      AppCompatTextView textViewCertifications = rootView.findViewById(id);
      if (textViewCertifications == null) {
        break missingId;
      }

      id = R.id.textView_certifications_value;
      AppCompatTextView textViewCertificationsValue = rootView.findViewById(id);
      if (textViewCertificationsValue == null) {
        break missingId;
      }

      id = R.id.textView_completed_value;
      AppCompatTextView textViewCompletedValue = rootView.findViewById(id);
      if (textViewCompletedValue == null) {
        break missingId;
      }

      id = R.id.textView_hardest_certification_title;
      AppCompatTextView textViewHardestCertificationTitle = rootView.findViewById(id);
      if (textViewHardestCertificationTitle == null) {
        break missingId;
      }

      id = R.id.textView_hardest_certifications;
      AppCompatTextView textViewHardestCertifications = rootView.findViewById(id);
      if (textViewHardestCertifications == null) {
        break missingId;
      }

      id = R.id.textView_hardest_certifications_desc;
      AppCompatTextView textViewHardestCertificationsDesc = rootView.findViewById(id);
      if (textViewHardestCertificationsDesc == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the same object fills both rootView and
      // swipeToRefreshLayout.
      return new FragmentDashboardCertificationAnalyticsBinding((SwipeRefreshLayout) rootView,
          appCompatImageView, cardViewCertifications, cardViewChart, cardViewCompletedToday,
          cardViewHardest, cardViewNoCertifications, cardViewNoDifficulties, divider,
          hardestCertificationsArrowNext, hoverNextIconImageView, iconImageView, imageViewSmiley,
          nestedScrollView, swipeToRefreshLayout, tabLayout, textViewCertifications,
          textViewCertificationsValue, textViewCompletedValue, textViewHardestCertificationTitle,
          textViewHardestCertifications, textViewHardestCertificationsDesc, viewPager2);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message shows a name
    // ending in id/tab_layout rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so a caller that wants to handle a layout
    // mismatch has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
