/*
 * Binds the single time text view of the multiple-shifts cell to a final field, next to the cell's
 * ConstraintLayout root. The inflate overloads create the layout and pass it to bind. bind looks
 * up time_text_view_multiple and either returns a complete binding or throws; it never returns one
 * with a null field.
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

public final class CellSchedulingDashbordShiftsMultipleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView timeTextViewMultiple;

  private CellSchedulingDashbordShiftsMultipleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView timeTextViewMultiple) {
    this.rootView = rootView;
    this.timeTextViewMultiple = timeTextViewMultiple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingDashbordShiftsMultipleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from its XML layout_ attributes;
    // adding it to a container later supplies default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingDashbordShiftsMultipleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching LayoutParams here; addView below attaches the root
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_scheduling_dashbord_shifts_multiple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingDashbordShiftsMultipleItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.time_text_view_multiple;
      // findViewById checks rootView itself and then its descendants depth-first, so the id may
      // sit at any depth. If the id repeats, the first match in that search is the one bound.
      AppCompatTextView timeTextViewMultiple = rootView.findViewById(id);
      if (timeTextViewMultiple == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if bind receives a view whose class is not
      // ConstraintLayout.
      return new CellSchedulingDashbordShiftsMultipleItemBinding((ConstraintLayout) rootView, timeTextViewMultiple);
    }
    // id still holds time_text_view_multiple here, because it is the only lookup, so that name is
    // the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
