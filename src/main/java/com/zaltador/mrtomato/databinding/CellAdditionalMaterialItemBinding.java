/*
 * Inflates or wraps the cell_additional_material_item layout and keeps typed references to its
 * checkbox and title text, so callers avoid repeated lookups. Both inflate overloads end in bind,
 * which finds each required child by ID and either builds the holder or throws, naming the first
 * child that is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellAdditionalMaterialItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox radioButton;

  @NonNull
  public final TextView titleTextView;

  private CellAdditionalMaterialItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox radioButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAdditionalMaterialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAdditionalMaterialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view. The view is added below only when attachToParent is true, so a true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cell_additional_material_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAdditionalMaterialItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both children are missing the message names radio_button.
      id = R.id.radio_button;
      CheckBox radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; binding a tree with any other
      // root type throws ClassCastException.
      return new CellAdditionalMaterialItemBinding((LinearLayout) rootView, radioButton,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
