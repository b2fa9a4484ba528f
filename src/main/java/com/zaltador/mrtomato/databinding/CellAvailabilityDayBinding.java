/*
 * Holds typed references to the four children of the cell_availability_day layout under a
 * ConstraintLayout root: an arrow image, a day label, a guideline and a periods count label.
 * inflate produces the view tree and passes it to bind, which resolves the children one by one and
 * builds the holder only when all four are found. A missing child aborts with a
 * NullPointerException whose message carries its resource name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellAvailabilityDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final AppCompatTextView dayTextView;

  /**
   * A Guideline is itself a View, so it must be present in the layout and is bound like the
   * visible children, even though it only serves to position them.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView periodsCountTextView;

  private CellAvailabilityDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull AppCompatTextView dayTextView,
      @NonNull Guideline guideline, @NonNull AppCompatTextView periodsCountTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dayTextView = dayTextView;
    this.guideline = guideline;
    this.periodsCountTextView = periodsCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAvailabilityDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAvailabilityDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root the parent's layout
    // params and leaves the actual add to the branch below.
    View root = inflater.inflate(R.layout.cell_availability_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAvailabilityDayBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arrow_image_view;
      AppCompatImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.day_text_view;
      AppCompatTextView dayTextView = rootView.findViewById(id);
      if (dayTextView == null) {
        break missingId;
      }

      // Example: if the guideline and the periods count label were both absent, the lookup stops
      // here and only guideline is reported.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.periods_count_text_view;
      AppCompatTextView periodsCountTextView = rootView.findViewById(id);
      if (periodsCountTextView == null) {
        break missingId;
      }

      return new CellAvailabilityDayBinding((ConstraintLayout) rootView, arrowImageView, dayTextView,
          guideline, periodsCountTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
