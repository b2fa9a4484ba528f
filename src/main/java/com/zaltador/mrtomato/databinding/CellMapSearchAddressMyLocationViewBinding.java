/*
 * Inflates the my-location row of the map address search and binds its icon image view under a
 * root ConstraintLayout. The inflate overloads feed bind, which accepts the root only if
 * icon_image_view is found and otherwise throws with that id's name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMapSearchAddressMyLocationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImageView;

  private CellMapSearchAddressMyLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImageView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row's root layout attributes are left without LayoutParams.
   */
  @NonNull
  public static CellMapSearchAddressMyLocationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMapSearchAddressMyLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so this returns the row's root; the parent, if any, only informs
    // LayoutParams.
    View root = inflater.inflate(R.layout.cell_map_search_address_my_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMapSearchAddressMyLocationViewBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // Casting the root happens only after the icon is found.
      return new CellMapSearchAddressMyLocationViewBinding((ConstraintLayout) rootView,
          iconImageView);
    }
    // Only reachable when icon_image_view is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
