/*
 * Binds a media cell that has remove and play controls. The CardView root holds a delete button
 * image, the media image, a RelativeLayout holder and a play button image. Inflating
 * R.layout.cell_media_item_with_remove_button goes through bind. bind requires all four children
 * and resolves them in the order delete, image, holder, play. The first one missing stops the
 * lookup and is reported by resource name in a NullPointerException.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

/**
 * The constructor is private and reached only from bind, so none of the public fields can be null.
 */
public final class CellMediaItemWithRemoveButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteImageBtn;

  @NonNull
  public final ImageView imageView;

  /**
   * A RelativeLayout, unlike the other three children, which are ImageView instances; bind assigns
   * the findViewById result straight to this type.
   */
  @NonNull
  public final RelativeLayout imageViewHolderView;

  @NonNull
  public final ImageView playImageBtn;

  private CellMediaItemWithRemoveButtonBinding(@NonNull CardView rootView,
      @NonNull ImageView deleteImageBtn, @NonNull ImageView imageView,
      @NonNull RelativeLayout imageViewHolderView, @NonNull ImageView playImageBtn) {
    this.rootView = rootView;
    this.deleteImageBtn = deleteImageBtn;
    this.imageView = imageView;
    this.imageViewHolderView = imageViewHolderView;
    this.playImageBtn = playImageBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaItemWithRemoveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the card goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaItemWithRemoveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching is done by the addView below; a true attachToParent
    // with a null parent cannot be handled.
    View root = inflater.inflate(R.layout.cell_media_item_with_remove_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaItemWithRemoveButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before it runs, so when the break happens id names the view that
      // failed.
      id = R.id.delete_image_btn;
      ImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_holder_view;
      RelativeLayout imageViewHolderView = rootView.findViewById(id);
      if (imageViewHolderView == null) {
        break missingId;
      }

      // The last check: if the first three views exist but this one does not, the message names
      // play_image_btn.
      id = R.id.play_image_btn;
      ImageView playImageBtn = rootView.findViewById(id);
      if (playImageBtn == null) {
        break missingId;
      }

      return new CellMediaItemWithRemoveButtonBinding((CardView) rootView, deleteImageBtn,
          imageView, imageViewHolderView, playImageBtn);
    }
    // Resolving the resource name needs the root's Resources, so the message shows the entry name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
