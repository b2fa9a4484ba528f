/*
 * Binds a participant row rooted in a CardView that holds a checkbox, a name text view, and a role
 * card with its own name text view. inflate builds the tree and hands it to bind. bind looks up
 * the four children in a fixed order and either wraps them with the root or throws a
 * NullPointerException naming the first absent id. The private constructor means every instance
 * has all four children present.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMessengerGroupCreateParticipantWithCheckboxListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The checkbox is a plain CheckBox, so anything that handles its checked state works through
   * this field.
   */
  @NonNull
  public final CheckBox checkBtn;

  @NonNull
  public final AppCompatTextView participantNameTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  private CellMessengerGroupCreateParticipantWithCheckboxListItemBinding(
      @NonNull CardView rootView, @NonNull CheckBox checkBtn,
      @NonNull AppCompatTextView participantNameTextView, @NonNull CardView roleCardView,
      @NonNull TextView roleNameTextView) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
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
  public static CellMessengerGroupCreateParticipantWithCheckboxListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns an unattached root without container layout params, leaving attachment to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerGroupCreateParticipantWithCheckboxListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is this row's root. Attaching, when
    // requested, happens through addView, before bind runs.
    View root = inflater.inflate(R.layout.cell_messenger_group_create_participant_with_checkbox_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerGroupCreateParticipantWithCheckboxListItemBinding bind(
      @NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The checks run check_btn, participant_name_text_view, role_card_view, then
      // role_name_text_view. The first of these that is missing is the one reported.
      id = R.id.check_btn;
      CheckBox checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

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

      // The cast to CardView comes after all four lookups succeed, so a root of another type
      // throws a ClassCastException instead of the missing-view message.
      return new CellMessengerGroupCreateParticipantWithCheckboxListItemBinding((CardView) rootView,
          checkBtn, participantNameTextView, roleCardView, roleNameTextView);
    }
    // The message carries the full resource name of the missing id, resolved from the int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
