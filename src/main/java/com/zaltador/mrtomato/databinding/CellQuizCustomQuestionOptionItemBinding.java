/*
 * Binds the cell_quiz_custom_question_option_item layout, a CardView root with one
 * AppCompatTextView child. bind needs no lookup for cardView because it casts the root itself. As
 * a result, cardView and getRoot return the same object, and only title_text_view can ever be
 * reported missing.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellQuizCustomQuestionOptionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, set from the root in bind rather than found by ID.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellQuizCustomQuestionOptionItemBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuizCustomQuestionOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuizCustomQuestionOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root. Attaching, when asked, uses addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.cell_quiz_custom_question_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuizCustomQuestionOptionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException here and the missing-ID message never covers that case.
      CardView cardView = (CardView) rootView;

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellQuizCustomQuestionOptionItemBinding((CardView) rootView, cardView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
