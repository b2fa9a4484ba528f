/*
 * Binds the three views of cell_statistics_by_personnel_certifications_item, an image and a title
 * and value text pair, under a ConstraintLayout root. inflate always builds the tree detached and
 * passes it to bind. bind checks each child by id in turn and builds the instance only when all
 * are present, otherwise it throws with the missing id's name.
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

public final class CellStatisticsByPersonnelCertificationsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView valueTextView;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private CellStatisticsByPersonnelCertificationsItemBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageView4,
      @NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView valueTextView) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticsByPersonnelCertificationsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticsByPersonnelCertificationsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters even when attachToParent is false; addView is used
    // only when it is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_statistics_by_personnel_certifications_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticsByPersonnelCertificationsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // imageView4 is checked first, so if it is absent the error names it even when the text
      // views are missing too.
      id = R.id.imageView4;
      AppCompatImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      AppCompatTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // A root of any other layout type throws ClassCastException here.
      return new CellStatisticsByPersonnelCertificationsItemBinding((ConstraintLayout) rootView,
          imageView4, titleTextView, valueTextView);
    }
    // With imageView4 and title_text_view found but value_text_view absent, id still holds
    // R.id.value_text_view, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
