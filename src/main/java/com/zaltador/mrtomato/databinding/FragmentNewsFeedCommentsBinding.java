/*
 * View binding for the news feed comments screen, giving typed access to the content layout,
 * edit-comment holder, list, pull-to-refresh layout, toolbar and two included layouts held as
 * nested bindings. inflate always inflates detached, attaches by hand if asked and hands the root
 * to bind; bind resolves each required id in a fixed order and either returns a complete binding
 * or throws a NullPointerException naming the first id it did not find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.zaltador.mrtomato.R;

public final class FragmentNewsFeedCommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout editCommentHolderView;

  /**
   * Binding of the included loading layout, built by ViewLoadingFullScreenBinding.bind from the
   * view found under loading_view.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Binding of the included add-comment layout, built the same way from the view found under
   * view_add_comment.
   */
  @NonNull
  public final ViewAddCommentBinding viewAddComment;

  private FragmentNewsFeedCommentsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout, @NonNull FrameLayout editCommentHolderView, @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar, @NonNull ViewAddCommentBinding viewAddComment) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.editCommentHolderView = editCommentHolderView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
    this.viewAddComment = viewAddComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsFeedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes have no container to be resolved
    // against and are dropped, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsFeedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params suited to parent while the
    // call still returns the root itself.
    View root = inflater.inflate(R.layout.fragment_news_feed_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsFeedCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order of the fields; the first one that comes back null breaks out with
    // id naming it.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.edit_comment_holder_view;
      FrameLayout editCommentHolderView = (FrameLayout) rootView.findViewById(id);
      if (editCommentHolderView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so a view missing further down
      // still fails the whole bind.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_add_comment;
      View viewAddComment = rootView.findViewById(id);
      if (viewAddComment == null) {
        break missingId;
      }
      ViewAddCommentBinding binding_viewAddComment = ViewAddCommentBinding.bind(viewAddComment);

      // Casting rootView assumes the layout's root is a FrameLayout; a different root type fails
      // here with ClassCastException.
      return new FragmentNewsFeedCommentsBinding((FrameLayout) rootView, contentLayout, editCommentHolderView, binding_loadingView, recyclerView, swipeToRefreshLayout, toolBar, binding_viewAddComment);
    }
    // getResourceName gives package:type/entry, so a missing toolbar yields a message ending in
    // id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
