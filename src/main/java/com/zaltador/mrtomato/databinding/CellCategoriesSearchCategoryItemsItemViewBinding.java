/*
 * Binds the cell_categories_search_category_items_item_view layout, whose ConstraintLayout root
 * holds a card, an image, and title, subtitle and description labels. inflate creates the tree and
 * hands it to bind. bind resolves the five children in the order card, description, image,
 * subtitle, title, and passes them to the private constructor only when every one is found. On the
 * first missing child it skips the remaining lookups and throws a NullPointerException with that
 * view's resource name. The holder exposes the views as final public fields and the root through
 * getRoot.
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

public final class CellCategoriesSearchCategoryItemsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other children, this is a descendant of the root rather than the root itself, since
   * the root is cast to ConstraintLayout and a CardView is not one.
   */
  @NonNull
  public final CardView categoryItemCardView;

  @NonNull
  public final AppCompatTextView categoryItemDescriptionTextView;

  @NonNull
  public final AppCompatImageView categoryItemImageView;

  @NonNull
  public final AppCompatTextView categoryItemSubtitleTextView;

  @NonNull
  public final AppCompatTextView categoryItemTitleTextView;

  private CellCategoriesSearchCategoryItemsItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView categoryItemCardView,
      @NonNull AppCompatTextView categoryItemDescriptionTextView,
      @NonNull AppCompatImageView categoryItemImageView,
      @NonNull AppCompatTextView categoryItemSubtitleTextView,
      @NonNull AppCompatTextView categoryItemTitleTextView) {
    this.rootView = rootView;
    this.categoryItemCardView = categoryItemCardView;
    this.categoryItemDescriptionTextView = categoryItemDescriptionTextView;
    this.categoryItemImageView = categoryItemImageView;
    this.categoryItemSubtitleTextView = categoryItemSubtitleTextView;
    this.categoryItemTitleTextView = categoryItemTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoriesSearchCategoryItemsItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoriesSearchCategoryItemsItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root from the parent's layout params. The
    // separate addView below runs only when attachToParent is true, and it then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cell_categories_search_category_items_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoriesSearchCategoryItemsItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.category_item_card_view;
      CardView categoryItemCardView = rootView.findViewById(id);
      if (categoryItemCardView == null) {
        break missingId;
      }

      // The description is looked up before the image, subtitle and title, so a layout missing
      // both the description and the title reports category_item_description_text_view.
      id = R.id.category_item_description_text_view;
      AppCompatTextView categoryItemDescriptionTextView = rootView.findViewById(id);
      if (categoryItemDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.category_item_image_view;
      AppCompatImageView categoryItemImageView = rootView.findViewById(id);
      if (categoryItemImageView == null) {
        break missingId;
      }

      id = R.id.category_item_subtitle_text_view;
      AppCompatTextView categoryItemSubtitleTextView = rootView.findViewById(id);
      if (categoryItemSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.category_item_title_text_view;
      AppCompatTextView categoryItemTitleTextView = rootView.findViewById(id);
      if (categoryItemTitleTextView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new CellCategoriesSearchCategoryItemsItemViewBinding((ConstraintLayout) rootView,
          categoryItemCardView, categoryItemDescriptionTextView, categoryItemImageView,
          categoryItemSubtitleTextView, categoryItemTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
