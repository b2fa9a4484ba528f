/*
 * Binds the cell_questions_analytics layout, whose CardView root holds a divider View, two
 * AppCompatImageViews and four TextViews. Callers either inflate through one of the inflate
 * overloads or wrap an existing view with bind, and both paths end in bind. bind resolves the
 * seven child IDs in order and calls the private constructor only when all are found. A missing ID
 * stops binding with a NullPointerException that names it, so no partly filled instance is
 * returned.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellQuestionsAnalyticsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts its argument to CardView, so a root of
   * another type throws ClassCastException after all lookups succeed.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Declared as plain View, so any view type carrying R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView hoverNextIconImageView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView textViewCategoryTitle;

  @NonNull
  public final TextView textViewIncorrectAnswers;

  @NonNull
  public final TextView textViewPercentageValue;

  @NonNull
  public final TextView textViewTitle;

  private CellQuestionsAnalyticsBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull AppCompatImageView hoverNextIconImageView,
      @NonNull AppCompatImageView iconImageView, @NonNull TextView textViewCategoryTitle,
      @NonNull TextView textViewIncorrectAnswers, @NonNull TextView textViewPercentageValue,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.hoverNextIconImageView = hoverNextIconImageView;
    this.iconImageView = iconImageView;
    this.textViewCategoryTitle = textViewCategoryTitle;
    this.textViewIncorrectAnswers = textViewIncorrectAnswers;
    this.textViewPercentageValue = textViewPercentageValue;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuestionsAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionsAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so the root receives LayoutParams built from parent while the
    // returned view is still the root. The root is added to parent only on request.
    View root = inflater.inflate(R.layout.cell_questions_analytics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionsAnalyticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from divider to textView_title, and the first null decides the reported ID. For
    // example, a layout lacking both icon_image_view and textView_title reports icon_image_view,
    // since the break happens at the earlier check.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hover_next_icon_image_view;
      AppCompatImageView hoverNextIconImageView = rootView.findViewById(id);
      if (hoverNextIconImageView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView_category_title;
      TextView textViewCategoryTitle = rootView.findViewById(id);
      if (textViewCategoryTitle == null) {
        break missingId;
      }

      id = R.id.textView_incorrect_answers;
      TextView textViewIncorrectAnswers = rootView.findViewById(id);
      if (textViewIncorrectAnswers == null) {
        break missingId;
      }

      id = R.id.textView_percentage_value;
      TextView textViewPercentageValue = rootView.findViewById(id);
      if (textViewPercentageValue == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new CellQuestionsAnalyticsBinding((CardView) rootView, divider,
          hoverNextIconImageView, iconImageView, textViewCategoryTitle, textViewIncorrectAnswers,
          textViewPercentageValue, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
