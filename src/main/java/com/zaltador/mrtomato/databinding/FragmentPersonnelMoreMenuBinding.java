/*
 * Binds the fragment_personnel_more_menu layout to typed references: inflate builds the view tree
 * and hands its root to bind, which finds six child views by id and keeps them, with the root, in
 * an immutable holder. Callers use the public fields to reach the avatar, the name and role text
 * views and the add, edit and delete rows. If any id is absent, bind throws rather than return a
 * partly filled object.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentPersonnelMoreMenuBinding implements ViewBinding {
  /**
   * Same view object that bind received; getRoot returns it as the view to display.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final LinearLayout editView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  @NonNull
  public final AppCompatTextView userRoleTextView;

  /**
   * Private, so bind is the only way to get an instance, and every field is checked for null
   * before this runs.
   */
  private FragmentPersonnelMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addView, @NonNull AppCompatImageView avatarImageView,
      @NonNull LinearLayout deleteView, @NonNull LinearLayout editView,
      @NonNull AppCompatTextView userNameTextView, @NonNull AppCompatTextView userRoleTextView) {
    this.rootView = rootView;
    this.addView = addView;
    this.avatarImageView = avatarImageView;
    this.deleteView = deleteView;
    this.editView = editView;
    this.userNameTextView = userNameTextView;
    this.userRoleTextView = userRoleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's
   * layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentPersonnelMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentPersonnelMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters without attaching the view;
    // attaching is then done below, only on request.
    View root = inflater.inflate(R.layout.fragment_personnel_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonnelMoreMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so when add_view and edit_view are both missing, the message
    // names add_view.
    missingId: {
      id = R.id.add_view;
      LinearLayout addView = rootView.findViewById(id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      AppCompatImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      LinearLayout deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.edit_view;
      LinearLayout editView = rootView.findViewById(id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      AppCompatTextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.user_role_text_view;
      AppCompatTextView userRoleTextView = rootView.findViewById(id);
      if (userRoleTextView == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new FragmentPersonnelMoreMenuBinding((LinearLayout) rootView, addView, avatarImageView,
          deleteView, editView, userNameTextView, userRoleTextView);
    }
    // Converts the numeric id into its full package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
