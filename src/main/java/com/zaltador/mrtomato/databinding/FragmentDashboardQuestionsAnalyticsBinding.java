/*
 * Binds the questions analytics layout, whose SwipeRefreshLayout root wraps a NestedScrollView, a
 * RecyclerView, two CardViews and a smiley image. The inflate overloads build the layout and pass
 * its root to bind. bind checks five children by ID in order, leaves the block at the first absent
 * one, and throws a NullPointerException carrying that ID's resource name. The root doubles as
 * swipeToRefreshLayout, so refresh handling and getRoot act on one object.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDashboardQuestionsAnalyticsBinding implements ViewBinding {
  /**
   * Same instance as swipeToRefreshLayout; getRoot returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView cardViewNoDifficulties;

  @NonNull
  public final CardView cardViewNoQuestions;

  @NonNull
  public final AppCompatImageView imageViewSmiley;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentDashboardQuestionsAnalyticsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView cardViewNoDifficulties, @NonNull CardView cardViewNoQuestions,
      @NonNull AppCompatImageView imageViewSmiley, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.cardViewNoDifficulties = cardViewNoDifficulties;
    this.cardViewNoQuestions = cardViewNoQuestions;
    this.imageViewSmiley = imageViewSmiley;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardQuestionsAnalyticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardQuestionsAnalyticsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root; the manual addView then
    // attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_dashboard_questions_analytics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardQuestionsAnalyticsBinding bind(@NonNull View rootView) {
    int id;
    // If card_view_no_questions and recycler_view are both missing, the break at the second lookup
    // fires first, so only card_view_no_questions is reported.
    missingId: {
      id = R.id.card_view_no_difficulties;
      CardView cardViewNoDifficulties = rootView.findViewById(id);
      if (cardViewNoDifficulties == null) {
        break missingId;
      }

      id = R.id.card_view_no_questions;
      CardView cardViewNoQuestions = rootView.findViewById(id);
      if (cardViewNoQuestions == null) {
        break missingId;
      }

      id = R.id.imageView_smiley;
      AppCompatImageView imageViewSmiley = rootView.findViewById(id);
      if (imageViewSmiley == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than looked up, so it needs no null check. The cast
      // fails with a ClassCastException if the layout root is another type.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentDashboardQuestionsAnalyticsBinding((SwipeRefreshLayout) rootView,
          cardViewNoDifficulties, cardViewNoQuestions, imageViewSmiley, nestedScrollView,
          recyclerView, swipeToRefreshLayout);
    }
    // Only a break reaches here; id then holds the failing ID, which is turned into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
