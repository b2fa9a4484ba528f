/*
 * Binds cell_statistics_general_item's not-passed text, its overall-percent text and the card that
 * holds it, with a LinearLayout as root. The inflate overloads create the tree without attaching
 * it to the parent and call bind. bind resolves each id in sequence and stops at the first absent
 * view, reporting it in a NullPointerException. A binding exists only when all three views are
 * found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStatisticsGeneralItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView notPassedTextView;

  /**
   * Typed as CardView, so the layout must declare overall_percents_placement_view with that class
   * for the lookup to match.
   */
  @NonNull
  public final CardView overallPercentsPlacementView;

  @NonNull
  public final AppCompatTextView overallPercentsTextView;

  private CellStatisticsGeneralItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView notPassedTextView,
      @NonNull CardView overallPercentsPlacementView,
      @NonNull AppCompatTextView overallPercentsTextView) {
    this.rootView = rootView;
    this.notPassedTextView = notPassedTextView;
    this.overallPercentsPlacementView = overallPercentsPlacementView;
    this.overallPercentsTextView = overallPercentsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticsGeneralItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticsGeneralItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout parameters from it without being attached. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_statistics_general_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticsGeneralItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.not_passed_text_view;
      AppCompatTextView notPassedTextView = rootView.findViewById(id);
      if (notPassedTextView == null) {
        break missingId;
      }

      id = R.id.overall_percents_placement_view;
      // findViewById searches the root and its descendants, so this card may sit at any depth
      // under the root.
      CardView overallPercentsPlacementView = rootView.findViewById(id);
      if (overallPercentsPlacementView == null) {
        break missingId;
      }

      id = R.id.overall_percents_text_view;
      AppCompatTextView overallPercentsTextView = rootView.findViewById(id);
      if (overallPercentsTextView == null) {
        break missingId;
      }

      // The LinearLayout cast applies to the root passed in, not to a child; any other root type
      // fails here.
      return new CellStatisticsGeneralItemBinding((LinearLayout) rootView, notPassedTextView,
          overallPercentsPlacementView, overallPercentsTextView);
    }
    // If not_passed_text_view is present but overall_percents_placement_view is not, the break
    // leaves id on the card's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
