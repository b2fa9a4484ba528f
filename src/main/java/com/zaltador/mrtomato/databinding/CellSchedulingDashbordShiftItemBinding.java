/*
 * Gives callers typed access to the time text view of a shift cell, so they do not have to call
 * findViewById each time. Both inflate overloads build the view tree and hand it to bind. bind
 * checks that the required child exists, casts the root, and stores both in final fields that
 * never change afterwards.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellSchedulingDashbordShiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView timeTextView;

  private CellSchedulingDashbordShiftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView timeTextView) {
    this.rootView = rootView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSchedulingDashbordShiftItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's layout_
    // attributes from the XML are dropped until a container assigns its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSchedulingDashbordShiftItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root from the parent's LayoutParams
    // without attaching it. Attachment happens by hand below, so a true flag requires a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_scheduling_dashbord_shift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSchedulingDashbordShiftItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.time_text_view;
      AppCompatTextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a ConstraintLayout,
      // even if the text view was found.
      return new CellSchedulingDashbordShiftItemBinding((ConstraintLayout) rootView, timeTextView);
    }
    // getResourceName returns a "package:id/entry" string, for example one ending in
    // id/time_text_view, so the message names the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
