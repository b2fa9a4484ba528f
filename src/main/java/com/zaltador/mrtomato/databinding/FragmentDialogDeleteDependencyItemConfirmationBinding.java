/*
 * Holds the views of the fragment_dialog_delete_dependency_item_confirmation layout, a CardView
 * root with a close image, a description, an error image, an explanation text and a RecyclerView.
 * Callers obtain an instance through inflate, which creates the views and then calls bind, or
 * through bind directly on an existing root. bind verifies the five children in sequence, so an
 * instance either has all of them or is never created. The RecyclerView field is returned as
 * found. Any adapter or layout manager has to be set on it by the caller.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogDeleteDependencyItemConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView errorDescImageView;

  @NonNull
  public final TextView explanationTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentDialogDeleteDependencyItemConfirmationBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtn, @NonNull TextView descriptionTextView,
      @NonNull ImageView errorDescImageView, @NonNull TextView explanationTextView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.descriptionTextView = descriptionTextView;
    this.errorDescImageView = errorDescImageView;
    this.explanationTextView = explanationTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogDeleteDependencyItemConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the caller is responsible for putting the root
    // into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogDeleteDependencyItemConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params; the view is added to the parent below if
    // requested, which fails when parent is null.
    View root = inflater.inflate(R.layout.fragment_dialog_delete_dependency_item_confirmation, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogDeleteDependencyItemConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks close_btn, description_text_view, error_desc_image_view, explanation_text_view and
    // recycler_view in that order. If only the last is absent, the first four lookups succeed and
    // id ends as recycler_view's id.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.error_desc_image_view;
      ImageView errorDescImageView = rootView.findViewById(id);
      if (errorDescImageView == null) {
        break missingId;
      }

      id = R.id.explanation_text_view;
      TextView explanationTextView = rootView.findViewById(id);
      if (explanationTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findViewById is generic, so the result is assigned straight to RecyclerView. A view with
      // this id but another type fails with ClassCastException here rather than the missing-view
      // exception.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's outermost element must be a CardView for
      // binding to succeed.
      return new FragmentDialogDeleteDependencyItemConfirmationBinding((CardView) rootView, closeBtn,
          descriptionTextView, errorDescImageView, explanationTextView, recyclerView);
    }
    // Reports the resource name of the id at which the search stopped, so the message points to
    // the XML id that needs adding to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
