/*
 * Binds the pending confirmation layout's logo image and logout button to typed fields under a
 * LinearLayout root, inflating the layout without attaching it and failing on the first view that
 * is missing.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentPendingConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final Button logoutBtn;

  private FragmentPendingConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView logoImageView, @NonNull Button logoutBtn) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.logoutBtn = logoutBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPendingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPendingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is the layout root. Passing true
    // for attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_pending_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPendingConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing logo_image_view breaks out before logout_btn is looked up, so the message always
    // names the first absent view.
    missingId: {
      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      Button logoutBtn = rootView.findViewById(id);
      if (logoutBtn == null) {
        break missingId;
      }

      // Because the root is cast, bind accepts only a LinearLayout root, even when both children
      // are found.
      return new FragmentPendingConfirmationBinding((LinearLayout) rootView, logoImageView,
          logoutBtn);
    }
    // getResourceName gives the package:id/entry form of the failing id, such as
    // package:id/logout_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
