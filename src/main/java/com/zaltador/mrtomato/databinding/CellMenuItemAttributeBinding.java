/*
 * Wraps the menu item attribute cell: a ConstraintLayout root with an image view and a title text
 * view. Both inflate overloads load R.layout.cell_menu_item_attribute and then bind the result.
 * bind looks up the image first and the title second, and throws with the first missing id. A
 * binding exists only when both children were found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMenuItemAttributeBinding implements ViewBinding {
  /**
   * Set from the cast of the view given to bind, which therefore must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellMenuItemAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the inflated root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control; the parent argument only affects
    // layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.cell_menu_item_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemAttributeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The image is looked up before the title, so if both are missing the error names
      // image_view.
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellMenuItemAttributeBinding((ConstraintLayout) rootView, imageView,
          titleTextView);
    }
    // Converts the failing id to its resource name and throws a NullPointerException rather than
    // returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
