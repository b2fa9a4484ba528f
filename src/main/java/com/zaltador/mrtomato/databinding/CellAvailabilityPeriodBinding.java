/*
 * Binds the cell_availability_period layout, a LinearLayout root with one period text view, into a
 * holder. inflate builds the tree and hands it to bind, which checks for that single view and
 * either wraps it or throws with its resource name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellAvailabilityPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView periodTextView;

  private CellAvailabilityPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView periodTextView) {
    this.rootView = rootView;
    this.periodTextView = periodTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAvailabilityPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view whose root has no parent-derived layout params; the
    // three-argument overload supplies them when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAvailabilityPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_availability_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAvailabilityPeriodBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.period_text_view;
      AppCompatTextView periodTextView = rootView.findViewById(id);
      if (periodTextView == null) {
        break missingId;
      }

      // The cast ties this holder to layouts whose top view is a LinearLayout; any other root
      // throws ClassCastException.
      return new CellAvailabilityPeriodBinding((LinearLayout) rootView, periodTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name of the view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
