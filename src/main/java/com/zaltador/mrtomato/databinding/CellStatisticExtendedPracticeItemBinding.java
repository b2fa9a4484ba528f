/*
 * Keeps the inflated cell_statistic_extended_practice_item layout with references to its ten bound
 * children: eight text views for name, role, answer, right-answer and coverage values and
 * descriptions, the role card, and the more button image. inflate creates the view tree and hands
 * it to bind. bind resolves the ten ids one after another in field order and stops with a
 * NullPointerException naming the first missing id, so any returned instance has every reference
 * filled. The class holds no other state and all fields are final.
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

public final class CellStatisticExtendedPracticeItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; holds the bind argument cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView allAnswersTextView;

  @NonNull
  public final AppCompatTextView answersDescriptionTextView;

  @NonNull
  public final AppCompatTextView correctAnswersDescriptionTextView;

  @NonNull
  public final AppCompatTextView coverageDescriptionTextView;

  @NonNull
  public final AppCompatTextView coverageTextView;

  @NonNull
  public final AppCompatImageView moreBtnImageView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final AppCompatTextView rightAnswersTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final AppCompatTextView roleNameTextView;

  /**
   * Private: instances are built only in bind after all ten lookups succeed, and the argument
   * order matches the field order.
   */
  private CellStatisticExtendedPracticeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView allAnswersTextView,
      @NonNull AppCompatTextView answersDescriptionTextView,
      @NonNull AppCompatTextView correctAnswersDescriptionTextView,
      @NonNull AppCompatTextView coverageDescriptionTextView,
      @NonNull AppCompatTextView coverageTextView, @NonNull AppCompatImageView moreBtnImageView,
      @NonNull AppCompatTextView nameTextView, @NonNull AppCompatTextView rightAnswersTextView,
      @NonNull CardView roleCardView, @NonNull AppCompatTextView roleNameTextView) {
    this.rootView = rootView;
    this.allAnswersTextView = allAnswersTextView;
    this.answersDescriptionTextView = answersDescriptionTextView;
    this.correctAnswersDescriptionTextView = correctAnswersDescriptionTextView;
    this.coverageDescriptionTextView = coverageDescriptionTextView;
    this.coverageTextView = coverageTextView;
    this.moreBtnImageView = moreBtnImageView;
    this.nameTextView = nameTextView;
    this.rightAnswersTextView = rightAnswersTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticExtendedPracticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticExtendedPracticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false leaves attaching to the next lines and lets parent supply
    // LayoutParams.
    View root = inflater.inflate(R.layout.cell_statistic_extended_practice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticExtendedPracticeItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups follow field order. If coverage_text_view and role_name_text_view were both missing,
    // four lookups would succeed, the fifth would fail, and the message would name
    // coverage_text_view.
    missingId: {
      id = R.id.all_answers_text_view;
      AppCompatTextView allAnswersTextView = rootView.findViewById(id);
      if (allAnswersTextView == null) {
        break missingId;
      }

      id = R.id.answers_description_text_view;
      AppCompatTextView answersDescriptionTextView = rootView.findViewById(id);
      if (answersDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.correct_answers_description_text_view;
      AppCompatTextView correctAnswersDescriptionTextView = rootView.findViewById(id);
      if (correctAnswersDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.coverage_description_text_view;
      AppCompatTextView coverageDescriptionTextView = rootView.findViewById(id);
      if (coverageDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.coverage_text_view;
      AppCompatTextView coverageTextView = rootView.findViewById(id);
      if (coverageTextView == null) {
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

      // Checked after name_text_view, so a missing right_answers_text_view is only reported if all
      // seven earlier ids were found.
      id = R.id.right_answers_text_view;
      AppCompatTextView rightAnswersTextView = rootView.findViewById(id);
      if (rightAnswersTextView == null) {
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

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-view message.
      return new CellStatisticExtendedPracticeItemBinding((ConstraintLayout) rootView,
          allAnswersTextView, answersDescriptionTextView, correctAnswersDescriptionTextView,
          coverageDescriptionTextView, coverageTextView, moreBtnImageView, nameTextView,
          rightAnswersTextView, roleCardView, roleNameTextView);
    }
    // Resolves the failing integer id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
