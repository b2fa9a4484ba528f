/*
 * Binds the fragment_dialog_geo_security_location_disabled layout: a CardView root holding fifteen
 * required children, namely buttons, text and image views, three nested CardViews, a LinearLayout,
 * a ProgressBar and a FragmentContainerView. The inflate overloads inflate the layout and pass the
 * root to bind. bind looks up each child in a fixed order and builds the object only when all
 * fifteen exist. The fields are final and set once, so a binding stays tied to the view tree it
 * was built from, and a re-inflated tree needs a fresh instance.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogGeoSecurityLocationDisabledBinding implements ViewBinding {
  /**
   * The root is held privately and handed out through getRoot; the public fields cover only the
   * children found by id.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton applyBtn;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatTextView errorDescriptionTextView;

  @NonNull
  public final AppCompatImageView errorImageView;

  @NonNull
  public final AppCompatButton errorRetryBtn;

  /**
   * errorView, loadingView and locationPermissionsCardView share the root's CardView type but are
   * held apart from rootView, since bind finds each by its own id.
   */
  @NonNull
  public final CardView errorView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView loadingImageView;

  @NonNull
  public final AppCompatTextView loadingTextView;

  @NonNull
  public final CardView loadingView;

  @NonNull
  public final CardView locationPermissionsCardView;

  /**
   * Only the container view is held; any fragment placed in it cannot be reached through this
   * binding.
   */
  @NonNull
  public final FragmentContainerView mapsFragment;

  @NonNull
  public final LinearLayout noPlayServicesView;

  @NonNull
  public final AppCompatTextView permissionsDescriptionTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters follow the order in which bind collects them, so the argument list in bind has to
   * change with this signature whenever a view is added or removed.
   */
  private FragmentDialogGeoSecurityLocationDisabledBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton applyBtn, @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatTextView errorDescriptionTextView,
      @NonNull AppCompatImageView errorImageView, @NonNull AppCompatButton errorRetryBtn,
      @NonNull CardView errorView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView loadingImageView, @NonNull AppCompatTextView loadingTextView,
      @NonNull CardView loadingView, @NonNull CardView locationPermissionsCardView,
      @NonNull FragmentContainerView mapsFragment, @NonNull LinearLayout noPlayServicesView,
      @NonNull AppCompatTextView permissionsDescriptionTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.descriptionTextView = descriptionTextView;
    this.errorDescriptionTextView = errorDescriptionTextView;
    this.errorImageView = errorImageView;
    this.errorRetryBtn = errorRetryBtn;
    this.errorView = errorView;
    this.imageView = imageView;
    this.loadingImageView = loadingImageView;
    this.loadingTextView = loadingTextView;
    this.loadingView = loadingView;
    this.locationPermissionsCardView = locationPermissionsCardView;
    this.mapsFragment = mapsFragment;
    this.noPlayServicesView = noPlayServicesView;
    this.permissionsDescriptionTextView = permissionsDescriptionTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogGeoSecurityLocationDisabledBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogGeoSecurityLocationDisabledBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that match it, while false keeps the
    // inflater from attaching; the manual addView below then attaches only on request, and needs a
    // non-null parent when it does.
    View root = inflater.inflate(R.layout.fragment_dialog_geo_security_location_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogGeoSecurityLocationDisabledBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id left on the failing entry; for example, if maps_fragment
    // is missing, the eleven lookups before it have already run, id is R.id.maps_fragment, and the
    // message names that resource.
    missingId: {
      id = R.id.apply_btn;
      AppCompatButton applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.error_description_text_view;
      AppCompatTextView errorDescriptionTextView = rootView.findViewById(id);
      if (errorDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.error_image_view;
      AppCompatImageView errorImageView = rootView.findViewById(id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.error_retry_btn;
      AppCompatButton errorRetryBtn = rootView.findViewById(id);
      if (errorRetryBtn == null) {
        break missingId;
      }

      // A lookup here also checks the type: findViewById's result is cast on assignment to
      // CardView, so a view of another class under this id throws ClassCastException instead of
      // returning null.
      id = R.id.error_view;
      CardView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_image_view;
      AppCompatImageView loadingImageView = rootView.findViewById(id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      AppCompatTextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CardView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.location_permissions_card_view;
      CardView locationPermissionsCardView = rootView.findViewById(id);
      if (locationPermissionsCardView == null) {
        break missingId;
      }

      id = R.id.maps_fragment;
      FragmentContainerView mapsFragment = rootView.findViewById(id);
      if (mapsFragment == null) {
        break missingId;
      }

      id = R.id.no_play_services_view;
      LinearLayout noPlayServicesView = rootView.findViewById(id);
      if (noPlayServicesView == null) {
        break missingId;
      }

      id = R.id.permissions_description_text_view;
      AppCompatTextView permissionsDescriptionTextView = rootView.findViewById(id);
      if (permissionsDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast of the root to CardView comes last, after every child lookup has succeeded.
      return new FragmentDialogGeoSecurityLocationDisabledBinding((CardView) rootView, applyBtn,
          descriptionTextView, errorDescriptionTextView, errorImageView, errorRetryBtn, errorView,
          imageView, loadingImageView, loadingTextView, loadingView, locationPermissionsCardView,
          mapsFragment, noPlayServicesView, permissionsDescriptionTextView, progressBar);
    }
    // getResourceName turns the int id back into its full resource name for the message; it is
    // reached only through a break, so id is always one of the ids tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
