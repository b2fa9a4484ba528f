/*
 * Holds typed references to the root LinearLayoutCompat and the four text views of the
 * combined-chart statistics marker layout. Either inflate overload inflates that layout and hands
 * the result to bind. bind finds each child by id and passes them to the private constructor,
 * which keeps them in final fields so callers need no further lookups.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewDashboardCombinedChartStatisticsMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView valueFailedTextView;

  @NonNull
  public final AppCompatTextView valuePreviousPeriodTextView;

  @NonNull
  public final AppCompatTextView valueSuccessTextView;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the stored
   * references is null.
   */
  private ViewDashboardCombinedChartStatisticsMarkerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView dateTextView, @NonNull AppCompatTextView valueFailedTextView,
      @NonNull AppCompatTextView valuePreviousPeriodTextView,
      @NonNull AppCompatTextView valueSuccessTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.valueFailedTextView = valueFailedTextView;
    this.valuePreviousPeriodTextView = valuePreviousPeriodTextView;
    this.valueSuccessTextView = valueSuccessTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardCombinedChartStatisticsMarkerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container against which to resolve the root's layout
    // attributes, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardCombinedChartStatisticsMarkerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so here the parent only supplies layout
    // parameters. Attaching happens in the separate step below, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.view_dashboard_combined_chart_statistics_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardCombinedChartStatisticsMarkerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.date_text_view;
      AppCompatTextView dateTextView = (AppCompatTextView) rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.value_failed_text_view;
      AppCompatTextView valueFailedTextView = (AppCompatTextView) rootView.findViewById(id);
      if (valueFailedTextView == null) {
        break missingId;
      }

      id = R.id.value_previous_period_text_view;
      AppCompatTextView valuePreviousPeriodTextView = (AppCompatTextView) rootView.findViewById(id);
      if (valuePreviousPeriodTextView == null) {
        break missingId;
      }

      id = R.id.value_success_text_view;
      AppCompatTextView valueSuccessTextView = (AppCompatTextView) rootView.findViewById(id);
      if (valueSuccessTextView == null) {
        break missingId;
      }

      // The inflated root must be a LinearLayoutCompat; any other root type fails this cast with a
      // ClassCastException instead of the missing-view error.
      return new ViewDashboardCombinedChartStatisticsMarkerBinding((LinearLayoutCompat) rootView,
          dateTextView, valueFailedTextView, valuePreviousPeriodTextView, valueSuccessTextView);
    }
    // Because the block exits at the first null, only the first missing view in lookup order is
    // reported. getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
