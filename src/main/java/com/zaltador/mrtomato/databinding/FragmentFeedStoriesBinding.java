/*
 * Binds fragment_feed_stories: a ConstraintLayout root with two AppCompatImageViews, next_btn and
 * previous_btn, and a ViewPager2 with id view_pager_2. inflate builds the tree, and bind resolves
 * the three ids in that order. bind throws a NullPointerException naming the first one absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zaltador.mrtomato.R;

public final class FragmentFeedStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView nextBtn;

  @NonNull
  public final AppCompatImageView previousBtn;

  /**
   * The androidx ViewPager2. A view of another type under view_pager_2 makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentFeedStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView nextBtn, @NonNull AppCompatImageView previousBtn,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.previousBtn = previousBtn;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachToRoot false keeps the returned view
    // the layout's own root.
    View root = inflater.inflate(R.layout.fragment_feed_stories, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedStoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.next_btn;
      AppCompatImageView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.previous_btn;
      AppCompatImageView previousBtn = rootView.findViewById(id);
      if (previousBtn == null) {
        break missingId;
      }

      id = R.id.view_pager_2;
      // Checked last, so it is reported only when both buttons were found.
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentFeedStoriesBinding((ConstraintLayout) rootView, nextBtn, previousBtn,
          viewPager2);
    }
    // For example, if previous_btn is missing, next_btn passes and the message names previous_btn;
    // view_pager_2 is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
