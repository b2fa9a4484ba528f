/*
 * Binds the read-only media cell (an image and a play button) under a ConstraintLayout root.
 * inflate builds the layout and calls bind, which finds both image views in turn. bind returns a
 * binding only when both are present, and otherwise throws with the first missing id's resource
 * name.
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

public final class CellStandardPreviewDescriptionMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView playImageBtn;

  private CellStandardPreviewDescriptionMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView playImageBtn) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.playImageBtn = playImageBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStandardPreviewDescriptionMediaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root's layout_ attributes are dropped here because a null parent gives the inflater
    // nothing to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStandardPreviewDescriptionMediaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides LayoutParams while attaching waits for addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_standard_preview_description_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStandardPreviewDescriptionMediaBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // image_view is searched before play_image_btn, so if both are missing only image_view is
      // reported.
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

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new CellStandardPreviewDescriptionMediaBinding((ConstraintLayout) rootView, imageView,
          playImageBtn);
    }
    // id keeps the value of the failed search, because each step sets it just before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
