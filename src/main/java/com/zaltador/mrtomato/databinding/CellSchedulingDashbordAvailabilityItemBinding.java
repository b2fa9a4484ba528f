/*
 * Holds the one AppCompatTextView of the cell_scheduling_dashbord_availability_item layout beside
 * its ConstraintLayout root. Inflating and wrapping an existing view both go through bind. If
 * time_text_view_availability is absent, bind throws a NullPointerException naming that view
 * instead of producing a binding with a null field.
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

public final class CellSchedulingDashbordAvailabilityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView timeTextViewAvailability;

  private CellSchedulingDashbordAvailabilityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView timeTextViewAvailability) {
    this.rootView = rootView;
    this.timeTextViewAvailability = timeTextViewAvailability;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingDashbordAvailabilityItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving the caller to add the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingDashbordAvailabilityItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; addView below does the attaching, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_scheduling_dashbord_availability_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingDashbordAvailabilityItemBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.time_text_view_availability;
      AppCompatTextView timeTextViewAvailability = rootView.findViewById(id);
      if (timeTextViewAvailability == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown.
      return new CellSchedulingDashbordAvailabilityItemBinding((ConstraintLayout) rootView,
          timeTextViewAvailability);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
