/*
 * Binds one role's permission row. Both inflate overloads end in bind, which looks up the role
 * card, the role name label and four switches. The binding is built only once all six are found,
 * so its public fields are never null. Callers then reach each view through a final field instead
 * of repeating lookups. A failed lookup ends in a NullPointerException naming the absent id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCategoryPermissionsEditRolePermissionsItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch editPermissionSwitch;

  @NonNull
  public final Switch executePracticePermissionSwitch;

  @NonNull
  public final Switch executeTestPermissionSwitch;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  @NonNull
  public final Switch viewPermissionSwitch;

  private CellCategoryPermissionsEditRolePermissionsItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull Switch editPermissionSwitch, @NonNull Switch executePracticePermissionSwitch,
      @NonNull Switch executeTestPermissionSwitch, @NonNull CardView roleCardView,
      @NonNull TextView roleNameTextView, @NonNull Switch viewPermissionSwitch) {
    this.rootView = rootView;
    this.editPermissionSwitch = editPermissionSwitch;
    this.executePracticePermissionSwitch = executePracticePermissionSwitch;
    this.executeTestPermissionSwitch = executeTestPermissionSwitch;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
    this.viewPermissionSwitch = viewPermissionSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryPermissionsEditRolePermissionsItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryPermissionsEditRolePermissionsItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false even when attaching is wanted. The parent still
    // supplies layout params, and the call returns the row's own root rather than the parent,
    // which is what bind needs. Attaching happens by hand afterwards, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_category_permissions_edit_role_permissions_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoryPermissionsEditRolePermissionsItemViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.edit_permission_switch;
      Switch editPermissionSwitch = rootView.findViewById(id);
      if (editPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.execute_practice_permission_switch;
      Switch executePracticePermissionSwitch = rootView.findViewById(id);
      if (executePracticePermissionSwitch == null) {
        break missingId;
      }

      id = R.id.execute_test_permission_switch;
      Switch executeTestPermissionSwitch = rootView.findViewById(id);
      if (executeTestPermissionSwitch == null) {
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

      id = R.id.view_permission_switch;
      Switch viewPermissionSwitch = rootView.findViewById(id);
      if (viewPermissionSwitch == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new CellCategoryPermissionsEditRolePermissionsItemViewBinding((LinearLayout) rootView,
          editPermissionSwitch, executePracticePermissionSwitch, executeTestPermissionSwitch,
          roleCardView, roleNameTextView, viewPermissionSwitch);
    }
    // Reached only through a break, so id holds the first id in check order that was not found.
    // For example, if the card is missing, the message names role_card_view even when later views
    // are also absent. getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
