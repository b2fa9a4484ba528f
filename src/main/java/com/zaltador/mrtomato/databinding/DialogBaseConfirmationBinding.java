/*
 * Binds the dialog_base_confirmation layout, a LinearLayout with a title TextView and cancel and
 * positive TextViews, to typed fields. Callers either inflate a new tree or pass an existing root
 * to bind. Both paths end in bind, which resolves each child by ID in a fixed order and throws on
 * the first one absent.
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

public final class DialogBaseConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView positiveTextView;

  @NonNull
  public final TextView titleTextView;

  private DialogBaseConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView positiveTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.positiveTextView = positiveTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run cancel, positive, then title. Each result is checked before the next, so only
      // the first missing ID is reported, and id still holds it when the block is left.
      id = R.id.cancel_text_view;
      TextView cancelTextView = (TextView) rootView.findViewById(id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.positive_text_view;
      TextView positiveTextView = (TextView) rootView.findViewById(id);
      if (positiveTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of a different class throws
      // ClassCastException here.
      return new DialogBaseConfirmationBinding((LinearLayout) rootView, cancelTextView,
          positiveTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
