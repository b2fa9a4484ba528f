/*
 * Inflates the attribute selection cell, holding a check box and a title text view alongside the
 * root. The roleLayout field is not looked up by id but is the root ConstraintLayout itself, so
 * roleLayout and getRoot() always return the same object. bind checks the check box first and the
 * title second, throwing on the first one absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellItemAttributeSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Same object as rootView; set from the cast root in bind.
   */
  @NonNull
  public final ConstraintLayout roleLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellItemAttributeSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout roleLayout,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.roleLayout = roleLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellItemAttributeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellItemAttributeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the cell's root, not the parent.
    View root = inflater.inflate(R.layout.cell_item_attribute_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellItemAttributeSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // No null check is needed because the root is already known to exist; the cast only fails if
      // it is not a ConstraintLayout.
      ConstraintLayout roleLayout = (ConstraintLayout) rootView;

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellItemAttributeSelectionBinding((ConstraintLayout) rootView, checkBox,
          roleLayout, titleTextView);
    }
    // If check_box is absent, id still holds R.id.check_box when this runs, since the title lookup
    // was never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
