/*
 * Wraps the fragment_dialog_checklist_submit_confirmation layout, whose CardView root contains
 * cancel and next buttons, a close image, a picture and two text views. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind also accepts a root inflated
 * elsewhere. Each child is located by id in a set order; the first absent one stops the search and
 * produces a NullPointerException naming it. Otherwise the private constructor stores all six
 * children and the root in final fields.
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

public final class FragmentDialogChecklistSubmitConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, and only with references it has already checked for null.
   */
  private FragmentDialogChecklistSubmitConfirmationBinding(@NonNull CardView rootView,
      @NonNull Button cancelBtn, @NonNull ImageView closeBtnSmall,
      @NonNull TextView descriptionTextView, @NonNull ImageView imageView, @NonNull Button nextBtn,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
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
  public static FragmentDialogChecklistSubmitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the returned root has no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChecklistSubmitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true, because adding the view is
    // done explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_checklist_submit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChecklistSubmitConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of the six checks decides which id appears in the error. With image_view and
    // title_text_view both absent, the break happens at image_view and title_text_view is never
    // looked up.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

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

      // The root must itself be a CardView for this cast to succeed. Fields are filled in the
      // constructor's parameter order, not the lookup order.
      return new FragmentDialogChecklistSubmitConfirmationBinding((CardView) rootView, cancelBtn,
          closeBtnSmall, descriptionTextView, imageView, nextBtn, titleTextView);
    }
    // The name comes from the same Resources as the root view, giving a string such as one ending
    // in id/next_btn when the next button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
