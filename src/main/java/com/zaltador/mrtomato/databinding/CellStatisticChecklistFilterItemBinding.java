/*
 * Holds the inflated cell_statistic_checklist_filter_item layout with direct references to six of
 * its children, so code that fills the cell reads fields instead of searching the tree each time.
 * Both inflate overloads create the view tree and pass it to bind. bind looks up each child by id
 * in a fixed order and either returns a fully populated instance or throws, naming the first id it
 * could not find. Every field is final and set once in the private constructor, so inflate and
 * bind are the only ways to get an instance.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStatisticChecklistFilterItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound the same way as the text and image views, so bind fails if the layout drops this id.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView errorTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView moreBtnImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView valueTextView;

  private CellStatisticChecklistFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatTextView errorTextView,
      @NonNull Guideline guideline, @NonNull AppCompatImageView moreBtnImageView,
      @NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView valueTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.errorTextView = errorTextView;
    this.guideline = guideline;
    this.moreBtnImageView = moreBtnImageView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticChecklistFilterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticChecklistFilterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater only uses parent to build matching
    // LayoutParams; attaching, when asked, happens in the next step.
    View root = inflater.inflate(R.layout.cell_statistic_checklist_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticChecklistFilterItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out with id still set to that lookup. If error_text_view and
    // guideline are both absent, barrier is found, id becomes R.id.error_text_view and that name
    // is reported, not guideline.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      AppCompatTextView errorTextView = rootView.findViewById(id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.more_btn_image_view;
      AppCompatImageView moreBtnImageView = rootView.findViewById(id);
      if (moreBtnImageView == null) {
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

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, so bind
      // expects the root of this layout.
      return new CellStatisticChecklistFilterItemBinding((ConstraintLayout) rootView, barrier,
          errorTextView, guideline, moreBtnImageView, titleTextView, valueTextView);
    }
    // Converts the integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
