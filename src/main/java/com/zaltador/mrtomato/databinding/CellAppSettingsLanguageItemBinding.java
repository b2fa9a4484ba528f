/*
 * Wraps the cell_app_settings_language_item layout: a FrameLayout root holding a clickable area, a
 * radio button and a title. inflate creates the tree and delegates to bind, which resolves the
 * three children in a fixed order and stops at the first gap, throwing with that view's resource
 * name. The holder fields are final and set once in the private constructor, so callers get
 * instances only through inflate or bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellAppSettingsLanguageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickableArea;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView titleTextView;

  private CellAppSettingsLanguageItemBinding(@NonNull FrameLayout rootView,
      @NonNull View clickableArea, @NonNull RadioButton radioButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.radioButton = radioButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAppSettingsLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAppSettingsLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_app_settings_language_item, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAppSettingsLanguageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clickable_area;
      // Checked first, so if the clickable area and the radio button were both missing the message
      // would name clickable_area.
      View clickableArea = rootView.findViewById(id);
      if (clickableArea == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellAppSettingsLanguageItemBinding((FrameLayout) rootView, clickableArea,
          radioButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
