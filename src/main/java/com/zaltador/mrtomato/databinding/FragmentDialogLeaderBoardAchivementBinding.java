/*
 * Binds the fragment_dialog_leader_board_achivement layout, whose CardView root holds ten plain
 * views and one included view_achievement subtree. The inflate overloads inflate the layout and
 * call bind, which checks each id in order. For the included subtree, bind finds the view and
 * hands it to ViewAchievementBinding.bind, storing that nested binding rather than the raw View.
 * The outer object is built only after all eleven lookups succeed, and a missing id ends the
 * search with an exception naming it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogLeaderBoardAchivementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView pointsEarnedTextView;

  @NonNull
  public final TextView pointsTextView;

  @NonNull
  public final TextView praiseTextView;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final LinearLayout shareProgressView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed as a nested binding, so callers reach the included layout's children through
   * viewAchievement's own fields rather than through this class.
   */
  @NonNull
  public final ViewAchievementBinding viewAchievement;

  @NonNull
  public final TextView youEarnedTextView;

  /**
   * Private; bind is the only caller and passes the nested binding in place of the raw included
   * View.
   */
  private FragmentDialogLeaderBoardAchivementBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtn, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout linearLayout, @NonNull TextView pointsEarnedTextView,
      @NonNull TextView pointsTextView, @NonNull TextView praiseTextView,
      @NonNull Button shareBtn, @NonNull LinearLayout shareProgressView,
      @NonNull TextView titleTextView, @NonNull ViewAchievementBinding viewAchievement,
      @NonNull TextView youEarnedTextView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.descriptionTextView = descriptionTextView;
    this.linearLayout = linearLayout;
    this.pointsEarnedTextView = pointsEarnedTextView;
    this.pointsTextView = pointsTextView;
    this.praiseTextView = praiseTextView;
    this.shareBtn = shareBtn;
    this.shareProgressView = shareProgressView;
    this.titleTextView = titleTextView;
    this.viewAchievement = viewAchievement;
    this.youEarnedTextView = youEarnedTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLeaderBoardAchivementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLeaderBoardAchivementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params for the root; attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_leader_board_achivement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLeaderBoardAchivementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The first null lookup breaks to the throw with id still set to it; for example, a missing
    // share_btn leaves id as R.id.share_btn, and the lookups after it never run.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.points_earned_text_view;
      TextView pointsEarnedTextView = rootView.findViewById(id);
      if (pointsEarnedTextView == null) {
        break missingId;
      }

      id = R.id.points_text_view;
      TextView pointsTextView = rootView.findViewById(id);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.praise_text_view;
      TextView praiseTextView = rootView.findViewById(id);
      if (praiseTextView == null) {
        break missingId;
      }

      id = R.id.share_btn;
      Button shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.share_progress_view;
      LinearLayout shareProgressView = rootView.findViewById(id);
      if (shareProgressView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view_achievement;
      // Looked up as a plain View because only its presence is checked here; the nested bind call
      // below resolves the typed views inside it.
      View viewAchievement = rootView.findViewById(id);
      if (viewAchievement == null) {
        break missingId;
      }
      // This nested bind runs before the you_earned_text_view lookup, so it is called even when
      // that later lookup fails and the outer bind throws.
      ViewAchievementBinding binding_viewAchievement = ViewAchievementBinding.bind(viewAchievement);

      id = R.id.you_earned_text_view;
      TextView youEarnedTextView = rootView.findViewById(id);
      if (youEarnedTextView == null) {
        break missingId;
      }

      // The root is cast to CardView only after every lookup, the nested binding included, has
      // succeeded.
      return new FragmentDialogLeaderBoardAchivementBinding((CardView) rootView, closeBtn,
          descriptionTextView, linearLayout, pointsEarnedTextView, pointsTextView, praiseTextView,
          shareBtn, shareProgressView, titleTextView, binding_viewAchievement, youEarnedTextView);
    }
    // Only reached by a break, so id always names one of the eleven ids tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
