/*
 * Turns the link-editing dialog layout into typed references: a card root, a title, two text
 * inputs each with its layout, and two buttons. The inflate overloads create the view hierarchy
 * and hand it to bind, and bind can also wrap a view inflated elsewhere. bind checks all seven
 * children before construction and throws on the first one that is absent, so a returned instance
 * never holds a null field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentDialogRichEditorLinkBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which satisfies ViewBinding.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText linkTitleEditText;

  @NonNull
  public final TextInputLayout linkTitleInputLayout;

  @NonNull
  public final AppCompatEditText linkUrlEditText;

  @NonNull
  public final TextInputLayout linkUrlInputLayout;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  private FragmentDialogRichEditorLinkBinding(@NonNull CardView rootView,
      @NonNull AppCompatEditText linkTitleEditText,
      @NonNull TextInputLayout linkTitleInputLayout, @NonNull AppCompatEditText linkUrlEditText,
      @NonNull TextInputLayout linkUrlInputLayout, @NonNull AppCompatButton negativeButton,
      @NonNull AppCompatButton positiveButton, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.linkTitleEditText = linkTitleEditText;
    this.linkTitleInputLayout = linkTitleInputLayout;
    this.linkUrlEditText = linkUrlEditText;
    this.linkUrlInputLayout = linkUrlInputLayout;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogRichEditorLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRichEditorLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so root is always the inflated card itself. Parent,
    // if present, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_rich_editor_link, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogRichEditorLinkBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in field order, and id is updated before each null test. For example, if
    // link_url_edit_text is absent, the two title lookups succeed. The break then fires with id
    // holding R.id.link_url_edit_text, and the message names that id.
    missingId: {
      id = R.id.link_title_edit_text;
      AppCompatEditText linkTitleEditText = rootView.findViewById(id);
      if (linkTitleEditText == null) {
        break missingId;
      }

      id = R.id.link_title_input_layout;
      TextInputLayout linkTitleInputLayout = rootView.findViewById(id);
      if (linkTitleInputLayout == null) {
        break missingId;
      }

      id = R.id.link_url_edit_text;
      AppCompatEditText linkUrlEditText = rootView.findViewById(id);
      if (linkUrlEditText == null) {
        break missingId;
      }

      id = R.id.link_url_input_layout;
      TextInputLayout linkUrlInputLayout = rootView.findViewById(id);
      if (linkUrlInputLayout == null) {
        break missingId;
      }

      id = R.id.negative_button;
      AppCompatButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast holds only when bind receives the layout's CardView root; passing a child or
      // another layout's root fails here.
      return new FragmentDialogRichEditorLinkBinding((CardView) rootView, linkTitleEditText,
          linkTitleInputLayout, linkUrlEditText, linkUrlInputLayout, negativeButton,
          positiveButton, titleTextView);
    }
    // Reached only through a break. It resolves the last id tried into a readable resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
