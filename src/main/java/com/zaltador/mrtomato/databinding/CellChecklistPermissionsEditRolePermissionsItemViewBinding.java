/*
 * Binds one role's row in the checklist permission editor: a role card, a role name label and four
 * switches under a LinearLayout root. It reuses the same id names as
 * CellCategoryPermissionsEditRolePermissionsItemViewBinding for the card, label, edit and view
 * switches, so those R.id values are shared. approve_permission_switch and
 * execute_permission_switch belong only to this row. bind resolves all six before constructing, so
 * the public fields are never null.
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

public final class CellChecklistPermissionsEditRolePermissionsItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch approvePermissionSwitch;

  @NonNull
  public final Switch editPermissionSwitch;

  @NonNull
  public final Switch executePermissionSwitch;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final TextView roleNameTextView;

  @NonNull
  public final Switch viewPermissionSwitch;

  private CellChecklistPermissionsEditRolePermissionsItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull Switch approvePermissionSwitch, @NonNull Switch editPermissionSwitch,
      @NonNull Switch executePermissionSwitch, @NonNull CardView roleCardView,
      @NonNull TextView roleNameTextView, @NonNull Switch viewPermissionSwitch) {
    this.rootView = rootView;
    this.approvePermissionSwitch = approvePermissionSwitch;
    this.editPermissionSwitch = editPermissionSwitch;
    this.executePermissionSwitch = executePermissionSwitch;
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
  public static CellChecklistPermissionsEditRolePermissionsItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChecklistPermissionsEditRolePermissionsItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. Attaching is done afterwards by addView so that
    // bind gets the row's root, which means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_checklist_permissions_edit_role_permissions_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChecklistPermissionsEditRolePermissionsItemViewBinding bind(
      @NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.approve_permission_switch;
      // The lookup result is cast to Switch by assignment. An approve_permission_switch of another
      // class therefore throws ClassCastException here.
      Switch approvePermissionSwitch = rootView.findViewById(id);
      if (approvePermissionSwitch == null) {
        break missingId;
      }

      id = R.id.edit_permission_switch;
      Switch editPermissionSwitch = rootView.findViewById(id);
      if (editPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.execute_permission_switch;
      Switch executePermissionSwitch = rootView.findViewById(id);
      if (executePermissionSwitch == null) {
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

      // Requires a LinearLayout root. The cast runs last, after every child has been found.
      return new CellChecklistPermissionsEditRolePermissionsItemViewBinding((LinearLayout) rootView,
          approvePermissionSwitch, editPermissionSwitch, executePermissionSwitch, roleCardView,
          roleNameTextView, viewPermissionSwitch);
    }
    // Example: with edit_permission_switch absent, the check breaks right after the approve switch
    // was found and id holds R.id.edit_permission_switch. The message names that entry even if
    // later switches are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
