/*
 * Binds the stacked bar graph layout, a FrameLayout root holding a BarChart, a LineChart, positive
 * and negative title texts, and error and loading panels. The inflate overloads build the layout
 * and hand its root to bind. bind finds the six children by ID in order and throws a
 * NullPointerException naming the first one that is absent. The error and loading panels are each
 * wrapped in their own binding class before the constructor stores them, so their inner views are
 * reached through those bindings.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.zaltador.mrtomato.R;

public final class FragmentDashboardStackedBarGrpahBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BarChart barChartView;

  /**
   * Binding for the child with ID error_view, not the view itself.
   */
  @NonNull
  public final ViewNoChartDataErrorBinding errorView;

  @NonNull
  public final LineChart lineChartView;

  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatTextView negativeTitleTextView;

  @NonNull
  public final AppCompatTextView positiveTitleTextView;

  private FragmentDashboardStackedBarGrpahBinding(@NonNull FrameLayout rootView,
      @NonNull BarChart barChartView, @NonNull ViewNoChartDataErrorBinding errorView,
      @NonNull LineChart lineChartView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatTextView negativeTitleTextView,
      @NonNull AppCompatTextView positiveTitleTextView) {
    this.rootView = rootView;
    this.barChartView = barChartView;
    this.errorView = errorView;
    this.lineChartView = lineChartView;
    this.loadingView = loadingView;
    this.negativeTitleTextView = negativeTitleTextView;
    this.positiveTitleTextView = positiveTitleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardStackedBarGrpahBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardStackedBarGrpahBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind always gets the layout root. A given parent only lends
    // layout parameters unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.fragment_dashboard_stacked_bar_grpah, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardStackedBarGrpahBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bar_chart_view;
      BarChart barChartView = rootView.findViewById(id);
      if (barChartView == null) {
        break missingId;
      }

      id = R.id.error_view;
      // Kept as a plain View and handed to ViewNoChartDataErrorBinding.bind, because the panel is
      // exposed through that binding; loading_view follows the same pattern.
      View errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }
      ViewNoChartDataErrorBinding binding_errorView = ViewNoChartDataErrorBinding.bind(errorView);

      id = R.id.line_chart_view;
      LineChart lineChartView = rootView.findViewById(id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.negative_title_text_view;
      AppCompatTextView negativeTitleTextView = rootView.findViewById(id);
      if (negativeTitleTextView == null) {
        break missingId;
      }

      id = R.id.positive_title_text_view;
      AppCompatTextView positiveTitleTextView = rootView.findViewById(id);
      if (positiveTitleTextView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups pass, so a wrong root type surfaces
      // here as a ClassCastException rather than as the missing-view error.
      return new FragmentDashboardStackedBarGrpahBinding((FrameLayout) rootView, barChartView,
          binding_errorView, lineChartView, binding_loadingView, negativeTitleTextView,
          positiveTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
