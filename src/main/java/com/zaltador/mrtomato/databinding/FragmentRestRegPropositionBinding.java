/*
 * Holds typed, non-null references to the logo, the three text views and the next button of the
 * fragment_rest_reg_proposition layout. inflate builds that layout and hands its root to bind, and
 * bind can also take a root the caller inflated. bind looks up each id in a fixed order and throws
 * a NullPointerException naming the first one that is missing, so the private constructor only
 * ever gets views that were found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentRestRegPropositionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView logoDescriptionTV;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView text0TV;

  @NonNull
  public final TextView text1TV;

  @NonNull
  public final TextView text2TV;

  private FragmentRestRegPropositionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView logoDescriptionTV, @NonNull ImageView logoImageView,
      @NonNull Button nextBtn, @NonNull TextView text0TV, @NonNull TextView text1TV,
      @NonNull TextView text2TV) {
    this.rootView = rootView;
    this.logoDescriptionTV = logoDescriptionTV;
    this.logoImageView = logoImageView;
    this.nextBtn = nextBtn;
    this.text0TV = text0TV;
    this.text1TV = text1TV;
    this.text2TV = text2TV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestRegPropositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestRegPropositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the layout root, which is what bind needs; the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_rest_reg_proposition, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestRegPropositionBinding bind(@NonNull View rootView) {
    int id;
    // The first missing id ends the block. For example, a root lacking nextBtn reports nextBtn
    // even if text0TV, text1TV and text2TV are also missing, because those are checked later.
    missingId: {
      id = R.id.logoDescriptionTV;
      TextView logoDescriptionTV = rootView.findViewById(id);
      if (logoDescriptionTV == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.text0TV;
      TextView text0TV = rootView.findViewById(id);
      if (text0TV == null) {
        break missingId;
      }

      id = R.id.text1TV;
      TextView text1TV = rootView.findViewById(id);
      if (text1TV == null) {
        break missingId;
      }

      id = R.id.text2TV;
      TextView text2TV = rootView.findViewById(id);
      if (text2TV == null) {
        break missingId;
      }

      // Runs only after all six lookups pass; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentRestRegPropositionBinding((FrameLayout) rootView, logoDescriptionTV,
          logoImageView, nextBtn, text0TV, text1TV, text2TV);
    }
    // id still holds the id whose lookup failed, because each check assigns it before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
