/*
 * Gives typed references to the five child views of the fragment_registration_choose_role layout,
 * whose root is a RelativeLayout; they include the manager and personnel register buttons and the
 * toolbar. Both inflate overloads end in bind, which finds each child by ID. bind then either
 * builds the binding or throws, naming the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentRegistrationChooseRoleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout loginPlacementView;

  @NonNull
  public final Button managerRegisterBtn;

  @NonNull
  public final Button personnelRegisterBtn;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the view in the layout
   * must be this class or a subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this, once all five lookups succeeded, so no field is null.
   */
  private FragmentRegistrationChooseRoleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout loginPlacementView,
      @NonNull Button managerRegisterBtn, @NonNull Button personnelRegisterBtn,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loginPlacementView = loginPlacementView;
    this.managerRegisterBtn = managerRegisterBtn;
    this.personnelRegisterBtn = personnelRegisterBtn;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationChooseRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationChooseRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root itself is returned. The addView that follows needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_registration_choose_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationChooseRoleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out with id holding that view's ID. For example, a layout without
    // tool_bar passes the first four checks and then reports a name ending in :id/tool_bar.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.login_placement_view;
      LinearLayout loginPlacementView = rootView.findViewById(id);
      if (loginPlacementView == null) {
        break missingId;
      }

      id = R.id.manager_register_btn;
      Button managerRegisterBtn = rootView.findViewById(id);
      if (managerRegisterBtn == null) {
        break missingId;
      }

      id = R.id.personnel_register_btn;
      Button personnelRegisterBtn = rootView.findViewById(id);
      if (personnelRegisterBtn == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentRegistrationChooseRoleBinding((RelativeLayout) rootView, appBarLayout,
          loginPlacementView, managerRegisterBtn, personnelRegisterBtn, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
