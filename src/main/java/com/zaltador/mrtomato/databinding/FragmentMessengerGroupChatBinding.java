/*
 * Wraps the group chat screen's view tree in one object whose final fields point straight at each
 * required child, so callers resolve every view once instead of calling findViewById repeatedly.
 * Control runs from either inflate overload, which inflates R.layout.fragment_messenger_group_chat
 * and hands the root to bind. bind looks up every child by ID in a fixed order and passes the
 * results to the private constructor. The loading area is stored not as a plain view but as a
 * nested ViewLoadingFullScreenBinding built from the view found under R.id.loading_view. If any
 * required ID is absent, bind throws a NullPointerException naming the first missing resource, so
 * a partly filled binding is never returned.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Implements ViewBinding so code written against that interface can call getRoot. Instances can
 * only come from bind, because the constructor is private.
 */
public final class FragmentMessengerGroupChatBinding implements ViewBinding {
  /**
   * This is the outermost view of the layout, exposed only through getRoot. bind casts it to
   * FrameLayout, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once in the constructor and never changes. Each one is non-null,
   * because bind refuses to construct the binding when any lookup returns null.
   */
  @NonNull
  public final LinearLayout actionsView;

  @NonNull
  public final AppCompatImageView addAttachmentButtonView;

  @NonNull
  public final View addMessageBodySeparatorView;

  @NonNull
  public final AppCompatEditText addMessageBodyTextEditText;

  @NonNull
  public final AppCompatImageView addMessageSendButtonView;

  @NonNull
  public final LinearLayout addMessageSendLayout;

  @NonNull
  public final ProgressBar addMessageSendProgressBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout attachmentItemView;

  @NonNull
  public final AppCompatTextView attachmentNameTextView;

  @NonNull
  public final AppCompatImageView attachmentRemoveView;

  @NonNull
  public final ConstraintLayout attachmentsMessageView;

  @NonNull
  public final AppCompatTextView attachmentsTitleTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView editingMessageBodyView;

  @NonNull
  public final AppCompatImageView editingMessageCancelView;

  @NonNull
  public final AppCompatTextView editingMessageTitleTextView;

  @NonNull
  public final ConstraintLayout editingMessageView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final SwipeRefreshLayout emptyViewSwipeToRefreshLayout;

  @NonNull
  public final TextView emptyViewTextView;

  @NonNull
  public final AppCompatTextView fileExtensionTextView;

  @NonNull
  public final AppCompatImageView fileImageView;

  @NonNull
  public final ConstraintLayout fileView;

  @NonNull
  public final AppCompatTextView goToBottomBudgeView;

  @NonNull
  public final AppCompatImageView goToBottomIconView;

  @NonNull
  public final ConstraintLayout goToBottomView;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * This field holds a nested binding rather than a raw view, so its own fields reach into the
   * included loading layout. The view it wraps is whatever bind found under R.id.loading_view.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout sendMessageLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Stores each argument unchanged and does no checks of its own. It relies on bind having already
   * rejected nulls, which is why it must stay private.
   */
  private FragmentMessengerGroupChatBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionsView, @NonNull AppCompatImageView addAttachmentButtonView,
      @NonNull View addMessageBodySeparatorView,
      @NonNull AppCompatEditText addMessageBodyTextEditText,
      @NonNull AppCompatImageView addMessageSendButtonView,
      @NonNull LinearLayout addMessageSendLayout, @NonNull ProgressBar addMessageSendProgressBar,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout attachmentItemView,
      @NonNull AppCompatTextView attachmentNameTextView,
      @NonNull AppCompatImageView attachmentRemoveView,
      @NonNull ConstraintLayout attachmentsMessageView,
      @NonNull AppCompatTextView attachmentsTitleTextView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView editingMessageBodyView,
      @NonNull AppCompatImageView editingMessageCancelView,
      @NonNull AppCompatTextView editingMessageTitleTextView,
      @NonNull ConstraintLayout editingMessageView, @NonNull LinearLayout emptyView,
      @NonNull SwipeRefreshLayout emptyViewSwipeToRefreshLayout, @NonNull TextView emptyViewTextView,
      @NonNull AppCompatTextView fileExtensionTextView, @NonNull AppCompatImageView fileImageView,
      @NonNull ConstraintLayout fileView, @NonNull AppCompatTextView goToBottomBudgeView,
      @NonNull AppCompatImageView goToBottomIconView, @NonNull ConstraintLayout goToBottomView,
      @NonNull CardView imageCardView, @NonNull AppCompatImageView imageView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout sendMessageLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.addAttachmentButtonView = addAttachmentButtonView;
    this.addMessageBodySeparatorView = addMessageBodySeparatorView;
    this.addMessageBodyTextEditText = addMessageBodyTextEditText;
    this.addMessageSendButtonView = addMessageSendButtonView;
    this.addMessageSendLayout = addMessageSendLayout;
    this.addMessageSendProgressBar = addMessageSendProgressBar;
    this.appBarLayout = appBarLayout;
    this.attachmentItemView = attachmentItemView;
    this.attachmentNameTextView = attachmentNameTextView;
    this.attachmentRemoveView = attachmentRemoveView;
    this.attachmentsMessageView = attachmentsMessageView;
    this.attachmentsTitleTextView = attachmentsTitleTextView;
    this.contentLayout = contentLayout;
    this.editingMessageBodyView = editingMessageBodyView;
    this.editingMessageCancelView = editingMessageCancelView;
    this.editingMessageTitleTextView = editingMessageTitleTextView;
    this.editingMessageView = editingMessageView;
    this.emptyView = emptyView;
    this.emptyViewSwipeToRefreshLayout = emptyViewSwipeToRefreshLayout;
    this.emptyViewTextView = emptyViewTextView;
    this.fileExtensionTextView = fileExtensionTextView;
    this.fileImageView = fileImageView;
    this.fileView = fileView;
    this.goToBottomBudgeView = goToBottomBudgeView;
    this.goToBottomIconView = goToBottomIconView;
    this.goToBottomView = goToBottomView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.sendMessageLayout = sendMessageLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no LayoutParams from a parent.
    // The caller must add the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater use parent only to build the
    // root's LayoutParams. Because attaching is done by hand below, root is always the layout's
    // own root and never the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_messenger_group_chat, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true; otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the exception is thrown after
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerGroupChatBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id just before it searches. After a break, id therefore names exactly
    // the view that was not found.
    int id;
    // Labeled block: every null check breaks out to the error path after the block, skipping
    // construction. Reaching the return inside means every lookup succeeded.
    missingId: {
      id = R.id.actions_view;
      // findViewById checks rootView and all of its descendants and returns the first match. If
      // the layout repeats an ID, the view found first in the tree is the one bound.
      LinearLayout actionsView = rootView.findViewById(id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.add_attachment_button_view;
      AppCompatImageView addAttachmentButtonView = rootView.findViewById(id);
      if (addAttachmentButtonView == null) {
        break missingId;
      }

      id = R.id.add_message_body_separator_view;
      // Typed as plain View, so any view class under this ID is accepted. The other lookups cast
      // implicitly to their declared type and throw ClassCastException if the layout holds a
      // different class under that ID.
      View addMessageBodySeparatorView = rootView.findViewById(id);
      if (addMessageBodySeparatorView == null) {
        break missingId;
      }

      id = R.id.add_message_body_text_edit_text;
      AppCompatEditText addMessageBodyTextEditText = rootView.findViewById(id);
      if (addMessageBodyTextEditText == null) {
        break missingId;
      }

      id = R.id.add_message_send_button_view;
      AppCompatImageView addMessageSendButtonView = rootView.findViewById(id);
      if (addMessageSendButtonView == null) {
        break missingId;
      }

      id = R.id.add_message_send_layout;
      LinearLayout addMessageSendLayout = rootView.findViewById(id);
      if (addMessageSendLayout == null) {
        break missingId;
      }

      id = R.id.add_message_send_progress_bar;
      ProgressBar addMessageSendProgressBar = rootView.findViewById(id);
      if (addMessageSendProgressBar == null) {
        break missingId;
      }

      // Lookups run in sorted order of ID name, not in layout order. For example, if both
      // app_bar_layout and tool_bar were missing, the error would name only app_bar_layout,
      // because the block stops at the first null.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachment_item_view;
      ConstraintLayout attachmentItemView = rootView.findViewById(id);
      if (attachmentItemView == null) {
        break missingId;
      }

      id = R.id.attachment_name_text_view;
      AppCompatTextView attachmentNameTextView = rootView.findViewById(id);
      if (attachmentNameTextView == null) {
        break missingId;
      }

      id = R.id.attachment_remove_view;
      AppCompatImageView attachmentRemoveView = rootView.findViewById(id);
      if (attachmentRemoveView == null) {
        break missingId;
      }

      id = R.id.attachments_message_view;
      ConstraintLayout attachmentsMessageView = rootView.findViewById(id);
      if (attachmentsMessageView == null) {
        break missingId;
      }

      id = R.id.attachments_title_text_view;
      AppCompatTextView attachmentsTitleTextView = rootView.findViewById(id);
      if (attachmentsTitleTextView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editing_message_body_view;
      AppCompatTextView editingMessageBodyView = rootView.findViewById(id);
      if (editingMessageBodyView == null) {
        break missingId;
      }

      id = R.id.editing_message_cancel_view;
      AppCompatImageView editingMessageCancelView = rootView.findViewById(id);
      if (editingMessageCancelView == null) {
        break missingId;
      }

      id = R.id.editing_message_title_text_view;
      AppCompatTextView editingMessageTitleTextView = rootView.findViewById(id);
      if (editingMessageTitleTextView == null) {
        break missingId;
      }

      id = R.id.editing_message_view;
      ConstraintLayout editingMessageView = rootView.findViewById(id);
      if (editingMessageView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_swipe_to_refresh_layout;
      SwipeRefreshLayout emptyViewSwipeToRefreshLayout = rootView.findViewById(id);
      if (emptyViewSwipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_view_text_view;
      TextView emptyViewTextView = rootView.findViewById(id);
      if (emptyViewTextView == null) {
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

      id = R.id.file_view;
      ConstraintLayout fileView = rootView.findViewById(id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.go_to_bottom_budge_view;
      AppCompatTextView goToBottomBudgeView = rootView.findViewById(id);
      if (goToBottomBudgeView == null) {
        break missingId;
      }

      id = R.id.go_to_bottom_icon_view;
      AppCompatImageView goToBottomIconView = rootView.findViewById(id);
      if (goToBottomIconView == null) {
        break missingId;
      }

      id = R.id.go_to_bottom_view;
      ConstraintLayout goToBottomView = rootView.findViewById(id);
      if (goToBottomView == null) {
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

      id = R.id.loading_view;
      // Looked up as a plain View only so it can be handed to the nested bind below. The field
      // keeps that binding, not this view.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Any exception it throws
      // propagates out of this method before recycler_view, send_message_layout or tool_bar are
      // checked.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_message_layout;
      ConstraintLayout sendMessageLayout = rootView.findViewById(id);
      if (sendMessageLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all lookups above returned non-null. The FrameLayout cast happens only
      // here, so a root of another type throws ClassCastException even when every child exists.
      return new FragmentMessengerGroupChatBinding((FrameLayout) rootView, actionsView,
          addAttachmentButtonView, addMessageBodySeparatorView, addMessageBodyTextEditText,
          addMessageSendButtonView, addMessageSendLayout, addMessageSendProgressBar, appBarLayout,
          attachmentItemView, attachmentNameTextView, attachmentRemoveView, attachmentsMessageView,
          attachmentsTitleTextView, contentLayout, editingMessageBodyView, editingMessageCancelView,
          editingMessageTitleTextView, editingMessageView, emptyView, emptyViewSwipeToRefreshLayout,
          emptyViewTextView, fileExtensionTextView, fileImageView, fileView, goToBottomBudgeView,
          goToBottomIconView, goToBottomView, imageCardView, imageView, binding_loadingView,
          recyclerView, sendMessageLayout, toolBar);
    }
    // Converts the numeric ID into its full resource name in package:type/entry form. For example,
    // if tool_bar was missing, id still holds R.id.tool_bar and the name ends in :id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull contract of bind. A layout
    // variant that lacks a required view fails at bind time rather than through a null field
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
