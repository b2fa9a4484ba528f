/*
 * Binds the fragment_dialog_checklist_session_submit_confirmation layout, a CardView holding two
 * buttons, a close image, three text views and one editable text field, into a single object with
 * typed fields. Callers either inflate fresh views through one of the two inflate overloads, which
 * both delegate to bind, or call bind on an already inflated root. bind checks the seven children
 * one by one and throws as soon as one is absent, so a returned instance always has every field
 * non-null. Nothing is cached across instances; each call walks the view tree again.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogChecklistSessionSubmitConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText notesEditText;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentDialogChecklistSessionSubmitConfirmationBinding(@NonNull CardView rootView,
      @NonNull Button cancelBtn, @NonNull ImageView closeBtnSmall,
      @NonNull TextView descriptionTextView, @NonNull TextView errorTextView,
      @NonNull Button nextBtn, @NonNull EditText notesEditText, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.errorTextView = errorTextView;
    this.nextBtn = nextBtn;
    this.notesEditText = notesEditText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChecklistSessionSubmitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form for callers that place the root themselves, for example as a dialog's
    // content view. It inflates without a parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChecklistSessionSubmitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Adding to it is a separate step so
    // the same path serves both values of attachToParent. A null parent with attachToParent true
    // fails on addView.
    View root = inflater.inflate(R.layout.fragment_dialog_checklist_session_submit_confirmation, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChecklistSessionSubmitConfirmationBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run cancel_btn, close_btn_small, description_text_view, error_text_view, next_btn,
    // notes_edit_text, title_text_view. If both next_btn and notes_edit_text are absent, id still
    // holds next_btn's id when the break fires, so only that one is reported.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.close_btn_small;
      ImageView closeBtnSmall = rootView.findViewById(id);
      if (closeBtnSmall == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = rootView.findViewById(id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.notes_edit_text;
      EditText notesEditText = rootView.findViewById(id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the layout's top element is of
      // another type, even when all seven children exist.
      return new FragmentDialogChecklistSessionSubmitConfirmationBinding((CardView) rootView, cancelBtn,
          closeBtnSmall, descriptionTextView, errorTextView, nextBtn, notesEditText, titleTextView);
    }
    // Resolves the numeric id into a readable resource name so the exception message identifies
    // the view by its XML id rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
