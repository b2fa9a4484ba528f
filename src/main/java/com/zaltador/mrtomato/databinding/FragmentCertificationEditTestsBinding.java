/*
 * Gives typed access to the views of the screen built from
 * R.layout.fragment_certification_edit_tests, including a RecyclerView inside a SwipeRefreshLayout
 * under an app bar. inflate builds the tree and passes its root to bind, which looks up each
 * required view by ID and constructs the binding only when all of them are present; otherwise it
 * throws, naming the first ID not found.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Every field is non-null and final once bind has returned.
 */
public final class FragmentCertificationEditTestsBinding implements ViewBinding {
@NonNull
private final CoordinatorLayout rootView;

@NonNull
public final AppBarLayout appBarLayout;

@NonNull
public final TextView descriptionTextView;

@NonNull
public final TextView errorText;

@NonNull
public final LinearLayout headerLayout;

@NonNull
public final RecyclerView recyclerView;

@NonNull
public final SwipeRefreshLayout swipeToRefreshLayout;

@NonNull
public final Toolbar toolBar;

private FragmentCertificationEditTestsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView descriptionTextView,
      @NonNull TextView errorText, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.descriptionTextView = descriptionTextView;
    this.errorText = errorText;
    this.headerLayout = headerLayout;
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
  public static FragmentCertificationEditTestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, since the root is then added with
   * parent.addView.
   */
  @NonNull
  public static FragmentCertificationEditTestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself rather than the parent, which is what
    // bind has to receive.
    View root = inflater.inflate(R.layout.fragment_certification_edit_tests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the layout root, which the constructor call casts to CoordinatorLayout; a view of the
   * wrong type under a matching ID throws ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentCertificationEditTestsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // IDs such as app_bar_layout and tool_bar also appear in other screens; findViewById only
      // searches under rootView, so matches come from this tree alone.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      // Reached only when all lookups have passed their checks.
      return new FragmentCertificationEditTestsBinding((CoordinatorLayout) rootView, appBarLayout,
          descriptionTextView, errorText, headerLayout, recyclerView, swipeToRefreshLayout,
          toolBar);
    }
    // For recycler_view the message ends in "com.zaltador.mrtomato:id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
