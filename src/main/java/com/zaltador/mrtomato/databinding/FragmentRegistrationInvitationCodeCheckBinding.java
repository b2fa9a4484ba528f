/*
 * Gives typed access to the views of the invitation-code check layout, so callers do not look
 * views up themselves. Callers either call inflate, which inflates the layout and hands its root
 * to bind, or call bind on a root they already inflated. bind resolves each required view once, in
 * order, and stops at the first one that is missing by throwing an exception that names its
 * resource. The fields are final and set only by the private constructor, so a binding keeps
 * pointing at the same view tree for its whole life.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentRegistrationInvitationCodeCheckBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to CoordinatorLayout, so a layout with any
   * other root type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatEditText invitationCodeEditText;

  @NonNull
  public final TextInputLayout invitationCodeInputLayout;

  /**
   * A nested binding for the included loading layout rather than a plain view; that layout's
   * children are reached through it.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final LinearLayout loginPlacementView;

  @NonNull
  public final Button nextRegisterBtn;

  @NonNull
  public final Toolbar toolBar;

  /**
   * The parameters are in the same order as the view ids, alphabetically, and are the values bind
   * has already checked for null.
   */
  private FragmentRegistrationInvitationCodeCheckBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatEditText invitationCodeEditText,
      @NonNull TextInputLayout invitationCodeInputLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull LinearLayout loginPlacementView,
      @NonNull Button nextRegisterBtn, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.invitationCodeEditText = invitationCodeEditText;
    this.invitationCodeInputLayout = invitationCodeInputLayout;
    this.loadingView = loadingView;
    this.loginPlacementView = loginPlacementView;
    this.nextRegisterBtn = nextRegisterBtn;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationInvitationCodeCheckBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationInvitationCodeCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated root rather than the parent.
    // The parent, if given, still supplies the root's layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_registration_invitation_code_check, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationInvitationCodeCheckBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the throw with id still holding the failed view's id.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.invitation_code_edit_text;
      AppCompatEditText invitationCodeEditText = rootView.findViewById(id);
      if (invitationCodeEditText == null) {
        break missingId;
      }

      id = R.id.invitation_code_input_layout;
      TextInputLayout invitationCodeInputLayout = rootView.findViewById(id);
      if (invitationCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.login_placement_view;
      LinearLayout loginPlacementView = rootView.findViewById(id);
      if (loginPlacementView == null) {
        break missingId;
      }

      id = R.id.next_register_btn;
      Button nextRegisterBtn = rootView.findViewById(id);
      if (nextRegisterBtn == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded.
      return new FragmentRegistrationInvitationCodeCheckBinding((CoordinatorLayout) rootView,
          appBarLayout, invitationCodeEditText, invitationCodeInputLayout, binding_loadingView,
          loginPlacementView, nextRegisterBtn, toolBar);
    }
    // getResourceName turns the numeric id into its "package:type/name" form. For example, if only
    // the toolbar is absent, the message carries the resource name of R.id.tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
