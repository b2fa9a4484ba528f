/*
 * Binds the more-menu item cell layout, whose root is a LinearLayout, to four typed non-null child
 * views. inflate produces the layout and passes its root to bind, which can also wrap a root
 * inflated elsewhere. bind checks each child id in order and throws at the first missing one; the
 * binding is constructed only when all four are found.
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
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMoreMenuItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the neighbouring cell bindings,
   * and returned with that type by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView badgeView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatImageView stateImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Only bind calls this, after confirming every view exists.
   */
  private CellMoreMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView badgeView, @NonNull AppCompatImageView iconImageView,
      @NonNull AppCompatImageView stateImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.iconImageView = iconImageView;
    this.stateImageView = stateImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMoreMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMoreMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the inflated root rather than parent; attaching is done
    // separately and requires parent to be non-null.
    View root = inflater.inflate(R.layout.cell_more_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMoreMenuItemBinding bind(@NonNull View rootView) {
    // id keeps the id being checked, so a break leaves it pointing at the view that was not found.
    int id;
    missingId: {
      // badge_view is looked up first, so it is the id reported when it and any later view are
      // both absent.
      id = R.id.badge_view;
      AppCompatTextView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.state_image_view;
      AppCompatImageView stateImageView = rootView.findViewById(id);
      if (stateImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CellMoreMenuItemBinding((LinearLayout) rootView, badgeView, iconImageView,
          stateImageView, titleTextView);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
