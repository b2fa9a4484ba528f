/*
 * Gives typed access to the views of the group more-menu bottom sheet layout, whose root is a
 * LinearLayout. An instance comes from inflate, which inflates the layout and forwards it to bind,
 * or from bind called on an existing tree. bind resolves eight views by id in a fixed order and
 * throws on the first one absent, so a returned instance always has every field set. All fields
 * are public and final and are read directly after binding.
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

public final class FragmentMessengerGroupsMoreMenuBottomSheetBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a LinearLayout, and bind casts the incoming root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findViewById's result is cast to the declared type on assignment in bind. A view with this id
   * but a different class would therefore fail there with ClassCastException, not with the
   * missing-view message.
   */
  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final LinearLayout editView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView pinIconImageView;

  @NonNull
  public final AppCompatTextView pinTextView;

  @NonNull
  public final LinearLayout pinView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView typeTextView;

  /**
   * Reached only from bind, once all eight lookups have returned non-null views.
   */
  private FragmentMessengerGroupsMoreMenuBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteView, @NonNull LinearLayout editView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView pinIconImageView,
      @NonNull AppCompatTextView pinTextView, @NonNull LinearLayout pinView,
      @NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView typeTextView) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.editView = editView;
    this.imageView = imageView;
    this.pinIconImageView = pinIconImageView;
    this.pinTextView = pinTextView;
    this.pinView = pinView;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static FragmentMessengerGroupsMoreMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here. When attachToParent is true the root is added with addView,
   * so a null parent in that case fails on the addView call.
   */
  @NonNull
  public static FragmentMessengerGroupsMoreMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_messenger_groups_more_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Suppose delete_view, edit_view and image_view are present but pin_icon_image_view is absent.
   * The block breaks with id set to R.id.pin_icon_image_view, and the message names that view.
   * Later ids are not checked, so several absent views are reported one per call.
   */
  @NonNull
  public static FragmentMessengerGroupsMoreMenuBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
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

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pin_icon_image_view;
      AppCompatImageView pinIconImageView = rootView.findViewById(id);
      if (pinIconImageView == null) {
        break missingId;
      }

      id = R.id.pin_text_view;
      AppCompatTextView pinTextView = rootView.findViewById(id);
      if (pinTextView == null) {
        break missingId;
      }

      id = R.id.pin_view;
      LinearLayout pinView = rootView.findViewById(id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      AppCompatTextView typeTextView = rootView.findViewById(id);
      if (typeTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
      return new FragmentMessengerGroupsMoreMenuBottomSheetBinding((LinearLayout) rootView, deleteView,
          editView, imageView, pinIconImageView, pinTextView, pinView, titleTextView, typeTextView);
    }
    // Converts the failing id into its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
