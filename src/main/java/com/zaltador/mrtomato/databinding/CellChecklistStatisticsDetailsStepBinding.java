/*
 * Binds a statistics step row under a ConstraintLayout root: a check view, title and description
 * labels, and an image with its card. checkView is kept as a plain View, so any widget class with
 * that id passes. The text and image children must be AppCompat classes, since bind casts each
 * lookup to them. All five children must be found before the binding is built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellChecklistStatisticsDetailsStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so callers get no widget-specific methods without casting it themselves.
   */
  @NonNull
  public final View checkView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellChecklistStatisticsDetailsStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull View checkView, @NonNull AppCompatTextView descriptionTextView,
      @NonNull CardView imageCardView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.descriptionTextView = descriptionTextView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChecklistStatisticsDetailsStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChecklistStatisticsDetailsStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call. The optional addView below does the attaching, which
    // keeps root pointing at the inflated row for bind.
    View root = inflater.inflate(R.layout.cell_checklist_statistics_details_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChecklistStatisticsDetailsStepBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.check_view;
      View checkView = rootView.findViewById(id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.image_card_view;
      CardView imageCardView = rootView.findViewById(id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      // Cast to AppCompatImageView, so a view with this id whose class is not an
      // AppCompatImageView throws ClassCastException.
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellChecklistStatisticsDetailsStepBinding((ConstraintLayout) rootView, checkView,
          descriptionTextView, imageCardView, imageView, titleTextView);
    }
    // Example: if description_text_view is absent, check_view has been found but the chain stops
    // there. The NullPointerException then names description_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
