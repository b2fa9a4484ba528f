/*
 * Wraps the geosecurity radius value cell, bound by its root ConstraintLayout alone with no child
 * views looked up. The inflate overloads pass the inflated root to bind, which only checks for
 * null and casts.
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

public final class CellGeosecurityRadiusValueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CellGeosecurityRadiusValueItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGeosecurityRadiusValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGeosecurityRadiusValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_geosecurity_radius_value_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGeosecurityRadiusValueItemBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast silently, since casting null succeeds, and yield a
    // binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellGeosecurityRadiusValueItemBinding((ConstraintLayout) rootView);
  }
}
