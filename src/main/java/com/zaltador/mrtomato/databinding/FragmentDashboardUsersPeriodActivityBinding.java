/*
 * Wraps an inflated dashboard layout whose root is a NestedScrollView and exposes that root plus
 * ten required child views as final fields. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only once every lookup has succeeded, so an instance never holds a null view. The
 * scroll-view field is not looked up; it is the root itself, cast. A missing child ends binding
 * with a NullPointerException naming the first absent id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDashboardUsersPeriodActivityBinding implements ViewBinding {
  /**
   * Private and typed as NestedScrollView so getRoot can return the narrower type; it refers to
   * the same object as nestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardViewNoActiveUsers;

  @NonNull
  public final CardView cardViewNoNonActiveUsers;

  @NonNull
  public final AppCompatImageView imageViewPractice;

  @NonNull
  public final AppCompatImageView imageViewSystemEngagement;

  @NonNull
  public final AppCompatImageView imageViewTest;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the very object getRoot
   * returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerViewTopActiveUsers;

  @NonNull
  public final RecyclerView recyclerViewTopNonActiveUsers;

  @NonNull
  public final AppCompatTextView titlePracticeTextView;

  @NonNull
  public final AppCompatTextView titleSystemEngagement;

  @NonNull
  public final AppCompatTextView titleTestTextView;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this call only after
   * every lookup returned non-null.
   */
  private FragmentDashboardUsersPeriodActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardViewNoActiveUsers, @NonNull CardView cardViewNoNonActiveUsers,
      @NonNull AppCompatImageView imageViewPractice,
      @NonNull AppCompatImageView imageViewSystemEngagement,
      @NonNull AppCompatImageView imageViewTest, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerViewTopActiveUsers,
      @NonNull RecyclerView recyclerViewTopNonActiveUsers,
      @NonNull AppCompatTextView titlePracticeTextView,
      @NonNull AppCompatTextView titleSystemEngagement,
      @NonNull AppCompatTextView titleTestTextView) {
    this.rootView = rootView;
    this.cardViewNoActiveUsers = cardViewNoActiveUsers;
    this.cardViewNoNonActiveUsers = cardViewNoNonActiveUsers;
    this.imageViewPractice = imageViewPractice;
    this.imageViewSystemEngagement = imageViewSystemEngagement;
    this.imageViewTest = imageViewTest;
    this.nestedScrollView = nestedScrollView;
    this.recyclerViewTopActiveUsers = recyclerViewTopActiveUsers;
    this.recyclerViewTopNonActiveUsers = recyclerViewTopNonActiveUsers;
    this.titlePracticeTextView = titlePracticeTextView;
    this.titleSystemEngagement = titleSystemEngagement;
    this.titleTestTextView = titleTestTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardUsersPeriodActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardUsersPeriodActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. attachToRoot stays
    // false and attaching is done below, so the layout root is the view returned and bound either
    // way.
    View root = inflater.inflate(R.layout.fragment_dashboard_users_period_activity, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardUsersPeriodActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails and the block is left, it still holds
    // the id that was missing.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the error
    // path; normal completion leaves only by return.
    missingId: {
      id = R.id.card_view_no_active_users;
      CardView cardViewNoActiveUsers = rootView.findViewById(id);
      if (cardViewNoActiveUsers == null) {
        break missingId;
      }

      id = R.id.card_view_no_non_active_users;
      CardView cardViewNoNonActiveUsers = rootView.findViewById(id);
      if (cardViewNoNonActiveUsers == null) {
        break missingId;
      }

      id = R.id.imageView_practice;
      AppCompatImageView imageViewPractice = rootView.findViewById(id);
      if (imageViewPractice == null) {
        break missingId;
      }

      id = R.id.imageView_system_engagement;
      AppCompatImageView imageViewSystemEngagement = rootView.findViewById(id);
      if (imageViewSystemEngagement == null) {
        break missingId;
      }

      id = R.id.imageView_test;
      AppCompatImageView imageViewTest = rootView.findViewById(id);
      if (imageViewTest == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is another type. It runs only after
      // the five lookups above pass, so a missing earlier child is reported first.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.recycler_view_top_active_users;
      RecyclerView recyclerViewTopActiveUsers = rootView.findViewById(id);
      if (recyclerViewTopActiveUsers == null) {
        break missingId;
      }

      id = R.id.recycler_view_top_non_active_users;
      RecyclerView recyclerViewTopNonActiveUsers = rootView.findViewById(id);
      if (recyclerViewTopNonActiveUsers == null) {
        break missingId;
      }

      id = R.id.title_practice_text_view;
      AppCompatTextView titlePracticeTextView = rootView.findViewById(id);
      if (titlePracticeTextView == null) {
        break missingId;
      }

      id = R.id.title_system_engagement;
      AppCompatTextView titleSystemEngagement = rootView.findViewById(id);
      if (titleSystemEngagement == null) {
        break missingId;
      }

      id = R.id.title_test_text_view;
      AppCompatTextView titleTestTextView = rootView.findViewById(id);
      if (titleTestTextView == null) {
        break missingId;
      }

      return new FragmentDashboardUsersPeriodActivityBinding((NestedScrollView) rootView,
          cardViewNoActiveUsers, cardViewNoNonActiveUsers, imageViewPractice,
          imageViewSystemEngagement, imageViewTest, nestedScrollView, recyclerViewTopActiveUsers,
          recyclerViewTopNonActiveUsers, titlePracticeTextView, titleSystemEngagement,
          titleTestTextView);
    }
    // Example: if both recycler views are missing, id still holds recycler_view_top_active_users,
    // the first of them checked, so only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
