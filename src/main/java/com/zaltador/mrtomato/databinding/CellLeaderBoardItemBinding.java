/*
 * Inflates a leaderboard row and keeps typed references to its root and seven child views: a medal
 * background, a medal image, place and points texts, a personnel name, and a role card with its
 * role name. Both inflate overloads delegate to bind, which resolves the children one by one in
 * the order the fields are declared. Construction happens only after all seven lookups succeed, so
 * every public field is non-null on any binding returned. A missing child stops the search at once
 * and the exception names that child's id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellLeaderBoardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying leader_board_cup_medal_background_view
   * satisfies the lookup.
   */
  @NonNull
  public final View leaderBoardCupMedalBackgroundView;

  @NonNull
  public final AppCompatImageView leaderBoardCupMedalView;

  @NonNull
  public final AppCompatTextView leaderBoardPlaceTextView;

  @NonNull
  public final AppCompatTextView leaderBoardPointsTextView;

  @NonNull
  public final AppCompatTextView personnelNameTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final AppCompatTextView roleNameTextView;

  /**
   * Private, so bind is the only way to obtain an instance and its null checks cannot be skipped.
   */
  private CellLeaderBoardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View leaderBoardCupMedalBackgroundView,
      @NonNull AppCompatImageView leaderBoardCupMedalView,
      @NonNull AppCompatTextView leaderBoardPlaceTextView,
      @NonNull AppCompatTextView leaderBoardPointsTextView,
      @NonNull AppCompatTextView personnelNameTextView, @NonNull CardView roleCardView,
      @NonNull AppCompatTextView roleNameTextView) {
    this.rootView = rootView;
    this.leaderBoardCupMedalBackgroundView = leaderBoardCupMedalBackgroundView;
    this.leaderBoardCupMedalView = leaderBoardCupMedalView;
    this.leaderBoardPlaceTextView = leaderBoardPlaceTextView;
    this.leaderBoardPointsTextView = leaderBoardPointsTextView;
    this.personnelNameTextView = personnelNameTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, leaving the root without LayoutParams from a parent.
   */
  @NonNull
  public static CellLeaderBoardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLeaderBoardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater build LayoutParams for it
    // yet still return the row's root.
    View root = inflater.inflate(R.layout.cell_leader_board_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLeaderBoardItemBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.leader_board_cup_medal_background_view;
      View leaderBoardCupMedalBackgroundView = rootView.findViewById(id);
      if (leaderBoardCupMedalBackgroundView == null) {
        break missingId;
      }

      id = R.id.leader_board_cup_medal_view;
      AppCompatImageView leaderBoardCupMedalView = rootView.findViewById(id);
      if (leaderBoardCupMedalView == null) {
        break missingId;
      }

      id = R.id.leader_board_place_text_view;
      AppCompatTextView leaderBoardPlaceTextView = rootView.findViewById(id);
      if (leaderBoardPlaceTextView == null) {
        break missingId;
      }

      id = R.id.leader_board_points_text_view;
      AppCompatTextView leaderBoardPointsTextView = rootView.findViewById(id);
      if (leaderBoardPointsTextView == null) {
        break missingId;
      }

      id = R.id.personnel_name_text_view;
      AppCompatTextView personnelNameTextView = rootView.findViewById(id);
      if (personnelNameTextView == null) {
        break missingId;
      }

      // Example: a row whose XML lacks role_card_view passes the five earlier lookups, then breaks
      // out with id equal to R.id.role_card_view.
      id = R.id.role_card_view;
      CardView roleCardView = rootView.findViewById(id);
      if (roleCardView == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      AppCompatTextView roleNameTextView = rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      return new CellLeaderBoardItemBinding((ConstraintLayout) rootView,
          leaderBoardCupMedalBackgroundView, leaderBoardCupMedalView, leaderBoardPlaceTextView,
          leaderBoardPointsTextView, personnelNameTextView, roleCardView, roleNameTextView);
    }
    // getResourceName converts the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
