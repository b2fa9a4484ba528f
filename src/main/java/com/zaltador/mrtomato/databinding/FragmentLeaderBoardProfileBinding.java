/*
 * Binds the fragment_leader_board_profile layout, whose root must be a CoordinatorLayout, to
 * twenty-two typed child views. The two inflate overloads funnel into bind, which looks up each id
 * within the given root in alphabetical id order. bind passes every found view to the private
 * constructor in that same order. The first id with no matching view ends the lookup, and bind
 * throws a NullPointerException naming that resource, so a partly bound instance never exists. All
 * fields are final and set once, so a binding always refers to the views of the one tree it was
 * built from.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentLeaderBoardProfileBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Fields appear in the same alphabetical order that bind checks the ids and that the constructor
   * takes its arguments.
   */
  @NonNull
  public final AppCompatTextView achievementsTitleTextView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView avatarImageView;

  /**
   * Three CardViews exist (period, practice, test), and only their ids tell them apart, since they
   * share a type.
   */
  @NonNull
  public final CardView periodCardView;

  @NonNull
  public final AppCompatTextView periodTextView;

  @NonNull
  public final LinearLayout placeAndPointsLayout;

  @NonNull
  public final AppCompatImageView placeMedalImageView;

  @NonNull
  public final AppCompatTextView placeTextView;

  @NonNull
  public final AppCompatTextView pointsTextView;

  /**
   * The practice and test groups have the same shape: a CardView plus correct-answers, points and
   * total-answers text views, all found separately by id.
   */
  @NonNull
  public final CardView practiceCardView;

  @NonNull
  public final AppCompatTextView practiceCorrectAnswersTextView;

  @NonNull
  public final AppCompatTextView practicePointsTextView;

  @NonNull
  public final AppCompatTextView practiceTotalAnswersTextView;

  /**
   * Found and held like any other view; bind only requires that the progress_bar id exists, not
   * its visibility or state.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A NestedScrollView here, while the login layout binds an id with the same name as a plain
   * ScrollView; each binding casts to its own layout's type.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final CardView testCardView;

  @NonNull
  public final AppCompatTextView testCorrectAnswersTextView;

  @NonNull
  public final AppCompatTextView testPointsTextView;

  @NonNull
  public final AppCompatTextView testTotalAnswersTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Twenty-two views follow the root, and ten of them are AppCompatTextViews. Swapping two of
   * those arguments, here or in bind's call, still compiles but binds the wrong view. For example,
   * exchanging practicePointsTextView and testPointsTextView would make each field show the other
   * card's view. Keep both lists in step.
   */
  private FragmentLeaderBoardProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView achievementsTitleTextView, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView avatarImageView, @NonNull CardView periodCardView,
      @NonNull AppCompatTextView periodTextView, @NonNull LinearLayout placeAndPointsLayout,
      @NonNull AppCompatImageView placeMedalImageView, @NonNull AppCompatTextView placeTextView,
      @NonNull AppCompatTextView pointsTextView, @NonNull CardView practiceCardView,
      @NonNull AppCompatTextView practiceCorrectAnswersTextView,
      @NonNull AppCompatTextView practicePointsTextView,
      @NonNull AppCompatTextView practiceTotalAnswersTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull CardView testCardView,
      @NonNull AppCompatTextView testCorrectAnswersTextView,
      @NonNull AppCompatTextView testPointsTextView,
      @NonNull AppCompatTextView testTotalAnswersTextView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.achievementsTitleTextView = achievementsTitleTextView;
    this.appBarLayout = appBarLayout;
    this.avatarImageView = avatarImageView;
    this.periodCardView = periodCardView;
    this.periodTextView = periodTextView;
    this.placeAndPointsLayout = placeAndPointsLayout;
    this.placeMedalImageView = placeMedalImageView;
    this.placeTextView = placeTextView;
    this.pointsTextView = pointsTextView;
    this.practiceCardView = practiceCardView;
    this.practiceCorrectAnswersTextView = practiceCorrectAnswersTextView;
    this.practicePointsTextView = practicePointsTextView;
    this.practiceTotalAnswersTextView = practiceTotalAnswersTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.testCardView = testCardView;
    this.testCorrectAnswersTextView = testCorrectAnswersTextView;
    this.testPointsTextView = testPointsTextView;
    this.testTotalAnswersTextView = testTotalAnswersTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Overrides ViewBinding.getRoot with a narrower return type, so the same object serves both
    // generic ViewBinding callers and typed ones.
    return rootView;
  }

  @NonNull
  public static FragmentLeaderBoardProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is not attached; the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeaderBoardProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time; the layout params come from parent, and attaching
    // happens in the addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_leader_board_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderBoardProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // findViewById is generic, so a view with this id but another type throws ClassCastException
      // at this assignment rather than returning null.
      id = R.id.achievements_title_text_view;
      AppCompatTextView achievementsTitleTextView = rootView.findViewById(id);
      if (achievementsTitleTextView == null) {
        break missingId;
      }

      // app_bar_layout, recycler_view, swipe_to_refresh_layout and tool_bar are ids this layout
      // shares with the leader board layout; the lookup is confined to rootView's tree, so views
      // in the other layout never match.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      AppCompatImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.period_card_view;
      CardView periodCardView = rootView.findViewById(id);
      if (periodCardView == null) {
        break missingId;
      }

      id = R.id.period_text_view;
      AppCompatTextView periodTextView = rootView.findViewById(id);
      if (periodTextView == null) {
        break missingId;
      }

      id = R.id.place_and_points_layout;
      LinearLayout placeAndPointsLayout = rootView.findViewById(id);
      if (placeAndPointsLayout == null) {
        break missingId;
      }

      id = R.id.place_medal_image_view;
      AppCompatImageView placeMedalImageView = rootView.findViewById(id);
      if (placeMedalImageView == null) {
        break missingId;
      }

      id = R.id.place_text_view;
      AppCompatTextView placeTextView = rootView.findViewById(id);
      if (placeTextView == null) {
        break missingId;
      }

      id = R.id.points_text_view;
      AppCompatTextView pointsTextView = rootView.findViewById(id);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.practice_card_view;
      CardView practiceCardView = rootView.findViewById(id);
      if (practiceCardView == null) {
        break missingId;
      }

      id = R.id.practice_correct_answers_text_view;
      AppCompatTextView practiceCorrectAnswersTextView = rootView.findViewById(id);
      if (practiceCorrectAnswersTextView == null) {
        break missingId;
      }

      id = R.id.practice_points_text_view;
      AppCompatTextView practicePointsTextView = rootView.findViewById(id);
      if (practicePointsTextView == null) {
        break missingId;
      }

      id = R.id.practice_total_answers_text_view;
      AppCompatTextView practiceTotalAnswersTextView = rootView.findViewById(id);
      if (practiceTotalAnswersTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.test_card_view;
      CardView testCardView = rootView.findViewById(id);
      if (testCardView == null) {
        break missingId;
      }

      id = R.id.test_correct_answers_text_view;
      AppCompatTextView testCorrectAnswersTextView = rootView.findViewById(id);
      if (testCorrectAnswersTextView == null) {
        break missingId;
      }

      id = R.id.test_points_text_view;
      AppCompatTextView testPointsTextView = rootView.findViewById(id);
      if (testPointsTextView == null) {
        break missingId;
      }

      id = R.id.test_total_answers_text_view;
      AppCompatTextView testTotalAnswersTextView = rootView.findViewById(id);
      if (testTotalAnswersTextView == null) {
        break missingId;
      }

      // The last of twenty-two checks; control reaches the constructor only if this one also finds
      // its view.
      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, otherwise ClassCastException
      // is thrown even though every child was found.
      return new FragmentLeaderBoardProfileBinding((CoordinatorLayout) rootView,
          achievementsTitleTextView, appBarLayout, avatarImageView, periodCardView, periodTextView,
          placeAndPointsLayout, placeMedalImageView, placeTextView, pointsTextView, practiceCardView,
          practiceCorrectAnswersTextView, practicePointsTextView, practiceTotalAnswersTextView,
          progressBar, recyclerView, scrollView, swipeToRefreshLayout, testCardView,
          testCorrectAnswersTextView, testPointsTextView, testTotalAnswersTextView, toolBar);
    }
    // getResourceName gives the full name, e.g. "com.zaltador.mrtomato:id/tool_bar", so the
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
