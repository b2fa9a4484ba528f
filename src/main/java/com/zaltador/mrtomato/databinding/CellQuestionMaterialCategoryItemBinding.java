/*
 * Binds the cell_question_material_category_item layout, whose LinearLayout root holds an
 * ImageView, expandIndicatorImageView, and a TextView, titleTextView. The inflate overloads
 * inflate the layout and pass it to bind. bind finds both children by ID and builds the instance
 * through the private constructor, or throws a NullPointerException with the name of the ID it
 * could not find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellQuestionMaterialCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandIndicatorImageView;

  @NonNull
  public final TextView titleTextView;

  private CellQuestionMaterialCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView expandIndicatorImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuestionMaterialCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionMaterialCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout root, not parent, so bind gets the view it
    // expects. Attaching is then done separately with addView.
    View root = inflater.inflate(R.layout.cell_question_material_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionMaterialCategoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.expand_indicator_image_view;
      // findViewById searches the root and its descendants. A view with this ID that is not an
      // ImageView throws ClassCastException on this assignment rather than reaching the missing-ID
      // path.
      ImageView expandIndicatorImageView = rootView.findViewById(id);
      if (expandIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellQuestionMaterialCategoryItemBinding((LinearLayout) rootView,
          expandIndicatorImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
