/*
 * Inflates or wraps the fragment_dialog_change_language_confirmation layout and keeps direct
 * references to its CardView root and five child views, so callers need no findViewById calls of
 * their own. Both inflate overloads end in bind. bind resolves every child by id in a fixed order
 * and either builds the object or throws, naming the first view it could not find. All references
 * are final and set once in the private constructor, so an instance reflects the view tree as it
 * was at bind time.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogChangeLanguageConfirmationBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, the single accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton applyBtn;

  @NonNull
  public final AppCompatImageView closeBtnSmall;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private FragmentDialogChangeLanguageConfirmationBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton applyBtn, @NonNull AppCompatImageView closeBtnSmall,
      @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChangeLanguageConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives the root default layout params and leaves it detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChangeLanguageConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent build the root's layout params
    // without adding it. Attaching happens below only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_change_language_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChangeLanguageConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.apply_btn;
      AppCompatButton applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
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

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CardView. It is reached only after all
      // five lookups returned non-null.
      return new FragmentDialogChangeLanguageConfirmationBinding((CardView) rootView, applyBtn,
          closeBtnSmall, descriptionTextView, imageView, titleTextView);
    }
    // getResourceName turns the id left by the break into its full "package:type/entry" name, for
    // example ending in id/close_btn_small when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
