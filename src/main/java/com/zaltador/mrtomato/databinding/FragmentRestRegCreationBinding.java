/*
 * Gives typed, non-null access to the views of the fragment_rest_reg_creation layout, whose root
 * is a CoordinatorLayout holding an app bar with a toolbar, a NestedScrollView, the text fields
 * and a next button. inflate builds the layout and passes its root to bind, and bind can also take
 * a root the caller inflated. bind checks each required id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Only after all lookups succeed is the
 * private constructor called, so no field is ever null. Of the edit texts, only the name and
 * address ones have TextInputLayout fields here.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentRestRegCreationBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it as a CoordinatorLayout instead of a
   * plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View currencyDivider;

  @NonNull
  public final AppCompatEditText descriptionET;

  @NonNull
  public final AppCompatImageView expandIndicatorImageView;

  @NonNull
  public final FrameLayout flCurrency;

  /**
   * Holds a nested binding for the included loading layout, not a view, so callers go through its
   * own fields to reach the views inside it.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  /**
   * Declared as a RelativeLayout, so the view with this id in the layout must be a RelativeLayout
   * or one of its subclasses, or the assignment in bind fails.
   */
  @NonNull
  public final RelativeLayout mediaPlacementView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final AppCompatEditText restAddressET;

  @NonNull
  public final TextInputLayout restAddressInputLayout;

  @NonNull
  public final AppCompatEditText restNameET;

  @NonNull
  public final TextInputLayout restNameInputLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatEditText socialET;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvCurrencyError;

  @NonNull
  public final AppCompatEditText websiteET;

  /**
   * Called only from bind once every view has been found; it stores each reference unchanged.
   */
  private FragmentRestRegCreationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View currencyDivider,
      @NonNull AppCompatEditText descriptionET, @NonNull AppCompatImageView expandIndicatorImageView,
      @NonNull FrameLayout flCurrency, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull RelativeLayout mediaPlacementView, @NonNull Button nextBtn,
      @NonNull AppCompatImageView photoImageView, @NonNull AppCompatEditText restAddressET,
      @NonNull TextInputLayout restAddressInputLayout, @NonNull AppCompatEditText restNameET,
      @NonNull TextInputLayout restNameInputLayout, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatEditText socialET, @NonNull Toolbar toolBar,
      @NonNull AppCompatTextView tvCurrency, @NonNull AppCompatTextView tvCurrencyError,
      @NonNull AppCompatEditText websiteET) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.currencyDivider = currencyDivider;
    this.descriptionET = descriptionET;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.flCurrency = flCurrency;
    this.loadingView = loadingView;
    this.mediaPlacementView = mediaPlacementView;
    this.nextBtn = nextBtn;
    this.photoImageView = photoImageView;
    this.restAddressET = restAddressET;
    this.restAddressInputLayout = restAddressInputLayout;
    this.restNameET = restNameET;
    this.restNameInputLayout = restNameInputLayout;
    this.scrollView = scrollView;
    this.socialET = socialET;
    this.toolBar = toolBar;
    this.tvCurrency = tvCurrency;
    this.tvCurrencyError = tvCurrencyError;
    this.websiteET = websiteET;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestRegCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root is left detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestRegCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent; a non-null parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_rest_reg_creation, parent, false);
    // Attaching here instead of in the inflater keeps the value passed to bind the layout root in
    // both cases. parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestRegCreationBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a break leaves the block it still holds the id
    // that failed.
    int id;
    // The checks stop at the first missing view. For example, a root with app_bar_layout but no
    // currencyDivider breaks at the second check and reports currencyDivider, however many later
    // views are also missing.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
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

      id = R.id.expand_indicator_image_view;
      AppCompatImageView expandIndicatorImageView = rootView.findViewById(id);
      if (expandIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.flCurrency;
      FrameLayout flCurrency = rootView.findViewById(id);
      if (flCurrency == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The include is looked up as a plain View and null-checked first, so a missing loading
      // layout is reported by id like the other views, and only a view that was found is wrapped.
      View loadingAsView = rootView.findViewById(id);
      if (loadingAsView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding loadingView = ViewLoadingFullScreenBinding.bind(loadingAsView);

      id = R.id.media_placement_view;
      RelativeLayout mediaPlacementView = rootView.findViewById(id);
      if (mediaPlacementView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.photo_image_view;
      AppCompatImageView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.restAddressET;
      AppCompatEditText restAddressET = rootView.findViewById(id);
      if (restAddressET == null) {
        break missingId;
      }

      id = R.id.rest_address_input_layout;
      TextInputLayout restAddressInputLayout = rootView.findViewById(id);
      if (restAddressInputLayout == null) {
        break missingId;
      }

      id = R.id.restNameET;
      AppCompatEditText restNameET = rootView.findViewById(id);
      if (restNameET == null) {
        break missingId;
      }

      id = R.id.rest_name_input_layout;
      TextInputLayout restNameInputLayout = rootView.findViewById(id);
      if (restNameInputLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.socialET;
      AppCompatEditText socialET = rootView.findViewById(id);
      if (socialET == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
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

      // The CoordinatorLayout cast runs only after all child lookups have passed; a root of any
      // other type throws ClassCastException here rather than the missing-view error.
      return new FragmentRestRegCreationBinding((CoordinatorLayout) rootView, appBarLayout,
          currencyDivider, descriptionET, expandIndicatorImageView, flCurrency, loadingView,
          mediaPlacementView, nextBtn, photoImageView, restAddressET, restAddressInputLayout,
          restNameET, restNameInputLayout, scrollView, socialET, toolBar, tvCurrency,
          tvCurrencyError, websiteET);
    }
    // Only a break reaches this point. The full resource name, such as
    // "com.zaltador.mrtomato:id/nextBtn", is put in the message so the missing view can be
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
