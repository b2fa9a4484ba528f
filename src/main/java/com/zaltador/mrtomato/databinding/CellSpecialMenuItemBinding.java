/*
 * Wraps a special-menu cell whose root is a CardView, giving typed access to its image and its
 * title. inflate builds the layout and calls bind, which finds both children in turn and returns a
 * binding only when both are present; otherwise it throws with the missing id's resource name.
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

public final class CellSpecialMenuItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private CellSpecialMenuItemBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSpecialMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root CardView's layout_ attributes are ignored because no
    // LayoutParams can be generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSpecialMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while the inflater does not attach; addView then attaches
    // on request, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_special_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSpecialMenuItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // image_view is checked before title_text_view, so if both are missing the error names
      // image_view.
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a CardView; any other class makes this cast throw ClassCastException.
      return new CellSpecialMenuItemBinding((CardView) rootView, imageView, titleTextView);
    }
    // id still holds the id of the failed search, because it is set just before each findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
