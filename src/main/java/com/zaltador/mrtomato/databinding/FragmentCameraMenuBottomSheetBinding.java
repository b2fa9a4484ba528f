/*
 * Binds the fragment_camera_menu_bottom_sheet layout. inflate builds the view tree and passes its
 * root to bind, which requires two child LinearLayouts, record_a_video_view and take_a_photo_view,
 * and stores them with the root LinearLayout. If either id is missing, bind throws with that id's
 * resource name; otherwise both fields of the returned object are non-null.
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

public final class FragmentCameraMenuBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout recordAVideoView;

  @NonNull
  public final LinearLayout takeAPhotoView;

  private FragmentCameraMenuBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout recordAVideoView, @NonNull LinearLayout takeAPhotoView) {
    this.rootView = rootView;
    this.recordAVideoView = recordAVideoView;
    this.takeAPhotoView = takeAPhotoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent only on request, so bind always receives the layout
    // root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraMenuBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    missingId: {
      id = R.id.record_a_video_view;
      LinearLayout recordAVideoView = rootView.findViewById(id);
      if (recordAVideoView == null) {
        break missingId;
      }

      id = R.id.take_a_photo_view;
      LinearLayout takeAPhotoView = rootView.findViewById(id);
      if (takeAPhotoView == null) {
        break missingId;
      }

      // The layout's root must itself be a LinearLayout for this cast to succeed.
      return new FragmentCameraMenuBottomSheetBinding((LinearLayout) rootView, recordAVideoView,
          takeAPhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
