/*
 * Binds the participant-picking layout R.layout.fragment_messenger_group_create_participants,
 * whose root is a LinearLayout, to typed fields. Either inflate overload inflates the layout and
 * calls bind. bind resolves the children by ID and stops at the first missing one with a
 * NullPointerException naming it. contentView is not found by a lookup, so getRoot() and
 * contentView return the same object.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Constructed only through bind, and each field is final and set exactly once.
 */
public final class FragmentMessengerGroupCreateParticipantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentMessengerGroupCreateParticipantsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout contentView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatEditText searchEditText,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerGroupCreateParticipantsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the caller to place the root and give it
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerGroupCreateParticipantsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build LayoutParams. Attaching happens below when requested, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messenger_group_create_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerGroupCreateParticipantsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root view itself serves as the content view.
      LinearLayout contentView = (LinearLayout) rootView;

      // The cast that produced contentView just above throws ClassCastException if the layout root
      // is not a LinearLayout. No lookup is made for contentView, so id still holds
      // R.id.app_bar_layout until this assignment.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      AppCompatEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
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

      // rootView is passed twice, as the root and as contentView, so both fields refer to the same
      // LinearLayout.
      return new FragmentMessengerGroupCreateParticipantsBinding((LinearLayout) rootView, appBarLayout,
          contentView, recyclerView, searchEditText, swipeToRefreshLayout, toolBar);
    }
    // Reached only by a break. id names the first ID, in lookup order, whose view was absent; for
    // example, :id/search_edit_text if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
