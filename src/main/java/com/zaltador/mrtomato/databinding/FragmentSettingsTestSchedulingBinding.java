/*
 * Inflates the fragment_settings_test_scheduling layout and keeps typed references to its views,
 * so callers reach them without repeated lookups. Control runs from either inflate overload into
 * bind, which looks up every required id in a fixed order and only then calls the private
 * constructor. A successful bind therefore leaves all twelve public fields non-null and final. If
 * any lookup fails, no binding is returned and an exception names the first missing id. The
 * layout's root must be a CoordinatorLayout, and the included loading layout is exposed as its own
 * nested binding rather than as a bare view.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

public final class FragmentSettingsTestSchedulingBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. It is typed as CoordinatorLayout, so callers
   * get that type without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds a nested binding, not a View. The included layout's own views are reached through its
   * fields, and its root through its getRoot.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final TextView percentageConstraintPercentTextView;

  @NonNull
  public final LinearLayout percentageConstraintPercentView;

  @NonNull
  public final TextView periodConstraintDaysCountTextView;

  @NonNull
  public final LinearLayout periodConstraintDaysView;

  @NonNull
  public final TextView periodConstraintStartingDayTextView;

  @NonNull
  public final LinearLayout periodConstraintStartingDayView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout viewPercentageConstraints;

  @NonNull
  public final LinearLayout viewPeriodConstraints;

  /**
   * Only bind calls this, after every lookup has returned non-null. The constructor stores the
   * references without checking them, so the NonNull promise rests on bind.
   */
  private FragmentSettingsTestSchedulingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull TextView percentageConstraintPercentTextView,
      @NonNull LinearLayout percentageConstraintPercentView,
      @NonNull TextView periodConstraintDaysCountTextView,
      @NonNull LinearLayout periodConstraintDaysView,
      @NonNull TextView periodConstraintStartingDayTextView,
      @NonNull LinearLayout periodConstraintStartingDayView, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolBar, @NonNull LinearLayout viewPercentageConstraints,
      @NonNull LinearLayout viewPeriodConstraints) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loadingView = loadingView;
    this.percentageConstraintPercentTextView = percentageConstraintPercentTextView;
    this.percentageConstraintPercentView = percentageConstraintPercentView;
    this.periodConstraintDaysCountTextView = periodConstraintDaysCountTextView;
    this.periodConstraintDaysView = periodConstraintDaysView;
    this.periodConstraintStartingDayTextView = periodConstraintStartingDayTextView;
    this.periodConstraintStartingDayView = periodConstraintStartingDayView;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.viewPercentageConstraints = viewPercentageConstraints;
    this.viewPeriodConstraints = viewPeriodConstraints;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTestSchedulingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from any container. The caller
    // must set params before adding it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTestSchedulingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false here; parent only supplies layout params, and
    // attaching is done by addView below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_test_scheduling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, such as a fragment's existing view. rootView must be
   * this layout's root; anything other than a CoordinatorLayout fails the cast when the binding is
   * built.
   */
  @NonNull
  public static FragmentSettingsTestSchedulingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Each step stores its id before searching, so when a check breaks out, id still names the
    // view that failed. Code after this block runs only on failure, because success returns from
    // inside it.
    missingId: {
      id = R.id.app_bar_layout;
      // findViewById searches rootView and its descendants. If the view under this id is not an
      // AppBarLayout, the assignment throws ClassCastException instead of taking the missing-view
      // path.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The include is found as a plain View and wrapped on the next line.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so this runs even when a later
      // view turns out to be missing.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.percentage_constraint_percent_text_view;
      TextView percentageConstraintPercentTextView = rootView.findViewById(id);
      if (percentageConstraintPercentTextView == null) {
        break missingId;
      }

      id = R.id.percentage_constraint_percent_view;
      LinearLayout percentageConstraintPercentView = rootView.findViewById(id);
      if (percentageConstraintPercentView == null) {
        break missingId;
      }

      id = R.id.period_constraint_days_count_text_view;
      TextView periodConstraintDaysCountTextView = rootView.findViewById(id);
      if (periodConstraintDaysCountTextView == null) {
        break missingId;
      }

      id = R.id.period_constraint_days_view;
      LinearLayout periodConstraintDaysView = rootView.findViewById(id);
      if (periodConstraintDaysView == null) {
        break missingId;
      }

      id = R.id.period_constraint_starting_day_text_view;
      TextView periodConstraintStartingDayTextView = rootView.findViewById(id);
      if (periodConstraintStartingDayTextView == null) {
        break missingId;
      }

      id = R.id.period_constraint_starting_day_view;
      LinearLayout periodConstraintStartingDayView = rootView.findViewById(id);
      if (periodConstraintStartingDayView == null) {
        break missingId;
      }

      // Order matters for the message: if both tab_layout and tool_bar are absent, only tab_layout
      // is reported, because its check comes first.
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

      id = R.id.view_percentage_constraints;
      LinearLayout viewPercentageConstraints = rootView.findViewById(id);
      if (viewPercentageConstraints == null) {
        break missingId;
      }

      id = R.id.view_period_constraints;
      LinearLayout viewPeriodConstraints = rootView.findViewById(id);
      if (viewPeriodConstraints == null) {
        break missingId;
      }

      // All twelve lookups succeeded here. The cast assumes rootView is a CoordinatorLayout,
      // matching the field and getRoot type.
      return new FragmentSettingsTestSchedulingBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_loadingView, percentageConstraintPercentTextView, percentageConstraintPercentView,
          periodConstraintDaysCountTextView, periodConstraintDaysView,
          periodConstraintStartingDayTextView, periodConstraintStartingDayView, tabLayout, toolBar,
          viewPercentageConstraints, viewPeriodConstraints);
    }
    // getResourceName turns the numeric id into the package:type/entry form, such as
    // com.zaltador.mrtomato:id/tool_bar, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no partial binding; the failure is an unchecked exception that callers do
    // not have to declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
