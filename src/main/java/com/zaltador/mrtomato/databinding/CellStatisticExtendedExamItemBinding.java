/*
 * Keeps the inflated cell_statistic_extended_exam_item layout with references to six children:
 * four text views for name, role name and answers, the role card, and the more button image. The
 * two inflate overloads differ only in whether a parent is given, and both end in bind. bind
 * checks each id against the root's subtree and throws on the first absent one, so a constructed
 * instance always has all six fields set.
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

public final class CellStatisticExtendedExamItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView allAnswersTextView;

  @NonNull
  public final AppCompatTextView answersTitleTextView;

  @NonNull
  public final AppCompatImageView moreBtnImageView;

  @NonNull
  public final AppCompatTextView nameTextView;

  /**
   * Looked up with the same role_card_view id the sibling statistic cells use; findViewById only
   * searches this root's subtree, so the shared id does not clash between cells.
   */
  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final AppCompatTextView roleNameTextView;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private CellStatisticExtendedExamItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView allAnswersTextView,
      @NonNull AppCompatTextView answersTitleTextView,
      @NonNull AppCompatImageView moreBtnImageView, @NonNull AppCompatTextView nameTextView,
      @NonNull CardView roleCardView, @NonNull AppCompatTextView roleNameTextView) {
    this.rootView = rootView;
    this.allAnswersTextView = allAnswersTextView;
    this.answersTitleTextView = answersTitleTextView;
    this.moreBtnImageView = moreBtnImageView;
    this.nameTextView = nameTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticExtendedExamItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: with no parent there are no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticExtendedExamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the following step can add the view when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.cell_statistic_extended_exam_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticExtendedExamItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A layout lacking answers_title_text_view passes the first check and fails the second. The
    // thrown message names answers_title_text_view, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.all_answers_text_view;
      AppCompatTextView allAnswersTextView = rootView.findViewById(id);
      if (allAnswersTextView == null) {
        break missingId;
      }

      id = R.id.answers_title_text_view;
      AppCompatTextView answersTitleTextView = rootView.findViewById(id);
      if (answersTitleTextView == null) {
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

      // Only reached when all six lookups returned views; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new CellStatisticExtendedExamItemBinding((ConstraintLayout) rootView,
          allAnswersTextView, answersTitleTextView, moreBtnImageView, nameTextView, roleCardView,
          roleNameTextView);
    }
    // id still holds the failed lookup because break exits before any later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
