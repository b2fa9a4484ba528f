/*
 * Binds the checklist steps layout, R.layout.fragment_checklist_steps. inflate creates the tree,
 * and bind looks up the empty-state text view, the floating action button, the RecyclerView and
 * the toolbar by ID before the private constructor stores them with the CoordinatorLayout root.
 * bind either returns a binding holding all four children or throws naming the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentChecklistStepsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView emptyViewTextView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only stores references. Instances come solely from bind, which passes arguments in this order.
   */
  private FragmentChecklistStepsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView emptyViewTextView,
      @NonNull FloatingActionButton floatingActionButton, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.emptyViewTextView = emptyViewTextView;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so inflate returns the layout root for bind. parent then receives it
   * through addView and must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentChecklistStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistStepsBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id before its lookup, so a break leaves the first absent ID for the
    // exception message below the block.
    missingId: {
      id = R.id.empty_view_text_view;
      AppCompatTextView emptyViewTextView = rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed; a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new FragmentChecklistStepsBinding((CoordinatorLayout) rootView, emptyViewTextView,
          floatingActionButton, recyclerView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
