/*
 * Binds the "set on map location" search cell, whose only required child is an icon image view.
 * Inflation of R.layout.cell_map_search_address_set_on_map_location_view always ends in bind. bind
 * checks that the icon exists and that the root is a ConstraintLayout before it builds the
 * binding. Callers reach the icon through the public field and the root through getRoot.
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

/**
 * Instances are only created by bind, because the constructor is private, so every instance has
 * passed the missing-view check.
 */
public final class CellMapSearchAddressSetOnMapLocationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImageView;

  private CellMapSearchAddressSetOnMapLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImageView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMapSearchAddressSetOnMapLocationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMapSearchAddressSetOnMapLocationViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params, because attachToRoot is false; the
    // view is added to the parent separately and only when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_map_search_address_set_on_map_location_view, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMapSearchAddressSetOnMapLocationViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This is the single lookup, so the failure path can only ever report icon_image_view.
      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      return new CellMapSearchAddressSetOnMapLocationViewBinding((ConstraintLayout) rootView,
          iconImageView);
    }
    // getResourceName turns the numeric id into its resource name for a readable message. The
    // error is raised as a NullPointerException rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
