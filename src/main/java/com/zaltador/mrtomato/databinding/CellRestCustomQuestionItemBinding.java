/*
 * Gives typed access to the two TextViews of the cell_rest_custom_question_item layout under its
 * LinearLayout root. Both inflate overloads end in bind, which is the only caller of the private
 * constructor, so an instance exists only after every child lookup has succeeded.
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

public final class CellRestCustomQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countOfVariantsTextView;

  @NonNull
  public final TextView titleTextView;

  private CellRestCustomQuestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countOfVariantsTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.countOfVariantsTextView = countOfVariantsTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRestCustomQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRestCustomQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attaching is done by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_rest_custom_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRestCustomQuestionItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.count_of_variants_text_view;
      TextView countOfVariantsTextView = rootView.findViewById(id);
      if (countOfVariantsTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new CellRestCustomQuestionItemBinding((LinearLayout) rootView,
          countOfVariantsTextView, titleTextView);
    }
    // Reached only by a break, with id left at the failed lookup: if count_of_variants_text_view
    // resolves but title_text_view does not, the message ends in id/title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
