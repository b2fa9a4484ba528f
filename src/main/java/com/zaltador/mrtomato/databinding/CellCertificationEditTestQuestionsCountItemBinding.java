/*
 * Binds a row showing a title label beside an editable EditText value field under a FrameLayout
 * root. The inflate overloads produce the root, and bind resolves both children before building
 * the binding. Callers read or set the field's text through valueTextView.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCertificationEditTestQuestionsCountItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText valueTextView;

  private CellCertificationEditTestQuestionsCountItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView titleTextView, @NonNull EditText valueTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCertificationEditTestQuestionsCountItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCertificationEditTestQuestionsCountItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split off from inflation so the returned view is this row rather than the
    // parent. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_certification_edit_test_questions_count_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCertificationEditTestQuestionsCountItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      // Assigning the lookup to an EditText casts it. A view with this id of a different class
      // therefore raises ClassCastException instead of the missing-view error.
      EditText valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      return new CellCertificationEditTestQuestionsCountItemBinding((FrameLayout) rootView,
          titleTextView, valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
