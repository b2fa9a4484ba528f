/*
 * Binds the media cell of the description editor, with a delete button, the image and a play
 * button, all AppCompatImageView children of a ConstraintLayout root. inflate produces the view
 * tree and hands it to bind. bind fetches each child in order and builds the binding only if all
 * three exist; otherwise it throws with the resource name of the first missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStandardEditDescriptionMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deleteTopImageBtn;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView playImageBtn;

  private CellStandardEditDescriptionMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deleteTopImageBtn, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView playImageBtn) {
    this.rootView = rootView;
    this.deleteTopImageBtn = deleteTopImageBtn;
    this.imageView = imageView;
    this.playImageBtn = playImageBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStandardEditDescriptionMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not applied, since LayoutParams cannot be
    // built without one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStandardEditDescriptionMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its LayoutParams type while attachment is deferred to addView, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_standard_edit_description_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStandardEditDescriptionMediaBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Order is delete button, image, play button. If the image and the play button are both
    // missing, the message names image_view only.
    missingId: {
      id = R.id.delete_top_image_btn;
      AppCompatImageView deleteTopImageBtn = rootView.findViewById(id);
      if (deleteTopImageBtn == null) {
        break missingId;
      }

      // Other cells also use image_view, but the search is limited to this rootView and its
      // descendants, so only this cell's view is bound.
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.play_image_btn;
      AppCompatImageView playImageBtn = rootView.findViewById(id);
      if (playImageBtn == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout throws ClassCastException at this cast.
      return new CellStandardEditDescriptionMediaBinding((ConstraintLayout) rootView,
          deleteTopImageBtn, imageView, playImageBtn);
    }
    // id holds whichever id was being searched when the break happened, and that id is the one
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
