/*
 * Binds the period page layout, whose FrameLayout root holds a LineChart, an error panel and a
 * loading panel. inflate creates the layout and passes its root to bind, which looks up the three
 * children by ID and throws a NullPointerException naming the first one that is absent. The two
 * panels are not exposed as plain views but wrapped in their own binding classes, so callers reach
 * their inner views through errorView and loadingView.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.zaltador.mrtomato.R;

public final class FragmentDashboardGeneralStatisticsPeriodPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LineChart chartView;

  /**
   * Binding built from the child with ID error_view, not the view itself.
   */
  @NonNull
  public final ViewNoChartDataErrorBinding errorView;

  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  private FragmentDashboardGeneralStatisticsPeriodPageBinding(@NonNull FrameLayout rootView,
      @NonNull LineChart chartView, @NonNull ViewNoChartDataErrorBinding errorView,
      @NonNull ViewLoadingFullScreenBinding loadingView) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.errorView = errorView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardGeneralStatisticsPeriodPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardGeneralStatisticsPeriodPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the layout root rather than the parent goes to bind; a
    // supplied parent still shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_dashboard_general_statistics_period_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardGeneralStatisticsPeriodPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chart_view;
      LineChart chartView = rootView.findViewById(id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.error_view;
      // Looked up as a plain View because the panel is handed whole to its own binding class
      // instead of being stored directly.
      View errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }
      ViewNoChartDataErrorBinding binding_errorView = ViewNoChartDataErrorBinding.bind(errorView);

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      // The root is cast to FrameLayout only here, after all lookups succeed. A root of another
      // type therefore passes every check and then fails with a ClassCastException.
      return new FragmentDashboardGeneralStatisticsPeriodPageBinding((FrameLayout) rootView,
          chartView, binding_errorView, binding_loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
