/*
 * Holds the views of the "add media" card cell: a CardView root, a description text view and an
 * image view. The inflate overloads load R.layout.cell_media_item_add and delegate to bind. bind
 * resolves the description first and the image second, and throws as soon as either is absent.
 * Callers then work with the returned fields directly.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMediaItemAddBinding implements ViewBinding {
  /**
   * Typed as CardView, so bind casts the given view to CardView; a layout whose root is another
   * type fails the cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView addMediaDescriptionTextView;

  @NonNull
  public final AppCompatImageView imageView;

  private CellMediaItemAddBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView addMediaDescriptionTextView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.addMediaDescriptionTextView = addMediaDescriptionTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the result has no layout params from a
    // container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the view afterwards keeps one path for both cases; parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_media_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaItemAddBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_media_description_text_view;
      AppCompatTextView addMediaDescriptionTextView = rootView.findViewById(id);
      if (addMediaDescriptionTextView == null) {
        break missingId;
      }

      // Reached only when the description view was found; a null here leaves id as image_view for
      // the message below.
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      return new CellMediaItemAddBinding((CardView) rootView, addMediaDescriptionTextView,
          imageView);
    }
    // The message joins the fixed prefix with the resource name of the first id whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
