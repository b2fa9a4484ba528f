/*
 * Gives typed access to the fragment_dialog_delete_confirmation layout: a CardView root with a
 * title, a description and a positive and a negative button. Both inflate overloads load the
 * layout and pass its root to bind. bind looks up the four children in turn and either returns a
 * populated instance or throws for the first missing one. Holding the instance keeps every view
 * reachable without repeated id lookups.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogDeleteConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogDeleteConfirmationBinding(@NonNull CardView rootView,
      @NonNull TextView descriptionTextView, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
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
  public static FragmentDialogDeleteConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving placement and layout params entirely to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogDeleteConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater create layout params of the parent's type while
    // attachToRoot false keeps the view unattached. The addView step below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_delete_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogDeleteConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Four checks in the order description_text_view, negative_button, positive_button,
    // title_text_view. A null result for any of them exits with id still set to that view's id.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast to CardView requires that the
      // layout's root element is one.
      return new FragmentDialogDeleteConfirmationBinding((CardView) rootView, descriptionTextView,
          negativeButton, positiveButton, titleTextView);
    }
    // Converts the stored id into its resource name so the exception says which view the layout
    // lacks, for example one ending in id/positive_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
