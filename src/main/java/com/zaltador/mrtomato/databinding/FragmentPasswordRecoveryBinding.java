/*
 * Binds the password recovery layout to typed fields so callers reach its views without doing
 * their own id lookups. inflate builds the view tree from the layout resource and passes it to
 * bind. bind finds ten required views by id under the root and stops at the first one that is
 * absent. When all are found, it passes them to the private constructor. The resulting object only
 * holds these references and needs no particular call order.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

/**
 * The constructor is private, so instances come only from inflate or bind, and every field is
 * final, so a binding keeps pointing at the same views.
 */
public final class FragmentPasswordRecoveryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backView;

  @NonNull
  public final CardView checkRecoveryEmailView;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button emailRecoveryBtn;

  @NonNull
  public final CardView enterRecoveryEmailView;

  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ScrollView scrollView;

  private FragmentPasswordRecoveryBinding(@NonNull FrameLayout rootView,
      @NonNull TextView backView, @NonNull CardView checkRecoveryEmailView,
      @NonNull AppCompatEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull Button emailRecoveryBtn, @NonNull CardView enterRecoveryEmailView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull Button loginBtn,
      @NonNull ImageView logoImageView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.backView = backView;
    this.checkRecoveryEmailView = checkRecoveryEmailView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.emailRecoveryBtn = emailRecoveryBtn;
    this.enterRecoveryEmailView = enterRecoveryEmailView;
    this.loadingView = loadingView;
    this.loginBtn = loginBtn;
    this.logoImageView = logoImageView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree: with a null parent the inflater has no container to take layout
    // parameters from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // The explicit addView below does the attaching, which keeps the returned root the inflated
    // view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_password_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordRecoveryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block is an early exit. A failed lookup breaks out with id still holding the id
    // that failed, and a binding is returned only if the end of the block is reached, so the code
    // after the block runs only when a view is missing.
    missingId: {
      id = R.id.back_view;
      TextView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.check_recovery_email_view;
      CardView checkRecoveryEmailView = rootView.findViewById(id);
      if (checkRecoveryEmailView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      AppCompatEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.email_recovery_btn;
      Button emailRecoveryBtn = rootView.findViewById(id);
      if (emailRecoveryBtn == null) {
        break missingId;
      }

      id = R.id.enter_recovery_email_view;
      CardView enterRecoveryEmailView = rootView.findViewById(id);
      if (enterRecoveryEmailView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Looked up as a plain View because the field stores the nested binding built from it, not
      // the view itself.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built before login_btn, logo_image_view and scroll_view are checked,
      // so anything this nested bind raises comes ahead of those checks.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.login_btn;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root itself is cast, so bind accepts only a FrameLayout root; any other type fails
      // with a ClassCastException even when all ten children are found.
      return new FragmentPasswordRecoveryBinding((FrameLayout) rootView, backView,
          checkRecoveryEmailView, emailEditText, emailInputLayout, emailRecoveryBtn,
          enterRecoveryEmailView, binding_loadingView, loginBtn, logoImageView, scrollView);
    }
    // Turns the numeric id into a name of the form package:id/email_edit_text, taking that name
    // when email_edit_text is the first view missing, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
