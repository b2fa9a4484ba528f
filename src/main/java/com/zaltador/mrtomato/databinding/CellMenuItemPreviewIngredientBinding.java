/*
 * Binds the ingredient row shown in the menu item preview. Its LinearLayout root holds an
 * "additional" text view, a card view, two image views (one for the ingredient type) and text
 * views for price, title and value. The inflate overloads load
 * R.layout.cell_menu_item_preview_ingredient and hand the result to bind. bind resolves the seven
 * children in a fixed order and throws at the first one missing, so a returned binding always has
 * every field set.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMenuItemPreviewIngredientBinding implements ViewBinding {
  /**
   * Unlike most of these cells the root is a LinearLayout, so bind casts to LinearLayout and a
   * differently rooted layout fails the cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView additionalTextView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * A second image view, separate from imageView; both are required and looked up under distinct
   * ids.
   */
  @NonNull
  public final AppCompatImageView imageViewIngredientType;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView valueTextView;

  private CellMenuItemPreviewIngredientBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView additionalTextView, @NonNull CardView cardView,
      @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageViewIngredientType,
      @NonNull AppCompatTextView priceTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatTextView valueTextView) {
    this.rootView = rootView;
    this.additionalTextView = additionalTextView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.imageViewIngredientType = imageViewIngredientType;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemPreviewIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent overload; the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemPreviewIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false; the addView below
    // attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_menu_item_preview_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemPreviewIngredientBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order starts with additional_text_view, so that id is reported when several
      // children are absent.
      id = R.id.additional_text_view;
      AppCompatTextView additionalTextView = rootView.findViewById(id);
      if (additionalTextView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Checked after imageView; if the plain image exists but the type icon does not, the message
      // names image_view_ingredient_type.
      id = R.id.image_view_ingredient_type;
      AppCompatImageView imageViewIngredientType = rootView.findViewById(id);
      if (imageViewIngredientType == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      AppCompatTextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Last of the seven checks; passing it means the constructor gets a full set of non-null
      // views.
      id = R.id.value_text_view;
      AppCompatTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // The cast here happens only after every lookup has succeeded, so a wrong root type shows up
      // as ClassCastException, not as a missing-view error.
      return new CellMenuItemPreviewIngredientBinding((LinearLayout) rootView, additionalTextView,
          cardView, imageView, imageViewIngredientType, priceTextView, titleTextView,
          valueTextView);
    }
    // id is the last value assigned before the break, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
