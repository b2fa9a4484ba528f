/*
 * Binds the fragment_dialog_location_permission layout: a CardView root with two AppCompatButtons,
 * an image view and a text view. The inflate overloads inflate the layout and pass its root to
 * bind. bind checks the four ids in order and returns the binding only when all four are present.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton allowBtn;

  @NonNull
  public final AppCompatButton denyBtn;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private FragmentDialogLocationPermissionBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton allowBtn, @NonNull AppCompatButton denyBtn,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.allowBtn = allowBtn;
    this.denyBtn = denyBtn;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLocationPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The first failed lookup leaves id on that entry; for example, if deny_btn is missing,
    // allow_btn has already been found, id is R.id.deny_btn, and the throw names that resource.
    missingId: {
      id = R.id.allow_btn;
      AppCompatButton allowBtn = rootView.findViewById(id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.deny_btn;
      AppCompatButton denyBtn = rootView.findViewById(id);
      if (denyBtn == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to CardView only after all four children are found; another root type
      // throws ClassCastException here.
      return new FragmentDialogLocationPermissionBinding((CardView) rootView, allowBtn, denyBtn,
          imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
