/*
 * Turns the warning dialog layout into typed references: a card root, two images, a title, a
 * description and a continue button. Both inflate overloads delegate to bind, which can also wrap
 * an already inflated view. bind verifies all five children by id before constructing and throws
 * on the first that is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogWarningBinding implements ViewBinding {
  /**
   * Private so callers reach it through getRoot as ViewBinding requires.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogWarningBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull Button continueBtn,
      @NonNull TextView descriptionTextView, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
    this.continueBtn = continueBtn;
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
  public static FragmentDialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the inflated card. Parent, when non-null, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogWarningBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order and stop at the first null, leaving that view's id in id. For
    // instance, a layout without continue_btn breaks after closeBtnSmall is found, and the message
    // names continue_btn.
    missingId: {
      id = R.id.close_btn_small;
      ImageView closeBtnSmall = rootView.findViewById(id);
      if (closeBtnSmall == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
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

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casts the given view to CardView, so bind must receive the layout root itself.
      return new FragmentDialogWarningBinding((CardView) rootView, closeBtnSmall, continueBtn,
          descriptionTextView, imageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resolved resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
