/*
 * Binds the test screen layout: a CoordinatorLayout root with a RecyclerView, a start Button, a
 * SwipeRefreshLayout, a description TextView and a Toolbar. inflate builds the tree with the
 * parent's layout params, optionally attaches it, and calls bind. bind finds all five children in
 * a fixed order and constructs the binding only when each is present. The first missing one stops
 * the process with a NullPointerException naming its ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

/**
 * Every public field is final and set once by bind, so a binding always refers to the views of the
 * tree it was built from.
 */
public final class FragmentTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button startGeneralTestBtn;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TextView testDescription;

  @NonNull
  public final Toolbar toolBar;

  private FragmentTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button startGeneralTestBtn,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TextView testDescription,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.startGeneralTestBtn = startGeneralTestBtn;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.testDescription = testDescription;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the returned root unattached; the caller adds getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment never happens during inflation; it is done below only on request, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked as recycler_view, start_general_test_btn, swipe_to_refresh_layout,
    // test_description, tool_bar. If the button is absent, the break leaves id at
    // R.id.start_general_test_btn, and the last three lookups are skipped.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_general_test_btn;
      // findViewById returns the view cast to the declared type. A view with this ID of a type
      // that is not a Button would fail with ClassCastException rather than being reported as
      // missing.
      Button startGeneralTestBtn = rootView.findViewById(id);
      if (startGeneralTestBtn == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.test_description;
      TextView testDescription = rootView.findViewById(id);
      if (testDescription == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a CoordinatorLayout for this
      // cast to pass.
      return new FragmentTestBinding((CoordinatorLayout) rootView, recyclerView, startGeneralTestBtn,
          swipeToRefreshLayout, testDescription, toolBar);
    }
    // Only the first missing view appears in the message. Views after it in the lookup order are
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
