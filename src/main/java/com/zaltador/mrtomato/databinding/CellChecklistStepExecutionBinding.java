/*
 * Binds the cell_checklist_step_execution layout and exposes six child views as final fields. Both
 * inflate overloads end in bind, which checks each required child in order and builds the binding
 * only when all of them are found. If a child is absent, bind throws a NullPointerException that
 * names the first missing ID. Because of that check, every field of a returned binding refers to a
 * view inside the same root.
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

public final class CellChecklistStepExecutionBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It must be a ConstraintLayout, because bind casts to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View checkView;

  @NonNull
  public final View counterBgView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellChecklistStepExecutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View checkView, @NonNull View counterBgView,
      @NonNull AppCompatTextView descriptionTextView, @NonNull CardView imageCardView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.counterBgView = counterBgView;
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
  public static CellChecklistStepExecutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChecklistStepExecutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false, so the inflater returns the cell's own root. The
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.cell_checklist_step_execution, parent, false);
    // addView is called only on request. A null parent together with true throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChecklistStepExecutionBinding bind(@NonNull View rootView) {
    // Records the ID of the current lookup so the error message after the block can name whichever
    // view was not found.
    int id;
    missingId: {
      id = R.id.check_view;
      // checkView and counterBgView are taken as plain View, so these two lookups need no cast and
      // can fail only on absence.
      View checkView = rootView.findViewById(id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.counter_bg_view;
      View counterBgView = rootView.findViewById(id);
      if (counterBgView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = (AppCompatTextView) rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.image_card_view;
      // The card and the image inside it are looked up separately from the root. findViewById
      // searches all descendants, so nesting does not matter.
      CardView imageCardView = (CardView) rootView.findViewById(id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellChecklistStepExecutionBinding((ConstraintLayout) rootView, checkView,
          counterBgView, descriptionTextView, imageCardView, imageView, titleTextView);
    }
    // Reached only through a break. For example, a layout without check_view produces a message
    // whose resource name ends in id/check_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
