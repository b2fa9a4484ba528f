/*
 * Inflates the leaderboard progress cell and binds its achievement views: description, points and
 * title texts, a lower guideline, an achievement image, a value text, and a nested achievement
 * ConstraintLayout. Inflation routes through bind, which checks those seven ids in field
 * declaration order and constructs the binding only when each is found. viewAchievement is found
 * by id, while getRoot returns the cast root.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellLeaderBoardProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView achievementDescTextView;

  @NonNull
  public final AppCompatTextView achievementPointsTextView;

  @NonNull
  public final AppCompatTextView achievementTitleTextView;

  /**
   * A Guideline is a View in its own right, so it has an id and is found like the text views; a
   * layout without it fails binding.
   */
  @NonNull
  public final Guideline guidelineLower;

  @NonNull
  public final AppCompatImageView imageViewAchievement;

  @NonNull
  public final AppCompatTextView textViewAchievementValue;

  /**
   * Resolved by id in bind, not taken from the cast root.
   */
  @NonNull
  public final ConstraintLayout viewAchievement;

  private CellLeaderBoardProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView achievementDescTextView,
      @NonNull AppCompatTextView achievementPointsTextView,
      @NonNull AppCompatTextView achievementTitleTextView, @NonNull Guideline guidelineLower,
      @NonNull AppCompatImageView imageViewAchievement,
      @NonNull AppCompatTextView textViewAchievementValue,
      @NonNull ConstraintLayout viewAchievement) {
    this.rootView = rootView;
    this.achievementDescTextView = achievementDescTextView;
    this.achievementPointsTextView = achievementPointsTextView;
    this.achievementTitleTextView = achievementTitleTextView;
    this.guidelineLower = guidelineLower;
    this.imageViewAchievement = imageViewAchievement;
    this.textViewAchievementValue = textViewAchievementValue;
    this.viewAchievement = viewAchievement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLeaderBoardProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The overload the others delegate to; a null parent works only while attachToParent is false.
   */
  @NonNull
  public static CellLeaderBoardProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the cell's root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.cell_leader_board_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLeaderBoardProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.achievement_desc_text_view;
      AppCompatTextView achievementDescTextView = rootView.findViewById(id);
      if (achievementDescTextView == null) {
        break missingId;
      }

      id = R.id.achievement_points_text_view;
      AppCompatTextView achievementPointsTextView = rootView.findViewById(id);
      if (achievementPointsTextView == null) {
        break missingId;
      }

      id = R.id.achievement_title_text_view;
      AppCompatTextView achievementTitleTextView = rootView.findViewById(id);
      if (achievementTitleTextView == null) {
        break missingId;
      }

      // The guideline is checked mid-sequence; if it is missing, the image, value and nested
      // layout lookups are never attempted.
      id = R.id.guideline_lower;
      Guideline guidelineLower = rootView.findViewById(id);
      if (guidelineLower == null) {
        break missingId;
      }

      id = R.id.image_view_achievement;
      AppCompatImageView imageViewAchievement = rootView.findViewById(id);
      if (imageViewAchievement == null) {
        break missingId;
      }

      id = R.id.text_view_achievement_value;
      AppCompatTextView textViewAchievementValue = rootView.findViewById(id);
      if (textViewAchievementValue == null) {
        break missingId;
      }

      id = R.id.view_achievement;
      // The generic findViewById result is cast on assignment, so a view with this id that is not
      // a ConstraintLayout raises ClassCastException.
      ConstraintLayout viewAchievement = rootView.findViewById(id);
      if (viewAchievement == null) {
        break missingId;
      }

      return new CellLeaderBoardProgressBinding((ConstraintLayout) rootView,
          achievementDescTextView, achievementPointsTextView, achievementTitleTextView,
          guidelineLower, imageViewAchievement, textViewAchievementValue, viewAchievement);
    }
    // Example: with only text_view_achievement_value absent, five earlier lookups pass and id
    // names text_view_achievement_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
