/*
 * Wraps the fragment_messenger_attachment_menu_bottom_sheet layout in an object with typed
 * references to two LinearLayout children, add_file_view and add_media_view, under a LinearLayout
 * root. inflate builds the view tree and hands its root to bind. bind finds both children by ID
 * and throws a NullPointerException naming the first ID it cannot find.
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

public final class FragmentMessengerAttachmentMenuBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addFileView;

  @NonNull
  public final LinearLayout addMediaView;

  private FragmentMessengerAttachmentMenuBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addFileView, @NonNull LinearLayout addMediaView) {
    this.rootView = rootView;
    this.addFileView = addFileView;
    this.addMediaView = addMediaView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerAttachmentMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerAttachmentMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here. The root is attached by the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_messenger_attachment_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerAttachmentMenuBottomSheetBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID and the block is left.
    int id;
    // add_file_view is looked up first, so a layout missing both children reports add_file_view.
    missingId: {
      LinearLayout addFileView = rootView.findViewById(R.id.add_file_view);
      if (addFileView == null) {
        id = R.id.add_file_view;
        break missingId;
      }
      LinearLayout addMediaView = rootView.findViewById(R.id.add_media_view);
      if (addMediaView == null) {
        id = R.id.add_media_view;
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException after both lookups succeed.
      return new FragmentMessengerAttachmentMenuBottomSheetBinding((LinearLayout) rootView,
              addFileView, addMediaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
