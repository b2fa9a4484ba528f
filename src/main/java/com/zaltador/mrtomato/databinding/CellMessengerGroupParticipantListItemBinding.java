/*
 * Binds a group participant row rooted in a CardView, holding a name text view and a role card
 * that contains a role name text view. inflate inflates the layout, optionally adds it to a
 * parent, and passes the root to bind. bind checks the three children in order, then constructs
 * the binding or throws a NullPointerException naming the first missing id. It has the same
 * children as the checkbox participant row except for the checkbox.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMessengerGroupParticipantListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView participantNameTextView;

  /**
   * A CardView nested inside the CardView root, kept separate so the role badge can be styled on
   * its own.
   */
  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  private CellMessengerGroupParticipantListItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView participantNameTextView, @NonNull CardView roleCardView,
      @NonNull TextView roleNameTextView) {
    this.rootView = rootView;
    this.participantNameTextView = participantNameTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerGroupParticipantListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The returned root is unattached and has no container layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerGroupParticipantListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflated root is what comes back. When attachToParent is
    // true, addView attaches it before bind runs, so a failed lookup leaves the view already
    // added.
    View root = inflater.inflate(R.layout.cell_messenger_group_participant_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerGroupParticipantListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order is participant_name_text_view, role_card_view, role_name_text_view. If the last
      // two are both missing, role_card_view is reported.
      id = R.id.participant_name_text_view;
      AppCompatTextView participantNameTextView = rootView.findViewById(id);
      if (participantNameTextView == null) {
        break missingId;
      }

      id = R.id.role_card_view;
      CardView roleCardView = rootView.findViewById(id);
      if (roleCardView == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      TextView roleNameTextView = rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      // The cast follows all three lookups, so a non-CardView root throws a ClassCastException
      // instead of the missing-view message.
      return new CellMessengerGroupParticipantListItemBinding((CardView) rootView,
          participantNameTextView, roleCardView, roleNameTextView);
    }
    // id still holds the value from the failed lookup, which is resolved to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
