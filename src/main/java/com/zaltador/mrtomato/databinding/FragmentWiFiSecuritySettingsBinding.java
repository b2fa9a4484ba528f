/*
 * Binds the Wi-Fi security settings layout, whose root is a CoordinatorLayout, to its app bar,
 * toolbar, switch, network views, list and a nested full-screen loading binding. inflate builds
 * the tree from R.layout.fragment_wi_fi_security_settings, optionally attaches it to a parent, and
 * passes the root to bind. bind resolves each child in a fixed order; the loading view is wrapped
 * in its own ViewLoadingFullScreenBinding as soon as it is found, and before any later lookup. The
 * first id that is not found ends the lookups, and its resource name goes into the thrown
 * exception.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

/**
 * A view Binding
 */
public final class FragmentWiFiSecuritySettingsBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The app bar layout
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The current network add network button
   */
  @NonNull
  public final FloatingActionButton currentNetworkAddNetworkButton;

  /**
   * The current network id text view
   */
  @NonNull
  public final TextView currentNetworkIdTextView;

  /**
   * The current network title text view
   */
  @NonNull
  public final TextView currentNetworkTitleTextView;

  /**
   * The current network view
   */
  @NonNull
  public final LinearLayout currentNetworkView;

  /**
   * The disable editing placement view
   */
  @NonNull
  public final LinearLayout disableEditingPlacementView;

  /**
   * The loading view
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  /**
   * The networks list view
   */
  @NonNull
  public final LinearLayout networksListView;

  /**
   * The recycler view
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The swipe to refresh layout
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * The switch btn
   */
  @NonNull
  public final Switch switchBtn;

  /**
   * The tool bar
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * The wireless security disabled view
   */
  @NonNull
  public final LinearLayout wirelessSecurityDisabledView;

  /**
   * The wireless security enabled view
   */
  @NonNull
  public final FrameLayout wirelessSecurityEnabledView;

  /**
   * The constructor is private, so only bind creates instances, after every view has been found
   * and the nested loading binding has been built.
   */
  private FragmentWiFiSecuritySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull FloatingActionButton currentNetworkAddNetworkButton,
      @NonNull TextView currentNetworkIdTextView, @NonNull TextView currentNetworkTitleTextView,
      @NonNull LinearLayout currentNetworkView,
      @NonNull LinearLayout disableEditingPlacementView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull LinearLayout networksListView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout,
      @NonNull Switch switchBtn, @NonNull Toolbar toolBar,
      @NonNull LinearLayout wirelessSecurityDisabledView,
      @NonNull FrameLayout wirelessSecurityEnabledView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.currentNetworkAddNetworkButton = currentNetworkAddNetworkButton;
    this.currentNetworkIdTextView = currentNetworkIdTextView;
    this.currentNetworkTitleTextView = currentNetworkTitleTextView;
    this.currentNetworkView = currentNetworkView;
    this.disableEditingPlacementView = disableEditingPlacementView;
    this.loadingView = loadingView;
    this.networksListView = networksListView;
    this.recyclerView = recyclerView;
    // Unlike the user-info binding, the swipe layout here is a child found by id, so it is a
    // different object from rootView.
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.switchBtn = switchBtn;
    this.toolBar = toolBar;
    this.wirelessSecurityDisabledView = wirelessSecurityDisabledView;
    this.wirelessSecurityEnabledView = wirelessSecurityEnabledView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWiFiSecuritySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called without a
   * check.
   */
  @NonNull
  public static FragmentWiFiSecuritySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done separately
    // just below.
    View root = inflater.inflate(R.layout.fragment_wi_fi_security_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id holds the resource being looked up, so a break leaves it pointing at the first missing
   * view. Example: if tool_bar is absent, the eleven lookups before it succeed, id is set to
   * R.id.tool_bar, and the exception reports that name.
   */
  @NonNull
  public static FragmentWiFiSecuritySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.current_network_add_network_button;
      FloatingActionButton currentNetworkAddNetworkButton = (FloatingActionButton) rootView.findViewById(id);
      if (currentNetworkAddNetworkButton == null) {
        break missingId;
      }

      id = R.id.current_network_id_text_view;
      TextView currentNetworkIdTextView = (TextView) rootView.findViewById(id);
      if (currentNetworkIdTextView == null) {
        break missingId;
      }

      id = R.id.current_network_title_text_view;
      TextView currentNetworkTitleTextView = (TextView) rootView.findViewById(id);
      if (currentNetworkTitleTextView == null) {
        break missingId;
      }

      id = R.id.current_network_view;
      LinearLayout currentNetworkView = (LinearLayout) rootView.findViewById(id);
      if (currentNetworkView == null) {
        break missingId;
      }

      id = R.id.disable_editing_placement_view;
      LinearLayout disableEditingPlacementView = (LinearLayout) rootView.findViewById(id);
      if (disableEditingPlacementView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The include is found as a plain View with no cast, because the nested binding, not this
      // class, decides what its root must be.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs before networks_list_view is looked up. Any failure inside it
      // surfaces from there and never reaches this method's missing-id message.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.networks_list_view;
      LinearLayout networksListView = (LinearLayout) rootView.findViewById(id);
      if (networksListView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      // This is the framework android.widget.Switch, so a layout that declares a different switch
      // class fails this cast.
      Switch switchBtn = (Switch) rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.wireless_security_disabled_view;
      LinearLayout wirelessSecurityDisabledView = (LinearLayout) rootView.findViewById(id);
      if (wirelessSecurityDisabledView == null) {
        break missingId;
      }

      id = R.id.wireless_security_enabled_view;
      FrameLayout wirelessSecurityEnabledView = (FrameLayout) rootView.findViewById(id);
      if (wirelessSecurityEnabledView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here, so a layout with a different root type fails
      // only after every child lookup has passed.
      return new FragmentWiFiSecuritySettingsBinding((CoordinatorLayout) rootView, appBarLayout,
          currentNetworkAddNetworkButton, currentNetworkIdTextView, currentNetworkTitleTextView,
          currentNetworkView, disableEditingPlacementView, binding_loadingView, networksListView,
          recyclerView, swipeToRefreshLayout, switchBtn, toolBar, wirelessSecurityDisabledView,
          wirelessSecurityEnabledView);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
