/*
 * Binds the fragment_media_picker_2_preview_item layout, a FrameLayout root holding one
 * ImageViewTouch, to a typed field. Both inflate overloads end in bind, which finds the image_view
 * id and builds the instance, or throws a NullPointerException naming that id when it is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.image_zoom.ImageViewTouch;

public final class FragmentMediaPicker2PreviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageViewTouch imageView;

  /**
   * Private, so bind is the only way to create an instance, and bind has checked imageView for
   * null first.
   */
  private FragmentMediaPicker2PreviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageViewTouch imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPicker2PreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached with no container layout params; the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPicker2PreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflate time, so parent only supplies layout params; the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_media_picker_2_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPicker2PreviewItemBinding bind(@NonNull View rootView) {
    // With a single lookup, the labelled block either returns a binding or falls through to the
    // throw with id still set to image_view.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageViewTouch imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, otherwise ClassCastException is
      // thrown.
      return new FragmentMediaPicker2PreviewItemBinding((FrameLayout) rootView, imageView);
    }
    // The message names the resource, for example "Missing required view with ID:
    // com.zaltador.mrtomato:id/image_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
