/*
 * Binds the availability-conflict dialog layout, rooted in a CardView, to a close image button, an
 * image and three text views. The inflate overloads inflate the layout and defer to bind. bind
 * finds the five children in order and builds the binding only if none is missing; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogAvailabilityConflictBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as AppCompatImageButton, so the layout's btn_close view must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatImageView imageViewTomato;

  @NonNull
  public final AppCompatTextView textViewErrorDesc;

  @NonNull
  public final AppCompatTextView textViewPleaseChangeShift;

  @NonNull
  public final AppCompatTextView textViewWhoops;

  /**
   * Private; instances come only from bind, so all five fields are non-null.
   */
  private FragmentDialogAvailabilityConflictBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatImageView imageViewTomato,
      @NonNull AppCompatTextView textViewErrorDesc,
      @NonNull AppCompatTextView textViewPleaseChangeShift,
      @NonNull AppCompatTextView textViewWhoops) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imageViewTomato = imageViewTomato;
    this.textViewErrorDesc = textViewErrorDesc;
    this.textViewPleaseChangeShift = textViewPleaseChangeShift;
    this.textViewWhoops = textViewWhoops;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAvailabilityConflictBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAvailabilityConflictBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the returned view is always the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_dialog_availability_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAvailabilityConflictBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the error path reads it to name the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.image_view_tomato;
      AppCompatImageView imageViewTomato = rootView.findViewById(id);
      if (imageViewTomato == null) {
        break missingId;
      }

      id = R.id.text_view_error_desc;
      AppCompatTextView textViewErrorDesc = rootView.findViewById(id);
      if (textViewErrorDesc == null) {
        break missingId;
      }

      id = R.id.text_view_please_change_shift;
      AppCompatTextView textViewPleaseChangeShift = rootView.findViewById(id);
      if (textViewPleaseChangeShift == null) {
        break missingId;
      }

      // Last check; reaching the return below means all five lookups succeeded.
      id = R.id.text_view_whoops;
      AppCompatTextView textViewWhoops = rootView.findViewById(id);
      if (textViewWhoops == null) {
        break missingId;
      }

      return new FragmentDialogAvailabilityConflictBinding((CardView) rootView, btnClose,
          imageViewTomato, textViewErrorDesc, textViewPleaseChangeShift, textViewWhoops);
    }
    // Example: if text_view_error_desc is missing, the third check breaks and this resolves its id
    // into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
