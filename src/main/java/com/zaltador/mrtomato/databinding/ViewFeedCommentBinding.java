/*
 * Holds typed references to the root LinearLayout of the feed comment layout and to its avatar
 * image view and three text views. The inflate overloads inflate that layout and pass the result
 * to bind. bind finds the four children by id and reuses the root itself as commentView, then
 * hands everything to the private constructor, which stores it in final fields.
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

public final class ViewFeedCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind passes the root view for both this field and rootView, so commentView and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout commentView;

  @NonNull
  public final AppCompatImageView feedCommentAvatarImageView;

  @NonNull
  public final AppCompatTextView feedCommentContentTextView;

  @NonNull
  public final AppCompatTextView feedCommentTimeTextView;

  @NonNull
  public final AppCompatTextView feedCommentUserNameTextView;

  /**
   * Called only from bind after every lookup has found a view, so all fields are non-null once an
   * instance exists.
   */
  private ViewFeedCommentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout commentView,
      @NonNull AppCompatImageView feedCommentAvatarImageView,
      @NonNull AppCompatTextView feedCommentContentTextView,
      @NonNull AppCompatTextView feedCommentTimeTextView,
      @NonNull AppCompatTextView feedCommentUserNameTextView) {
    this.rootView = rootView;
    this.commentView = commentView;
    this.feedCommentAvatarImageView = feedCommentAvatarImageView;
    this.feedCommentContentTextView = feedCommentContentTextView;
    this.feedCommentTimeTextView = feedCommentTimeTextView;
    this.feedCommentUserNameTextView = feedCommentUserNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout attributes unresolved and the view unattached; the
    // caller adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, which keeps the attach step below as the only place the view
    // joins the parent. A true attachToParent with a null parent makes that step throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_feed_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedCommentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The root is cast directly and no id is looked up for it, so a non-LinearLayout root throws
      // a ClassCastException here rather than reaching the missing-view path.
      LinearLayout commentView = (LinearLayout) rootView;

      // findViewById searches the root and its descendants, so the child views may sit at any
      // depth in the layout.
      id = R.id.feed_comment_avatar_image_view;
      AppCompatImageView feedCommentAvatarImageView = (AppCompatImageView) rootView.findViewById(id);
      if (feedCommentAvatarImageView == null) {
        break missingId;
      }

      id = R.id.feed_comment_content_text_view;
      AppCompatTextView feedCommentContentTextView = (AppCompatTextView) rootView.findViewById(id);
      if (feedCommentContentTextView == null) {
        break missingId;
      }

      id = R.id.feed_comment_time_text_view;
      AppCompatTextView feedCommentTimeTextView = (AppCompatTextView) rootView.findViewById(id);
      if (feedCommentTimeTextView == null) {
        break missingId;
      }

      id = R.id.feed_comment_user_name_text_view;
      AppCompatTextView feedCommentUserNameTextView = (AppCompatTextView) rootView.findViewById(id);
      if (feedCommentUserNameTextView == null) {
        break missingId;
      }

      return new ViewFeedCommentBinding((LinearLayout) rootView, commentView,
          feedCommentAvatarImageView, feedCommentContentTextView, feedCommentTimeTextView,
          feedCommentUserNameTextView);
    }
    // Only the first id whose lookup returned null is named, because the block exits at that
    // lookup and skips the ones after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
