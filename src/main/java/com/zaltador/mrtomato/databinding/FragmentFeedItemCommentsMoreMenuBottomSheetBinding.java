/*
 * Binds the fragment_feed_item_comments_more_menu_bottom_sheet layout to its LinearLayout root and
 * one TextView with id delete_btn. inflate builds the tree and bind checks that single id. bind
 * throws a NullPointerException with the id's resource name when the view is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentFeedItemCommentsMoreMenuBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteBtn;

  private FragmentFeedItemCommentsMoreMenuBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedItemCommentsMoreMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedItemCommentsMoreMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_feed_item_comments_more_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedItemCommentsMoreMenuBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      id = R.id.delete_btn;
      TextView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentFeedItemCommentsMoreMenuBottomSheetBinding((LinearLayout) rootView,
          deleteBtn);
    }
    // With only one lookup, id here is delete_btn, so the message ends with a name of the form
    // package:id/delete_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
