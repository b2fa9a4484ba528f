/*
 * Binds the cell_restaurant_selection layout: a ConstraintLayout root with an AppCompatImageView
 * and two AppCompatTextViews. The two inflate overloads create the view tree and pass it to bind,
 * which looks up the three children in order and builds the binding only when all exist. The
 * fields are final and public, so callers work on the views through them directly.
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
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellRestaurantSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewArrow;

  @NonNull
  public final AppCompatTextView textViewRestaurantAddress;

  @NonNull
  public final AppCompatTextView textViewRestaurantName;

  private CellRestaurantSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewArrow,
      @NonNull AppCompatTextView textViewRestaurantAddress,
      @NonNull AppCompatTextView textViewRestaurantName) {
    this.rootView = rootView;
    this.imageViewArrow = imageViewArrow;
    this.textViewRestaurantAddress = textViewRestaurantAddress;
    this.textViewRestaurantName = textViewRestaurantName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRestaurantSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRestaurantSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since attachment happens through addView
    // below, not inside the inflater.
    View root = inflater.inflate(R.layout.cell_restaurant_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRestaurantSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_view_arrow;
      AppCompatImageView imageViewArrow = rootView.findViewById(id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.text_view_restaurant_address;
      AppCompatTextView textViewRestaurantAddress = rootView.findViewById(id);
      if (textViewRestaurantAddress == null) {
        break missingId;
      }

      id = R.id.text_view_restaurant_name;
      AppCompatTextView textViewRestaurantName = rootView.findViewById(id);
      if (textViewRestaurantName == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CellRestaurantSelectionBinding((ConstraintLayout) rootView, imageViewArrow,
          textViewRestaurantAddress, textViewRestaurantName);
    }
    // When image_view_arrow is found but text_view_restaurant_address is not, the break leaves id
    // at the address ID, so that name is reported even if text_view_restaurant_name is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
