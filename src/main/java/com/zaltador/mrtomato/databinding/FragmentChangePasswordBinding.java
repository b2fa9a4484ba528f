/*
 * Holds the views of the change-password layout as typed, non-null fields, including a nested
 * binding for an included full-screen loading layout. The inflate overloads create the root and
 * hand it to bind, which can also be called on its own with a root inflated elsewhere. bind
 * resolves all thirteen children in a fixed order and builds the instance only when every lookup
 * succeeds. The nested loading binding is built in the middle of that sequence, right after its
 * own root view is found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as FrameLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView changePasswordView;

  @NonNull
  public final TextView connectionText;

  @NonNull
  public final LinearLayout connectionView;

  /**
   * Unlike the other fields, this holds a binding rather than a View; the included layout's root
   * view is reached through its getRoot.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final CardView passwordChangedView;

  /**
   * Each edit text and its TextInputLayout container are found by separate ids and stored as
   * separate fields.
   */
  @NonNull
  public final AppCompatEditText passwordConfirmEditText;

  @NonNull
  public final TextInputLayout passwordConfirmInputLayout;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ScrollView scrollView;

  private FragmentChangePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull CardView changePasswordView, @NonNull TextView connectionText,
      @NonNull LinearLayout connectionView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull Button loginBtn, @NonNull ImageView logoImageView,
      @NonNull CardView passwordChangedView, @NonNull AppCompatEditText passwordConfirmEditText,
      @NonNull TextInputLayout passwordConfirmInputLayout,
      @NonNull AppCompatEditText passwordEditText, @NonNull TextInputLayout passwordInputLayout,
      @NonNull Button saveBtn, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.changePasswordView = changePasswordView;
    this.connectionText = connectionText;
    this.connectionView = connectionView;
    this.loadingView = loadingView;
    this.loginBtn = loginBtn;
    this.logoImageView = logoImageView;
    this.passwordChangedView = passwordChangedView;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.passwordConfirmInputLayout = passwordConfirmInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root and not the parent; a
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    // Attaching by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id that was
    // just tried, and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.change_password_view;
      CardView changePasswordView = (CardView) rootView.findViewById(id);
      if (changePasswordView == null) {
        break missingId;
      }

      id = R.id.connection_text;
      TextView connectionText = (TextView) rootView.findViewById(id);
      if (connectionText == null) {
        break missingId;
      }

      id = R.id.connection_view;
      LinearLayout connectionView = (LinearLayout) rootView.findViewById(id);
      if (connectionView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The included layout's root is looked up as a plain View because its concrete type is set
      // by the other layout. Its null check runs before the nested bind, so an absent include is
      // reported here under loading_view.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so anything its bind throws
      // stops this bind before login_btn and the later ids are checked.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.login_btn;
      Button loginBtn = (Button) rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = (ImageView) rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.password_changed_view;
      CardView passwordChangedView = (CardView) rootView.findViewById(id);
      if (passwordChangedView == null) {
        break missingId;
      }

      id = R.id.password_confirm_edit_text;
      AppCompatEditText passwordConfirmEditText = (AppCompatEditText) rootView.findViewById(id);
      if (passwordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.password_confirm_input_layout;
      TextInputLayout passwordConfirmInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (passwordConfirmInputLayout == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      AppCompatEditText passwordEditText = (AppCompatEditText) rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = (Button) rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so this binding accepts only a root of that type and
      // fails with ClassCastException otherwise.
      return new FragmentChangePasswordBinding((FrameLayout) rootView, changePasswordView,
          connectionText, connectionView, binding_loadingView, loginBtn, logoImageView,
          passwordChangedView, passwordConfirmEditText, passwordConfirmInputLayout,
          passwordEditText, passwordInputLayout, saveBtn, scrollView);
    }
    // Example: if only save_btn is missing, the first eleven lookups succeed and id still holds
    // R.id.save_btn. The exception message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
