/*
 * Gives typed access to the views of the personnel registration layout. The static inflate methods
 * build the view tree from R.layout.fragment_registration_personnel and pass its root to bind.
 * bind looks up each required child by ID, stops at the first lookup that returns null, and
 * reports that ID in a NullPointerException. Only when every lookup succeeds does bind call the
 * private constructor, which stores the references in public final fields. No state changes after
 * construction, so an instance reflects the tree it was bound to.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Final, and its constructor is private, so bind is the only way to get an instance and each view
 * field has passed bind's null check. ViewBinding lets callers reach the root through getRoot
 * without knowing the concrete class.
 */
public final class FragmentRegistrationPersonnelBinding implements ViewBinding {
  /**
   * This is the same object bind received, narrowed to CoordinatorLayout. It is private and read
   * through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ImageView expandIndicatorImageView;

  @NonNull
  public final AppCompatEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final AppCompatEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * Holds the binding of a nested layout rather than a view, so that layout's own children are
   * reached through this object.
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

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final TextView phoneNumberErrorTextView;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final TextView roleErrorText;

  @NonNull
  public final TextView roleTextView;

  @NonNull
  public final LinearLayout rolesView;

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
   * Stores references only, with no checks. bind has already rejected every null lookup before it
   * calls this.
   */
  private FragmentRegistrationPersonnelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CountryCodePicker ccp,
      @NonNull LinearLayout contentView, @NonNull AppCompatEditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull ImageView expandIndicatorImageView,
      @NonNull AppCompatEditText firstNameEditText,
      @NonNull TextInputLayout firstNameInputLayout, @NonNull AppCompatEditText lastNameEditText,
      @NonNull TextInputLayout lastNameInputLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull LinearLayout loginPlacementView,
      @NonNull AppCompatEditText passwordConfirmEditText,
      @NonNull TextInputLayout passwordConfirmInputLayout,
      @NonNull AppCompatEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout, @NonNull EditText phoneEditText,
      @NonNull TextView phoneNumberErrorTextView,
      @NonNull TextInputLayout phoneNumberInputLayout, @NonNull Button registerBtn,
      @NonNull TextView roleErrorText, @NonNull TextView roleTextView,
      @NonNull LinearLayout rolesView, @NonNull NestedScrollView scrollView,
      @NonNull CheckBox termsCheckbox, @NonNull TextView termsErrorText,
      @NonNull ConstraintLayout termsLayout, @NonNull TextView termsTextView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ccp = ccp;
    this.contentView = contentView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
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
    this.roleErrorText = roleErrorText;
    this.roleTextView = roleTextView;
    this.rolesView = rolesView;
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
    // Returns the view tree's top object, not a copy, so changes made to it show up in the bound
    // views.
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationPersonnelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container to build layout params from. The
    // root element's layout_ attributes are therefore ignored, so use the three-argument form when
    // the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationPersonnelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and not the
    // parent. bind needs that root. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_registration_personnel, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. If bind throws, a root that was added to parent stays
    // there.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so the IDs may sit at any depth. Lookups
   * run in field order, so if both ccp and tool_bar are absent, the exception names ccp.
   */
  @NonNull
  public static FragmentRegistrationPersonnelBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    // Every break leaves the block before the return, so execution falls through to the error code
    // after it. id still holds the ID that failed.
    missingId: {
      id = R.id.app_bar_layout;
      // findViewById infers its type from this assignment. If the view with this ID is of another
      // class, a ClassCastException is thrown here instead of breaking out.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ccp;
      // CountryCodePicker comes from an outside library. It is found and checked like the platform
      // views.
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

      id = R.id.expand_indicator_image_view;
      ImageView expandIndicatorImageView = rootView.findViewById(id);
      if (expandIndicatorImageView == null) {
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
      // The nested layout's root is fetched as a plain View, and only its presence is checked at
      // this level.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding does its own lookups inside loadingView. Anything it throws is not
      // caught here and does not pass through missingId.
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

      id = R.id.phone_edit_text;
      // Typed as plain EditText, unlike the other text fields, so only EditText methods are
      // available on phoneEditText.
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

      id = R.id.role_error_text;
      TextView roleErrorText = rootView.findViewById(id);
      if (roleErrorText == null) {
        break missingId;
      }

      id = R.id.role_text_view;
      TextView roleTextView = rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      id = R.id.roles_view;
      LinearLayout rolesView = rootView.findViewById(id);
      if (rolesView == null) {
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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. If rootView is not a CoordinatorLayout, it
      // throws ClassCastException, even though every child was found.
      return new FragmentRegistrationPersonnelBinding((CoordinatorLayout) rootView, appBarLayout,
          ccp, contentView, emailEditText, emailInputLayout, expandIndicatorImageView,
          firstNameEditText, firstNameInputLayout, lastNameEditText, lastNameInputLayout,
          binding_loadingView, loginPlacementView, passwordConfirmEditText,
          passwordConfirmInputLayout, passwordEditText, passwordInputLayout, phoneEditText,
          phoneNumberErrorTextView, phoneNumberInputLayout, registerBtn, roleErrorText, roleTextView,
          rolesView, scrollView, termsCheckbox, termsErrorText, termsLayout, termsTextView,
          toolBar);
    }
    // Turns the numeric ID into its full name, for example "com.zaltador.mrtomato:id/ccp".
    // This throws Resources.NotFoundException if the ID is not a resource of this package.
    String missingId = rootView.getResources().getResourceName(id);
    // If register_btn is absent, the message reads "Missing required view with ID:
    // com.zaltador.mrtomato:id/register_btn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
