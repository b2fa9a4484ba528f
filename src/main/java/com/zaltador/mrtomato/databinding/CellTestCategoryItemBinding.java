/*
 * Binds the eight views of cell_test_category_item under a CardView root: category title, image
 * and its holder, indicator background, progress holder and bar, percent text, and start prompt.
 * Each inflate overload builds the tree and calls bind. bind resolves every id in sequence,
 * leaving at the first missing view with a NullPointerException that names it. The binding is
 * built only after all eight are found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellTestCategoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView categoryTitleTextView;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FrameLayout imageViewHolderView;

  /**
   * Declared as plain View, so any view class under indicator_background_view passes the lookup.
   */
  @NonNull
  public final View indicatorBackgroundView;

  @NonNull
  public final AppCompatTextView percentsTextView;

  @NonNull
  public final LinearLayout progressViewHolder;

  @NonNull
  public final AppCompatTextView tapToStartTestText;

  private CellTestCategoryItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView categoryTitleTextView, @NonNull ProgressBar horizontalProgressBar,
      @NonNull AppCompatImageView imageView, @NonNull FrameLayout imageViewHolderView,
      @NonNull View indicatorBackgroundView, @NonNull AppCompatTextView percentsTextView,
      @NonNull LinearLayout progressViewHolder, @NonNull AppCompatTextView tapToStartTestText) {
    this.rootView = rootView;
    this.categoryTitleTextView = categoryTitleTextView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.imageView = imageView;
    this.imageViewHolderView = imageViewHolderView;
    this.indicatorBackgroundView = indicatorBackgroundView;
    this.percentsTextView = percentsTextView;
    this.progressViewHolder = progressViewHolder;
    this.tapToStartTestText = tapToStartTestText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTestCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTestCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it afterwards, so a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.cell_test_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTestCategoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.category_title_text_view;
      AppCompatTextView categoryTitleTextView = rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      // horizontal_progress_bar is looked up only under this root, so other layouts reusing the id
      // do not interfere.
      id = R.id.horizontal_progress_bar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_holder_view;
      FrameLayout imageViewHolderView = rootView.findViewById(id);
      if (imageViewHolderView == null) {
        break missingId;
      }

      // No subtype is required here, so only a missing id breaks out.
      id = R.id.indicator_background_view;
      View indicatorBackgroundView = rootView.findViewById(id);
      if (indicatorBackgroundView == null) {
        break missingId;
      }

      id = R.id.percents_text_view;
      AppCompatTextView percentsTextView = rootView.findViewById(id);
      if (percentsTextView == null) {
        break missingId;
      }

      id = R.id.progress_view_holder;
      LinearLayout progressViewHolder = rootView.findViewById(id);
      if (progressViewHolder == null) {
        break missingId;
      }

      id = R.id.tap_to_start_test_text;
      AppCompatTextView tapToStartTestText = rootView.findViewById(id);
      if (tapToStartTestText == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException instead of the
      // missing-view error.
      return new CellTestCategoryItemBinding((CardView) rootView, categoryTitleTextView,
          horizontalProgressBar, imageView, imageViewHolderView, indicatorBackgroundView,
          percentsTextView, progressViewHolder, tapToStartTestText);
    }
    // If all views through percents_text_view exist but progress_view_holder does not, id holds
    // R.id.progress_view_holder, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
