/*
 * Wraps the quiz time-left dialog layout in a holder whose public final fields give typed access
 * to its close button, small close image, description, image, LinearLayout and title under a
 * CardView root. inflate builds the tree from that layout and delegates to bind. bind resolves the
 * six children in a fixed order and either constructs the holder or throws for the first absent
 * one. The children and their lookup order match the no-questions dialog holder, while the layout
 * resource differs.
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

public final class FragmentDialogQuizTimeLeftBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and the only reference the holder keeps private.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton closeBtn;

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

  private FragmentDialogQuizTimeLeftBinding(@NonNull CardView rootView,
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
  public static FragmentDialogQuizTimeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogQuizTimeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root, which bind needs. The parent only
    // informs layout parameters until addView runs below.
    View root = inflater.inflate(R.layout.fragment_dialog_quiz_time_left, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogQuizTimeLeftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block routes every failed check to the throw below, past the single return at
    // its end.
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

      // findViewById also checks the root and nested descendants, so image_view is found at any
      // depth.
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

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

      // A root of any type other than CardView fails this cast with ClassCastException.
      return new FragmentDialogQuizTimeLeftBinding((CardView) rootView, closeBtn, closeBtnSmall,
          descriptionTextView, imageView, linearLayout, titleTextView);
    }
    // id is whatever was last assigned before the break. A layout missing only title_text_view,
    // the final lookup, produces a message naming title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
