/*
 * Inflates the fragment_specials_container layout and binds its floating action button and toolbar
 * beneath a CoordinatorLayout root. Both inflate overloads lead to bind, which finds each id in
 * turn. Only once both are found does it call the private constructor, so a returned binding never
 * holds a null view; otherwise it throws with the missing id's name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentSpecialsContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the Material FloatingActionButton, so the view at this id must be that class or the
   * lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final Toolbar toolBar;

  private FragmentSpecialsContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton floatingActionButton, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.floatingActionButton = floatingActionButton;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params to the inflated root. Attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_specials_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialsContainerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Stored before the lookup so a break leaves the failing id behind. With both views missing,
      // floating_action_button is the one reported.
      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded; the root must be a CoordinatorLayout for this cast.
      return new FragmentSpecialsContainerBinding((CoordinatorLayout) rootView,
          floatingActionButton, toolBar);
    }
    // Converts the id to a name such as com.zaltador.mrtomato:id/tool_bar, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
