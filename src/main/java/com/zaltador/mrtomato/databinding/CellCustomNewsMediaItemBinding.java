/*
 * Binds the cell_custom_news_media_item layout, a CardView holding an image, a delete button image
 * and a RelativeLayout around them. The inflate overloads inflate the layout and pass the root to
 * bind. bind looks up delete_image_btn, image_view and image_view_holder_view in that order. It
 * stops at the first one missing and throws a NullPointerException naming it. The constructor
 * therefore only ever receives three found views.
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

public final class CellCustomNewsMediaItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteImageBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout imageViewHolderView;

  private CellCustomNewsMediaItemBinding(@NonNull CardView rootView,
      @NonNull ImageView deleteImageBtn, @NonNull ImageView imageView,
      @NonNull RelativeLayout imageViewHolderView) {
    this.rootView = rootView;
    this.deleteImageBtn = deleteImageBtn;
    this.imageView = imageView;
    this.imageViewHolderView = imageViewHolderView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomNewsMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomNewsMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is false. When
    // attachToParent is true, addView attaches the card, and a null parent would throw.
    View root = inflater.inflate(R.layout.cell_custom_news_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomNewsMediaItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that the error path names the exact view that was missing.
    int id;
    missingId: {
      id = R.id.delete_image_btn;
      // Checked first. If both the button and the holder are absent, the message names
      // delete_image_btn.
      ImageView deleteImageBtn = (ImageView) rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_holder_view;
      // A view with this ID that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout imageViewHolderView = (RelativeLayout) rootView.findViewById(id);
      if (imageViewHolderView == null) {
        break missingId;
      }

      return new CellCustomNewsMediaItemBinding((CardView) rootView, deleteImageBtn, imageView,
          imageViewHolderView);
    }
    // Turns the remembered integer ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
