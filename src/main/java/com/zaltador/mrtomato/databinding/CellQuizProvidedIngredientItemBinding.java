/*
 * Binds the cell_quiz_provided_ingredient_item layout, whose SquareRelativeLayout root holds a
 * CardView, an AppCompatImageView and an AppCompatTextView. bind resolves image_card_view,
 * image_view and title_text_view in that order, then casts the root to SquareRelativeLayout, and
 * creates the instance only when all of these succeed. The inflate overloads inflate the layout
 * and delegate to bind.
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
import com.zaltador.mrtomato.views.SquareRelativeLayout;

public final class CellQuizProvidedIngredientItemBinding implements ViewBinding {
  /**
   * Returned by getRoot with its declared type, so callers get the SquareRelativeLayout without
   * casting. bind's cast throws ClassCastException for any other root type.
   */
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellQuizProvidedIngredientItemBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull CardView imageCardView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuizProvidedIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuizProvidedIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching yields the layout root with parent-derived
    // LayoutParams, which is what bind must receive. A true attachToParent then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cell_quiz_provided_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuizProvidedIngredientItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If image_card_view exists but image_view does not, the second check breaks with id at
    // R.id.image_view and the exception names that resource.
    missingId: {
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

      return new CellQuizProvidedIngredientItemBinding((SquareRelativeLayout) rootView,
          imageCardView, imageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
