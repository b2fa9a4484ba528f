/*
 * Binds the fragment_dialog_error_base layout, a CardView root with close and retry buttons, a
 * small close image, a picture, a LinearLayout container and title and description texts. Each
 * inflate overload loads the layout, optionally attaches it to a parent, and finishes in bind.
 * bind resolves the seven children in a fixed sequence, throwing at the first id that finds
 * nothing. On success it returns an object whose final fields point at those exact views for as
 * long as the caller keeps it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogErrorBaseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogErrorBaseBinding(@NonNull CardView rootView, @NonNull Button closeBtn,
      @NonNull ImageView closeBtnSmall, @NonNull TextView descriptionTextView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull Button retryBtn,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.retryBtn = retryBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogErrorBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and attachToParent false, so the root is neither
    // sized by nor added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogErrorBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose so that attaching is handled by the explicit addView below;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_dialog_error_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogErrorBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups: close_btn, close_btn_small, description_text_view, image_view, linearLayout,
    // retry_btn, title_text_view. If close_btn and retry_btn are both absent, the break occurs at
    // close_btn and the later ones are not checked.
    missingId: {
      id = R.id.close_btn;
      Button closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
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

      // This id is written in camel case while the others use underscores, so the layout must
      // declare it exactly as linearLayout for the lookup to match.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      Button retryBtn = rootView.findViewById(id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Built only when every lookup returned a view. The cast needs the inflated root to be a
      // CardView.
      return new FragmentDialogErrorBaseBinding((CardView) rootView, closeBtn, closeBtnSmall,
          descriptionTextView, imageView, linearLayout, retryBtn, titleTextView);
    }
    // getResourceName yields the full name of the failing id, for example one ending in
    // id/retry_btn, which becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
