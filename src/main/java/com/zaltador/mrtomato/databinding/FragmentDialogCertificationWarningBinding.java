/*
 * Binds the certification warning dialog layout, rooted in a CardView, to two images, a
 * description and a title text, and a next button. The inflate overloads defer to bind, which
 * resolves the five ids in order and creates the binding only when every one is found. Any missing
 * view ends in a NullPointerException naming the first missing id.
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

public final class FragmentDialogCertificationWarningBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as Button, so the next_btn view must be a Button or subclass, else the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind constructs this, after its null checks, so all fields are non-null.
   */
  private FragmentDialogCertificationWarningBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull TextView descriptionTextView,
      @NonNull ImageView imageView, @NonNull Button nextBtn, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.nextBtn = nextBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCertificationWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCertificationWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_certification_warning, parent, false);
    // attachToParent true with a null parent fails here at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCertificationWarningBinding bind(@NonNull View rootView) {
    // Records the id currently being looked up so the error path can name it.
    int id;
    missingId: {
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

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentDialogCertificationWarningBinding((CardView) rootView, closeBtnSmall,
          descriptionTextView, imageView, nextBtn, titleTextView);
    }
    // Example: a layout lacking description_text_view passes the close_btn_small check and breaks
    // at the second, so the message names description_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
