/*
 * Binds the outgoing media-message cell layout, a ConstraintLayout root, to typed non-null
 * references for its thirteen child views. Both inflate overloads end in bind, and callers may
 * also pass an already inflated root straight to bind. bind looks up every child by id in a fixed
 * order and throws at the first one it cannot find. The private constructor runs only after every
 * lookup has succeeded, so a finished binding never holds a null view.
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

public final class CellMessengerOutgoingMessageMediaViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ConstraintLayout
   * rather than a plain View.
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

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ConstraintLayout messageContentView;

  @NonNull
  public final ProgressBar operationProgressBar;

  @NonNull
  public final ProgressBar sendingProgressBar;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final Space topSpaceView;

  /**
   * Private, so every instance comes from bind after all fourteen references have been checked;
   * the constructor itself only stores them.
   */
  private CellMessengerOutgoingMessageMediaViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpaceView, @NonNull AppCompatTextView fileNameTextView,
      @NonNull AppCompatImageView fileOperationImageView,
      @NonNull AppCompatTextView fileSizeTextView,
      @NonNull AppCompatImageView fileStateImageView, @NonNull AppCompatTextView fileStateTextView,
      @NonNull CardView imageCardView, @NonNull AppCompatImageView imageView,
      @NonNull ConstraintLayout messageContentView, @NonNull ProgressBar operationProgressBar,
      @NonNull ProgressBar sendingProgressBar, @NonNull AppCompatTextView timeTextView,
      @NonNull Space topSpaceView) {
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
    this.sendingProgressBar = sendingProgressBar;
    this.timeTextView = timeTextView;
    this.topSpaceView = topSpaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerOutgoingMessageMediaViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root, and the result stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerOutgoingMessageMediaViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root instead of parent, while a
    // non-null parent still supplies layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.cell_messenger_outgoing_message_media_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerOutgoingMessageMediaViewBinding bind(@NonNull View rootView) {
    // id always holds the id tried last, so after a break it names the view that was not found;
    // the labelled block lets each failed check jump straight past the return to the throw.
    int id;
    missingId: {
      // Lookups run in this order and the first miss wins: if both bottom_space_view and
      // time_text_view were absent, only bottom_space_view would be reported.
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

      id = R.id.sending_progress_bar;
      ProgressBar sendingProgressBar = rootView.findViewById(id);
      if (sendingProgressBar == null) {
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

      // Reached only when all thirteen lookups succeeded; the cast still throws ClassCastException
      // if the root passed in is not a ConstraintLayout.
      return new CellMessengerOutgoingMessageMediaViewBinding((ConstraintLayout) rootView,
          bottomSpaceView, fileNameTextView, fileOperationImageView, fileSizeTextView,
          fileStateImageView, fileStateTextView, imageCardView, imageView, messageContentView,
          operationProgressBar, sendingProgressBar, timeTextView, topSpaceView);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the missing view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
