/*
 * Binds the cell_checklists_filter_view layout, whose root is a CardView holding one text view.
 * The inflate overloads inflate the layout and pass the root to bind. bind finds filter_text_view
 * and throws a NullPointerException naming that ID if it is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellChecklistsFilterViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView filterTextView;

  /**
   * Private constructor, reached only after bind has found the text view.
   */
  private CellChecklistsFilterViewBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView filterTextView) {
    this.rootView = rootView;
    this.filterTextView = filterTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChecklistsFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChecklistsFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the card itself. Attaching, if requested,
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_checklists_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChecklistsFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only way to break out of this block is a missing filter_text_view.
    missingId: {
      id = R.id.filter_text_view;
      AppCompatTextView filterTextView = (AppCompatTextView) rootView.findViewById(id);
      if (filterTextView == null) {
        break missingId;
      }

      // The root must be a CardView. Any other class throws ClassCastException.
      return new CellChecklistsFilterViewBinding((CardView) rootView, filterTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
