/*
 * Inflates the empty list cell and exposes its message text view and image view with the root
 * ConstraintLayout. bind resolves empty_view_text_view and then image_view; only when both exist
 * is the binding created, and the final fields then keep those same views for its lifetime.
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

public final class CellListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyViewTextView;

  @NonNull
  public final AppCompatImageView imageView;

  private CellListEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyViewTextView, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.emptyViewTextView = emptyViewTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellListEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams but not attached to, so inflate hands back the cell's
    // root.
    View root = inflater.inflate(R.layout.cell_list_empty_view, parent, false);
    if (attachToParent) {
      // attachToParent true assumes a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellListEmptyViewBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.empty_view_text_view;
      AppCompatTextView emptyViewTextView = rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CellListEmptyViewBinding((ConstraintLayout) rootView, emptyViewTextView,
          imageView);
    }
    // Example: both children found except image_view means id is R.id.image_view when this line
    // resolves the name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
