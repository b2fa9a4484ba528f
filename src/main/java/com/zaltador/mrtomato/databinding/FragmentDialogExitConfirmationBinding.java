/*
 * Wraps the fragment_dialog_exit_confirmation layout: a CardView root containing a small close
 * image, a picture, a title, a description and an exit button. inflate creates the views from that
 * layout and delegates to bind, while bind can also be used on a root inflated by other means.
 * bind looks up the five children in a fixed order; any missing one ends the search with a
 * NullPointerException naming it. Otherwise all references go into final fields through the
 * private constructor.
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

public final class FragmentDialogExitConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button exitBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogExitConfirmationBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull TextView descriptionTextView,
      @NonNull Button exitBtn, @NonNull ImageView imageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.exitBtn = exitBtn;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogExitConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller decides where the returned root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogExitConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attaching is left to the
    // check below, which calls addView on parent and so needs it non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_exit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogExitConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order of checks: close_btn_small, description_text_view, exit_btn, image_view,
    // title_text_view. When exit_btn is the first absent view, id holds its value at the break and
    // the remaining two are never searched.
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

      id = R.id.exit_btn;
      Button exitBtn = rootView.findViewById(id);
      if (exitBtn == null) {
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

      // Only reached once all five views exist. The root is cast to CardView, so a different root
      // element type throws ClassCastException.
      return new FragmentDialogExitConfirmationBinding((CardView) rootView, closeBtnSmall,
          descriptionTextView, exitBtn, imageView, titleTextView);
    }
    // Maps the numeric id back to its resource name so the exception message names the view by the
    // id used in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
