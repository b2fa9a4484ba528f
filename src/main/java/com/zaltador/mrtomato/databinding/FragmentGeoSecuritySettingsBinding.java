/*
 * Gives typed access to the 29 views of the geo security settings layout, with the root held as a
 * FrameLayout. Both inflate overloads build the view tree and pass its root to bind, which looks
 * up each id in a fixed order, turns two of the found views into nested binding objects, and hands
 * all results to the private constructor. Every field of a finished instance is non-null, because
 * the first id that cannot be found aborts bind with a NullPointerException before any object is
 * built.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentGeoSecuritySettingsBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to FrameLayout to fill this, and getRoot
   * is the only way to reach it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds a ViewShadowBinding built by bind from the view with id app_bar_shadow, so that part of
   * the tree is reached through the nested binding rather than as a raw View.
   */
  @NonNull
  public final ViewShadowBinding appBarShadow;

  @NonNull
  public final RecyclerView autocompleteRecyclerView;

  @NonNull
  public final AppCompatButton confirmBtn;

  @NonNull
  public final CardView confirmCardView;

  @NonNull
  public final ConstraintLayout confirmLayout;

  @NonNull
  public final AppCompatTextView confirmTitleTextView;

  @NonNull
  public final AppCompatTextView geosecurityDescriptionTextView;

  /**
   * Like appBarShadow, a nested binding: bind finds the view with id loading_view and wraps it
   * with ViewLoadingFullScreenBinding.bind.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final FrameLayout mapLayout;

  /**
   * The container view itself, not any fragment placed inside it; the hosted fragment is reached
   * through a FragmentManager.
   */
  @NonNull
  public final FragmentContainerView mapsFragment;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View mapsHelperView;

  @NonNull
  public final AppCompatImageView queryCloseIcon;

  @NonNull
  public final AppCompatEditText queryEditTextView;

  @NonNull
  public final AppCompatImageView querySearchIcon;

  @NonNull
  public final AppCompatTextView queryTextView;

  @NonNull
  public final CardView radiusCardView;

  @NonNull
  public final ConstraintLayout radiusLayout;

  @NonNull
  public final AppCompatTextView radiusTitleTextView;

  @NonNull
  public final AppCompatTextView radiusUnitKilometers;

  @NonNull
  public final AppCompatTextView radiusUnitMiles;

  @NonNull
  public final SeekBar radiusValueSeekBar;

  @NonNull
  public final AppCompatTextView radiusValueTextView;

  @NonNull
  public final ConstraintLayout radiusView;

  @NonNull
  public final CardView searchCardView;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final CardView searchResultsCardView;

  @NonNull
  public final CoordinatorLayout searchView;

  /**
   * Spelled toolBar from id tool_bar, unlike the toolbar field of FragmentIngredientEditBinding,
   * which comes from id toolbar.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so only bind creates instances, after it has checked every argument against null.
   * Arguments are matched by position: confirmCardView, radiusCardView, searchCardView and
   * searchResultsCardView are all CardView, so swapping two of them would still compile but point
   * the fields at the wrong views.
   */
  private FragmentGeoSecuritySettingsBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppBarLayout appBarLayout, @NonNull final ViewShadowBinding appBarShadow,
      @NonNull final RecyclerView autocompleteRecyclerView,
      @NonNull final AppCompatButton confirmBtn, @NonNull final CardView confirmCardView,
      @NonNull final ConstraintLayout confirmLayout,
      @NonNull final AppCompatTextView confirmTitleTextView,
      @NonNull final AppCompatTextView geosecurityDescriptionTextView,
      @NonNull final ViewLoadingFullScreenBinding loadingView,
      @NonNull final FrameLayout mapLayout, @NonNull final FragmentContainerView mapsFragment,
      @NonNull final View mapsHelperView, @NonNull final AppCompatImageView queryCloseIcon,
      @NonNull final AppCompatEditText queryEditTextView,
      @NonNull final AppCompatImageView querySearchIcon,
      @NonNull final AppCompatTextView queryTextView, @NonNull final CardView radiusCardView,
      @NonNull final ConstraintLayout radiusLayout,
      @NonNull final AppCompatTextView radiusTitleTextView,
      @NonNull final AppCompatTextView radiusUnitKilometers,
      @NonNull final AppCompatTextView radiusUnitMiles,
      @NonNull final SeekBar radiusValueSeekBar,
      @NonNull final AppCompatTextView radiusValueTextView,
      @NonNull final ConstraintLayout radiusView, @NonNull final CardView searchCardView,
      @NonNull final ConstraintLayout searchLayout,
      @NonNull final CardView searchResultsCardView,
      @NonNull final CoordinatorLayout searchView, @NonNull final Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarShadow = appBarShadow;
    this.autocompleteRecyclerView = autocompleteRecyclerView;
    this.confirmBtn = confirmBtn;
    this.confirmCardView = confirmCardView;
    this.confirmLayout = confirmLayout;
    this.confirmTitleTextView = confirmTitleTextView;
    this.geosecurityDescriptionTextView = geosecurityDescriptionTextView;
    this.loadingView = loadingView;
    this.mapLayout = mapLayout;
    this.mapsFragment = mapsFragment;
    this.mapsHelperView = mapsHelperView;
    this.queryCloseIcon = queryCloseIcon;
    this.queryEditTextView = queryEditTextView;
    this.querySearchIcon = querySearchIcon;
    this.queryTextView = queryTextView;
    this.radiusCardView = radiusCardView;
    this.radiusLayout = radiusLayout;
    this.radiusTitleTextView = radiusTitleTextView;
    this.radiusUnitKilometers = radiusUnitKilometers;
    this.radiusUnitMiles = radiusUnitMiles;
    this.radiusValueSeekBar = radiusValueSeekBar;
    this.radiusValueTextView = radiusValueTextView;
    this.radiusView = radiusView;
    this.searchCardView = searchCardView;
    this.searchLayout = searchLayout;
    this.searchResultsCardView = searchResultsCardView;
    this.searchView = searchView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentGeoSecuritySettingsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree is built detached, and its root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeoSecuritySettingsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params;
    // attaching is then done by addView and only on request, so a true attachToParent with a null
    // parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_geo_security_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeoSecuritySettingsBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup and breaks out on null, so after the block id is
    // the failing one; a full run returns from inside the block and never reaches the throw.
    missingId: {
      // Lookups stop at the first miss, so with both app_bar_layout and tool_bar absent only
      // app_bar_layout is reported, and ids later in the list are never checked in that run.
      id = R.id.app_bar_layout;
      // findViewById searches rootView and all its descendants, so a view nested anywhere in the
      // tree is found, and with a duplicated id the first match in traversal order wins.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_shadow;
      // Fetched as a plain View because the field stores its binding, not a widget subclass.
      View appBarShadow = rootView.findViewById(id);
      if (appBarShadow == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so an exception from ViewShadowBinding.bind
      // stops bind before autocomplete_recycler_view and the later ids are looked up.
      ViewShadowBinding binding_appBarShadow = ViewShadowBinding.bind(appBarShadow);

      id = R.id.autocomplete_recycler_view;
      // findViewById is generic, so if the view with this id has a different class the assignment
      // throws ClassCastException instead of yielding null; the null check only covers an absent
      // id.
      RecyclerView autocompleteRecyclerView = rootView.findViewById(id);
      if (autocompleteRecyclerView == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      AppCompatButton confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirm_card_view;
      CardView confirmCardView = rootView.findViewById(id);
      if (confirmCardView == null) {
        break missingId;
      }

      id = R.id.confirm_layout;
      ConstraintLayout confirmLayout = rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.confirm_title_text_view;
      AppCompatTextView confirmTitleTextView = rootView.findViewById(id);
      if (confirmTitleTextView == null) {
        break missingId;
      }

      id = R.id.geosecurity_description_text_view;
      AppCompatTextView geosecurityDescriptionTextView = rootView.findViewById(id);
      if (geosecurityDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Same pattern as the shadow binding: a failure inside ViewLoadingFullScreenBinding.bind
      // propagates before map_layout and the remaining ids are searched.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.map_layout;
      FrameLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.maps_fragment;
      FragmentContainerView mapsFragment = rootView.findViewById(id);
      if (mapsFragment == null) {
        break missingId;
      }

      id = R.id.maps_helper_view;
      View mapsHelperView = rootView.findViewById(id);
      if (mapsHelperView == null) {
        break missingId;
      }

      id = R.id.query_close_icon;
      AppCompatImageView queryCloseIcon = rootView.findViewById(id);
      if (queryCloseIcon == null) {
        break missingId;
      }

      id = R.id.query_edit_text_view;
      AppCompatEditText queryEditTextView = rootView.findViewById(id);
      if (queryEditTextView == null) {
        break missingId;
      }

      id = R.id.query_search_icon;
      AppCompatImageView querySearchIcon = rootView.findViewById(id);
      if (querySearchIcon == null) {
        break missingId;
      }

      id = R.id.query_text_view;
      AppCompatTextView queryTextView = rootView.findViewById(id);
      if (queryTextView == null) {
        break missingId;
      }

      id = R.id.radius_card_view;
      CardView radiusCardView = rootView.findViewById(id);
      if (radiusCardView == null) {
        break missingId;
      }

      id = R.id.radius_layout;
      ConstraintLayout radiusLayout = rootView.findViewById(id);
      if (radiusLayout == null) {
        break missingId;
      }

      id = R.id.radius_title_text_view;
      AppCompatTextView radiusTitleTextView = rootView.findViewById(id);
      if (radiusTitleTextView == null) {
        break missingId;
      }

      id = R.id.radius_unit_kilometers;
      AppCompatTextView radiusUnitKilometers = rootView.findViewById(id);
      if (radiusUnitKilometers == null) {
        break missingId;
      }

      id = R.id.radius_unit_miles;
      AppCompatTextView radiusUnitMiles = rootView.findViewById(id);
      if (radiusUnitMiles == null) {
        break missingId;
      }

      id = R.id.radius_value_seek_bar;
      SeekBar radiusValueSeekBar = rootView.findViewById(id);
      if (radiusValueSeekBar == null) {
        break missingId;
      }

      id = R.id.radius_value_text_view;
      AppCompatTextView radiusValueTextView = rootView.findViewById(id);
      if (radiusValueTextView == null) {
        break missingId;
      }

      id = R.id.radius_view;
      ConstraintLayout radiusView = rootView.findViewById(id);
      if (radiusView == null) {
        break missingId;
      }

      id = R.id.search_card_view;
      CardView searchCardView = rootView.findViewById(id);
      if (searchCardView == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_results_card_view;
      CardView searchResultsCardView = rootView.findViewById(id);
      if (searchResultsCardView == null) {
        break missingId;
      }

      id = R.id.search_view;
      CoordinatorLayout searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException here, only after all 29 lookups have passed.
      return new FragmentGeoSecuritySettingsBinding((FrameLayout) rootView, appBarLayout,
          binding_appBarShadow, autocompleteRecyclerView, confirmBtn, confirmCardView, confirmLayout,
          confirmTitleTextView, geosecurityDescriptionTextView, binding_loadingView, mapLayout,
          mapsFragment, mapsHelperView, queryCloseIcon, queryEditTextView, querySearchIcon,
          queryTextView, radiusCardView, radiusLayout, radiusTitleTextView, radiusUnitKilometers,
          radiusUnitMiles, radiusValueSeekBar, radiusValueTextView, radiusView, searchCardView,
          searchLayout, searchResultsCardView, searchView, toolBar);
    }
    // getResourceName gives the package:type/entry form, so a missing confirm_btn yields a message
    // ending in id/confirm_btn.
    final String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers are not forced to
    // catch it and a layout lacking a required id ends the caller's flow at bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
