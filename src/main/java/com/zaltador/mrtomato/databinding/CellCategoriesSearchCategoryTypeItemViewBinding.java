/*
 * Wraps the cell_categories_search_category_type_item_view layout, a ConstraintLayout with one
 * type title label, in a holder. Both inflate overloads end in bind, which looks up that label by
 * ID and either builds the holder or throws, naming the missing view.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCategoriesSearchCategoryTypeItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView typeTitleTextView;

  private CellCategoriesSearchCategoryTypeItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView typeTitleTextView) {
    this.rootView = rootView;
    this.typeTitleTextView = typeTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoriesSearchCategoryTypeItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The null parent means the returned root carries no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoriesSearchCategoryTypeItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_categories_search_category_type_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoriesSearchCategoryTypeItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.type_title_text_view;
      // The search covers the root and all its descendants, so the label's depth in the layout
      // does not matter.
      AppCompatTextView typeTitleTextView = rootView.findViewById(id);
      if (typeTitleTextView == null) {
        break missingId;
      }

      // Needs the top view to be a ConstraintLayout, or the cast throws ClassCastException.
      return new CellCategoriesSearchCategoryTypeItemViewBinding((ConstraintLayout) rootView,
          typeTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
