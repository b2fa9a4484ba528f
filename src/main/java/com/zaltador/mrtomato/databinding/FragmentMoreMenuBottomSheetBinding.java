/*
 * Gives typed access to the views of the more-menu bottom sheet layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind resolves
 * eight views by id in a fixed order and constructs the instance only when all are present.
 * Otherwise it throws, naming the first absent id. Each field is public and final, so callers read
 * the views straight from the returned object.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentMoreMenuBottomSheetBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout; bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final LinearLayout editView;

  /**
   * A separate field from imageView, found by its own id.
   */
  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout layoutItemDetails;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView typeTextView;

  /**
   * Private; only bind reaches it, passing views it has already found.
   */
  private FragmentMoreMenuBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addView, @NonNull LinearLayout deleteView,
      @NonNull LinearLayout editView, @NonNull CardView imageCardView,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayout layoutItemDetails,
      @NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView typeTextView) {
    this.rootView = rootView;
    this.addView = addView;
    this.deleteView = deleteView;
    this.editView = editView;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.layoutItemDetails = layoutItemDetails;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is neither given parent layout parameters nor attached.
   */
  @NonNull
  public static FragmentMoreMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. attachToParent true triggers addView afterwards,
   * which needs a non-null parent.
   */
  @NonNull
  public static FragmentMoreMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the root and its descendants in the order below. If add_view, delete_view and
   * edit_view are found but image_card_view is not, id holds R.id.image_card_view at the break.
   * The exception names it, and later ids are left unchecked.
   */
  @NonNull
  public static FragmentMoreMenuBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.add_view;
      LinearLayout addView = rootView.findViewById(id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      LinearLayout deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.edit_view;
      LinearLayout editView = rootView.findViewById(id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.image_card_view;
      CardView imageCardView = rootView.findViewById(id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_item_details;
      LinearLayout layoutItemDetails = rootView.findViewById(id);
      if (layoutItemDetails == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      AppCompatTextView typeTextView = rootView.findViewById(id);
      if (typeTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after every lookup
      // succeeded.
      return new FragmentMoreMenuBottomSheetBinding((LinearLayout) rootView, addView, deleteView,
          editView, imageCardView, imageView, layoutItemDetails, titleTextView, typeTextView);
    }
    // Builds the message from the resource name of the id that failed, not from its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
