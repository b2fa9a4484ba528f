/*
 * Binds the cell_statistic_checklist_sub_filter_item layout to its root and two children, a check
 * image and a title text. inflate creates the tree and delegates to bind, which resolves both ids
 * and throws with the resource name of whichever is absent first.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStatisticChecklistSubFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the plain ImageView and TextView types rather than the AppCompat classes the sibling
   * bindings declare.
   */
  @NonNull
  public final ImageView checkBtnImageView;

  @NonNull
  public final TextView titleTextView;

  private CellStatisticChecklistSubFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkBtnImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkBtnImageView = checkBtnImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticChecklistSubFilterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticChecklistSubFilterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent, if any, only shapes LayoutParams until the explicit add
    // below.
    View root = inflater.inflate(R.layout.cell_statistic_checklist_sub_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticChecklistSubFilterItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If check_btn_image_view is absent, the title is never looked up and the message names
    // check_btn_image_view, even when both views are missing.
    missingId: {
      id = R.id.check_btn_image_view;
      ImageView checkBtnImageView = rootView.findViewById(id);
      if (checkBtnImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CellStatisticChecklistSubFilterItemBinding((ConstraintLayout) rootView,
          checkBtnImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
