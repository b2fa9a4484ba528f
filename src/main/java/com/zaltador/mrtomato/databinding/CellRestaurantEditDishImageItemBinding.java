/*
 * Gives typed access to the cell_restaurant_edit_dish_image_item layout: a CardView root with two
 * ImageViews and a RelativeLayout. Callers inflate through either overload or wrap an inflated
 * view with bind. Every path reaches the private constructor only after all three lookups succeed;
 * otherwise a NullPointerException names the first missing ID.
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

public final class CellRestaurantEditDishImageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteImageBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout imageViewHolderView;

  private CellRestaurantEditDishImageItemBinding(@NonNull CardView rootView,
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
  public static CellRestaurantEditDishImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRestaurantEditDishImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation; because of the addView below, a non-null
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_restaurant_edit_dish_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRestaurantEditDishImageItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.delete_image_btn;
      ImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      // findViewById searches the root and its whole subtree, so these views may sit at any
      // nesting depth in the layout.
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

      return new CellRestaurantEditDishImageItemBinding((CardView) rootView, deleteImageBtn,
          imageView, imageViewHolderView);
    }
    // If delete_image_btn and image_view resolve but image_view_holder_view does not, id still
    // holds the holder's ID and the message ends in id/image_view_holder_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
