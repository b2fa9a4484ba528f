/*
 * Binds the cell_dashboard_general_info_one_value layout, a CardView with an icon, a key text and
 * a value text. The inflate overloads inflate the layout and pass the root to bind. bind takes the
 * root itself as cardView and then looks up the three children in order. If a child is missing, it
 * throws a NullPointerException naming the first absent ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellDashboardGeneralInfoOneValueBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind passes the same object as cardView, so both fields refer to one
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not found by ID but taken from the root, so this field can never trigger the missing-view
   * error.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatTextView textViewKey1;

  @NonNull
  public final AppCompatTextView textViewValue1;

  private CellDashboardGeneralInfoOneValueBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView iconImageView,
      @NonNull AppCompatTextView textViewKey1, @NonNull AppCompatTextView textViewValue1) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconImageView = iconImageView;
    this.textViewKey1 = textViewKey1;
    this.textViewValue1 = textViewValue1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDashboardGeneralInfoOneValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDashboardGeneralInfoOneValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params, because attachToRoot is false. Attaching is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_dashboard_general_info_one_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDashboardGeneralInfoOneValueBinding bind(@NonNull View rootView) {
    // id stays unset until the first lookup. That is safe because the only breaks come after an
    // assignment.
    int id;
    missingId: {
      // The root card is also exposed as cardView.
      CardView cardView = (CardView) rootView;

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = (AppCompatImageView) rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // If both texts are missing, key_1 is reported because it is checked before value_1.
      id = R.id.textView_key_1;
      AppCompatTextView textViewKey1 = (AppCompatTextView) rootView.findViewById(id);
      if (textViewKey1 == null) {
        break missingId;
      }

      id = R.id.textView_value_1;
      AppCompatTextView textViewValue1 = (AppCompatTextView) rootView.findViewById(id);
      if (textViewValue1 == null) {
        break missingId;
      }

      // rootView and cardView are the same object, passed twice under two roles.
      return new CellDashboardGeneralInfoOneValueBinding((CardView) rootView, cardView, iconImageView,
          textViewKey1, textViewValue1);
    }
    // Only reached through a break, so id always names a child lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
