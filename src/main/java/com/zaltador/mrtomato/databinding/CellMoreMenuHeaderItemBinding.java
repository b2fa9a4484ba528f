/*
 * Binds the header cell layout of the more menu to typed non-null references for six child views
 * under a ConstraintLayout root. inflate creates the layout, optionally adds it to a parent, and
 * hands the root to bind. bind looks up each child by id in a fixed order, throws at the first
 * miss using that id's resource name, and builds the binding only when all six are present.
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

public final class CellMoreMenuHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatTextView nameTextView;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class the layout uses for
   * progress_bar; callers get only View methods without a cast.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final AppCompatTextView restaurantTextView;

  @NonNull
  public final AppCompatTextView roleTextView;

  /**
   * Private, so instances are created only by bind once every reference is known to be non-null.
   */
  private CellMoreMenuHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull AppCompatImageView imageView2,
      @NonNull AppCompatTextView nameTextView, @NonNull View progressBar,
      @NonNull AppCompatTextView restaurantTextView, @NonNull AppCompatTextView roleTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.imageView2 = imageView2;
    this.nameTextView = nameTextView;
    this.progressBar = progressBar;
    this.restaurantTextView = restaurantTextView;
    this.roleTextView = roleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMoreMenuHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMoreMenuHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so LayoutInflater returns the inflated root itself; when given, parent only
    // shapes the layout params until the manual addView below.
    View root = inflater.inflate(R.layout.cell_more_menu_header_item, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMoreMenuHeaderItemBinding bind(@NonNull View rootView) {
    // id records the lookup in progress; a break leaves it on the failed id, which the code after
    // the labelled block reports.
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      AppCompatImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      // This id keeps its mixed-case form, unlike the others, and must match the layout exactly or
      // bind throws here.
      id = R.id.imageView2;
      AppCompatImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      AppCompatTextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The generic findViewById returns View here, so any view type carrying this id satisfies
      // the check.
      View progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restaurant_text_view;
      AppCompatTextView restaurantTextView = rootView.findViewById(id);
      if (restaurantTextView == null) {
        break missingId;
      }

      id = R.id.role_text_view;
      AppCompatTextView roleTextView = rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new CellMoreMenuHeaderItemBinding((ConstraintLayout) rootView, avatarImageView,
          imageView2, nameTextView, progressBar, restaurantTextView, roleTextView);
    }
    // getResourceName yields the id's full name, so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
