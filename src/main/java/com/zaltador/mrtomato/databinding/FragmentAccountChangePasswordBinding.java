/*
 * Holds typed references to the fragment_account_change_password layout. This is a FrameLayout
 * root with an app bar, a toolbar, a swipe-to-refresh layout, a ScrollView, three password edit
 * texts each paired with a TextInputLayout, and a nested holder for a loading view. inflate builds
 * the tree and hands it to bind, which resolves eleven IDs in a fixed order. The loading_view
 * child is wrapped through ViewLoadingFullScreenBinding.bind. bind either returns the complete
 * holder or throws, naming the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAccountChangePasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Each password has two fields: an AppCompatEditText for its text and the matching
   * TextInputLayout under a separate ID. Confirm, current and new all follow this pairing.
   */
  @NonNull
  public final AppCompatEditText confirmNewPasswordEditText;

  @NonNull
  public final TextInputLayout confirmNewPasswordInputLayout;

  @NonNull
  public final AppCompatEditText currentPasswordEditText;

  @NonNull
  public final TextInputLayout currentPasswordInputLayout;

  /**
   * A nested binding, not a View; it wraps the child found at loading_view.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatEditText newPasswordEditText;

  @NonNull
  public final TextInputLayout newPasswordInputLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentAccountChangePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatEditText confirmNewPasswordEditText,
      @NonNull TextInputLayout confirmNewPasswordInputLayout,
      @NonNull AppCompatEditText currentPasswordEditText,
      @NonNull TextInputLayout currentPasswordInputLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatEditText newPasswordEditText,
      @NonNull TextInputLayout newPasswordInputLayout, @NonNull ScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.confirmNewPasswordEditText = confirmNewPasswordEditText;
    this.confirmNewPasswordInputLayout = confirmNewPasswordInputLayout;
    this.currentPasswordEditText = currentPasswordEditText;
    this.currentPasswordInputLayout = currentPasswordInputLayout;
    this.loadingView = loadingView;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordInputLayout = newPasswordInputLayout;
    this.scrollView = scrollView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The view is added by the explicit addView below,
    // which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountChangePasswordBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when a null breaks out of the block, it still
    // names the missing view for the message.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.confirm_new_password_edit_text;
      // A view at this ID that is not an AppCompatEditText throws ClassCastException rather than
      // taking the missing-ID path.
      AppCompatEditText confirmNewPasswordEditText = (AppCompatEditText) rootView.findViewById(id);
      if (confirmNewPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirm_new_password_input_layout;
      TextInputLayout confirmNewPasswordInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (confirmNewPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.current_password_edit_text;
      AppCompatEditText currentPasswordEditText = (AppCompatEditText) rootView.findViewById(id);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.current_password_input_layout;
      TextInputLayout currentPasswordInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (currentPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before the five later lookups. Anything this nested bind throws therefore comes ahead
      // of a missing-ID error for new_password_edit_text through tool_bar.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.new_password_edit_text;
      AppCompatEditText newPasswordEditText = (AppCompatEditText) rootView.findViewById(id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.new_password_input_layout;
      TextInputLayout newPasswordInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (newPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must be a FrameLayout or the cast
      // throws.
      return new FragmentAccountChangePasswordBinding((FrameLayout) rootView, appBarLayout,
          confirmNewPasswordEditText, confirmNewPasswordInputLayout, currentPasswordEditText,
          currentPasswordInputLayout, binding_loadingView, newPasswordEditText,
          newPasswordInputLayout, scrollView, swipeToRefreshLayout, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking swipe_to_refresh_layout yields a message ending in
    // :id/swipe_to_refresh_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
