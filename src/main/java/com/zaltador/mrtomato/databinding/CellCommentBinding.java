/*
 * Binds the cell_comment layout, a LinearLayout root that wraps one nested comment view. bind
 * finds comment_view and hands it to ViewFeedCommentBinding.bind. The result is stored as a nested
 * binding rather than as a raw view. If comment_view is absent, bind throws a NullPointerException
 * naming that ID.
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

public final class CellCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding, so callers reach the comment's inner views through its fields.
   */
  @NonNull
  public final ViewFeedCommentBinding commentView;

  private CellCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFeedCommentBinding commentView) {
    this.rootView = rootView;
    this.commentView = commentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the LinearLayout itself is returned. When attachToParent is
    // true, addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_view;
      // Typed as plain View here, because the nested binding's own bind decides what it expects
      // inside this view.
      View commentView = rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it always receives a found view.
      ViewFeedCommentBinding binding_commentView = ViewFeedCommentBinding.bind(commentView);

      return new CellCommentBinding((LinearLayout) rootView, binding_commentView);
    }
    // Only a missing comment_view leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
