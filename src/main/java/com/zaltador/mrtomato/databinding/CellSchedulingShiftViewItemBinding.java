/*
 * Holds the child views of a shift-view cell in final fields, so list code can fill in the shift
 * type, colour indicator and time gap without repeated lookups. Either inflate overload builds the
 * cell from its layout and delegates to bind. bind resolves each child id in a fixed order and
 * constructs the binding only after every lookup succeeds. On any miss it throws, so callers never
 * see a partly filled binding.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellSchedulingShiftViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRightImage;

  /**
   * Typed as plain View, so only View-level calls such as setting the background or visibility
   * work without a cast.
   */
  @NonNull
  public final View shiftTypeIndicatorView;

  @NonNull
  public final TextView shiftTypeTextView;

  @NonNull
  public final TextView timeGapTextView;

  private CellSchedulingShiftViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowRightImage, @NonNull View shiftTypeIndicatorView,
      @NonNull TextView shiftTypeTextView, @NonNull TextView timeGapTextView) {
    this.rootView = rootView;
    this.arrowRightImage = arrowRightImage;
    this.shiftTypeIndicatorView = shiftTypeIndicatorView;
    this.shiftTypeTextView = shiftTypeTextView;
    this.timeGapTextView = timeGapTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingShiftViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingShiftViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater create LayoutParams for the root from the
    // parent's type without adding it. Attaching is left to addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_scheduling_shift_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingShiftViewItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Lookups run in the order arrow, indicator, type text, time gap. If the indicator and the
    // time gap are both absent, the thrown message names only shift_type_indicator_view, because
    // the block breaks on the first miss.
    missingId: {
      id = R.id.arrow_right_image;
      ImageView arrowRightImage = rootView.findViewById(id);
      if (arrowRightImage == null) {
        break missingId;
      }

      id = R.id.shift_type_indicator_view;
      View shiftTypeIndicatorView = rootView.findViewById(id);
      if (shiftTypeIndicatorView == null) {
        break missingId;
      }

      id = R.id.shift_type_text_view;
      TextView shiftTypeTextView = rootView.findViewById(id);
      if (shiftTypeTextView == null) {
        break missingId;
      }

      id = R.id.time_gap_text_view;
      TextView timeGapTextView = rootView.findViewById(id);
      if (timeGapTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException after all
      // four children were found.
      return new CellSchedulingShiftViewItemBinding((ConstraintLayout) rootView, arrowRightImage,
          shiftTypeIndicatorView, shiftTypeTextView, timeGapTextView);
    }
    // Each step assigns id before searching, so id holds exactly the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
