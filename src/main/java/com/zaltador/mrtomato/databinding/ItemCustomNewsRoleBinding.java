/*
 * Wraps the view tree of the item_custom_news_role layout and holds typed references to its check
 * box, its text view and its ConstraintLayout root. Callers either inflate the layout through one
 * of the inflate overloads or pass an already inflated view to bind. Both paths end in bind, which
 * looks up each child by id and builds the holder through the private constructor. A missing child
 * aborts with a NullPointerException that names the absent resource id.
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

public final class ItemCustomNewsRoleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox roleCheckBox;

  /**
   * Same object as rootView. bind casts the root instead of looking this view up by id, so it is
   * never a separate child.
   */
  @NonNull
  public final ConstraintLayout roleLayout;

  @NonNull
  public final AppCompatTextView roleTextView;

  private ItemCustomNewsRoleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox roleCheckBox, @NonNull ConstraintLayout roleLayout,
      @NonNull AppCompatTextView roleTextView) {
    this.rootView = rootView;
    this.roleCheckBox = roleCheckBox;
    this.roleLayout = roleLayout;
    this.roleTextView = roleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomNewsRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomNewsRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards. The view handed to bind is
    // therefore always the item root and never the parent that an attaching inflate would return,
    // while parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_custom_news_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomNewsRoleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.role_check_box;
      CheckBox roleCheckBox = rootView.findViewById(id);
      if (roleCheckBox == null) {
        break missingId;
      }

      // The root itself serves as the layout. This cast throws ClassCastException if the view
      // passed in is not a ConstraintLayout, and it runs only after role_check_box has been found.
      ConstraintLayout roleLayout = (ConstraintLayout) rootView;

      id = R.id.role_text_view;
      AppCompatTextView roleTextView = rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      return new ItemCustomNewsRoleBinding((ConstraintLayout) rootView, roleCheckBox, roleLayout,
          roleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
