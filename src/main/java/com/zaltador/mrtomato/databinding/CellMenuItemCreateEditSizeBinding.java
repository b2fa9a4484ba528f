/*
 * Binds the size row of the menu item editor: a ConstraintLayout root with a "hover next" image
 * view and a title text view. inflate loads R.layout.cell_menu_item_create_edit_size, optionally
 * adds it to a parent, and binds it. bind requires both children, checks the image before the
 * title, and raises a NullPointerException naming the first one missing.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMenuItemCreateEditSizeBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout when building the binding, so the root must have
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain ImageView here, while the ingredient row binds the same id as
   * AppCompatImageView; the type follows whatever bind assigns the lookup to.
   */
  @NonNull
  public final ImageView hoverNextImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellMenuItemCreateEditSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView hoverNextImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.hoverNextImageView = hoverNextImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemCreateEditSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemCreateEditSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view explicitly means a null parent is only valid when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.cell_menu_item_create_edit_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemCreateEditSizeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // First lookup; a missing hover image is reported even if the title is also absent.
      id = R.id.hover_next_image_view;
      ImageView hoverNextImageView = rootView.findViewById(id);
      if (hoverNextImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellMenuItemCreateEditSizeBinding((ConstraintLayout) rootView, hoverNextImageView,
          titleTextView);
    }
    // Looks up the resource name of the failing id to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
