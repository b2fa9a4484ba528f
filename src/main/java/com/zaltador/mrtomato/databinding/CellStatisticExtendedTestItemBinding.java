/*
 * Keeps the inflated cell_statistic_extended_test_item layout with references to eight children:
 * category and progress value and title texts, the name, the role card and its name text, and the
 * more button image. Callers get an instance from inflate or bind. inflate only creates the tree
 * and delegates, while bind performs the eight id lookups in field order and throws at the first
 * absent view, so fields are never null on a returned object.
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

public final class CellStatisticExtendedTestItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView categoryTextView;

  @NonNull
  public final AppCompatTextView categoryTitleTextView;

  @NonNull
  public final AppCompatImageView moreBtnImageView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final AppCompatTextView progressTextView;

  @NonNull
  public final AppCompatTextView progressTitleTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final AppCompatTextView roleNameTextView;

  /**
   * Private, taking the root and the eight children in field order; bind is its only caller.
   */
  private CellStatisticExtendedTestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView categoryTextView,
      @NonNull AppCompatTextView categoryTitleTextView,
      @NonNull AppCompatImageView moreBtnImageView, @NonNull AppCompatTextView nameTextView,
      @NonNull AppCompatTextView progressTextView,
      @NonNull AppCompatTextView progressTitleTextView, @NonNull CardView roleCardView,
      @NonNull AppCompatTextView roleNameTextView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.categoryTitleTextView = categoryTitleTextView;
    this.moreBtnImageView = moreBtnImageView;
    this.nameTextView = nameTextView;
    this.progressTextView = progressTextView;
    this.progressTitleTextView = progressTitleTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticExtendedTestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticExtendedTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false; a non-null parent only shapes LayoutParams until the
    // explicit add below.
    View root = inflater.inflate(R.layout.cell_statistic_extended_test_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticExtendedTestItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If progress_text_view is the first absent id, the four earlier lookups succeed. break then
    // skips progress_title_text_view, role_card_view and role_name_text_view, and the message
    // names progress_text_view.
    missingId: {
      id = R.id.category_text_view;
      AppCompatTextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.category_title_text_view;
      AppCompatTextView categoryTitleTextView = rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.more_btn_image_view;
      AppCompatImageView moreBtnImageView = rootView.findViewById(id);
      if (moreBtnImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      AppCompatTextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      AppCompatTextView progressTextView = rootView.findViewById(id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.progress_title_text_view;
      AppCompatTextView progressTitleTextView = rootView.findViewById(id);
      if (progressTitleTextView == null) {
        break missingId;
      }

      id = R.id.role_card_view;
      CardView roleCardView = rootView.findViewById(id);
      if (roleCardView == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      AppCompatTextView roleNameTextView = rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      // Every lookup has succeeded here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new CellStatisticExtendedTestItemBinding((ConstraintLayout) rootView,
          categoryTextView, categoryTitleTextView, moreBtnImageView, nameTextView, progressTextView,
          progressTitleTextView, roleCardView, roleNameTextView);
    }
    // Only a break reaches this line, so id is the missing view's id, turned here into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
