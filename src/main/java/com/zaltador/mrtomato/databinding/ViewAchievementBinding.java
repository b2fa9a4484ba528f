/*
 * Binds the view_achievement layout, which holds three ConstraintLayout Guideline objects plus an
 * image view and a value text view. bind is reached from both inflate overloads or called directly
 * with an existing view. It finds all five children by id and throws a NullPointerException that
 * names the first one missing. The guidelines are required and exposed exactly like the visible
 * views.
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

public final class ViewAchievementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines count as required children too. Removing one from the layout makes bind throw even
   * though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineLower;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView imageViewAchievement;

  @NonNull
  public final AppCompatTextView textViewAchievementValue;

  private ViewAchievementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineLower,
      @NonNull Guideline guidelineRight, @NonNull AppCompatImageView imageViewAchievement,
      @NonNull AppCompatTextView textViewAchievementValue) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLower = guidelineLower;
    this.guidelineRight = guidelineRight;
    this.imageViewAchievement = imageViewAchievement;
    this.textViewAchievementValue = textViewAchievementValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_achievement, parent, false);
    // attachToParent takes effect only here. Otherwise parent serves only to resolve the root's
    // layout params during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAchievementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Guidelines are searched first. A layout missing both a guideline and the image therefore
      // reports the guideline's id.
      id = R.id.guideline_left;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_lower;
      Guideline guidelineLower = rootView.findViewById(id);
      if (guidelineLower == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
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

      // The root is cast last, only after all five children are found. A non-ConstraintLayout root
      // then throws ClassCastException instead of the missing-view error.
      return new ViewAchievementBinding((ConstraintLayout) rootView, guidelineLeft, guidelineLower,
          guidelineRight, imageViewAchievement, textViewAchievementValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
