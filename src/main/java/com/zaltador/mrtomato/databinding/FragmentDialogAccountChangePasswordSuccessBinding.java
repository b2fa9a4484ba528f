/*
 * Binds the success dialog layout, whose root is a CardView, to a close image and a Space. inflate
 * hands the inflated root to bind, which checks both ids in order and builds the binding only when
 * both are found; otherwise it throws, naming the missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogAccountChangePasswordSuccessBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  /**
   * A Space only takes up layout room, yet it is required like the close button, so binding fails
   * if the layout lacks it.
   */
  @NonNull
  public final Space view;

  private FragmentDialogAccountChangePasswordSuccessBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull Space view) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAccountChangePasswordSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAccountChangePasswordSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from the parent while attaching is left to
    // the check below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_account_change_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAccountChangePasswordSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Example: if both close_btn and view are absent, the first check breaks with id still set to
    // close_btn, so the message names close_btn and never view.
    missingId: {
      id = R.id.close_btn;
      AppCompatImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.view;
      Space view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException when the layout root is another type.
      return new FragmentDialogAccountChangePasswordSuccessBinding((CardView) rootView, closeBtn,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
