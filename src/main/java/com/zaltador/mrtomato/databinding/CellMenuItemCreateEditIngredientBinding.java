/*
 * Binds the ingredient row used when creating or editing a menu item. The ConstraintLayout root
 * holds a card view, a guideline, a "hover next" image, an image view and three text views for
 * price, title and value. The inflate overloads load
 * R.layout.cell_menu_item_create_edit_ingredient and call bind. bind resolves the seven children
 * in declaration order and gives up at the first null. Either every field is filled or a
 * NullPointerException names the missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMenuItemCreateEditIngredientBinding implements ViewBinding {
  /**
   * Filled by casting the view passed to bind, so that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * A Guideline is a ConstraintLayout helper view; it is looked up and required like the visible
   * children.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Declared as AppCompatImageView, while imageView below is a plain ImageView; each field's type
   * is what its findViewById result is assigned to in bind.
   */
  @NonNull
  public final AppCompatImageView hoverNextImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView valueTextView;

  private CellMenuItemCreateEditIngredientBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull Guideline guideline,
      @NonNull AppCompatImageView hoverNextImageView, @NonNull ImageView imageView,
      @NonNull AppCompatTextView priceTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatTextView valueTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guideline = guideline;
    this.hoverNextImageView = hoverNextImageView;
    this.imageView = imageView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemCreateEditIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent shortcut: the row is returned detached and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemCreateEditIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only provides layout params; attaching
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_menu_item_create_edit_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemCreateEditIngredientBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the field order from card_view through value_text_view, and that order
      // decides which id is reported.
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // A Guideline found under this id still has to be non-null, or bind stops here with id set
      // to guideline.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hover_next_image_view;
      AppCompatImageView hoverNextImageView = rootView.findViewById(id);
      if (hoverNextImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The three text views come last; if only the price view is missing, the message names
      // price_text_view.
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

      id = R.id.value_text_view;
      AppCompatTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded, so the private constructor never receives
      // null.
      return new CellMenuItemCreateEditIngredientBinding((ConstraintLayout) rootView, cardView,
          guideline, hoverNextImageView, imageView, priceTextView, titleTextView, valueTextView);
    }
    // id holds the id of the failed lookup; its resource name is added to the fixed prefix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
