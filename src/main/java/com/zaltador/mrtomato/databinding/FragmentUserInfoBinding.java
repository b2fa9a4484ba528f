/*
 * Wraps the inflated user-info layout, whose root is a SwipeRefreshLayout, and keeps final
 * references to the views inside it so callers don't repeat findViewById lookups. Callers start
 * from one of the two inflate methods or from bind. inflate builds the tree from
 * R.layout.fragment_user_info, optionally adds it to a parent, and passes the root to bind. bind
 * finds each required child by id in a fixed order, then either builds the binding or throws with
 * the name of the first id it could not find. Because every reference is final, a binding stays
 * tied to the one view tree it was created from.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

/**
 * A view Binding
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The avatar image view
   */
  @NonNull
  public final AppCompatImageView avatarImageView;

  /**
   * The change password view
   */
  @NonNull
  public final AppCompatTextView changePasswordView;

  /**
   * The email text view
   */
  @NonNull
  public final AppCompatTextView emailTextView;

  /**
   * The language divider view
   */
  @NonNull
  public final View languageDividerView;

  /**
   * The language setting view
   */
  @NonNull
  public final LinearLayout languageSettingView;

  /**
   * The language text view
   */
  @NonNull
  public final AppCompatTextView languageTextView;

  /**
   * The name text view
   */
  @NonNull
  public final AppCompatTextView nameTextView;

  /**
   * The password divider view
   */
  @NonNull
  public final View passwordDividerView;

  /**
   * The phone text view
   */
  @NonNull
  public final AppCompatTextView phoneTextView;

  /**
   * The progress bar
   */
  @NonNull
  public final View progressBar;

  /**
   * The restaurant logo image view
   */
  @NonNull
  public final AppCompatImageView restaurantLogoImageView;

  /**
   * The role text view
   */
  @NonNull
  public final AppCompatTextView roleTextView;

  /**
   * The scroll view
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The swipe to refresh layout
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * The constructor is private, so instances come only from bind, which calls it after every
   * lookup has returned a non-null view.
   */
  private FragmentUserInfoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull AppCompatTextView changePasswordView,
      @NonNull AppCompatTextView emailTextView, @NonNull View languageDividerView,
      @NonNull LinearLayout languageSettingView, @NonNull AppCompatTextView languageTextView,
      @NonNull AppCompatTextView nameTextView, @NonNull View passwordDividerView,
      @NonNull AppCompatTextView phoneTextView, @NonNull View progressBar,
      @NonNull AppCompatImageView restaurantLogoImageView, @NonNull AppCompatTextView roleTextView,
      @NonNull ScrollView scrollView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    // bind passes the same root object for rootView and for swipeToRefreshLayout, so both fields
    // point to one SwipeRefreshLayout.
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.changePasswordView = changePasswordView;
    this.emailTextView = emailTextView;
    this.languageDividerView = languageDividerView;
    this.languageSettingView = languageSettingView;
    this.languageTextView = languageTextView;
    this.nameTextView = nameTextView;
    this.passwordDividerView = passwordDividerView;
    this.phoneTextView = phoneTextView;
    this.progressBar = progressBar;
    this.restaurantLogoImageView = restaurantLogoImageView;
    this.roleTextView = roleTextView;
    this.scrollView = scrollView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  /**
   * Returns the top of the inflated tree, the view a fragment hands back as its content.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout attributes are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply the root's layout params while
    // this method decides for itself whether to attach.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so both paths produce the same
    // lookups.
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so after a break it still holds the id that failed.
   * Example: if email_text_view is absent, the avatar and change-password lookups succeed, id
   * becomes R.id.email_text_view, the null check breaks out, and the exception names that
   * resource.
   */
  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      // A view that has the right id but a different class fails here with ClassCastException, not
      // with the missing-view message.
      AppCompatImageView avatarImageView = (AppCompatImageView) rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.change_password_view;
      AppCompatTextView changePasswordView = (AppCompatTextView) rootView.findViewById(id);
      if (changePasswordView == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      AppCompatTextView emailTextView = (AppCompatTextView) rootView.findViewById(id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.language_divider_view;
      View languageDividerView = rootView.findViewById(id);
      if (languageDividerView == null) {
        break missingId;
      }

      id = R.id.language_setting_view;
      LinearLayout languageSettingView = (LinearLayout) rootView.findViewById(id);
      if (languageSettingView == null) {
        break missingId;
      }

      id = R.id.language_text_view;
      AppCompatTextView languageTextView = (AppCompatTextView) rootView.findViewById(id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      AppCompatTextView nameTextView = (AppCompatTextView) rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.password_divider_view;
      View passwordDividerView = rootView.findViewById(id);
      if (passwordDividerView == null) {
        break missingId;
      }

      id = R.id.phone_text_view;
      AppCompatTextView phoneTextView = (AppCompatTextView) rootView.findViewById(id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restaurant_logo_image_view;
      AppCompatImageView restaurantLogoImageView = (AppCompatImageView) rootView.findViewById(id);
      if (restaurantLogoImageView == null) {
        break missingId;
      }

      id = R.id.role_text_view;
      AppCompatTextView roleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // This is not looked up by id. The root itself is the swipe layout, so this cast and the one
      // below fail if the layout's root is of another type.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentUserInfoBinding((SwipeRefreshLayout) rootView, avatarImageView,
          changePasswordView, emailTextView, languageDividerView, languageSettingView,
          languageTextView, nameTextView, passwordDividerView, phoneTextView, progressBar,
          restaurantLogoImageView, roleTextView, scrollView, swipeToRefreshLayout);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
