/*
 * Inflates the fragment_shcduling_legend_bottom_sheet layout and holds four child views together
 * with its ConstraintLayout root. inflate leads into bind, which checks each id in order and
 * throws on the first one not found. All four views are typed only as View, so anything beyond
 * generic View calls needs a cast by the caller.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentShcdulingLegendBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific API without casting.
   */
  @NonNull
  public final View viewNotAvailable;

  @NonNull
  public final View viewShift;

  @NonNull
  public final View viewSickLeave;

  @NonNull
  public final View viewVacation;

  private FragmentShcdulingLegendBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View viewNotAvailable, @NonNull View viewShift, @NonNull View viewSickLeave,
      @NonNull View viewVacation) {
    this.rootView = rootView;
    this.viewNotAvailable = viewNotAvailable;
    this.viewShift = viewShift;
    this.viewSickLeave = viewSickLeave;
    this.viewVacation = viewVacation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShcdulingLegendBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShcdulingLegendBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only lends layout params. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_shcduling_legend_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShcdulingLegendBottomSheetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Checks run in field order, so with view_shift and view_vacation both missing, only
    // view_shift appears in the message.
    missingId: {
      id = R.id.view_not_available;
      View viewNotAvailable = rootView.findViewById(id);
      if (viewNotAvailable == null) {
        break missingId;
      }

      id = R.id.view_shift;
      View viewShift = rootView.findViewById(id);
      if (viewShift == null) {
        break missingId;
      }

      id = R.id.view_sick_leave;
      View viewSickLeave = rootView.findViewById(id);
      if (viewSickLeave == null) {
        break missingId;
      }

      id = R.id.view_vacation;
      View viewVacation = rootView.findViewById(id);
      if (viewVacation == null) {
        break missingId;
      }

      // Reached only when all four views exist. rootView must be a ConstraintLayout or this cast
      // throws.
      return new FragmentShcdulingLegendBottomSheetBinding((ConstraintLayout) rootView,
          viewNotAvailable, viewShift, viewSickLeave, viewVacation);
    }
    // The missing id is resolved to its resource name, such as
    // com.zaltador.mrtomato:id/view_sick_leave, before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
