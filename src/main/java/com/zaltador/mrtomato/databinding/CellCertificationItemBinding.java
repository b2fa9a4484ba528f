/*
 * Binds a card cell holding a main image, an info icon and a title label, with the CardView itself
 * as root. Both inflate overloads end in bind, which looks the three children up in a fixed order.
 * The binding is constructed only when all three exist, so none of its public fields is ever null.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCertificationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView infoIconImageView;

  @NonNull
  public final TextView titleTextView;

  private CellCertificationItemBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull ImageView infoIconImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.infoIconImageView = infoIconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCertificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCertificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only provides layout params here. The inflater is told not to attach, so
    // bind receives the card and not the parent.
    View root = inflater.inflate(R.layout.cell_certification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCertificationItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_icon_image_view;
      // image_view and info_icon_image_view are distinct ids, so the two ImageView fields are
      // looked up separately and each must be present.
      ImageView infoIconImageView = rootView.findViewById(id);
      if (infoIconImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellCertificationItemBinding((CardView) rootView, imageView, infoIconImageView,
          titleTextView);
    }
    // id still holds the id of the first absent child. getResourceName turns it into readable text
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
