/*
 * Binds cell_waiter_item's first- and last-name text views, image and role text under a
 * ConstraintLayout root. inflate produces the view tree and hands it to bind. bind confirms each
 * child by id in sequence and builds the binding only when all four exist, otherwise it throws
 * naming the first absent one.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellWaiterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstNameTV;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView lastNameTV;

  /**
   * Typed as TextView, unlike the name fields, so any TextView subclass under role_text_view
   * passes the lookup.
   */
  @NonNull
  public final TextView roleTextView;

  private CellWaiterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstNameTV, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView lastNameTV, @NonNull TextView roleTextView) {
    this.rootView = rootView;
    this.firstNameTV = firstNameTV;
    this.imageView = imageView;
    this.lastNameTV = lastNameTV;
    this.roleTextView = roleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWaiterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWaiterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters even when not attaching. Attaching with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.cell_waiter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWaiterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.firstNameTV;
      AppCompatTextView firstNameTV = rootView.findViewById(id);
      if (firstNameTV == null) {
        break missingId;
      }

      // Searched only under this root, so other layouts with an image_view do not interfere.
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lastNameTV;
      AppCompatTextView lastNameTV = rootView.findViewById(id);
      if (lastNameTV == null) {
        break missingId;
      }

      id = R.id.role_text_view;
      TextView roleTextView = rootView.findViewById(id);
      if (roleTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast applies to the root; a different root type throws
      // ClassCastException.
      return new CellWaiterItemBinding((ConstraintLayout) rootView, firstNameTV, imageView,
          lastNameTV, roleTextView);
    }
    // If firstNameTV exists but image_view does not, id holds R.id.image_view and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
