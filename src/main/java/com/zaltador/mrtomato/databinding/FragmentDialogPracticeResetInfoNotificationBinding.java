/*
 * Maps the practice-reset notification dialog layout to typed fields: a CardView root with a small
 * close icon, an image, a title and a description text. The inflate overloads create the tree and
 * delegate to bind, which checks the four children one by one. bind returns a fully filled holder
 * or throws a NullPointerException for the first absent child. All references are final and fixed
 * at construction, so the holder reflects one view tree for its whole life.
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
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogPracticeResetInfoNotificationBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the only view the holder does not expose as a public field.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogPracticeResetInfoNotificationBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull TextView descriptionTextView,
      @NonNull ImageView imageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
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
  public static FragmentDialogPracticeResetInfoNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPracticeResetInfoNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root. A non-null parent only shapes layout
    // parameters until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_dialog_practice_reset_info_notification, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPracticeResetInfoNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, so close_btn_small is reported before
    // description_text_view, image_view and title_text_view when several are absent.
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

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root given to bind is not a CardView.
      return new FragmentDialogPracticeResetInfoNotificationBinding((CardView) rootView,
          closeBtnSmall, descriptionTextView, imageView, titleTextView);
    }
    // Reached only by a break, so id names the lookup that returned null. For example, an absent
    // image_view produces a message naming image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
