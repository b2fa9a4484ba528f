/*
 * Connects a specials-category cell's views to final fields on one object under a CardView root:
 * an image inside a FrameLayout holder, a background indicator view, and price and title text. The
 * inflate overloads build the cell and delegate to bind. bind finds the five children in a fixed
 * order and builds the binding only when none is missing. Any absent child stops the search and
 * raises a NullPointerException naming that id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellSpecialsCategoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Declared as FrameLayout, so the layout must give image_view_holder_view that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout imageViewHolderView;

  /**
   * Declared as plain View, so any view class in the layout fits, but only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View indicatorBackgroundView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView titleTextView;

  private CellSpecialsCategoryItemBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull FrameLayout imageViewHolderView, @NonNull View indicatorBackgroundView,
      @NonNull TextView priceTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewHolderView = imageViewHolderView;
    this.indicatorBackgroundView = indicatorBackgroundView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSpecialsCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no LayoutParams are made from the root's layout_ attributes, so the card
    // keeps none until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSpecialsCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build fitting LayoutParams without attaching. The explicit
    // addView below means attachToParent true needs a non-null parent, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cell_specials_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSpecialsCategoryItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Order of checks is image, holder, indicator, price, title. With price and title both
      // absent, only price_text_view is reported.
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_holder_view;
      FrameLayout imageViewHolderView = rootView.findViewById(id);
      if (imageViewHolderView == null) {
        break missingId;
      }

      id = R.id.indicator_background_view;
      View indicatorBackgroundView = rootView.findViewById(id);
      if (indicatorBackgroundView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root passed to bind must be a CardView, or this cast throws ClassCastException.
      return new CellSpecialsCategoryItemBinding((CardView) rootView, imageView, imageViewHolderView,
          indicatorBackgroundView, priceTextView, titleTextView);
    }
    // id holds the last id tried, which is the one that was not found, and getResourceName turns
    // it into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
