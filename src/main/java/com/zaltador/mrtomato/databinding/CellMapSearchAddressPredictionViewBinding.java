/*
 * Gives typed access to the address-prediction cell layout: its ConstraintLayout root plus a
 * subtitle and a title text view. Both inflate overloads build the tree from
 * R.layout.cell_map_search_address_prediction_view and then call bind. bind can also wrap a view
 * that was inflated elsewhere. It looks up each child by id and stops at the first one it cannot
 * find, so a binding object only exists when every field is filled.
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

public final class CellMapSearchAddressPredictionViewBinding implements ViewBinding {
  /**
   * Filled by casting the view passed to bind, so bind needs a ConstraintLayout root; any other
   * root type fails the cast with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellMapSearchAddressPredictionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subtitleTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMapSearchAddressPredictionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view comes back detached and without layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMapSearchAddressPredictionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the addView
    // call below does the attaching; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.cell_map_search_address_prediction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMapSearchAddressPredictionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, subtitle before title, and that order decides which id gets
      // reported when several views are missing.
      id = R.id.subtitle_text_view;
      AppCompatTextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellMapSearchAddressPredictionViewBinding((ConstraintLayout) rootView,
          subtitleTextView, titleTextView);
    }
    // id still holds the lookup that returned null; for example, if the subtitle was found but the
    // title was not, the message names title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
