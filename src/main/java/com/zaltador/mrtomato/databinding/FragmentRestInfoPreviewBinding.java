/*
 * Holds typed, non-null references to the views of the fragment_rest_info_preview layout so
 * callers can reach them without their own lookups. Callers either give inflate a LayoutInflater,
 * which builds the layout and passes its root to bind, or give bind a root they inflated
 * themselves. bind looks up each required id under that root and throws a NullPointerException
 * naming the first id it cannot find. Only when every lookup succeeds does it call the private
 * constructor, so an instance never holds a null view. The root must be a FrameLayout, and getRoot
 * returns it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentRestInfoPreviewBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText addressET;

  @NonNull
  public final TextInputLayout addressInputLayout;

  @NonNull
  public final View currencyDivider;

  @NonNull
  public final AppCompatEditText descriptionET;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final View disableEditingPlacementView;

  @NonNull
  public final FrameLayout layoutCurrency;

  /**
   * This is a nested binding built from the included loading layout's root rather than a view, so
   * the loading layout's own views are reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatEditText nameET;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final AppCompatImageView restImageView;

  @NonNull
  public final AppCompatEditText socialET;

  @NonNull
  public final TextInputLayout socialInputLayout;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvCurrencyError;

  @NonNull
  public final AppCompatEditText websiteET;

  @NonNull
  public final TextInputLayout websiteInputLayout;

  private FragmentRestInfoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText addressET, @NonNull TextInputLayout addressInputLayout,
      @NonNull View currencyDivider, @NonNull AppCompatEditText descriptionET,
      @NonNull TextInputLayout descriptionInputLayout,
      @NonNull View disableEditingPlacementView, @NonNull FrameLayout layoutCurrency,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull AppCompatEditText nameET,
      @NonNull TextInputLayout nameInputLayout, @NonNull AppCompatImageView restImageView,
      @NonNull AppCompatEditText socialET, @NonNull TextInputLayout socialInputLayout,
      @NonNull AppCompatTextView tvCurrency, @NonNull AppCompatTextView tvCurrencyError,
      @NonNull AppCompatEditText websiteET, @NonNull TextInputLayout websiteInputLayout) {
    this.rootView = rootView;
    this.addressET = addressET;
    this.addressInputLayout = addressInputLayout;
    this.currencyDivider = currencyDivider;
    this.descriptionET = descriptionET;
    this.descriptionInputLayout = descriptionInputLayout;
    this.disableEditingPlacementView = disableEditingPlacementView;
    this.layoutCurrency = layoutCurrency;
    this.loadingView = loadingView;
    this.nameET = nameET;
    this.nameInputLayout = nameInputLayout;
    this.restImageView = restImageView;
    this.socialET = socialET;
    this.socialInputLayout = socialInputLayout;
    this.tvCurrency = tvCurrency;
    this.tvCurrencyError = tvCurrencyError;
    this.websiteET = websiteET;
    this.websiteInputLayout = websiteInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is not attached to anything and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentRestInfoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestInfoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater returns the layout's own root rather than the
    // parent; a non-null parent is still used to build matching layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_rest_info_preview, parent, false);
    // Attaching by hand means bind gets the layout root in both cases. When attachToParent is
    // true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestInfoPreviewBinding bind(@NonNull View rootView) {
    // After each assignment id holds the id being looked up, so after a break it names the view
    // that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, a root that has
    // addressET and address_input_layout but lacks currencyDivider breaks at the third check and
    // reports currencyDivider, even if later views are also missing.
    missingId: {
      id = R.id.addressET;
      AppCompatEditText addressET = rootView.findViewById(id);
      if (addressET == null) {
        break missingId;
      }

      id = R.id.address_input_layout;
      TextInputLayout addressInputLayout = rootView.findViewById(id);
      if (addressInputLayout == null) {
        break missingId;
      }

      id = R.id.currencyDivider;
      View currencyDivider = rootView.findViewById(id);
      if (currencyDivider == null) {
        break missingId;
      }

      id = R.id.descriptionET;
      AppCompatEditText descriptionET = rootView.findViewById(id);
      if (descriptionET == null) {
        break missingId;
      }

      id = R.id.description_input_layout;
      TextInputLayout descriptionInputLayout = rootView.findViewById(id);
      if (descriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.disable_editing_placement_view;
      View disableEditingPlacementView = rootView.findViewById(id);
      if (disableEditingPlacementView == null) {
        break missingId;
      }

      id = R.id.layout_currency;
      FrameLayout layoutCurrency = rootView.findViewById(id);
      if (layoutCurrency == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The included loading layout is first checked as a plain View, so a missing include is
      // reported by its id like any other view; only a view that was found is wrapped.
      View loadingAsView = rootView.findViewById(id);
      if (loadingAsView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding loadingView = ViewLoadingFullScreenBinding.bind(loadingAsView);

      id = R.id.nameET;
      AppCompatEditText nameET = rootView.findViewById(id);
      if (nameET == null) {
        break missingId;
      }

      id = R.id.name_input_layout;
      TextInputLayout nameInputLayout = rootView.findViewById(id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.rest_image_view;
      AppCompatImageView restImageView = rootView.findViewById(id);
      if (restImageView == null) {
        break missingId;
      }

      id = R.id.socialET;
      AppCompatEditText socialET = rootView.findViewById(id);
      if (socialET == null) {
        break missingId;
      }

      id = R.id.social_input_layout;
      TextInputLayout socialInputLayout = rootView.findViewById(id);
      if (socialInputLayout == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      AppCompatTextView tvCurrency = rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvCurrencyError;
      AppCompatTextView tvCurrencyError = rootView.findViewById(id);
      if (tvCurrencyError == null) {
        break missingId;
      }

      id = R.id.websiteET;
      AppCompatEditText websiteET = rootView.findViewById(id);
      if (websiteET == null) {
        break missingId;
      }

      id = R.id.website_input_layout;
      TextInputLayout websiteInputLayout = rootView.findViewById(id);
      if (websiteInputLayout == null) {
        break missingId;
      }

      // findViewById also matches the root itself and all its descendants, but this cast throws
      // ClassCastException when the root is not a FrameLayout, and it runs only after every child
      // lookup has passed.
      return new FragmentRestInfoPreviewBinding((FrameLayout) rootView, addressET,
          addressInputLayout, currencyDivider, descriptionET, descriptionInputLayout,
          disableEditingPlacementView, layoutCurrency, loadingView, nameET, nameInputLayout,
          restImageView, socialET, socialInputLayout, tvCurrency, tvCurrencyError, websiteET,
          websiteInputLayout);
    }
    // Reached only through a break. getResourceName gives the full "package:id/name" form, such as
    // "com.zaltador.mrtomato:id/addressET", so the message identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
