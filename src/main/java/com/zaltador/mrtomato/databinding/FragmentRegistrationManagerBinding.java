/*
 * Binds the registration form layout to typed fields for its name, email, password, phone,
 * invitation-code and terms widgets, plus a nested binding for the loading overlay. inflate
 * creates the view tree without attaching it through the inflater, attaches it to the parent
 * itself if asked, and then passes the root to bind. bind runs thirty lookups in the order of the
 * view ids and returns the binding only if all of them succeed. Otherwise it throws
 * NullPointerException naming the first missing id. The private constructor receives the already
 * checked views, so every public field is non-null once an instance exists.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.zaltador.mrtomato.R;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class FragmentRegistrationManagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as the library's picker class, so callers use its API without a cast. A view with this
   * id that is not a CountryCodePicker fails inside bind.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppCompatEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final CheckBox invitationCodeCheckbox;

  @NonNull
  public final AppCompatEditText invitationCodeEditText;

  @NonNull
  public final TextInputLayout invitationCodeInputLayout;

  @NonNull
  public final ConstraintLayout invitationCodeLayout;

  @NonNull
  public final TextView invitationCodeTextView;

  @NonNull
  public final AppCompatEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * The included loading layout held as its own binding, not as a View. Its inner views are
   * reached through this field.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final LinearLayout loginPlacementView;

  @NonNull
  public final AppCompatEditText passwordConfirmEditText;

  @NonNull
  public final TextInputLayout passwordConfirmInputLayout;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Declared as a plain EditText, unlike the AppCompatEditText text fields, so bind accepts any
   * EditText under this id.
   */
  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final TextView phoneNumberErrorTextView;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final TextView termsErrorText;

  @NonNull
  public final ConstraintLayout termsLayout;

  @NonNull
  public final TextView termsTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Parameters follow the alphabetical order of the view ids, the same order bind resolves them
   * in. A new view must be added at its matching position in the fields, the parameters, the
   * assignments and the constructor call in bind.
   */
  private FragmentRegistrationManagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CountryCodePicker ccp,
      @NonNull LinearLayout contentView, @NonNull AppCompatEditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull AppCompatEditText firstNameEditText,
      @NonNull TextInputLayout firstNameInputLayout, @NonNull CheckBox invitationCodeCheckbox,
      @NonNull AppCompatEditText invitationCodeEditText,
      @NonNull TextInputLayout invitationCodeInputLayout,
      @NonNull ConstraintLayout invitationCodeLayout, @NonNull TextView invitationCodeTextView,
      @NonNull AppCompatEditText lastNameEditText, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull LinearLayout loginPlacementView,
      @NonNull AppCompatEditText passwordConfirmEditText,
      @NonNull TextInputLayout passwordConfirmInputLayout,
      @NonNull AppCompatEditText passwordEditText, @NonNull TextInputLayout passwordInputLayout,
      @NonNull EditText phoneEditText, @NonNull TextView phoneNumberErrorTextView,
      @NonNull TextInputLayout phoneNumberInputLayout, @NonNull Button registerBtn,
      @NonNull NestedScrollView scrollView, @NonNull CheckBox termsCheckbox,
      @NonNull TextView termsErrorText, @NonNull ConstraintLayout termsLayout,
      @NonNull TextView termsTextView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ccp = ccp;
    this.contentView = contentView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.invitationCodeCheckbox = invitationCodeCheckbox;
    this.invitationCodeEditText = invitationCodeEditText;
    this.invitationCodeInputLayout = invitationCodeInputLayout;
    this.invitationCodeLayout = invitationCodeLayout;
    this.invitationCodeTextView = invitationCodeTextView;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.loadingView = loadingView;
    this.loginPlacementView = loginPlacementView;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.passwordConfirmInputLayout = passwordConfirmInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.phoneEditText = phoneEditText;
    this.phoneNumberErrorTextView = phoneNumberErrorTextView;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.registerBtn = registerBtn;
    this.scrollView = scrollView;
    this.termsCheckbox = termsCheckbox;
    this.termsErrorText = termsErrorText;
    this.termsLayout = termsLayout;
    this.termsTextView = termsTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until a caller attaches
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root, which bind needs, and
    // not the parent. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_registration_manager, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id. The first null result ends the search, so
   * when several views are missing only the earliest in id order is reported.
   */
  @NonNull
  public static FragmentRegistrationManagerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Leaving the block with break skips the return and reaches the throw below, with id set to
    // the lookup that failed.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ccp;
      // findViewById is generic, so assigning its result narrows the type. A view with this id of
      // an unrelated class causes ClassCastException here rather than a null result.
      CountryCodePicker ccp = rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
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

      id = R.id.first_name_edit_text;
      AppCompatEditText firstNameEditText = rootView.findViewById(id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = rootView.findViewById(id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.invitation_code_checkbox;
      CheckBox invitationCodeCheckbox = rootView.findViewById(id);
      if (invitationCodeCheckbox == null) {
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

      id = R.id.invitation_code_layout;
      ConstraintLayout invitationCodeLayout = rootView.findViewById(id);
      if (invitationCodeLayout == null) {
        break missingId;
      }

      id = R.id.invitation_code_text_view;
      TextView invitationCodeTextView = rootView.findViewById(id);
      if (invitationCodeTextView == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      AppCompatEditText lastNameEditText = rootView.findViewById(id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = rootView.findViewById(id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Binding the included layout right after its null check means the nested binding's own
      // lookups run before the remaining outer views are checked.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.login_placement_view;
      LinearLayout loginPlacementView = rootView.findViewById(id);
      if (loginPlacementView == null) {
        break missingId;
      }

      id = R.id.password_confirm_edit_text;
      AppCompatEditText passwordConfirmEditText = rootView.findViewById(id);
      if (passwordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.password_confirm_input_layout;
      TextInputLayout passwordConfirmInputLayout = rootView.findViewById(id);
      if (passwordConfirmInputLayout == null) {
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

      // Any EditText subclass is accepted here, including AppCompatEditText.
      id = R.id.phone_edit_text;
      EditText phoneEditText = rootView.findViewById(id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phone_number_error_text_view;
      TextView phoneNumberErrorTextView = rootView.findViewById(id);
      if (phoneNumberErrorTextView == null) {
        break missingId;
      }

      id = R.id.phone_number_input_layout;
      TextInputLayout phoneNumberInputLayout = rootView.findViewById(id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = rootView.findViewById(id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.terms_checkbox;
      CheckBox termsCheckbox = rootView.findViewById(id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_error_text;
      TextView termsErrorText = rootView.findViewById(id);
      if (termsErrorText == null) {
        break missingId;
      }

      id = R.id.terms_layout;
      ConstraintLayout termsLayout = rootView.findViewById(id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.terms_text_view;
      TextView termsTextView = rootView.findViewById(id);
      if (termsTextView == null) {
        break missingId;
      }

      // The last lookup. Passing this check means all thirty views were found.
      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // This cast of rootView is the only check on the root's type. bind on a root that is not a
      // CoordinatorLayout throws ClassCastException even if every child view is present.
      return new FragmentRegistrationManagerBinding((CoordinatorLayout) rootView, appBarLayout, ccp,
          contentView, emailEditText, emailInputLayout, firstNameEditText, firstNameInputLayout,
          invitationCodeCheckbox, invitationCodeEditText, invitationCodeInputLayout,
          invitationCodeLayout, invitationCodeTextView, lastNameEditText, lastNameInputLayout,
          binding_loadingView, loginPlacementView, passwordConfirmEditText,
          passwordConfirmInputLayout, passwordEditText, passwordInputLayout, phoneEditText,
          phoneNumberErrorTextView, phoneNumberInputLayout, registerBtn, scrollView, termsCheckbox,
          termsErrorText, termsLayout, termsTextView, toolBar);
    }
    // The id holds whichever lookup failed. For example, if only terms_checkbox is absent, every
    // earlier lookup has passed, id equals R.id.terms_checkbox, and getResourceName returns its
    // "package:id/terms_checkbox" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
