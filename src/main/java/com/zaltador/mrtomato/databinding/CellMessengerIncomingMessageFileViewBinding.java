/*
 * Holds typed references to the views of the incoming file-message cell so callers can reach them
 * without repeating ID lookups. Instances come only from the static inflate overloads or from
 * bind. inflate builds the tree from R.layout.cell_messenger_incoming_message_file_view and hands
 * its root to bind. bind resolves fourteen child views by ID and passes them, with the root, to
 * the private constructor. Every field is final and set once, so a binding always reflects the
 * single view tree it was built from, and bind throws rather than return a partly filled binding.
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

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot, while the child views are exposed directly as public final fields.
 */
public final class CellMessengerIncomingMessageFileViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out only by getRoot; it is the view passed to
   * bind and is never looked up by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpaceView;

  @NonNull
  public final AppCompatTextView fileExtensionTextView;

  @NonNull
  public final AppCompatImageView fileImageView;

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
   * A nested ConstraintLayout found under the root by its own ID, so it is a different object from
   * rootView even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout fileView;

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
   * Private, so the only way to get an instance is through bind, which has already checked that no
   * argument is null; the constructor just stores the references and validates nothing itself.
   */
  private CellMessengerIncomingMessageFileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpaceView, @NonNull AppCompatTextView fileExtensionTextView,
      @NonNull AppCompatImageView fileImageView, @NonNull AppCompatTextView fileNameTextView,
      @NonNull AppCompatImageView fileOperationImageView, @NonNull AppCompatTextView fileSizeTextView,
      @NonNull AppCompatImageView fileStateImageView, @NonNull AppCompatTextView fileStateTextView,
      @NonNull ConstraintLayout fileView, @NonNull ConstraintLayout messageContentView,
      @NonNull ProgressBar operationProgressBar, @NonNull AppCompatTextView timeTextView,
      @NonNull Space topSpaceView, @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.bottomSpaceView = bottomSpaceView;
    this.fileExtensionTextView = fileExtensionTextView;
    this.fileImageView = fileImageView;
    this.fileNameTextView = fileNameTextView;
    this.fileOperationImageView = fileOperationImageView;
    this.fileSizeTextView = fileSizeTextView;
    this.fileStateImageView = fileStateImageView;
    this.fileStateTextView = fileStateTextView;
    this.fileView = fileView;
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
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CellMessengerIncomingMessageFileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static CellMessengerIncomingMessageFileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent but still return the inflated root; with true it would return parent, and bind would
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.cell_messenger_incoming_message_file_view, parent, false);
    // Attaching here, after inflation, keeps root as the value given to bind whether or not it is
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated tree, such as a reused item view; rootView must itself be a
   * ConstraintLayout, or the cast at the end throws ClassCastException after every lookup has
   * succeeded.
   */
  @NonNull
  public static CellMessengerIncomingMessageFileViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below; only a full
    // pass reaches the return inside it, so no binding is built from partial results.
    missingId: {
      // The order of checks decides which view is reported: if both file_name_text_view and
      // time_text_view are absent, the exception names file_name_text_view because it is tested
      // first.
      id = R.id.bottom_space_view;
      Space bottomSpaceView = rootView.findViewById(id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.file_extension_text_view;
      AppCompatTextView fileExtensionTextView = rootView.findViewById(id);
      if (fileExtensionTextView == null) {
        break missingId;
      }

      id = R.id.file_image_view;
      AppCompatImageView fileImageView = rootView.findViewById(id);
      if (fileImageView == null) {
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

      id = R.id.file_view;
      ConstraintLayout fileView = rootView.findViewById(id);
      if (fileView == null) {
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

      return new CellMessengerIncomingMessageFileViewBinding((ConstraintLayout) rootView,
          bottomSpaceView, fileExtensionTextView, fileImageView, fileNameTextView,
          fileOperationImageView, fileSizeTextView, fileStateImageView, fileStateTextView, fileView,
          messageContentView, operationProgressBar, timeTextView, topSpaceView, userNameTextView);
    }
    // Converts the numeric ID of the failed lookup into its full resource name, in the
    // package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the view's name stops a null from reaching a field that callers treat as
    // never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
