/*
 * Binds the personnel create and edit form's layout to typed fields, holding twenty-five required
 * views under a CoordinatorLayout root. inflate turns the layout resource into a view tree and
 * hands it to bind. bind looks up each view by id in declared order, stops at the first one absent
 * and throws with its resource name. Otherwise it passes every reference to the private
 * constructor. The loading view is kept as a nested binding, which is built midway through that
 * sequence rather than at the end. All fields are final, so one binding object refers to the same
 * views for as long as it is held.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.zaltador.mrtomato.R;

/**
 * The constructor is private, so the only way to get an instance is through inflate or bind, which
 * guarantees every field was checked as non-null first.
 */
public final class FragmentPersonnelCreateEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatTextView btnUploadPhoto;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final AppCompatImageView deleteImageBtn;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppCompatImageView expandIndicatorImageView;

  @NonNull
  public final AppCompatEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final AppCompatTextView infoMessage;

  @NonNull
  public final AppCompatEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * Stores the nested binding built from the view under R.id.loading_view rather than that view,
   * so callers go through this object to reach it.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatImageView mediaImageView;

  @NonNull
  public final CardView mediaPlacementView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Declared as the platform EditText, unlike the AppCompatEditText name and email fields, so any
   * EditText subclass at phone_edit_text satisfies the lookup.
   */
  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final TextView phoneNumberErrorTextView;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  /**
   * Typed as plain View, so the view at roleDivider may be of any class without failing the cast
   * on assignment.
   */
  @NonNull
  public final View roleDivider;

  @NonNull
  public final AppCompatTextView roleErrorText;

  @NonNull
  public final AppCompatTextView roleTextView;

  @NonNull
  public final FrameLayout rolesView;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final Toolbar toolBar;

  private FragmentPersonnelCreateEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView btnUploadPhoto,
      @NonNull CountryCodePicker ccp, @NonNull AppCompatImageView deleteImageBtn,
      @NonNull AppCompatEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull AppCompatImageView expandIndicatorImageView,
      @NonNull AppCompatEditText firstNameEditText, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull AppCompatTextView infoMessage, @NonNull AppCompatEditText lastNameEditText,
      @NonNull TextInputLayout lastNameInputLayout, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatImageView mediaImageView, @NonNull CardView mediaPlacementView,
      @NonNull NestedScrollView nestedScrollView, @NonNull EditText phoneEditText,
      @NonNull TextView phoneNumberErrorTextView, @NonNull TextInputLayout phoneNumberInputLayout,
      @NonNull View roleDivider, @NonNull AppCompatTextView roleErrorText,
      @NonNull AppCompatTextView roleTextView, @NonNull FrameLayout rolesView,
      @NonNull Button saveBtn, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnUploadPhoto = btnUploadPhoto;
    this.ccp = ccp;
    this.deleteImageBtn = deleteImageBtn;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.infoMessage = infoMessage;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.loadingView = loadingView;
    this.mediaImageView = mediaImageView;
    this.mediaPlacementView = mediaPlacementView;
    this.nestedScrollView = nestedScrollView;
    this.phoneEditText = phoneEditText;
    this.phoneNumberErrorTextView = phoneNumberErrorTextView;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.roleDivider = roleDivider;
    this.roleErrorText = roleErrorText;
    this.roleTextView = roleTextView;
    this.rolesView = rolesView;
    this.saveBtn = saveBtn;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static FragmentPersonnelCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent and false, no container supplies layout parameters and
    // nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonnelCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so the inflated view is what gets
    // bound. The parent is used only for layout parameters and, when attachToParent is true, for
    // the addView below, which then needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_personnel_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonnelCreateEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup below sets id before testing its result. A break therefore leaves the failing
    // id in place for the message after the block, and lookups after the first miss are never
    // made.
    missingId: {
      id = R.id.app_bar_layout;
      // Each result is converted to its local's declared type, so a view with the right id but an
      // incompatible class fails with a ClassCastException instead of the missing-view error.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_upload_photo;
      AppCompatTextView btnUploadPhoto = rootView.findViewById(id);
      if (btnUploadPhoto == null) {
        break missingId;
      }

      id = R.id.ccp;
      // Must be a CountryCodePicker or a subclass, since that is the local's declared type.
      CountryCodePicker ccp = rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.delete_image_btn;
      AppCompatImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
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
      AppCompatImageView expandIndicatorImageView = rootView.findViewById(id);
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

      id = R.id.info_message;
      AppCompatTextView infoMessage = rootView.findViewById(id);
      if (infoMessage == null) {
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
      // Found as a plain View, because only the binding built from it is stored. A missing view
      // still breaks out here before that binding is attempted.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Built before media_image_view and the later ids are checked, so anything this nested bind
      // raises comes ahead of a missing-view error for those later views.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_image_view;
      AppCompatImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.media_placement_view;
      CardView mediaPlacementView = rootView.findViewById(id);
      if (mediaPlacementView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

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

      id = R.id.roleDivider;
      View roleDivider = rootView.findViewById(id);
      if (roleDivider == null) {
        break missingId;
      }

      id = R.id.role_error_text;
      AppCompatTextView roleErrorText = rootView.findViewById(id);
      if (roleErrorText == null) {
        break missingId;
      }

      id = R.id.role_text_view;
      AppCompatTextView roleTextView = rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      id = R.id.roles_view;
      FrameLayout rolesView = rootView.findViewById(id);
      if (rolesView == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Casting the root means a non-CoordinatorLayout root fails with a ClassCastException only
      // after all twenty-five lookups have succeeded.
      return new FragmentPersonnelCreateEditBinding((CoordinatorLayout) rootView, appBarLayout,
          btnUploadPhoto, ccp, deleteImageBtn, emailEditText, emailInputLayout,
          expandIndicatorImageView, firstNameEditText, firstNameInputLayout, infoMessage,
          lastNameEditText, lastNameInputLayout, binding_loadingView, mediaImageView,
          mediaPlacementView, nestedScrollView, phoneEditText, phoneNumberErrorTextView,
          phoneNumberInputLayout, roleDivider, roleErrorText, roleTextView, rolesView, saveBtn,
          toolBar);
    }
    // Converts the failing id into its package:id/entry form; for example, if save_btn is the
    // first view absent, the name ends in id/save_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so the first missing view
    // is reported and any later ones are not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
