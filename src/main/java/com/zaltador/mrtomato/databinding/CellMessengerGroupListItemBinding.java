/*
 * Binds a group list row rooted in a CardView with seven children: a badge, the group name, an
 * icon background, the last activity time, the last message body, its sender's name, and a pin
 * icon. inflate creates and optionally attaches the tree, then defers to bind. bind looks up the
 * children in declaration order and builds the binding only when every one is present. Otherwise
 * it throws a NullPointerException naming the first id it failed to find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMessengerGroupListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A text view, so the badge content is set as text.
   */
  @NonNull
  public final AppCompatTextView badgeView;

  /**
   * The field name follows the layout id group_neme_text_view. Renaming one without the other
   * makes the lookup in bind fail.
   */
  @NonNull
  public final AppCompatTextView groupNemeTextView;

  @NonNull
  public final AppCompatImageView iconBackgroundImageView;

  @NonNull
  public final AppCompatTextView lastActivityTextView;

  @NonNull
  public final AppCompatTextView lastMessageBodyTextView;

  @NonNull
  public final AppCompatTextView lastMessageUserNameTextView;

  @NonNull
  public final AppCompatImageView pinView;

  private CellMessengerGroupListItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView badgeView, @NonNull AppCompatTextView groupNemeTextView,
      @NonNull AppCompatImageView iconBackgroundImageView,
      @NonNull AppCompatTextView lastActivityTextView,
      @NonNull AppCompatTextView lastMessageBodyTextView,
      @NonNull AppCompatTextView lastMessageUserNameTextView,
      @NonNull AppCompatImageView pinView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.groupNemeTextView = groupNemeTextView;
    this.iconBackgroundImageView = iconBackgroundImageView;
    this.lastActivityTextView = lastActivityTextView;
    this.lastMessageBodyTextView = lastMessageBodyTextView;
    this.lastMessageUserNameTextView = lastMessageUserNameTextView;
    this.pinView = pinView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root without container layout params; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params. Attach is false so the inflated root
    // is returned, and addView attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_messenger_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerGroupListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Seven lookups run in order from badge_view to pin_view. With, say, both
      // last_activity_text_view and pin_view missing, last_activity_text_view is reported.
      id = R.id.badge_view;
      AppCompatTextView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      // This lookup uses the id spelled as group_neme_text_view, which must match the layout
      // exactly.
      id = R.id.group_neme_text_view;
      AppCompatTextView groupNemeTextView = rootView.findViewById(id);
      if (groupNemeTextView == null) {
        break missingId;
      }

      id = R.id.icon_background_image_view;
      AppCompatImageView iconBackgroundImageView = rootView.findViewById(id);
      if (iconBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.last_activity_text_view;
      AppCompatTextView lastActivityTextView = rootView.findViewById(id);
      if (lastActivityTextView == null) {
        break missingId;
      }

      id = R.id.last_message_body_text_view;
      AppCompatTextView lastMessageBodyTextView = rootView.findViewById(id);
      if (lastMessageBodyTextView == null) {
        break missingId;
      }

      id = R.id.last_message_user_name_text_view;
      AppCompatTextView lastMessageUserNameTextView = rootView.findViewById(id);
      if (lastMessageUserNameTextView == null) {
        break missingId;
      }

      id = R.id.pin_view;
      AppCompatImageView pinView = rootView.findViewById(id);
      if (pinView == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups pass, so a root that is not a CardView throws a
      // ClassCastException rather than the missing-view message.
      return new CellMessengerGroupListItemBinding((CardView) rootView, badgeView, groupNemeTextView,
          iconBackgroundImageView, lastActivityTextView, lastMessageBodyTextView,
          lastMessageUserNameTextView, pinView);
    }
    // Only one id is reported even when several views are missing, because the block exits at the
    // first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
