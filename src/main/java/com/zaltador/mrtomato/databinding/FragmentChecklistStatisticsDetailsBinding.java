/*
 * Binds the checklist statistics details layout. The inflate methods build the view tree from
 * R.layout.fragment_checklist_statistics_details and pass its root to bind. bind finds each
 * required child by ID and hands them, with the CoordinatorLayout root, to the private
 * constructor. Callers then reach the twenty-two looked-up views as final fields instead of
 * repeating lookups, with loading_view held as a nested ViewLoadingFullScreenBinding. bind either
 * returns a binding with every field set or throws naming the first ID it could not find, so no
 * partly filled binding is ever returned.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Instances come only from bind, since the constructor is private. Every field is final and set
 * once, so a binding stays tied to the single view tree it was bound from.
 */
public final class FragmentChecklistStatisticsDetailsBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button approveBtn;

  @NonNull
  public final AppCompatTextView approveStatusTextView;

  @NonNull
  public final LinearLayout approveStatusView;

  @NonNull
  public final LinearLayout approveView;

  @NonNull
  public final AppCompatTextView approvedByUserTextView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final LinearLayout commentsView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button declineBtn;

  @NonNull
  public final TextView declineCommentTextView;

  @NonNull
  public final LinearLayout declineCommentView;

  /**
   * Holds the binding of the included loading_view subtree rather than a View, so that subtree's
   * own children are reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView repeatTypeTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  @NonNull
  public final RecyclerView stepsRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView userNameTextView;

  /**
   * Only stores references. bind must pass arguments in exactly this order, because several
   * parameters share a type, such as the three AppCompatTextView and the four LinearLayout
   * parameters, and a swap would still compile.
   */
  private FragmentChecklistStatisticsDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button approveBtn,
      @NonNull AppCompatTextView approveStatusTextView, @NonNull LinearLayout approveStatusView,
      @NonNull LinearLayout approveView, @NonNull AppCompatTextView approvedByUserTextView,
      @NonNull TextView commentTextView, @NonNull LinearLayout commentsView,
      @NonNull LinearLayout contentLayout, @NonNull Button declineBtn,
      @NonNull TextView declineCommentTextView, @NonNull LinearLayout declineCommentView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView mediaRecyclerView,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView repeatTypeTextView,
      @NonNull CardView roleCardView, @NonNull TextView roleNameTextView,
      @NonNull RecyclerView stepsRecyclerView, @NonNull AppCompatTextView titleTextView,
      @NonNull Toolbar toolBar, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.approveBtn = approveBtn;
    this.approveStatusTextView = approveStatusTextView;
    this.approveStatusView = approveStatusView;
    this.approveView = approveView;
    this.approvedByUserTextView = approvedByUserTextView;
    this.commentTextView = commentTextView;
    this.commentsView = commentsView;
    this.contentLayout = contentLayout;
    this.declineBtn = declineBtn;
    this.declineCommentTextView = declineCommentTextView;
    this.declineCommentView = declineCommentView;
    this.loadingView = loadingView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.nestedScrollView = nestedScrollView;
    this.repeatTypeTextView = repeatTypeTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
    this.stepsRecyclerView = stepsRecyclerView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.userNameTextView = userNameTextView;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers can use the root without
   * casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so any layout_ attributes on the XML root get no parent to build
   * LayoutParams from. Use the three-argument form when a container is known.
   */
  @NonNull
  public static FragmentChecklistStatisticsDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here, because inflate with true would return the parent instead
   * of the layout root, and bind needs the root. parent is still passed so the root gets matching
   * LayoutParams. When attachToParent is true, parent must be non-null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentChecklistStatisticsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_statistics_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout. rootView must be a CoordinatorLayout, or
   * the cast at the end throws ClassCastException even after all lookups succeed.
   */
  @NonNull
  public static FragmentChecklistStatisticsDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so a break leaves id naming the missing
    // view. The block only ends normally through its return, so falling out of it means a view was
    // absent. Lookups run in this fixed order: if both app_bar_layout and tool_bar are absent, the
    // message names app_bar_layout.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.approve_btn;
      Button approveBtn = rootView.findViewById(id);
      if (approveBtn == null) {
        break missingId;
      }

      id = R.id.approve_status_text_view;
      AppCompatTextView approveStatusTextView = rootView.findViewById(id);
      if (approveStatusTextView == null) {
        break missingId;
      }

      id = R.id.approve_status_view;
      LinearLayout approveStatusView = rootView.findViewById(id);
      if (approveStatusView == null) {
        break missingId;
      }

      id = R.id.approve_view;
      LinearLayout approveView = rootView.findViewById(id);
      if (approveView == null) {
        break missingId;
      }

      id = R.id.approved_by_user_text_view;
      AppCompatTextView approvedByUserTextView = rootView.findViewById(id);
      if (approvedByUserTextView == null) {
        break missingId;
      }

      id = R.id.comment_text_view;
      TextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.comments_view;
      LinearLayout commentsView = rootView.findViewById(id);
      if (commentsView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.decline_btn;
      Button declineBtn = rootView.findViewById(id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.decline_comment_text_view;
      TextView declineCommentTextView = rootView.findViewById(id);
      if (declineCommentTextView == null) {
        break missingId;
      }

      id = R.id.decline_comment_view;
      LinearLayout declineCommentView = rootView.findViewById(id);
      if (declineCommentView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Wrapped only after its null check, so the nested bind is given a found view. If a later
      // lookup fails, this nested binding is dropped along with the rest.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_recycler_view;
      RecyclerView mediaRecyclerView = rootView.findViewById(id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.repeat_type_text_view;
      TextView repeatTypeTextView = rootView.findViewById(id);
      if (repeatTypeTextView == null) {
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

      id = R.id.steps_recycler_view;
      RecyclerView stepsRecyclerView = rootView.findViewById(id);
      if (stepsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, after every ID was found, and the
      // argument order follows the constructor's parameter list.
      return new FragmentChecklistStatisticsDetailsBinding((CoordinatorLayout) rootView,
          appBarLayout, approveBtn, approveStatusTextView, approveStatusView, approveView,
          approvedByUserTextView, commentTextView, commentsView, contentLayout, declineBtn,
          declineCommentTextView, declineCommentView, binding_loadingView, mediaRecyclerView,
          nestedScrollView, repeatTypeTextView, roleCardView, roleNameTextView, stepsRecyclerView,
          titleTextView, toolBar, userNameTextView);
    }
    // getResourceName gives the full name, for example
    // "com.zaltador.mrtomato:id/approve_btn", so the message shows which view is absent from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull result of bind holds: callers get either a
    // complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
