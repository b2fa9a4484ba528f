/*
 * Binds the cell_custom_news_add_media_item layout, a CardView root with one ImageView. The
 * inflate overloads inflate the layout and pass the root to bind. bind looks up image_view and
 * throws a NullPointerException naming it if it is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCustomNewsAddMediaItemBinding implements ViewBinding {
  /**
   * The card root returned by getRoot. bind casts the passed view to CardView, so another root
   * class throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  private CellCustomNewsAddMediaItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomNewsAddMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomNewsAddMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params, because attachToRoot is false. The optional
    // addView below attaches the card and requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_custom_news_add_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomNewsAddMediaItemBinding bind(@NonNull View rootView) {
    // With one lookup, id still holds image_view whenever the block is left by a break.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when image_view was found.
      return new CellCustomNewsAddMediaItemBinding((CardView) rootView, imageView);
    }
    // The message carries the resource's full name, ending in id/image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
