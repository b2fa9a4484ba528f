/*
 * Connects the restaurant-info edit layout to typed fields. inflate creates the tree from
 * R.layout.fragment_rest_info_edit and forwards its root to bind. bind checks each required child
 * in turn and either builds an instance or throws a NullPointerException naming the first ID it
 * could not find. The fields are final and set once in the private constructor, which bind alone
 * calls.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

/**
 * Because the constructor is private and the class is final, instances exist only through bind.
 * Each view field was therefore non-null at bind time.
 */
public final class FragmentRestInfoEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatEditText addressET;

  @NonNull
  public final TextInputLayout addressInputLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Declared as plain View, so any view class with this ID passes the lookup.
   */
  @NonNull
  public final View currencyDivider;

  @NonNull
  public final ImageView deleteImageBtn;

  @NonNull
  public final AppCompatEditText descriptionET;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final AppCompatImageView expandIndicatorImageView;

  @NonNull
  public final FrameLayout layoutCurrency;

  /**
   * A nested binding object rather than a view. Its children are reached through its own fields.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatEditText nameET;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextView restImageTextPlacementView;

  @NonNull
  public final AppCompatImageView restImageView;

  @NonNull
  public final AppCompatEditText socialET;

  @NonNull
  public final TextInputLayout socialInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvCurrencyError;

  @NonNull
  public final RelativeLayout uploadRestImagePlacementView;

  @NonNull
  public final AppCompatEditText websiteET;

  @NonNull
  public final TextInputLayout websiteInputLayout;

  /**
   * Assigns the references bind has already verified. It validates nothing itself.
   */
  private FragmentRestInfoEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatEditText addressET, @NonNull TextInputLayout addressInputLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull View currencyDivider,
      @NonNull ImageView deleteImageBtn, @NonNull AppCompatEditText descriptionET,
      @NonNull TextInputLayout descriptionInputLayout,
      @NonNull AppCompatImageView expandIndicatorImageView, @NonNull FrameLayout layoutCurrency,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull AppCompatEditText nameET,
      @NonNull TextInputLayout nameInputLayout, @NonNull TextView restImageTextPlacementView,
      @NonNull AppCompatImageView restImageView, @NonNull AppCompatEditText socialET,
      @NonNull TextInputLayout socialInputLayout, @NonNull Toolbar toolBar,
      @NonNull AppCompatTextView tvCurrency, @NonNull AppCompatTextView tvCurrencyError,
      @NonNull RelativeLayout uploadRestImagePlacementView, @NonNull AppCompatEditText websiteET,
      @NonNull TextInputLayout websiteInputLayout) {
    this.rootView = rootView;
    this.addressET = addressET;
    this.addressInputLayout = addressInputLayout;
    this.appBarLayout = appBarLayout;
    this.currencyDivider = currencyDivider;
    this.deleteImageBtn = deleteImageBtn;
    this.descriptionET = descriptionET;
    this.descriptionInputLayout = descriptionInputLayout;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.layoutCurrency = layoutCurrency;
    this.loadingView = loadingView;
    this.nameET = nameET;
    this.nameInputLayout = nameInputLayout;
    this.restImageTextPlacementView = restImageTextPlacementView;
    this.restImageView = restImageView;
    this.socialET = socialET;
    this.socialInputLayout = socialInputLayout;
    this.toolBar = toolBar;
    this.tvCurrency = tvCurrency;
    this.tvCurrencyError = tvCurrencyError;
    this.uploadRestImagePlacementView = uploadRestImagePlacementView;
    this.websiteET = websiteET;
    this.websiteInputLayout = websiteInputLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Hands back the CoordinatorLayout stored at bind time. It is the same object, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentRestInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root loses its layout_ attributes, because no
    // container exists to build params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root itself, which bind
    // requires. Attaching, if wanted, happens just after.
    View root = inflater.inflate(R.layout.fragment_rest_info_edit, parent, false);
    // attachToParent set to true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent at this point when attaching was requested. If bind throws, it
    // stays there.
    return bind(root);
  }

  /**
   * Searches rootView's subtree, including rootView, for each ID in field order. The first absent
   * ID is reported, for example addressET before websiteET when both are missing.
   */
  @NonNull
  public static FragmentRestInfoEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    // A break jumps past the return to the error code below. id keeps the failing ID.
    missingId: {
      id = R.id.addressET;
      // The type of the found view must match AppCompatEditText. Otherwise the implicit cast from
      // findViewById throws ClassCastException rather than reaching missingId.
      AppCompatEditText addressET = rootView.findViewById(id);
      if (addressET == null) {
        break missingId;
      }

      id = R.id.address_input_layout;
      TextInputLayout addressInputLayout = rootView.findViewById(id);
      if (addressInputLayout == null) {
        break missingId;
      }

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

      id = R.id.delete_image_btn;
      ImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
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

      id = R.id.expand_indicator_image_view;
      AppCompatImageView expandIndicatorImageView = rootView.findViewById(id);
      if (expandIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.layout_currency;
      FrameLayout layoutCurrency = rootView.findViewById(id);
      if (layoutCurrency == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Only the nested root's presence is checked here. Its inner views are checked by the nested
      // binding's own bind.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Exceptions from the nested bind escape this method directly and do not go through
      // missingId.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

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

      id = R.id.rest_image_text_placement_view;
      TextView restImageTextPlacementView = rootView.findViewById(id);
      if (restImageTextPlacementView == null) {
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

      id = R.id.upload_rest_image_placement_view;
      RelativeLayout uploadRestImagePlacementView = rootView.findViewById(id);
      if (uploadRestImagePlacementView == null) {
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

      // The CoordinatorLayout cast comes after all lookups. A root of another class throws
      // ClassCastException even when every child exists.
      return new FragmentRestInfoEditBinding((CoordinatorLayout) rootView, addressET,
          addressInputLayout, appBarLayout, currencyDivider, deleteImageBtn, descriptionET,
          descriptionInputLayout, expandIndicatorImageView, layoutCurrency, binding_loadingView,
          nameET, nameInputLayout, restImageTextPlacementView, restImageView, socialET,
          socialInputLayout, toolBar, tvCurrency, tvCurrencyError, uploadRestImagePlacementView,
          websiteET, websiteInputLayout);
    }
    // Gives the full resource name, for example "com.zaltador.mrtomato:id/nameET". An ID
    // unknown to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // If nameET is missing, the message is "Missing required view with ID:
    // com.zaltador.mrtomato:id/nameET".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
