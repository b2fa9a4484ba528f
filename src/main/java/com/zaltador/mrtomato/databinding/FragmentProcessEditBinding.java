/*
 * Binds the fragment_process_edit layout, a list screen, to typed references: a toolbar, a
 * RecyclerView, a floating action button, an empty-state panel with its text, and an included
 * full-screen loading layout. inflate builds the tree and passes its root to bind, which resolves
 * each id in turn and wraps the included layout in a ViewLoadingFullScreenBinding. The result is
 * an immutable holder whose getRoot returns the CoordinatorLayout. Any missing id makes bind
 * throw, naming that id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentProcessEditBinding implements ViewBinding {
  /**
   * The view given to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final TextView emptyViewTextView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * Binding of the included loading layout, not the view itself; its children are reached through
   * this object's fields.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private FragmentProcessEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull TextView emptyViewTextView,
      @NonNull FloatingActionButton floatingActionButton,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewTextView = emptyViewTextView;
    this.floatingActionButton = floatingActionButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved into layout
   * parameters.
   */
  @NonNull
  public static FragmentProcessEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true is valid only with a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentProcessEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only shapes layout parameters; any attaching happens on the
    // next lines.
    View root = inflater.inflate(R.layout.fragment_process_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProcessEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first missing id. For example, with floating_action_button and toolbar
    // both absent, the message names floating_action_button.
    missingId: {
      id = R.id.empty_view;
      LinearLayoutCompat emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_text_view;
      TextView emptyViewTextView = rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Found as a plain View because it is the root of an included layout; the next line wraps
      // it.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Created before recycler_view and toolbar are checked, so the nested binding exists even if
      // a later lookup then fails.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other type throws ClassCastException here.
      return new FragmentProcessEditBinding((CoordinatorLayout) rootView, emptyView,
          emptyViewTextView, floatingActionButton, binding_loadingView, recyclerView, toolbar);
    }
    // Gives the full package:type/entry name of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
