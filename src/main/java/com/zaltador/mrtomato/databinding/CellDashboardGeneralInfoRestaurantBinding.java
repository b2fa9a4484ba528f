/*
 * Binds the cell_dashboard_general_info_restaurant layout, a CardView with an icon and one key
 * text. The inflate overloads inflate the layout and pass the root to bind. bind reuses the root
 * as cardView and then looks up the icon and the text in order. It throws a NullPointerException
 * naming the first missing ID, so a returned binding has all fields set.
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

public final class CellDashboardGeneralInfoRestaurantBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind passes the same object as cardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Taken from the root rather than by lookup, so its presence is never checked.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatTextView textViewKey1;

  private CellDashboardGeneralInfoRestaurantBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView iconImageView,
      @NonNull AppCompatTextView textViewKey1) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconImageView = iconImageView;
    this.textViewKey1 = textViewKey1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDashboardGeneralInfoRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDashboardGeneralInfoRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, because attachToRoot is false. When attachToParent is
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.cell_dashboard_general_info_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDashboardGeneralInfoRestaurantBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, and every break follows an assignment, so the error path
    // always has a valid ID.
    int id;
    missingId: {
      // The root card is also exposed as cardView.
      CardView cardView = (CardView) rootView;

      id = R.id.icon_image_view;
      // Checked first. If both children are missing, icon_image_view is the one reported.
      AppCompatImageView iconImageView = (AppCompatImageView) rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView_key_1;
      AppCompatTextView textViewKey1 = (AppCompatTextView) rootView.findViewById(id);
      if (textViewKey1 == null) {
        break missingId;
      }

      // rootView and cardView receive the same CardView.
      return new CellDashboardGeneralInfoRestaurantBinding((CardView) rootView, cardView,
          iconImageView, textViewKey1);
    }
    // Converts the remembered ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
