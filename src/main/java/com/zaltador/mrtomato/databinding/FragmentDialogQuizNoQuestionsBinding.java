/*
 * Binds the "quiz has no questions" dialog layout to a holder with typed references to six
 * children: a close button, a small close image, a description, an image, a LinearLayout and a
 * title, all under a CardView root. Both inflate overloads build the tree and pass its root to
 * bind. bind resolves the six ids in order and builds the holder only if each one is found.
 * Otherwise it throws a NullPointerException with the resource name of the first absent id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogQuizNoQuestionsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton closeBtn;

  /**
   * The small close control is typed as an image view here, while closeBtn is a button, so the two
   * may need different handling.
   */
  @NonNull
  public final AppCompatImageView closeBtnSmall;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private FragmentDialogQuizNoQuestionsBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton closeBtn, @NonNull AppCompatImageView closeBtnSmall,
      @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogQuizNoQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout parameters until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogQuizNoQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root for bind. The parent, if any,
    // contributes only layout parameters, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_dialog_quiz_no_questions, parent, false);
    if (attachToParent) {
      // attachToParent requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogQuizNoQuestionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null result at any of the six steps breaks here with id set to that step's id. Only a full
    // pass reaches the return inside the block.
    missingId: {
      id = R.id.close_btn;
      AppCompatButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.close_btn_small;
      AppCompatImageView closeBtnSmall = rootView.findViewById(id);
      if (closeBtnSmall == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The lookup succeeds for any LinearLayout carrying the id linearLayout, wherever it sits
      // under the root.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView and throws ClassCastException
      // otherwise.
      return new FragmentDialogQuizNoQuestionsBinding((CardView) rootView, closeBtn, closeBtnSmall,
          descriptionTextView, imageView, linearLayout, titleTextView);
    }
    // For example, if close_btn, close_btn_small and description_text_view resolve but image_view
    // does not, id holds image_view's value, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
