/*
 * Binds the media_grid_photo_capture_item layout, which has a ConstraintLayout root holding a hint
 * text view and an image view. Both inflate overloads end in bind, which resolves the two children
 * by id and fails with a NullPointerException that names the first missing id.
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

public final class MediaGridPhotoCaptureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final AppCompatImageView imageView;

  private MediaGridPhotoCaptureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView hint, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.hint = hint;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGridPhotoCaptureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGridPhotoCaptureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent by hand afterwards, so bind always receives the item
    // root whether or not it gets attached.
    View root = inflater.inflate(R.layout.media_grid_photo_capture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGridPhotoCaptureItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Searched before image_view. If both are missing, the error names hint.
      id = R.id.hint;
      AppCompatTextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed. A root of the wrong type whose
      // children are present surfaces as ClassCastException, not as the missing-view error.
      return new MediaGridPhotoCaptureItemBinding((ConstraintLayout) rootView, hint, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
