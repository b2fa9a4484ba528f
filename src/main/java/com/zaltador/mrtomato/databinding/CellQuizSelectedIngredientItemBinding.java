/*
 * Binds the cell_quiz_selected_ingredient_item layout, a CardView root with a nested CardView, an
 * AppCompatImageView and an AppCompatTextView. bind takes cardView from the root itself without a
 * lookup, then resolves the three child IDs in order. The private constructor runs only when all
 * three are found, so each field is non-null.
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

public final class CellQuizSelectedIngredientItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, the same object as rootView. imageCardView is the separate CardView found by
   * ID.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellQuizSelectedIngredientItemBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull CardView imageCardView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuizSelectedIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuizSelectedIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent passed as false, inflate returns the layout root, so bind receives it
    // rather than parent. addView attaches it afterwards when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.cell_quiz_selected_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuizSelectedIngredientItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-ID NullPointerException.
      CardView cardView = (CardView) rootView;

      id = R.id.image_card_view;
      CardView imageCardView = rootView.findViewById(id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellQuizSelectedIngredientItemBinding((CardView) rootView, cardView, imageCardView,
          imageView, titleTextView);
    }
    // Reached only by a break, with id holding the first unresolved ID. For example, id is
    // R.id.title_text_view when image_card_view and image_view are present but title_text_view is
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
