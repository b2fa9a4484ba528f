/*
 * Exposes two AppCompatTextViews and a plain View from the cell_scheduling_dashbord_header_item
 * layout, under a ConstraintLayout root. Either inflate overload hands its tree to bind, which
 * checks the three IDs in order and builds the binding only when all resolve. The first missing ID
 * is named in a thrown NullPointerException.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellSchedulingDashbordHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dayOfMonthTextView;

  @NonNull
  public final AppCompatTextView dayOfWeekTextView;

  @NonNull
  public final View viewSelected;

  private CellSchedulingDashbordHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dayOfMonthTextView,
      @NonNull AppCompatTextView dayOfWeekTextView, @NonNull View viewSelected) {
    this.rootView = rootView;
    this.dayOfMonthTextView = dayOfMonthTextView;
    this.dayOfWeekTextView = dayOfWeekTextView;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingDashbordHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the root and supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingDashbordHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView below does the attaching, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_scheduling_dashbord_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingDashbordHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.day_of_month_text_view;
      AppCompatTextView dayOfMonthTextView = rootView.findViewById(id);
      if (dayOfMonthTextView == null) {
        break missingId;
      }

      id = R.id.day_of_week_text_view;
      AppCompatTextView dayOfWeekTextView = rootView.findViewById(id);
      if (dayOfWeekTextView == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget type carrying this ID passes; only its presence
      // is checked.
      id = R.id.view_selected;
      View viewSelected = rootView.findViewById(id);
      if (viewSelected == null) {
        break missingId;
      }

      return new CellSchedulingDashbordHeaderItemBinding((ConstraintLayout) rootView,
          dayOfMonthTextView, dayOfWeekTextView, viewSelected);
    }
    // If both text views resolve but view_selected does not, id still holds R.id.view_selected and
    // the message ends in id/view_selected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
