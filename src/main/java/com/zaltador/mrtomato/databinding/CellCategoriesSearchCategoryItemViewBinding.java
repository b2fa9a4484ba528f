/*
 * Maps the cell_categories_search_category_item_view layout to a holder with a card, a category
 * image, and title and subtitle labels under a ConstraintLayout root. Construction goes through
 * inflate, which builds the tree, or directly through bind for an existing tree; either way bind
 * resolves all four children by ID before the private constructor runs. The lookups run card,
 * image, subtitle, title, and the first one not found ends the search with a NullPointerException
 * naming that view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCategoriesSearchCategoryItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID under the ConstraintLayout root. Since a CardView is not a ConstraintLayout, it is
   * a separate view from the one getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView categoryImageView;

  @NonNull
  public final AppCompatTextView categorySubtitleTextView;

  @NonNull
  public final AppCompatTextView categoryTitleTextView;

  private CellCategoriesSearchCategoryItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView categoryImageView,
      @NonNull AppCompatTextView categorySubtitleTextView,
      @NonNull AppCompatTextView categoryTitleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categoryImageView = categoryImageView;
    this.categorySubtitleTextView = categorySubtitleTextView;
    this.categoryTitleTextView = categoryTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoriesSearchCategoryItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoriesSearchCategoryItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. With attachToParent true the root is added through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_categories_search_category_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoriesSearchCategoryItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.category_image_view;
      AppCompatImageView categoryImageView = rootView.findViewById(id);
      if (categoryImageView == null) {
        break missingId;
      }

      // The subtitle is checked before the title, so a layout lacking both reports
      // category_subtitle_text_view.
      id = R.id.category_subtitle_text_view;
      AppCompatTextView categorySubtitleTextView = rootView.findViewById(id);
      if (categorySubtitleTextView == null) {
        break missingId;
      }

      id = R.id.category_title_text_view;
      AppCompatTextView categoryTitleTextView = rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      return new CellCategoriesSearchCategoryItemViewBinding((ConstraintLayout) rootView, cardView,
          categoryImageView, categorySubtitleTextView, categoryTitleTextView);
    }
    // getResourceName turns the numeric ID into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
