/*
 * Binds a row pairing a check image with a title label under a ConstraintLayout root. bind
 * resolves check_image_view first and title_text_view second. That order decides which id the
 * error names when both are absent.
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

public final class CellCertificationInfoDisabledTestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final TextView titleTextView;

  private CellCertificationInfoDisabledTestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCertificationInfoDisabledTestItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCertificationInfoDisabledTestItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_certification_info_disabled_test_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCertificationInfoDisabledTestItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.check_image_view;
      ImageView checkImageView = rootView.findViewById(id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Otherwise
      // ClassCastException is thrown, even though both children were found.
      return new CellCertificationInfoDisabledTestItemBinding((ConstraintLayout) rootView,
          checkImageView, titleTextView);
    }
    // Example: a layout lacking only title_text_view falls through with id set to that id. The
    // NullPointerException message then ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
