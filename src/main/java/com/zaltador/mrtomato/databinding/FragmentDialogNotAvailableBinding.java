/*
 * Holds typed references into the "not available" dialog layout: a CardView root with a close
 * image button, a tomato image and two text views. Callers obtain an instance from either inflate
 * overload or from bind on an existing tree. bind resolves the four children in order and builds
 * the holder only when all of them are present. Otherwise it throws a NullPointerException naming
 * the first absent one, so a holder never carries a null field.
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

public final class FragmentDialogNotAvailableBinding implements ViewBinding {
  /**
   * Private so that the root is reached only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatImageView imageViewTomato;

  @NonNull
  public final AppCompatTextView textViewUserNotAvailable;

  @NonNull
  public final AppCompatTextView textViewWhoops;

  private FragmentDialogNotAvailableBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatImageView imageViewTomato,
      @NonNull AppCompatTextView textViewUserNotAvailable,
      @NonNull AppCompatTextView textViewWhoops) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imageViewTomato = imageViewTomato;
    this.textViewUserNotAvailable = textViewUserNotAvailable;
    this.textViewWhoops = textViewWhoops;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attaching, so the returned root has no container layout
    // parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root itself. The optional parent is used
    // only for layout parameters, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_dialog_not_available, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogNotAvailableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null result breaks to the throw after this block, carrying the id just tried. Full
    // success returns from inside the block.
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

      id = R.id.text_view_user_not_available;
      AppCompatTextView textViewUserNotAvailable = rootView.findViewById(id);
      if (textViewUserNotAvailable == null) {
        break missingId;
      }

      id = R.id.text_view_whoops;
      AppCompatTextView textViewWhoops = rootView.findViewById(id);
      if (textViewWhoops == null) {
        break missingId;
      }

      // The root passed to bind must be a CardView, or this cast throws ClassCastException.
      return new FragmentDialogNotAvailableBinding((CardView) rootView, btnClose, imageViewTomato,
          textViewUserNotAvailable, textViewWhoops);
    }
    // For example, if btn_close and image_view_tomato resolve but text_view_user_not_available
    // does not, id holds that third id, and the message names it by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
