/*
 * Binds the view_reactions layout and exposes its like and dislike check boxes, the comment count
 * text and the root row. inflate builds the view tree and passes it to bind, which looks up each
 * child by id once and keeps the references in final fields. Callers then reach the widgets
 * without further findViewById calls.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.zaltador.mrtomato.R;

public final class ViewReactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView commentsCountTextView;

  @NonNull
  public final CheckBox dislikeCheckBoxView;

  @NonNull
  public final CheckBox likeCheckBoxView;

  @NonNull
  public final LinearLayout reactionsView;

  private ViewReactionsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView commentsCountTextView, @NonNull CheckBox dislikeCheckBoxView, @NonNull CheckBox likeCheckBoxView, @NonNull LinearLayout reactionsView) {
    this.rootView = rootView;
    this.commentsCountTextView = commentsCountTextView;
    this.dislikeCheckBoxView = dislikeCheckBoxView;
    this.likeCheckBoxView = likeCheckBoxView;
    this.reactionsView = reactionsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_reactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReactionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // All lookups sit in one labeled block. A failed lookup breaks out with id still holding the
    // resource that was not found, and only a pass where every lookup succeeds returns a binding.
    missingId: {
      id = R.id.comments_count_text_view;
      AppCompatTextView commentsCountTextView = (AppCompatTextView) rootView.findViewById(id);
      if (commentsCountTextView == null) {
        break missingId;
      }

      id = R.id.dislike_check_box_view;
      CheckBox dislikeCheckBoxView = (CheckBox) rootView.findViewById(id);
      if (dislikeCheckBoxView == null) {
        break missingId;
      }

      id = R.id.like_check_box_view;
      CheckBox likeCheckBoxView = (CheckBox) rootView.findViewById(id);
      if (likeCheckBoxView == null) {
        break missingId;
      }

      // reactionsView is the root itself cast to LinearLayout, so it and getRoot return the same
      // object. A root of another type throws ClassCastException.
      LinearLayout reactionsView = (LinearLayout) rootView;

      return new ViewReactionsBinding((LinearLayout) rootView, commentsCountTextView, dislikeCheckBoxView, likeCheckBoxView, reactionsView);
    }
    // Example: if the like check box is absent, id equals R.id.like_check_box_view at this point,
    // and the message names that entry, because the two lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
