/*
 * Gives typed access to the views of the group info layout, whose root is a FrameLayout. Either
 * inflate overload inflates the layout and passes its root to bind, or a caller passes an already
 * inflated tree to bind directly. bind finds each required view by id in a fixed order and wraps
 * the included loading view in its own binding. Only when every lookup succeeds does it call the
 * private constructor, so the public final fields are set once and keep pointing at the views of
 * the tree that was bound.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentMessengerGroupInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to FrameLayout to
   * match the cast made in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final AppCompatTextView groupNameTextView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final Button leaveGroupBtn;

  /**
   * Holds the nested binding of the included loading layout rather than a plain View, so the inner
   * views of that include are reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatTextView membersTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so instances come only from bind, after it has found every view it passes here.
   */
  private FragmentMessengerGroupInfoBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout contentView,
      @NonNull AppCompatTextView groupNameTextView, @NonNull AppCompatImageView imageView,
      @NonNull Button leaveGroupBtn, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatTextView membersTextView, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentView = contentView;
    this.groupNameTextView = groupNameTextView;
    this.imageView = imageView;
    this.leaveGroupBtn = leaveGroupBtn;
    this.loadingView = loadingView;
    this.membersTextView = membersTextView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so the parent only supplies layout
   * parameters for the root. Attaching happens afterwards through addView, and only when
   * attachToParent is true. In that case the parent must be non-null, because addView is called on
   * it directly.
   */
  @NonNull
  public static FragmentMessengerGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_messenger_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below, and the exception names the first absent one. For
   * example, if app_bar_layout is present but content_view is missing, id still holds
   * R.id.content_view at the break. The message then ends with that id's resource name. The root
   * must be a FrameLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static FragmentMessengerGroupInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // This block ends in a return, so the code after it runs only when one of the checks breaks
    // out.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      CoordinatorLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.group_name_text_view;
      AppCompatTextView groupNameTextView = rootView.findViewById(id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.leave_group_btn;
      Button leaveGroupBtn = rootView.findViewById(id);
      if (leaveGroupBtn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The include is bound only after its root has been found. A missing loading_view is
      // therefore reported by this method's own message.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.members_text_view;
      AppCompatTextView membersTextView = rootView.findViewById(id);
      if (membersTextView == null) {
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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new FragmentMessengerGroupInfoBinding((FrameLayout) rootView, appBarLayout,
          contentView, groupNameTextView, imageView, leaveGroupBtn, binding_loadingView,
          membersTextView, recyclerView, scrollView, toolBar);
    }
    // id holds the last value assigned before the break, which is why the message names the
    // missing view and not a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
