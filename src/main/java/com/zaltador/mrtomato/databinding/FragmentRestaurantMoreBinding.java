/*
 * Binds the views of the fragment_restaurant_more layout to typed final fields. Callers either use
 * inflate, which inflates the layout and then calls bind, or call bind directly on a root that is
 * already inflated. bind looks up each required id in a fixed order and builds the instance only
 * when every view is found. Otherwise it throws, naming the first missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Instances come only from bind, through the private constructor, so every public field holds a
 * non-null view found under the same root.
 */
public final class FragmentRestaurantMoreBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows the ViewBinding return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView aboutBtn;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final CardView headerCardView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatTextView nameTextView;

  /**
   * Typed as plain View, so bind accepts any view class under progress_bar, and callers must cast
   * it to use methods specific to that class.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView restaurantTextView;

  @NonNull
  public final AppCompatTextView roleTextView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentRestaurantMoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView aboutBtn, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView avatarImageView, @NonNull CardView headerCardView,
      @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatTextView nameTextView, @NonNull View progressBar,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView restaurantTextView,
      @NonNull AppCompatTextView roleTextView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.aboutBtn = aboutBtn;
    this.appBarLayout = appBarLayout;
    this.avatarImageView = avatarImageView;
    this.headerCardView = headerCardView;
    this.headerLayout = headerLayout;
    this.imageView2 = imageView2;
    this.nameTextView = nameTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.restaurantTextView = restaurantTextView;
    this.roleTextView = roleTextView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestaurantMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to produce layout params
    // from, and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestaurantMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater.inflate returns the parent rather
    // than the new view when it attaches itself. Passing parent still lets the root get layout
    // params generated by it.
    View root = inflater.inflate(R.layout.fragment_restaurant_more, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestaurantMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in a fixed order, so when several views are missing only the earliest is
    // reported. For example, if both recycler_view and tool_bar are absent, the error names
    // recycler_view.
    missingId: {
      id = R.id.about_btn;
      // findViewById searches rootView itself and its descendants. If an id occurs more than once,
      // the first match it finds is the one bound.
      CardView aboutBtn = rootView.findViewById(id);
      if (aboutBtn == null) {
        break missingId;
      }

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

      id = R.id.header_card_view;
      CardView headerCardView = rootView.findViewById(id);
      if (headerCardView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      AppCompatTextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.restaurant_text_view;
      AppCompatTextView restaurantTextView = rootView.findViewById(id);
      if (restaurantTextView == null) {
        break missingId;
      }

      id = R.id.role_text_view;
      AppCompatTextView roleTextView = rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Any other root type fails
      // here with a ClassCastException, even after all thirteen lookups succeed.
      return new FragmentRestaurantMoreBinding((CoordinatorLayout) rootView, aboutBtn, appBarLayout,
          avatarImageView, headerCardView, headerLayout, imageView2, nameTextView, progressBar,
          recyclerView, restaurantTextView, roleTextView, swipeToRefreshLayout, toolBar);
    }
    // getResourceName gives the full "package:type/entry" form. For example, a missing toolbar
    // yields "com.zaltador.mrtomato:id/tool_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled instance, so a missing view fails at
    // bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
