/*
 * Binds the view_add_comment layout, which contains an avatar image, an editable comment field, a
 * send button view, a send layout and a progress bar under a RelativeLayout root. Callers get an
 * instance by inflating the layout or by binding an existing view. Both routes go through bind,
 * which resolves five children by id and reuses the root as addCommentLayout. If any child is
 * absent, bind stops at the first missing one and throws a NullPointerException whose message
 * carries that id's resource name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewAddCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addCommentAvatarImageView;

  @NonNull
  public final AppCompatEditText addCommentCommentTextEditText;

  /**
   * Same RelativeLayout as rootView, taken from the root by a cast rather than an id lookup.
   */
  @NonNull
  public final RelativeLayout addCommentLayout;

  @NonNull
  public final ImageView addCommentSendButtonView;

  @NonNull
  public final LinearLayout addCommentSendLayout;

  @NonNull
  public final ProgressBar addCommentSendProgressBar;

  private ViewAddCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addCommentAvatarImageView,
      @NonNull AppCompatEditText addCommentCommentTextEditText,
      @NonNull RelativeLayout addCommentLayout, @NonNull ImageView addCommentSendButtonView,
      @NonNull LinearLayout addCommentSendLayout, @NonNull ProgressBar addCommentSendProgressBar) {
    this.rootView = rootView;
    this.addCommentAvatarImageView = addCommentAvatarImageView;
    this.addCommentCommentTextEditText = addCommentCommentTextEditText;
    this.addCommentLayout = addCommentLayout;
    this.addCommentSendButtonView = addCommentSendButtonView;
    this.addCommentSendLayout = addCommentSendLayout;
    this.addCommentSendProgressBar = addCommentSendProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params from the XML are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind gets the comment bar's own root. It is then added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_add_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is avatar, comment text, send button, send layout, progress bar, with the root
    // cast between the second and third lookups.
    missingId: {
      id = R.id.add_comment_avatar_image_view;
      AppCompatImageView addCommentAvatarImageView = rootView.findViewById(id);
      if (addCommentAvatarImageView == null) {
        break missingId;
      }

      id = R.id.add_comment_comment_text_edit_text;
      AppCompatEditText addCommentCommentTextEditText = rootView.findViewById(id);
      if (addCommentCommentTextEditText == null) {
        break missingId;
      }

      // No id lookup happens here. If the root is not a RelativeLayout, the ClassCastException
      // escapes directly and never reaches the missing-id path below.
      RelativeLayout addCommentLayout = (RelativeLayout) rootView;

      id = R.id.add_comment_send_button_view;
      ImageView addCommentSendButtonView = rootView.findViewById(id);
      if (addCommentSendButtonView == null) {
        break missingId;
      }

      id = R.id.add_comment_send_layout;
      LinearLayout addCommentSendLayout = rootView.findViewById(id);
      if (addCommentSendLayout == null) {
        break missingId;
      }

      id = R.id.add_comment_send_progress_bar;
      // Last lookup. When it succeeds, all five children exist and the constructor below receives
      // only non-null views.
      ProgressBar addCommentSendProgressBar = rootView.findViewById(id);
      if (addCommentSendProgressBar == null) {
        break missingId;
      }

      return new ViewAddCommentBinding((RelativeLayout) rootView, addCommentAvatarImageView,
          addCommentCommentTextEditText, addCommentLayout, addCommentSendButtonView,
          addCommentSendLayout, addCommentSendProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
