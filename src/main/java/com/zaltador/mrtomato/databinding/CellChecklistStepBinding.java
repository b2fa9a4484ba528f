/*
 * Wraps the view tree of the cell_checklist_step layout and exposes its seven child views as final
 * fields. Both inflate overloads inflate the layout and then go through bind, which looks up each
 * child by ID in a fixed order. The private constructor runs only after every lookup has
 * succeeded, so a returned binding never holds a null field. If a child is absent, bind stops at
 * the first gap and throws a NullPointerException that names that child's ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellChecklistStepBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it is given to ConstraintLayout,
   * so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View counterBgView;

  @NonNull
  public final AppCompatTextView counterTextView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ImageView playImageBtn;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellChecklistStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull View counterBgView,
      @NonNull AppCompatTextView counterTextView, @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView imageView, @NonNull ImageView playImageBtn,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.counterBgView = counterBgView;
    this.counterTextView = counterTextView;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.playImageBtn = playImageBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent from which to build layout params for the
   * root.
   */
  @NonNull
  public static CellChecklistStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChecklistStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit the parent's
    // type. Attaching is left to the addView call below, which keeps the returned root as the cell
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.cell_checklist_step, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChecklistStepBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break out of the labelled block the code
    // below knows which view was missing.
    int id;
    missingId: {
      id = R.id.barrier;
      // Each cast expects the layout to declare that view with a compatible class. A mismatch
      // throws ClassCastException here instead of the missing-view error.
      Barrier barrier = (Barrier) rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.counter_bg_view;
      View counterBgView = rootView.findViewById(id);
      if (counterBgView == null) {
        break missingId;
      }

      id = R.id.counter_text_view;
      AppCompatTextView counterTextView = (AppCompatTextView) rootView.findViewById(id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = (AppCompatTextView) rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.play_image_btn;
      ImageView playImageBtn = (ImageView) rootView.findViewById(id);
      if (playImageBtn == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new CellChecklistStepBinding((ConstraintLayout) rootView, barrier, counterBgView,
          counterTextView, descriptionTextView, imageView, playImageBtn, titleTextView);
    }
    // getResourceName turns the integer ID into a name of the form package:type/entry. A missing
    // barrier therefore gives a message ending in id/barrier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
