/*
 * Inflates the fragment_special layout and exposes twenty typed references to its views, from the
 * collapsing app bar to two recycler lists and a custom pager. Callers go through inflate or bind;
 * bind looks up each id in turn and builds the object through the private constructor only once
 * every view is found. Any missing view aborts the whole binding with an exception naming that id,
 * so a returned instance never has a null field. The included loading layout becomes a nested
 * ViewLoadingFullScreenBinding. The root must be a CoordinatorLayout.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.CustomViewPager;

public final class FragmentSpecialBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView currencyTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout descriptionView;

  @NonNull
  public final LinearLayout dishesLayout;

  @NonNull
  public final RecyclerView dishesRecyclerView;

  /**
   * A nested binding for the included loading layout; its inner views are reached through it, not
   * directly from here.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView specialImageView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Declared with the app's own CustomViewPager type, so the layout must use that class at
   * view_pager, not a plain pager.
   */
  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final CardView viewsCardView;

  @NonNull
  public final ImageView viewsImageView;

  @NonNull
  public final TextView viewsTextView;

  @NonNull
  public final LinearLayout winesLayout;

  @NonNull
  public final RecyclerView winesRecyclerView;

  /**
   * Private, so bind is the only route in, and it calls this only after all lookups succeed. No
   * checks are repeated here.
   */
  private FragmentSpecialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView currencyTextView, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout descriptionView, @NonNull LinearLayout dishesLayout,
      @NonNull RecyclerView dishesRecyclerView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull TextView priceTextView, @NonNull ImageView specialImageView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView titleTextView, @NonNull Toolbar toolBar, @NonNull CustomViewPager viewPager,
      @NonNull CardView viewsCardView, @NonNull ImageView viewsImageView,
      @NonNull TextView viewsTextView, @NonNull LinearLayout winesLayout,
      @NonNull RecyclerView winesRecyclerView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.currencyTextView = currencyTextView;
    this.descriptionTextView = descriptionTextView;
    this.descriptionView = descriptionView;
    this.dishesLayout = dishesLayout;
    this.dishesRecyclerView = dishesRecyclerView;
    this.loadingView = loadingView;
    this.priceTextView = priceTextView;
    this.specialImageView = specialImageView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.tabLayout = tabLayout;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
    this.viewsCardView = viewsCardView;
    this.viewsImageView = viewsImageView;
    this.viewsTextView = viewsTextView;
    this.winesLayout = winesLayout;
    this.winesRecyclerView = winesRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied until the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent only shapes layout params. Attaching, if asked,
    // happens next through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. The final cast throws ClassCastException for any
   * other root type.
   */
  @NonNull
  public static FragmentSpecialBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // id is set before each search so that a break leaves the failing id in it. Falling out of the
    // block means a failure, since the success path returns inside it.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // A view of the wrong class under this id makes the typed assignment throw
      // ClassCastException rather than break out.
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.currency_text_view;
      TextView currencyTextView = rootView.findViewById(id);
      if (currencyTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.description_view;
      LinearLayout descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.dishes_layout;
      LinearLayout dishesLayout = rootView.findViewById(id);
      if (dishesLayout == null) {
        break missingId;
      }

      id = R.id.dishes_recycler_view;
      RecyclerView dishesRecyclerView = rootView.findViewById(id);
      if (dishesRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The include is fetched as a plain View, then wrapped by its own binding below.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // This nested bind happens partway through, before the remaining ten lookups, so it still
      // runs if one of those later fails.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.price_text_view;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.special_image_view;
      ImageView specialImageView = rootView.findViewById(id);
      if (specialImageView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The same class rule applies to the pager: the assignment casts to CustomViewPager.
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.views_card_view;
      CardView viewsCardView = rootView.findViewById(id);
      if (viewsCardView == null) {
        break missingId;
      }

      id = R.id.views_image_view;
      ImageView viewsImageView = rootView.findViewById(id);
      if (viewsImageView == null) {
        break missingId;
      }

      id = R.id.views_text_view;
      TextView viewsTextView = rootView.findViewById(id);
      if (viewsTextView == null) {
        break missingId;
      }

      id = R.id.wines_layout;
      LinearLayout winesLayout = rootView.findViewById(id);
      if (winesLayout == null) {
        break missingId;
      }

      // The last check. If, for example, both dishes_layout and wines_recycler_view are missing,
      // the message names only dishes_layout, which is checked earlier.
      id = R.id.wines_recycler_view;
      RecyclerView winesRecyclerView = rootView.findViewById(id);
      if (winesRecyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the field order. Swapping two
      // same-typed views, such as the two RecyclerViews, would compile and silently misbind them.
      return new FragmentSpecialBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, currencyTextView, descriptionTextView, descriptionView, dishesLayout,
          dishesRecyclerView, binding_loadingView, priceTextView, specialImageView,
          swipeToRefreshLayout, tabLayout, titleTextView, toolBar, viewPager, viewsCardView,
          viewsImageView, viewsTextView, winesLayout, winesRecyclerView);
    }
    // Turns the stored numeric id into a readable name, such as
    // com.zaltador.mrtomato:id/price_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException; no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
