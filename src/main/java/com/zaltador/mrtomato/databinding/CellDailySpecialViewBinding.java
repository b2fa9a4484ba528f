/*
 * Binds the cell_daily_special_view layout, a ConstraintLayout wrapping one button. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up daily_specials_btn and
 * throws a NullPointerException naming that ID if it is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellDailySpecialViewBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton dailySpecialsBtn;

  private CellDailySpecialViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton dailySpecialsBtn) {
    this.rootView = rootView;
    this.dailySpecialsBtn = dailySpecialsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDailySpecialViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDailySpecialViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, because attachToRoot is false. The returned root is
    // therefore the cell itself.
    View root = inflater.inflate(R.layout.cell_daily_special_view, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDailySpecialViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break from this block means daily_specials_btn was not found.
    missingId: {
      id = R.id.daily_specials_btn;
      // The cast throws ClassCastException if this ID is declared on a view that is not an
      // AppCompatButton.
      AppCompatButton dailySpecialsBtn = (AppCompatButton) rootView.findViewById(id);
      if (dailySpecialsBtn == null) {
        break missingId;
      }

      return new CellDailySpecialViewBinding((ConstraintLayout) rootView, dailySpecialsBtn);
    }
    // The message ends with the full resource name, such as one ending in id/daily_specials_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
