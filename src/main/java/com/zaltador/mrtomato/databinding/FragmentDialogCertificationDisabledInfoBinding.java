/*
 * Binds the certification-disabled info dialog layout, rooted in a CardView, to two ImageViews and
 * a title TextView. inflate feeds the root to bind, which looks up the three ids in order and
 * builds the binding only when all exist. If any is absent, it throws with the name of the first
 * missing id.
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

public final class FragmentDialogCertificationDisabledInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private; bind is its only caller, so no field is ever null.
   */
  private FragmentDialogCertificationDisabledInfoBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCertificationDisabledInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCertificationDisabledInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; attaching, if asked, happens on the next lines and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_certification_disabled_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCertificationDisabledInfoBinding bind(@NonNull View rootView) {
    int id;
    // Left by break on the first failed lookup, skipping the constructor; the id at that moment is
    // the one reported.
    missingId: {
      id = R.id.close_btn_small;
      ImageView closeBtnSmall = rootView.findViewById(id);
      if (closeBtnSmall == null) {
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

      // The cast throws ClassCastException if the layout's root is not a CardView.
      return new FragmentDialogCertificationDisabledInfoBinding((CardView) rootView, closeBtnSmall,
          imageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
