/*
 * Binds the cell_custom_question_preview_option_item layout, a LinearLayout holding a title text
 * and a correct-answer text. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up correct_answer_text_view first and then title_text_view. It throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding always has both
 * text views.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCustomQuestionPreviewOptionItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView correctAnswerTextView;

  @NonNull
  public final TextView titleTextView;

  private CellCustomQuestionPreviewOptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView correctAnswerTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.correctAnswerTextView = correctAnswerTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomQuestionPreviewOptionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomQuestionPreviewOptionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the LinearLayout is returned. The parent only guides layout
    // params.
    View root = inflater.inflate(R.layout.cell_custom_question_preview_option_item, parent, false);
    // Attaches on request. attachToParent true with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomQuestionPreviewOptionItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the message below names the one that failed.
    int id;
    missingId: {
      id = R.id.correct_answer_text_view;
      // Both lookups cast to plain TextView, so any TextView subclass declared in the layout is
      // accepted.
      TextView correctAnswerTextView = (TextView) rootView.findViewById(id);
      if (correctAnswerTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      // Reached only if the correct-answer view was found, which is why a layout missing both
      // reports correct_answer_text_view.
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellCustomQuestionPreviewOptionItemBinding((LinearLayout) rootView,
          correctAnswerTextView, titleTextView);
    }
    // Builds the resource's full name, for example one ending in id/title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
