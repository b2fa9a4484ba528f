/*
 * Binds the view_add_comment_rm_edit layout. It shares the avatar and comment-field ids and the
 * RelativeLayout root with the view_add_comment layout, but types the comment field as a plain
 * AppCompatTextView and has no send controls. bind resolves the avatar and the text view by id,
 * reuses the root as addCommentLayout, and throws a NullPointerException that names the first
 * missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewAddCommentRmEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addCommentAvatarImageView;

  /**
   * Typed as AppCompatTextView here, while ViewAddCommentBinding holds the same id as
   * AppCompatEditText, so the two bindings' fields are not interchangeable.
   */
  @NonNull
  public final AppCompatTextView addCommentCommentTextEditText;

  @NonNull
  public final RelativeLayout addCommentLayout;

  private ViewAddCommentRmEditBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView addCommentAvatarImageView,
      @NonNull AppCompatTextView addCommentCommentTextEditText,
      @NonNull RelativeLayout addCommentLayout) {
    this.rootView = rootView;
    this.addCommentAvatarImageView = addCommentAvatarImageView;
    this.addCommentCommentTextEditText = addCommentCommentTextEditText;
    this.addCommentLayout = addCommentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddCommentRmEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddCommentRmEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an optional manual attach keeps the returned root equal to
    // the layout root.
    View root = inflater.inflate(R.layout.view_add_comment_rm_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddCommentRmEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_comment_avatar_image_view;
      AppCompatImageView addCommentAvatarImageView = rootView.findViewById(id);
      if (addCommentAvatarImageView == null) {
        break missingId;
      }

      id = R.id.add_comment_comment_text_edit_text;
      // The generic findViewById result is cast to AppCompatTextView on assignment. A view of
      // another type under this id fails with ClassCastException here, not with the missing-view
      // error.
      AppCompatTextView addCommentCommentTextEditText = rootView.findViewById(id);
      if (addCommentCommentTextEditText == null) {
        break missingId;
      }

      // Same object as rootView. Like the cast in the return below, it throws ClassCastException
      // when the root is not a RelativeLayout.
      RelativeLayout addCommentLayout = (RelativeLayout) rootView;

      return new ViewAddCommentRmEditBinding((RelativeLayout) rootView, addCommentAvatarImageView,
          addCommentCommentTextEditText, addCommentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
