/*
 * Ties the views of the view_feed_content_winners_top_3 layout to typed fields, so callers reach
 * each view without their own lookups. A caller gets an instance from inflate, which builds the
 * layout and hands its root to bind, or from bind alone on a root it already has. bind looks up
 * each required id under the root in a fixed order and stops at the first one absent, so a
 * returned instance holds only non-null references. Three parallel groups of fields cover places
 * one to three, and only the first group has a CardView.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewFeedContentWinnersTop3Binding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts the given root to
   * RelativeLayout, so a layout whose top element is another type fails with a ClassCastException
   * and this field is never set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View backView;

  /**
   * First of three parallel groups. Each place has a no-content layout, avatar, footer, medal,
   * name and two right-answer text views, and the first place alone also has
   * feedWinnersTop1PlaceCard.
   */
  @NonNull
  public final LinearLayout feedWinnersTop1NoContentView;

  @NonNull
  public final ImageView feedWinnersTop1PlaceAvatarImageView;

  /**
   * The only CardView in the binding. Places two and three have no card field, so code that styles
   * all three places the same way must handle this one separately.
   */
  @NonNull
  public final CardView feedWinnersTop1PlaceCard;

  @NonNull
  public final View feedWinnersTop1PlaceFooter;

  @NonNull
  public final ImageView feedWinnersTop1PlaceMedalImageView;

  @NonNull
  public final TextView feedWinnersTop1PlacePersonNameTextView;

  @NonNull
  public final TextView feedWinnersTop1PlaceRightAnswersCountTextView;

  @NonNull
  public final TextView feedWinnersTop1PlaceRightAnswersTextView;

  /**
   * Second-place group, matching the first without the card, so its constructor arguments run one
   * shorter.
   */
  @NonNull
  public final LinearLayout feedWinnersTop2NoContentView;

  @NonNull
  public final ImageView feedWinnersTop2PlaceAvatarImageView;

  @NonNull
  public final View feedWinnersTop2PlaceFooter;

  @NonNull
  public final ImageView feedWinnersTop2PlaceMedalImageView;

  @NonNull
  public final TextView feedWinnersTop2PlacePersonNameTextView;

  @NonNull
  public final TextView feedWinnersTop2PlaceRightAnswersCountTextView;

  @NonNull
  public final TextView feedWinnersTop2PlaceRightAnswersTextView;

  /**
   * Third-place group, the same shape as the second.
   */
  @NonNull
  public final LinearLayout feedWinnersTop3NoContentView;

  @NonNull
  public final ImageView feedWinnersTop3PlaceAvatarImageView;

  @NonNull
  public final View feedWinnersTop3PlaceFooter;

  @NonNull
  public final ImageView feedWinnersTop3PlaceMedalImageView;

  @NonNull
  public final TextView feedWinnersTop3PlacePersonNameTextView;

  @NonNull
  public final TextView feedWinnersTop3PlaceRightAnswersCountTextView;

  @NonNull
  public final TextView feedWinnersTop3PlaceRightAnswersTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order must match the call in bind exactly, because many arguments share a type
   * and a swap would still compile while wiring the wrong views.
   */
  private ViewFeedContentWinnersTop3Binding(@NonNull RelativeLayout rootView,
      @NonNull View backView, @NonNull LinearLayout feedWinnersTop1NoContentView,
      @NonNull ImageView feedWinnersTop1PlaceAvatarImageView,
      @NonNull CardView feedWinnersTop1PlaceCard, @NonNull View feedWinnersTop1PlaceFooter,
      @NonNull ImageView feedWinnersTop1PlaceMedalImageView,
      @NonNull TextView feedWinnersTop1PlacePersonNameTextView,
      @NonNull TextView feedWinnersTop1PlaceRightAnswersCountTextView,
      @NonNull TextView feedWinnersTop1PlaceRightAnswersTextView,
      @NonNull LinearLayout feedWinnersTop2NoContentView,
      @NonNull ImageView feedWinnersTop2PlaceAvatarImageView,
      @NonNull View feedWinnersTop2PlaceFooter, @NonNull ImageView feedWinnersTop2PlaceMedalImageView,
      @NonNull TextView feedWinnersTop2PlacePersonNameTextView,
      @NonNull TextView feedWinnersTop2PlaceRightAnswersCountTextView,
      @NonNull TextView feedWinnersTop2PlaceRightAnswersTextView,
      @NonNull LinearLayout feedWinnersTop3NoContentView,
      @NonNull ImageView feedWinnersTop3PlaceAvatarImageView,
      @NonNull View feedWinnersTop3PlaceFooter, @NonNull ImageView feedWinnersTop3PlaceMedalImageView,
      @NonNull TextView feedWinnersTop3PlacePersonNameTextView,
      @NonNull TextView feedWinnersTop3PlaceRightAnswersCountTextView,
      @NonNull TextView feedWinnersTop3PlaceRightAnswersTextView) {
    this.rootView = rootView;
    this.backView = backView;
    this.feedWinnersTop1NoContentView = feedWinnersTop1NoContentView;
    this.feedWinnersTop1PlaceAvatarImageView = feedWinnersTop1PlaceAvatarImageView;
    this.feedWinnersTop1PlaceCard = feedWinnersTop1PlaceCard;
    this.feedWinnersTop1PlaceFooter = feedWinnersTop1PlaceFooter;
    this.feedWinnersTop1PlaceMedalImageView = feedWinnersTop1PlaceMedalImageView;
    this.feedWinnersTop1PlacePersonNameTextView = feedWinnersTop1PlacePersonNameTextView;
    this.feedWinnersTop1PlaceRightAnswersCountTextView = feedWinnersTop1PlaceRightAnswersCountTextView;
    this.feedWinnersTop1PlaceRightAnswersTextView = feedWinnersTop1PlaceRightAnswersTextView;
    this.feedWinnersTop2NoContentView = feedWinnersTop2NoContentView;
    this.feedWinnersTop2PlaceAvatarImageView = feedWinnersTop2PlaceAvatarImageView;
    this.feedWinnersTop2PlaceFooter = feedWinnersTop2PlaceFooter;
    this.feedWinnersTop2PlaceMedalImageView = feedWinnersTop2PlaceMedalImageView;
    this.feedWinnersTop2PlacePersonNameTextView = feedWinnersTop2PlacePersonNameTextView;
    this.feedWinnersTop2PlaceRightAnswersCountTextView = feedWinnersTop2PlaceRightAnswersCountTextView;
    this.feedWinnersTop2PlaceRightAnswersTextView = feedWinnersTop2PlaceRightAnswersTextView;
    this.feedWinnersTop3NoContentView = feedWinnersTop3NoContentView;
    this.feedWinnersTop3PlaceAvatarImageView = feedWinnersTop3PlaceAvatarImageView;
    this.feedWinnersTop3PlaceFooter = feedWinnersTop3PlaceFooter;
    this.feedWinnersTop3PlaceMedalImageView = feedWinnersTop3PlaceMedalImageView;
    this.feedWinnersTop3PlacePersonNameTextView = feedWinnersTop3PlacePersonNameTextView;
    this.feedWinnersTop3PlaceRightAnswersCountTextView = feedWinnersTop3PlaceRightAnswersCountTextView;
    this.feedWinnersTop3PlaceRightAnswersTextView = feedWinnersTop3PlaceRightAnswersTextView;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, narrowed from the View that
   * ViewBinding declares, so callers can use it as a RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the layout is inflated without parent layout params and left detached for
   * the caller to add later.
   */
  @NonNull
  public static ViewFeedContentWinnersTop3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets its layout params from it, but passes false to the
   * inflater and adds the view itself afterwards. That way the inflater returns the inflated root
   * rather than the parent, and bind needs that root. When attachToParent is true, parent must not
   * be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ViewFeedContentWinnersTop3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_content_winners_top_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves 23 ids beneath rootView and returns a binding only if every one is found. The root
   * itself is not looked up; it is only cast at the end.
   */
  @NonNull
  public static ViewFeedContentWinnersTop3Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before its lookup, so when a null triggers a break the variable names
    // exactly the view that was missing. Java's definite-assignment rule also needs id to be set
    // before the first break, so any new lookup must keep the assignment ahead of its null check.
    missingId: {
      id = R.id.back_view;
      // Example: if the layout lacks back_view, this check breaks out at once with id still equal
      // to R.id.back_view, and none of the remaining 22 lookups run.
      View backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_no_content_view;
      LinearLayout feedWinnersTop1NoContentView = rootView.findViewById(id);
      if (feedWinnersTop1NoContentView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_avatar_image_view;
      ImageView feedWinnersTop1PlaceAvatarImageView = rootView.findViewById(id);
      if (feedWinnersTop1PlaceAvatarImageView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_card;
      // The assigned type is checked at runtime. If the view under this id is not a CardView, the
      // assignment throws ClassCastException instead of yielding null, so a type change in the
      // layout shows up here rather than as a missing-view error.
      CardView feedWinnersTop1PlaceCard = rootView.findViewById(id);
      if (feedWinnersTop1PlaceCard == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_footer;
      View feedWinnersTop1PlaceFooter = rootView.findViewById(id);
      if (feedWinnersTop1PlaceFooter == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_medal_image_view;
      ImageView feedWinnersTop1PlaceMedalImageView = rootView.findViewById(id);
      if (feedWinnersTop1PlaceMedalImageView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_person_name_text_view;
      TextView feedWinnersTop1PlacePersonNameTextView = rootView.findViewById(id);
      if (feedWinnersTop1PlacePersonNameTextView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_right_answers_count_text_view;
      TextView feedWinnersTop1PlaceRightAnswersCountTextView = rootView.findViewById(id);
      if (feedWinnersTop1PlaceRightAnswersCountTextView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_1_place_right_answers_text_view;
      TextView feedWinnersTop1PlaceRightAnswersTextView = rootView.findViewById(id);
      if (feedWinnersTop1PlaceRightAnswersTextView == null) {
        break missingId;
      }

      // Lookups for the second place follow the first place's order, skipping the card. When views
      // from several places are absent, only the earliest in this sequence is reported.
      id = R.id.feed_winners_top_2_no_content_view;
      LinearLayout feedWinnersTop2NoContentView = rootView.findViewById(id);
      if (feedWinnersTop2NoContentView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_2_place_avatar_image_view;
      ImageView feedWinnersTop2PlaceAvatarImageView = rootView.findViewById(id);
      if (feedWinnersTop2PlaceAvatarImageView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_2_place_footer;
      View feedWinnersTop2PlaceFooter = rootView.findViewById(id);
      if (feedWinnersTop2PlaceFooter == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_2_place_medal_image_view;
      ImageView feedWinnersTop2PlaceMedalImageView = rootView.findViewById(id);
      if (feedWinnersTop2PlaceMedalImageView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_2_place_person_name_text_view;
      TextView feedWinnersTop2PlacePersonNameTextView = rootView.findViewById(id);
      if (feedWinnersTop2PlacePersonNameTextView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_2_place_right_answers_count_text_view;
      TextView feedWinnersTop2PlaceRightAnswersCountTextView = rootView.findViewById(id);
      if (feedWinnersTop2PlaceRightAnswersCountTextView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_2_place_right_answers_text_view;
      TextView feedWinnersTop2PlaceRightAnswersTextView = rootView.findViewById(id);
      if (feedWinnersTop2PlaceRightAnswersTextView == null) {
        break missingId;
      }

      // The third-place lookups are the last seven of the 23 checks. A layout missing only one of
      // these views passes every earlier lookup before failing here.
      id = R.id.feed_winners_top_3_no_content_view;
      LinearLayout feedWinnersTop3NoContentView = rootView.findViewById(id);
      if (feedWinnersTop3NoContentView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_3_place_avatar_image_view;
      ImageView feedWinnersTop3PlaceAvatarImageView = rootView.findViewById(id);
      if (feedWinnersTop3PlaceAvatarImageView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_3_place_footer;
      View feedWinnersTop3PlaceFooter = rootView.findViewById(id);
      if (feedWinnersTop3PlaceFooter == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_3_place_medal_image_view;
      ImageView feedWinnersTop3PlaceMedalImageView = rootView.findViewById(id);
      if (feedWinnersTop3PlaceMedalImageView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_3_place_person_name_text_view;
      TextView feedWinnersTop3PlacePersonNameTextView = rootView.findViewById(id);
      if (feedWinnersTop3PlacePersonNameTextView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_3_place_right_answers_count_text_view;
      TextView feedWinnersTop3PlaceRightAnswersCountTextView = rootView.findViewById(id);
      if (feedWinnersTop3PlaceRightAnswersCountTextView == null) {
        break missingId;
      }

      id = R.id.feed_winners_top_3_place_right_answers_text_view;
      TextView feedWinnersTop3PlaceRightAnswersTextView = rootView.findViewById(id);
      if (feedWinnersTop3PlaceRightAnswersTextView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast to RelativeLayout here,
      // after the lookups, so a wrong root type is reported only once all ids are present.
      return new ViewFeedContentWinnersTop3Binding((RelativeLayout) rootView, backView,
          feedWinnersTop1NoContentView, feedWinnersTop1PlaceAvatarImageView,
          feedWinnersTop1PlaceCard, feedWinnersTop1PlaceFooter, feedWinnersTop1PlaceMedalImageView,
          feedWinnersTop1PlacePersonNameTextView, feedWinnersTop1PlaceRightAnswersCountTextView,
          feedWinnersTop1PlaceRightAnswersTextView, feedWinnersTop2NoContentView,
          feedWinnersTop2PlaceAvatarImageView, feedWinnersTop2PlaceFooter,
          feedWinnersTop2PlaceMedalImageView, feedWinnersTop2PlacePersonNameTextView,
          feedWinnersTop2PlaceRightAnswersCountTextView, feedWinnersTop2PlaceRightAnswersTextView,
          feedWinnersTop3NoContentView, feedWinnersTop3PlaceAvatarImageView, feedWinnersTop3PlaceFooter,
          feedWinnersTop3PlaceMedalImageView, feedWinnersTop3PlacePersonNameTextView,
          feedWinnersTop3PlaceRightAnswersCountTextView, feedWinnersTop3PlaceRightAnswersTextView);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // package:id/back_view, so the message names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with that name, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
