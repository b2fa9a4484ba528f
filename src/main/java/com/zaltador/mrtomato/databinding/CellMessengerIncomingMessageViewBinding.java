/*
 * Binds the plain incoming text-message cell layout,
 * R.layout.cell_messenger_incoming_message_view, to eight typed view fields. inflate creates the
 * tree and passes its root to bind. bind finds each child by ID and builds the binding through the
 * private constructor, throwing if any ID has no view under the root.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

/**
 * Exposes the root through getRoot and each child as a public final field fixed at construction.
 */
public final class CellMessengerIncomingMessageViewBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; all other fields are descendants found under
   * it by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bodyTextView;

  @NonNull
  public final Space bottomSpaceView;

  @NonNull
  public final AppCompatImageView editedView;

  @NonNull
  public final ConstraintLayout messageContentView;

  @NonNull
  public final AppCompatImageView tailView;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final Space topSpaceView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  /**
   * Only bind calls this, after confirming each view exists, so the constructor just stores the
   * references.
   */
  private CellMessengerIncomingMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bodyTextView, @NonNull Space bottomSpaceView,
      @NonNull AppCompatImageView editedView, @NonNull ConstraintLayout messageContentView,
      @NonNull AppCompatImageView tailView, @NonNull AppCompatTextView timeTextView,
      @NonNull Space topSpaceView, @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.bottomSpaceView = bottomSpaceView;
    this.editedView = editedView;
    this.messageContentView = messageContentView;
    this.tailView = tailView;
    this.timeTextView = timeTextView;
    this.topSpaceView = topSpaceView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static CellMessengerIncomingMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, as addView is then called on it.
   */
  @NonNull
  public static CellMessengerIncomingMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the new root itself, which is what bind
    // must receive; parent only supplies layout params.
    View root = inflater.inflate(R.layout.cell_messenger_incoming_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a ConstraintLayout holding all eight IDs; a root of another type fails
   * on the cast with ClassCastException once every lookup has passed.
   */
  @NonNull
  public static CellMessengerIncomingMessageViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Every failed check breaks out of this labelled block to the exception below, so the
    // constructor runs only when all eight lookups found a view.
    missingId: {
      // The order matters only for the error: with both body_text_view and tail_view absent,
      // body_text_view is reported because it is checked first.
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

      id = R.id.message_content_view;
      ConstraintLayout messageContentView = rootView.findViewById(id);
      if (messageContentView == null) {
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

      id = R.id.user_name_text_view;
      AppCompatTextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      return new CellMessengerIncomingMessageViewBinding((ConstraintLayout) rootView, bodyTextView,
          bottomSpaceView, editedView, messageContentView, tailView, timeTextView, topSpaceView,
          userNameTextView);
    }
    // id still holds the failed lookup's ID here, and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
