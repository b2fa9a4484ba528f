/*
 * Gives typed access to the six LinearLayout rows of the message more-menu bottom sheet layout.
 * inflate inflates the layout and passes the root to bind, and bind can also be used on an already
 * inflated tree. bind looks up the rows in a fixed order and creates the instance only when every
 * row is found. Otherwise it throws a NullPointerException that names the first absent id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentMessengerMessageMoreMenuBottomSheetBinding implements ViewBinding {
  /**
   * Private root, exposed as a LinearLayout through getRoot and cast to that type in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other five rows, this field is typed LinearLayout. A view with this id but another
   * class fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout copyView;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final LinearLayout downloadView;

  @NonNull
  public final LinearLayout editView;

  @NonNull
  public final LinearLayout openView;

  @NonNull
  public final LinearLayout sendView;

  /**
   * Private; only bind calls it, after all six lookups have succeeded.
   */
  private FragmentMessengerMessageMoreMenuBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout copyView, @NonNull LinearLayout deleteView,
      @NonNull LinearLayout downloadView, @NonNull LinearLayout editView,
      @NonNull LinearLayout openView, @NonNull LinearLayout sendView) {
    this.rootView = rootView;
    this.copyView = copyView;
    this.deleteView = deleteView;
    this.downloadView = downloadView;
    this.editView = editView;
    this.openView = openView;
    this.sendView = sendView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is returned unattached.
   */
  @NonNull
  public static FragmentMessengerMessageMoreMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call, and addView attaches the root only on
   * request, which needs a non-null parent.
   */
  @NonNull
  public static FragmentMessengerMessageMoreMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_messenger_message_more_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run from copy_view to send_view. If only send_view is missing, the five earlier
   * lookups succeed, and the message names send_view.
   */
  @NonNull
  public static FragmentMessengerMessageMoreMenuBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.copy_view;
      LinearLayout copyView = rootView.findViewById(id);
      if (copyView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      LinearLayout deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.download_view;
      LinearLayout downloadView = rootView.findViewById(id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.edit_view;
      LinearLayout editView = rootView.findViewById(id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.open_view;
      LinearLayout openView = rootView.findViewById(id);
      if (openView == null) {
        break missingId;
      }

      id = R.id.send_view;
      LinearLayout sendView = rootView.findViewById(id);
      if (sendView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMessengerMessageMoreMenuBottomSheetBinding((LinearLayout) rootView,
          copyView, deleteView, downloadView, editView, openView, sendView);
    }
    // Looks up the resource name of the id that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
