/*
 * Provides typed fields for the cell_scheduling_dashbord_left_column_item layout: two TextViews
 * and a plain View inside a LinearLayout root. Inflation and wrapping both end in bind, which
 * finds the three children in order. bind passes them to the private constructor only when none is
 * missing, so a binding never holds a null field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellSchedulingDashbordLeftColumnItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final View roleColorView;

  @NonNull
  public final TextView roleNameTextView;

  private CellSchedulingDashbordLeftColumnItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTextView, @NonNull View roleColorView,
      @NonNull TextView roleNameTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.roleColorView = roleColorView;
    this.roleNameTextView = roleNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingDashbordLeftColumnItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingDashbordLeftColumnItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below performs the attachment, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.cell_scheduling_dashbord_left_column_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingDashbordLeftColumnItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.name_text_view;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      // Typed as a plain View, so the lookup accepts any view with this ID.
      id = R.id.role_color_view;
      View roleColorView = rootView.findViewById(id);
      if (roleColorView == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      TextView roleNameTextView = rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      return new CellSchedulingDashbordLeftColumnItemBinding((LinearLayout) rootView, nameTextView,
          roleColorView, roleNameTextView);
    }
    // If name_text_view is missing, id is still R.id.name_text_view and that name is reported,
    // even when the role views are absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
