/*
 * Binds a date header cell rooted in a ConstraintLayout whose one required child is a text view.
 * inflate only creates the tree and optionally attaches it; bind is where the tree is checked.
 * bind either returns a binding holding the root and the text view, or throws a
 * NullPointerException naming the missing id.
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

public final class CellMessengerDateHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dateHeaderTextView;

  private CellMessengerDateHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dateHeaderTextView) {
    this.rootView = rootView;
    this.dateHeaderTextView = dateHeaderTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerDateHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned here has no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerDateHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives correct layout params but returns the
    // inflated root, which the addView call then attaches when asked.
    View root = inflater.inflate(R.layout.cell_messenger_date_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerDateHeaderViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view if it is missing.
    int id;
    missingId: {
      // A single lookup, so the only id that can ever be reported is date_header_text_view.
      id = R.id.date_header_text_view;
      AppCompatTextView dateHeaderTextView = rootView.findViewById(id);
      if (dateHeaderTextView == null) {
        break missingId;
      }

      // The cast is reached only after the lookup succeeds, so a wrong root type surfaces as a
      // ClassCastException rather than the missing-view message.
      return new CellMessengerDateHeaderViewBinding((ConstraintLayout) rootView, dateHeaderTextView
          );
    }
    // The message reads e.g. "Missing required view with ID:
    // com.zaltador.mrtomato:id/date_header_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
