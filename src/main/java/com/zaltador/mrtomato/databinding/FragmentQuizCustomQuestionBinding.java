/*
 * Gives typed, final references to the nine child views of the fragment_quiz_custom_question
 * layout and to its LinearLayout root. Both inflate overloads end in the three-argument one, which
 * inflates the layout, optionally adds it to a parent and passes the root to bind. bind looks up
 * each child by ID in a fixed order. It then either builds the binding through the private
 * constructor or throws a NullPointerException naming the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentQuizCustomQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView answerTextView;

  @NonNull
  public final AppCompatTextView checkBtn;

  @NonNull
  public final AppCompatTextView instructionsView;

  @NonNull
  public final LinearLayout materialsAndInstructionsView;

  @NonNull
  public final AppCompatTextView materialsView;

  @NonNull
  public final AppCompatImageView mediaImageView;

  @NonNull
  public final AppCompatTextView nextBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Reached only from bind once all nine lookups succeed, so none of the public fields is ever
   * null.
   */
  private FragmentQuizCustomQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView answerTextView, @NonNull AppCompatTextView checkBtn,
      @NonNull AppCompatTextView instructionsView,
      @NonNull LinearLayout materialsAndInstructionsView, @NonNull AppCompatTextView materialsView,
      @NonNull AppCompatImageView mediaImageView, @NonNull AppCompatTextView nextBtn,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.answerTextView = answerTextView;
    this.checkBtn = checkBtn;
    this.instructionsView = instructionsView;
    this.materialsAndInstructionsView = materialsAndInstructionsView;
    this.materialsView = materialsView;
    this.mediaImageView = mediaImageView;
    this.nextBtn = nextBtn;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizCustomQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes from the XML are ignored, as LayoutInflater
    // has no parent to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizCustomQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind expects. Attaching is done by hand next and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quiz_custom_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are typed as AppCompat classes, so if a view with one of these IDs has an unrelated
   * class, the assignment from findViewById throws ClassCastException rather than yielding null.
   */
  @NonNull
  public static FragmentQuizCustomQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // id is reassigned before every lookup, so when a lookup breaks out, id names exactly that
    // view. For example, a layout lacking check_btn produces a message ending in :id/check_btn and
    // skips all later lookups.
    missingId: {
      id = R.id.answer_text_view;
      AppCompatTextView answerTextView = rootView.findViewById(id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.check_btn;
      AppCompatTextView checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.instructions_view;
      AppCompatTextView instructionsView = rootView.findViewById(id);
      if (instructionsView == null) {
        break missingId;
      }

      id = R.id.materials_and_instructions_view;
      LinearLayout materialsAndInstructionsView = rootView.findViewById(id);
      if (materialsAndInstructionsView == null) {
        break missingId;
      }

      id = R.id.materials_view;
      AppCompatTextView materialsView = rootView.findViewById(id);
      if (materialsView == null) {
        break missingId;
      }

      id = R.id.media_image_view;
      AppCompatImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatTextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, otherwise this throws ClassCastException.
      return new FragmentQuizCustomQuestionBinding((LinearLayout) rootView, answerTextView,
          checkBtn, instructionsView, materialsAndInstructionsView, materialsView, mediaImageView,
          nextBtn, recyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
