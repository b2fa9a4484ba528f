/*
 * Binds a layout rooted in a ConstraintLayout that holds title, price, calories and weight text
 * views plus two Space views, and exposes each as a final field. Either inflate overload inflates
 * the layout and hands its root to bind. bind looks up the six children in a fixed order and
 * constructs the binding only when all of them are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id. The two Space views are
 * required just like the text views, so a layout without them cannot be bound.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMenuItemPreviewSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space caloriesSpace;

  @NonNull
  public final AppCompatTextView caloriesTextView;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Space weightSpace;

  @NonNull
  public final AppCompatTextView weightTextView;

  private CellMenuItemPreviewSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space caloriesSpace, @NonNull AppCompatTextView caloriesTextView,
      @NonNull AppCompatTextView priceTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull Space weightSpace, @NonNull AppCompatTextView weightTextView) {
    this.rootView = rootView;
    this.caloriesSpace = caloriesSpace;
    this.caloriesTextView = caloriesTextView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
    this.weightSpace = weightSpace;
    this.weightTextView = weightTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMenuItemPreviewSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root comes back detached and lacks container layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMenuItemPreviewSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the inflater returns the inflated root while parent still
    // supplies layout params. Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.cell_menu_item_preview_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMenuItemPreviewSizeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Six lookups run in field order. If calories_space and weight_space are both missing,
    // calories_space is the one reported.
    missingId: {
      id = R.id.calories_space;
      Space caloriesSpace = rootView.findViewById(id);
      if (caloriesSpace == null) {
        break missingId;
      }

      id = R.id.calories_text_view;
      AppCompatTextView caloriesTextView = rootView.findViewById(id);
      if (caloriesTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      AppCompatTextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      // The title_text_view id is also looked up by other bindings here. That is harmless, because
      // findViewById searches only this root and its descendants.
      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.weight_space;
      Space weightSpace = rootView.findViewById(id);
      if (weightSpace == null) {
        break missingId;
      }

      id = R.id.weight_text_view;
      AppCompatTextView weightTextView = rootView.findViewById(id);
      if (weightTextView == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException rather than the missing-view message.
      return new CellMenuItemPreviewSizeBinding((ConstraintLayout) rootView, caloriesSpace,
          caloriesTextView, priceTextView, titleTextView, weightSpace, weightTextView);
    }
    // getResourceName turns the int id back into its name for the message. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
