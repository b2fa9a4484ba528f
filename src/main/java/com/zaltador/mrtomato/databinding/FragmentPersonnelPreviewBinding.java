/*
 * Binds the fragment_personnel_preview layout, which shows one person's fields, to typed
 * references. inflate builds the tree from that layout and passes its root to bind, which finds an
 * app bar, toolbar, scroll view, avatar and five value text views by id. It also wraps the
 * included loading view in a ViewLoadingFullScreenBinding. The resulting holder is immutable, and
 * getRoot returns the FrameLayout that the fragment displays. If any required id is absent, bind
 * throws with that id's resource name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentPersonnelPreviewBinding implements ViewBinding {
  /**
   * The view that bind received, typed as FrameLayout after the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatTextView emailValueTextView;

  @NonNull
  public final AppCompatTextView firstNameValueTextView;

  @NonNull
  public final AppCompatTextView lastNameValueTextView;

  /**
   * Holds the binding of the included loading layout, not the raw view, so its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatTextView phoneNumberValueTextView;

  @NonNull
  public final AppCompatTextView roleValueTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Reachable only from bind, which guarantees that every argument is non-null.
   */
  private FragmentPersonnelPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView avatarImageView,
      @NonNull AppCompatTextView emailValueTextView,
      @NonNull AppCompatTextView firstNameValueTextView,
      @NonNull AppCompatTextView lastNameValueTextView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull NestedScrollView nestedScrollView,
      @NonNull AppCompatTextView phoneNumberValueTextView,
      @NonNull AppCompatTextView roleValueTextView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatarImageView = avatarImageView;
    this.emailValueTextView = emailValueTextView;
    this.firstNameValueTextView = firstNameValueTextView;
    this.lastNameValueTextView = lastNameValueTextView;
    this.loadingView = loadingView;
    this.nestedScrollView = nestedScrollView;
    this.phoneNumberValueTextView = phoneNumberValueTextView;
    this.roleValueTextView = roleValueTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into layout
   * parameters. Use the three-argument form when a container is known.
   */
  @NonNull
  public static FragmentPersonnelPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A caller that passes attachToParent true must also pass a non-null parent, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentPersonnelPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view itself. The parent only shapes the layout
    // parameters, and attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_personnel_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree from any source, such as one a fragment has already inflated, as long as
   * it holds every id below and its root is a FrameLayout.
   */
  @NonNull
  public static FragmentPersonnelPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup leaves id at the failing value, so the code after this block reports the
    // first missing view in this order. For example, with avatar_image_view and tool_bar both
    // absent, the message names avatar_image_view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      AppCompatImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.email_value_text_view;
      AppCompatTextView emailValueTextView = rootView.findViewById(id);
      if (emailValueTextView == null) {
        break missingId;
      }

      id = R.id.first_name_value_text_view;
      AppCompatTextView firstNameValueTextView = rootView.findViewById(id);
      if (firstNameValueTextView == null) {
        break missingId;
      }

      id = R.id.last_name_value_text_view;
      AppCompatTextView lastNameValueTextView = rootView.findViewById(id);
      if (lastNameValueTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Looked up as a plain View because it is the root of an included layout; its typed children
      // come from the nested binding built next.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built as soon as its root is
      // found.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.phone_number_value_text_view;
      AppCompatTextView phoneNumberValueTextView = rootView.findViewById(id);
      if (phoneNumberValueTextView == null) {
        break missingId;
      }

      id = R.id.role_value_text_view;
      AppCompatTextView roleValueTextView = rootView.findViewById(id);
      if (roleValueTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException here, after
      // all the lookups have succeeded.
      return new FragmentPersonnelPreviewBinding((FrameLayout) rootView, appBarLayout,
          avatarImageView, emailValueTextView, firstNameValueTextView, lastNameValueTextView,
          binding_loadingView, nestedScrollView, phoneNumberValueTextView, roleValueTextView,
          toolBar);
    }
    // getResourceName yields the full package:type/entry name for the id that triggered the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
