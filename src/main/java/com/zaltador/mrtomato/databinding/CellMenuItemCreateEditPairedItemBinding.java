/*
 * Binds the paired-item row of the menu item editor: a ConstraintLayout root, a card view, an
 * image view and a title text view. Inflating R.layout.cell_menu_item_create_edit_paired_item
 * always passes through bind. bind resolves the card, then the image, then the title. If any of
 * them is missing it throws a NullPointerException naming the first id that was not found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMenuItemCreateEditPairedItemBinding implements ViewBinding {
  /**
   * Set by casting the view given to bind; a root of any other type throws ClassCastException
   * before the binding is created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child card inside the row, separate from the root, unlike the card cells whose root is
   * itself a CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellMenuItemCreateEditPairedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemCreateEditPairedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), returning an unattached row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemCreateEditPairedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case, and addView runs only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_menu_item_create_edit_paired_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemCreateEditPairedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The card is checked first, so if every child is missing the message names card_view.
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The final lookup; success here means all three children exist and the binding can be
      // built.
      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellMenuItemCreateEditPairedItemBinding((ConstraintLayout) rootView, cardView,
          imageView, titleTextView);
    }
    // The error names the id by its resource name instead of the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
