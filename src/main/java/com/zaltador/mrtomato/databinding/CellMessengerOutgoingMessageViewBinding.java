/*
 * Binds the outgoing text-message cell layout to typed non-null references for its ten child views
 * under a ConstraintLayout root. The inflate overloads inflate the layout and then delegate to
 * bind, which can also be called on a root inflated elsewhere. bind resolves each child by id and
 * stops at the first one absent, throwing with that id's resource name. It builds the binding only
 * when every view is found, so all public fields are non-null for the binding's lifetime.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMessengerOutgoingMessageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bodyTextView;

  @NonNull
  public final Space bottomSpaceView;

  @NonNull
  public final AppCompatImageView editedView;

  @NonNull
  public final AppCompatImageView failedStateImageView;

  @NonNull
  public final AppCompatTextView failedStateTextView;

  @NonNull
  public final ConstraintLayout messageContentView;

  @NonNull
  public final ProgressBar messageSendingProgressBar;

  @NonNull
  public final AppCompatImageView tailView;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final Space topSpaceView;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private CellMessengerOutgoingMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bodyTextView, @NonNull Space bottomSpaceView,
      @NonNull AppCompatImageView editedView, @NonNull AppCompatImageView failedStateImageView,
      @NonNull AppCompatTextView failedStateTextView,
      @NonNull ConstraintLayout messageContentView,
      @NonNull ProgressBar messageSendingProgressBar, @NonNull AppCompatImageView tailView,
      @NonNull AppCompatTextView timeTextView, @NonNull Space topSpaceView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.bottomSpaceView = bottomSpaceView;
    this.editedView = editedView;
    this.failedStateImageView = failedStateImageView;
    this.failedStateTextView = failedStateTextView;
    this.messageContentView = messageContentView;
    this.messageSendingProgressBar = messageSendingProgressBar;
    this.tailView = tailView;
    this.timeTextView = timeTextView;
    this.topSpaceView = topSpaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerOutgoingMessageViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent no layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerOutgoingMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root itself rather than parent;
    // parent, when given, still provides layout params, and attachment happens by hand below.
    View root = inflater.inflate(R.layout.cell_messenger_outgoing_message_view, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerOutgoingMessageViewBinding bind(@NonNull View rootView) {
    // After a break, id still holds the lookup that failed, and the throw below uses it to build
    // the message.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing:
      // body_text_view is checked first, so it wins over any later miss.
      id = R.id.body_text_view;
      AppCompatTextView bodyTextView = rootView.findViewById(id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.bottom_space_view;
      Space bottomSpaceView = rootView.findViewById(id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.edited_view;
      AppCompatImageView editedView = rootView.findViewById(id);
      if (editedView == null) {
        break missingId;
      }

      id = R.id.failed_state_image_view;
      AppCompatImageView failedStateImageView = rootView.findViewById(id);
      if (failedStateImageView == null) {
        break missingId;
      }

      id = R.id.failed_state_text_view;
      AppCompatTextView failedStateTextView = rootView.findViewById(id);
      if (failedStateTextView == null) {
        break missingId;
      }

      id = R.id.message_content_view;
      ConstraintLayout messageContentView = rootView.findViewById(id);
      if (messageContentView == null) {
        break missingId;
      }

      id = R.id.message_sending_progress_bar;
      ProgressBar messageSendingProgressBar = rootView.findViewById(id);
      if (messageSendingProgressBar == null) {
        break missingId;
      }

      id = R.id.tail_view;
      AppCompatImageView tailView = rootView.findViewById(id);
      if (tailView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      AppCompatTextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.top_space_view;
      Space topSpaceView = rootView.findViewById(id);
      if (topSpaceView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if a non-ConstraintLayout view was passed, even
      // when every child was found.
      return new CellMessengerOutgoingMessageViewBinding((ConstraintLayout) rootView, bodyTextView,
          bottomSpaceView, editedView, failedStateImageView, failedStateTextView,
          messageContentView, messageSendingProgressBar, tailView, timeTextView, topSpaceView);
    }
    // The numeric id is resolved to its resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
