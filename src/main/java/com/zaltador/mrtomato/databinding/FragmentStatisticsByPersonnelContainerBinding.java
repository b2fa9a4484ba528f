/*
 * Exposes the views of the fragment_statistics_by_personnel_container layout: a FrameLayout
 * container, a role card with its name text, a toolbar and a user name text, all under a
 * LinearLayout root. The inflate overloads inflate the layout without attaching, add it to a
 * parent when asked, then hand the root to bind. bind searches for all five children in order and
 * either returns a binding with every field filled or throws naming the first absent id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticsByPersonnelContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView userNameTextView;

  private FragmentStatisticsByPersonnelContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container, @NonNull CardView roleCardView, @NonNull TextView roleNameTextView, @NonNull Toolbar toolBar, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.container = container;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
    this.toolBar = toolBar;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsByPersonnelContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsByPersonnelContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the LinearLayout root, which bind casts;
    // parent only contributes layout params at this step.
    View root = inflater.inflate(R.layout.fragment_statistics_by_personnel_container, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsByPersonnelContainerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, role card, role name, toolbar, user name, with id updated before each
    // one. If only tool_bar is missing, the first three succeed, id becomes R.id.tool_bar,
    // user_name_text_view is never searched, and the thrown message names tool_bar.
    missingId: {
      id = R.id.container;
      // The container is a FrameLayout found by the id container; it is distinct from the
      // LinearLayout root returned by getRoot.
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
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

      // Reached only when all five views were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentStatisticsByPersonnelContainerBinding((LinearLayout) rootView, container, roleCardView, roleNameTextView, toolBar, userNameTextView);
    }
    // Looks up the resource name for the recorded id so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
