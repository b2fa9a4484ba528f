/*
 * Binds the media-picker chooser dialog layout to a holder with typed references to its close
 * icon, title and three option rows, where each row is a LinearLayout that callers can make
 * clickable. inflate creates the view tree from that layout and hands its root to bind. bind walks
 * the ids in a fixed order and either returns the complete holder or throws for the first id it
 * cannot find. The holder keeps no other state: every field is final and set once in the private
 * constructor.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogMediapickerChooserBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the CardView that bind cast the root
   * to.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final LinearLayout takePhotoBtn;

  @NonNull
  public final LinearLayout takePhotoFromGalleryBtn;

  @NonNull
  public final LinearLayout takeVideoFromGalleryBtn;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogMediapickerChooserBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull LinearLayout takePhotoBtn,
      @NonNull LinearLayout takePhotoFromGalleryBtn, @NonNull LinearLayout takeVideoFromGalleryBtn,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
    this.takePhotoBtn = takePhotoBtn;
    this.takePhotoFromGalleryBtn = takePhotoFromGalleryBtn;
    this.takeVideoFromGalleryBtn = takeVideoFromGalleryBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMediapickerChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload yields a detached root, which suits callers that add it to a dialog or window
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogMediapickerChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the returned view is the layout root, not the parent. When
    // attachToParent is true, the root is added to the parent below, and parent must be non-null
    // for that call.
    View root = inflater.inflate(R.layout.fragment_dialog_mediapicker_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMediapickerChooserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block, skipping the constructor call and
    // landing on the throw. Because the checks run in order, close_btn_small is reported first if
    // several children are absent.
    missingId: {
      id = R.id.close_btn_small;
      ImageView closeBtnSmall = rootView.findViewById(id);
      if (closeBtnSmall == null) {
        break missingId;
      }

      id = R.id.take_photo_btn;
      LinearLayout takePhotoBtn = rootView.findViewById(id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      id = R.id.take_photo_from_gallery_btn;
      LinearLayout takePhotoFromGalleryBtn = rootView.findViewById(id);
      if (takePhotoFromGalleryBtn == null) {
        break missingId;
      }

      id = R.id.take_video_from_gallery_btn;
      LinearLayout takeVideoFromGalleryBtn = rootView.findViewById(id);
      if (takeVideoFromGalleryBtn == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must itself be a CardView. The lookups above only search it and its descendants
      // for the five children.
      return new FragmentDialogMediapickerChooserBinding((CardView) rootView, closeBtnSmall,
          takePhotoBtn, takePhotoFromGalleryBtn, takeVideoFromGalleryBtn, titleTextView);
    }
    // The resource name comes from the last id assigned before the break. For example, a layout
    // lacking only take_video_from_gallery_btn produces a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
