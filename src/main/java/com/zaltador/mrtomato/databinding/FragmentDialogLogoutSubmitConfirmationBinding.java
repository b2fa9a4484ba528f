/*
 * Binds the fragment_dialog_logout_submit_confirmation layout, a CardView root with two Buttons,
 * two TextViews, an ImageView and a LinearLayout. Both inflate overloads end in bind. bind finds
 * the six children by id in turn and, when all exist, passes them to the private constructor;
 * otherwise it throws, naming the first missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogLogoutSubmitConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as Button here, while the leader board binding holds its close_btn as an ImageView;
   * since findViewById's result is cast on assignment, this layout must put a Button under that
   * id.
   */
  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button yesBtn;

  /**
   * Private; instances come only from bind, after each view has been checked for null.
   */
  private FragmentDialogLogoutSubmitConfirmationBinding(@NonNull CardView rootView,
      @NonNull Button closeBtn, @NonNull TextView descriptionTextView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull TextView titleTextView, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.titleTextView = titleTextView;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLogoutSubmitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, returning a binding over a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLogoutSubmitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides the root's layout params; attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_logout_submit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLogoutSubmitConfirmationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the throw with id still set; for example, a missing yes_btn is found
    // last, so the five earlier lookups have succeeded and id is R.id.yes_btn.
    missingId: {
      id = R.id.close_btn;
      Button closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = rootView.findViewById(id);
      if (yesBtn == null) {
        break missingId;
      }

      // The root is cast to CardView only after all six children are found; another root type
      // throws ClassCastException here.
      return new FragmentDialogLogoutSubmitConfirmationBinding((CardView) rootView, closeBtn,
          descriptionTextView, imageView, linearLayout, titleTextView, yesBtn);
    }
    // getResourceName turns the failing int id back into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
