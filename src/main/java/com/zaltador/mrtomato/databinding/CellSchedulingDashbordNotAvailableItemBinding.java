/*
 * Binds the cell_scheduling_dashbord_not_available_item layout, which exposes no child views, so
 * the binding wraps only its ConstraintLayout root. inflate creates the tree, and bind just checks
 * for null before building the binding.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellSchedulingDashbordNotAvailableItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CellSchedulingDashbordNotAvailableItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingDashbordNotAvailableItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingDashbordNotAvailableItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params during inflation; attaching is done by addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_scheduling_dashbord_not_available_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingDashbordNotAvailableItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a ConstraintLayout; anything else throws
    // ClassCastException.
    return new CellSchedulingDashbordNotAvailableItemBinding((ConstraintLayout) rootView);
  }
}
