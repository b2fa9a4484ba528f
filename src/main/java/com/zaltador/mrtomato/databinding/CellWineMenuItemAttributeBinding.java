/*
 * Binds cell_wine_menu_item_attribute's check box and title text, plus the ConstraintLayout root,
 * which is exposed a second time as roleLayout. inflate builds the tree and calls bind. bind looks
 * up the two children by id and throws naming the first missing one, but roleLayout needs no
 * lookup.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellWineMenuItemAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Set by bind to the root itself, so it and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout roleLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellWineMenuItemAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout roleLayout,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.roleLayout = roleLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWineMenuItemAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWineMenuItemAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true, addView requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_wine_menu_item_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWineMenuItemAttributeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // No id check is done here, since this is the root cast directly; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout roleLayout = (ConstraintLayout) rootView;

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // roleLayout and the first argument are the same root view.
      return new CellWineMenuItemAttributeBinding((ConstraintLayout) rootView, checkBox, roleLayout,
          titleTextView);
    }
    // Only check_box or title_text_view can be named here, because roleLayout never breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
