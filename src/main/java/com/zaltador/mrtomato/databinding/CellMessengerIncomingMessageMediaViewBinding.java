/*
 * Binds the incoming media-message cell layout,
 * R.layout.cell_messenger_incoming_message_media_view, to thirteen typed view fields. Callers use
 * inflate to build a new tree, or bind to attach to an existing one. Both routes end in bind,
 * which looks up each child by ID under the root and only then calls the private constructor. The
 * result is one immutable set of references per view tree, and a layout lacking any expected ID
 * makes bind throw instead of returning.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

/**
 * The root stays private behind getRoot, while every child is a public final field that callers
 * read directly.
 */
public final class CellMessengerIncomingMessageMediaViewBinding implements ViewBinding {
  /**
   * The view that was passed to bind, kept as the binding's root; it is cast, never looked up by
   * ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpaceView;

  @NonNull
  public final AppCompatTextView fileNameTextView;

  @NonNull
  public final AppCompatImageView fileOperationImageView;

  @NonNull
  public final AppCompatTextView fileSizeTextView;

  @NonNull
  public final AppCompatImageView fileStateImageView;

  @NonNull
  public final AppCompatTextView fileStateTextView;

  /**
   * A CardView wrapper around the image, found by its own ID so callers can reach the card
   * separately from imageView inside it.
   */
  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ConstraintLayout messageContentView;

  @NonNull
  public final ProgressBar operationProgressBar;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final Space topSpaceView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  /**
   * Reachable only from bind, so every argument has already been checked for null before it is
   * stored.
   */
  private CellMessengerIncomingMessageMediaViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpaceView, @NonNull AppCompatTextView fileNameTextView,
      @NonNull AppCompatImageView fileOperationImageView, @NonNull AppCompatTextView fileSizeTextView,
      @NonNull AppCompatImageView fileStateImageView, @NonNull AppCompatTextView fileStateTextView,
      @NonNull CardView imageCardView, @NonNull AppCompatImageView imageView,
      @NonNull ConstraintLayout messageContentView, @NonNull ProgressBar operationProgressBar,
      @NonNull AppCompatTextView timeTextView, @NonNull Space topSpaceView,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.bottomSpaceView = bottomSpaceView;
    this.fileNameTextView = fileNameTextView;
    this.fileOperationImageView = fileOperationImageView;
    this.fileSizeTextView = fileSizeTextView;
    this.fileStateImageView = fileStateImageView;
    this.fileStateTextView = fileStateTextView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.messageContentView = messageContentView;
    this.operationProgressBar = operationProgressBar;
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
   * Shorthand for inflating with no parent and no attaching; the root then carries no layout
   * params from a container.
   */
  @NonNull
  public static CellMessengerIncomingMessageMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise parent.addView is called
   * on it.
   */
  @NonNull
  public static CellMessengerIncomingMessageMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the new root rather than parent;
    // parent is still passed so the root's layout params match that container type.
    View root = inflater.inflate(R.layout.cell_messenger_incoming_message_media_view, parent, false);
    // Adding the view by hand after inflation lets the same root flow into bind on both branches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view given here must be a ConstraintLayout containing every ID below; a root of another
   * type passes all lookups and then fails on the cast with ClassCastException.
   */
  @NonNull
  public static CellMessengerIncomingMessageMediaViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check skips the constructor call and falls through to the exception after
    // the block.
    missingId: {
      id = R.id.bottom_space_view;
      Space bottomSpaceView = rootView.findViewById(id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.file_name_text_view;
      AppCompatTextView fileNameTextView = rootView.findViewById(id);
      if (fileNameTextView == null) {
        break missingId;
      }

      id = R.id.file_operation_image_view;
      AppCompatImageView fileOperationImageView = rootView.findViewById(id);
      if (fileOperationImageView == null) {
        break missingId;
      }

      id = R.id.file_size_text_view;
      AppCompatTextView fileSizeTextView = rootView.findViewById(id);
      if (fileSizeTextView == null) {
        break missingId;
      }

      id = R.id.file_state_image_view;
      AppCompatImageView fileStateImageView = rootView.findViewById(id);
      if (fileStateImageView == null) {
        break missingId;
      }

      id = R.id.file_state_text_view;
      AppCompatTextView fileStateTextView = rootView.findViewById(id);
      if (fileStateTextView == null) {
        break missingId;
      }

      // If the card and the image inside it were both absent, the error would name
      // image_card_view, as it is checked before image_view.
      id = R.id.image_card_view;
      CardView imageCardView = rootView.findViewById(id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message_content_view;
      ConstraintLayout messageContentView = rootView.findViewById(id);
      if (messageContentView == null) {
        break missingId;
      }

      id = R.id.operation_progress_bar;
      ProgressBar operationProgressBar = rootView.findViewById(id);
      if (operationProgressBar == null) {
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

      return new CellMessengerIncomingMessageMediaViewBinding((ConstraintLayout) rootView,
          bottomSpaceView, fileNameTextView, fileOperationImageView, fileSizeTextView,
          fileStateImageView, fileStateTextView, imageCardView, imageView, messageContentView,
          operationProgressBar, timeTextView, topSpaceView, userNameTextView);
    }
    // getResourceName turns the stored int into a readable name such as package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller either gets a fully populated binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
