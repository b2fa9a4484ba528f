/*
 * Binds the fragment_login layout, whose root must be a FrameLayout, to eleven typed child views
 * plus a nested binding for the included loading view. Callers inflate through one of two
 * overloads, both of which end in bind, or pass an existing tree to bind directly. bind resolves
 * each id within the root, wraps the loading include in ViewLoadingFullScreenBinding, and builds
 * the instance only when every lookup succeeded. If a view is missing, bind throws a
 * NullPointerException naming that view's resource.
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

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, unlike the CoordinatorLayout roots of the other fragment
   * bindings, so getRoot and the cast in bind use that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * The email and password fields each come as an edit text plus its own TextInputLayout; the two
   * are separate lookups, and either one missing fails the bind.
   */
  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button emailLoginBtn;

  @NonNull
  public final TextView forgotPasswordTextView;

  /**
   * A nested binding, built in bind from the loading_view include, so that layout's children are
   * reached through it rather than through this class.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Held under the name registrationPl, matching the registration_pl id that bind looks up.
   */
  @NonNull
  public final LinearLayout registrationPl;

  /**
   * android.widget.ScrollView in this layout; the scroll_view id in the leader board profile
   * binding is a NestedScrollView, and each binding casts to its own type.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Arguments are positional and follow bind's lookup order. Three pairs share a type (two
   * AppCompatEditTexts, two TextInputLayouts, two LinearLayouts), so a swap within a pair still
   * compiles but misbinds.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout contentView, @NonNull AppCompatEditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull Button emailLoginBtn,
      @NonNull TextView forgotPasswordTextView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull ImageView logoImageView, @NonNull AppCompatEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout, @NonNull LinearLayout registrationPl,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentView = contentView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.emailLoginBtn = emailLoginBtn;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.loadingView = loadingView;
    this.logoImageView = logoImageView;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.registrationPl = registrationPl;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is detached and gets no container layout params; the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only contributes layout params; the addView
    // below attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      // findViewById infers its type from this assignment, so a view with this id but a different
      // class throws ClassCastException here rather than returning null.
      AppCompatEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.email_login_btn;
      Button emailLoginBtn = rootView.findViewById(id);
      if (emailLoginBtn == null) {
        break missingId;
      }

      id = R.id.forgot_password_text_view;
      TextView forgotPasswordTextView = rootView.findViewById(id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Looked up as a plain View because it is an included layout's root; the following line
      // wraps it in that layout's binding before the next lookup runs.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      AppCompatEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.registration_pl;
      LinearLayout registrationPl = rootView.findViewById(id);
      if (registrationPl == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root throws
      // ClassCastException even after all children were found.
      return new FragmentLoginBinding((FrameLayout) rootView, cardView, contentView, emailEditText,
          emailInputLayout, emailLoginBtn, forgotPasswordTextView, binding_loadingView,
          logoImageView, passwordEditText, passwordInputLayout, registrationPl, scrollView);
    }
    // The message carries the full resource name. For example, when card_view (checked first) is
    // absent, it reads "com.zaltador.mrtomato:id/card_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
