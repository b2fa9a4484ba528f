/*
 * Holds the views of the certifications-list layout as typed, non-null fields, so callers reach
 * them without their own lookups. Both inflate overloads end in bind, which can also be given a
 * root that was inflated elsewhere. bind resolves each child by id and calls the private
 * constructor only once all seven are found, so every binding it returns matches one complete view
 * tree.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentCertificationsListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout
   * rather than the plain View that ViewBinding declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The two SwipeRefreshLayout fields come from two distinct ids, empty_swipe_to_refresh_layout
   * here and swipe_to_refresh_layout below, so they are separate views.
   */
  @NonNull
  public final SwipeRefreshLayout emptySwipeToRefreshLayout;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatTextView emptyViewTextView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentCertificationsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwipeRefreshLayout emptySwipeToRefreshLayout, @NonNull LinearLayout emptyView,
      @NonNull AppCompatTextView emptyViewTextView, @NonNull FloatingActionButton floatingActionButton,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.emptySwipeToRefreshLayout = emptySwipeToRefreshLayout;
    this.emptyView = emptyView;
    this.emptyViewTextView = emptyViewTextView;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificationsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes have no container to build layout
    // params from, and the caller must add the returned root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make it return the parent
    // instead of the root. The parent here only supplies layout params, and attaching is done by
    // hand so that bind receives the root.
    View root = inflater.inflate(R.layout.fragment_certifications_list, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificationsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the id of the lookup just tried, so breaking out of this labeled block
    // carries that id to the shared error path. Reaching the return means every view was found.
    missingId: {
      id = R.id.empty_swipe_to_refresh_layout;
      SwipeRefreshLayout emptySwipeToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (emptySwipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_text_view;
      AppCompatTextView emptyViewTextView = (AppCompatTextView) rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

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

      // The root itself is cast to CoordinatorLayout, so a root of another type fails with
      // ClassCastException even after all children are found.
      return new FragmentCertificationsListBinding((CoordinatorLayout) rootView,
          emptySwipeToRefreshLayout, emptyView, emptyViewTextView, floatingActionButton,
          recyclerView, swipeToRefreshLayout, toolBar);
    }
    // Example: if recycler_view is absent, the first four lookups succeed and id is
    // R.id.recycler_view. The message then ends with its full resource name, in the form
    // package:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
