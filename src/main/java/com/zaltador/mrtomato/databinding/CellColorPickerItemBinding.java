/*
 * Binds the cell_color_picker_item layout, exposing one view for the colour swatch and one image
 * view for the selected-item indicator. The inflate overloads inflate the layout and pass the root
 * to bind. bind looks up color_view first and then selected_item_image_view. It throws a
 * NullPointerException naming the first ID it cannot find, so the constructor is reached only with
 * both views present.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellColorPickerItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View colorView;

  @NonNull
  public final AppCompatImageView selectedItemImageView;

  private CellColorPickerItemBinding(@NonNull ConstraintLayout rootView, @NonNull View colorView,
      @NonNull AppCompatImageView selectedItemImageView) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.selectedItemImageView = selectedItemImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params, because attachToRoot stays false.
    // Attaching is done by addView when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.cell_color_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellColorPickerItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If both views were absent, only color_view would be
    // reported, because it is checked first.
    int id;
    missingId: {
      id = R.id.color_view;
      // colorView is typed as plain View, so only its absence can fail this step.
      View colorView = rootView.findViewById(id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.selected_item_image_view;
      // This cast throws ClassCastException if the layout declares this ID on a view that is not
      // an AppCompatImageView.
      AppCompatImageView selectedItemImageView = (AppCompatImageView) rootView.findViewById(id);
      if (selectedItemImageView == null) {
        break missingId;
      }

      return new CellColorPickerItemBinding((ConstraintLayout) rootView, colorView,
          selectedItemImageView);
    }
    // Builds a message of the form "Missing required view with ID: package:id/entry" for the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
