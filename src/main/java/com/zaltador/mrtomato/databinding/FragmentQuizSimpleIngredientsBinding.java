/*
 * Gives typed references to the eight child views of the fragment_quiz_simple_ingredients layout,
 * whose root is a FrameLayout. The inflate overloads feed the inflated root to bind, which
 * resolves each child by ID. bind then either builds the binding through the private constructor
 * or throws a NullPointerException naming the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentQuizSimpleIngredientsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any view class carrying this ID satisfies the lookup; the same holds
   * for answerYesView and indicatorBackgroundView.
   */
  @NonNull
  public final View answerNoView;

  @NonNull
  public final View answerYesView;

  @NonNull
  public final AppCompatTextView categoryTextView;

  @NonNull
  public final AppCompatTextView dishTitleTextView;

  @NonNull
  public final View indicatorBackgroundView;

  @NonNull
  public final AppCompatImageView indicatorImageView;

  @NonNull
  public final AppCompatImageView ingredientImageView;

  @NonNull
  public final AppCompatTextView ingredientTitleTextView;

  /**
   * Only bind calls this, after all eight lookups succeeded, so every field holds a non-null view.
   */
  private FragmentQuizSimpleIngredientsBinding(@NonNull FrameLayout rootView,
      @NonNull View answerNoView, @NonNull View answerYesView,
      @NonNull AppCompatTextView categoryTextView, @NonNull AppCompatTextView dishTitleTextView,
      @NonNull View indicatorBackgroundView, @NonNull AppCompatImageView indicatorImageView,
      @NonNull AppCompatImageView ingredientImageView,
      @NonNull AppCompatTextView ingredientTitleTextView) {
    this.rootView = rootView;
    this.answerNoView = answerNoView;
    this.answerYesView = answerYesView;
    this.categoryTextView = categoryTextView;
    this.dishTitleTextView = dishTitleTextView;
    this.indicatorBackgroundView = indicatorBackgroundView;
    this.indicatorImageView = indicatorImageView;
    this.ingredientImageView = ingredientImageView;
    this.ingredientTitleTextView = ingredientTitleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizSimpleIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizSimpleIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root comes back rather than the parent. Manual attachment
    // follows and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quiz_simple_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizSimpleIngredientsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first missing view, leaving id set to it. For example, with
    // answer_no_view absent nothing else is checked and the message ends in :id/answer_no_view.
    missingId: {
      id = R.id.answer_no_view;
      View answerNoView = rootView.findViewById(id);
      if (answerNoView == null) {
        break missingId;
      }

      id = R.id.answer_yes_view;
      View answerYesView = rootView.findViewById(id);
      if (answerYesView == null) {
        break missingId;
      }

      id = R.id.category_text_view;
      AppCompatTextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.dish_title_text_view;
      AppCompatTextView dishTitleTextView = rootView.findViewById(id);
      if (dishTitleTextView == null) {
        break missingId;
      }

      id = R.id.indicator_background_view;
      View indicatorBackgroundView = rootView.findViewById(id);
      if (indicatorBackgroundView == null) {
        break missingId;
      }

      id = R.id.indicator_image_view;
      // Unlike the View-typed lookups, this one throws ClassCastException if the view with this ID
      // is not an AppCompatImageView.
      AppCompatImageView indicatorImageView = rootView.findViewById(id);
      if (indicatorImageView == null) {
        break missingId;
      }

      id = R.id.ingredient_image_view;
      AppCompatImageView ingredientImageView = rootView.findViewById(id);
      if (ingredientImageView == null) {
        break missingId;
      }

      id = R.id.ingredient_title_text_view;
      AppCompatTextView ingredientTitleTextView = rootView.findViewById(id);
      if (ingredientTitleTextView == null) {
        break missingId;
      }

      // Requires rootView to be a FrameLayout, otherwise this throws ClassCastException.
      return new FragmentQuizSimpleIngredientsBinding((FrameLayout) rootView, answerNoView,
          answerYesView, categoryTextView, dishTitleTextView, indicatorBackgroundView,
          indicatorImageView, ingredientImageView, ingredientTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
