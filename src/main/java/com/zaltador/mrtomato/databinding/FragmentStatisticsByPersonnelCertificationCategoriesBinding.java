/*
 * Provides typed access to the six required views of the
 * fragment_statistics_by_personnel_certification_categories layout: a recycler view, a role card
 * with its name text, a swipe-to-refresh layout, a toolbar and a user name text. Either inflate
 * overload inflates the layout detached, adds it to a parent on request and passes the root to
 * bind. bind looks the views up in a fixed order and stops at the first one missing, so a binding
 * that exists always has all six fields set.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticsByPersonnelCertificationCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView userNameTextView;

  private FragmentStatisticsByPersonnelCertificationCategoriesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull CardView roleCardView, @NonNull TextView roleNameTextView, @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull Toolbar toolBar, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.toolBar = toolBar;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsByPersonnelCertificationCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsByPersonnelCertificationCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the LinearLayout root for bind; a given parent
    // still sets the root's layout params before attaching.
    View root = inflater.inflate(R.layout.fragment_statistics_by_personnel_certification_categories, parent, false);
    // Attaching needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsByPersonnelCertificationCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so the break leaves the first missing id. For
    // example, if recycler_view, role_card_view and role_name_text_view are found but
    // swipe_to_refresh_layout is not, id holds R.id.swipe_to_refresh_layout, the later toolbar and
    // user name lookups are skipped, and the exception names swipe_to_refresh_layout.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      id = R.id.swipe_to_refresh_layout;
      // Here the swipe-to-refresh layout is found as a descendant of the root, not as the root
      // itself.
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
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

      // Reached only after all six lookups succeed; the root must be a LinearLayout for the cast
      // to pass.
      return new FragmentStatisticsByPersonnelCertificationCategoriesBinding((LinearLayout) rootView, recyclerView, roleCardView, roleNameTextView, swipeToRefreshLayout, toolBar, userNameTextView);
    }
    // Turns the recorded id into its full resource name so the message identifies which of the six
    // views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
