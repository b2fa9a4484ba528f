/*
 * Binds the welcome layout, a LinearLayout root holding a logo image and a title text view.
 * inflate creates the tree from R.layout.fragment_welcome, optionally attaches it to a parent, and
 * passes it to bind. bind resolves both children by id and either returns the binding or throws
 * with the name of the missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

/**
 * A view Binding
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The restaurant logo image view
   */
  @NonNull
  public final AppCompatImageView restaurantLogoIV;

  /**
   * The title text view
   */
  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is reachable only from bind, after both lookups succeed.
   */
  private FragmentWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView restaurantLogoIV, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.restaurantLogoIV = restaurantLogoIV;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    // A true attachToParent with a null parent fails on this call, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The logo is checked before the title, so if both are absent the error names
    // R.id.restaurantLogoIV.
    missingId: {
      id = R.id.restaurantLogoIV;
      AppCompatImageView restaurantLogoIV = (AppCompatImageView) rootView.findViewById(id);
      if (restaurantLogoIV == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type fails here with
      // ClassCastException.
      return new FragmentWelcomeBinding((LinearLayout) rootView, restaurantLogoIV, titleTextView);
    }
    // This is reached only after a break, with id set to whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
