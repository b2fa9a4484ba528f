/*
 * Binds the view_no_chart_data_error layout, whose root is a LinearLayout and which has no child
 * views held by the binding. Both inflate overloads funnel into bind, which only wraps the root,
 * and getRoot hands that root back to the caller that shows it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewNoChartDataErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewNoChartDataErrorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoChartDataErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoChartDataErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attach, so the parent only supplies layout params. The view is
    // then added by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_no_chart_data_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoChartDataErrorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewNoChartDataErrorBinding((LinearLayout) rootView);
  }
}
