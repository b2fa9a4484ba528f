/*
 * Binds an empty-state cell whose LinearLayout root also serves as the emptyView field, together
 * with the text view inside it. inflate creates the tree, optionally attaches it, and passes the
 * root to bind. bind fails with a NullPointerException naming empty_view_text_view when that child
 * is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellMessengerEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same instance that getRoot returns, because bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView emptyViewTextView;

  private CellMessengerEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull TextView emptyViewTextView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewTextView = emptyViewTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_messenger_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerEmptyViewBinding bind(@NonNull View rootView) {
    // The root layout itself serves as the empty view.
    LinearLayout emptyView = (LinearLayout) rootView;

    // The root has already been cast above, so a root that is not a LinearLayout throws a
    // ClassCastException before the text view is even looked up.
    int id;
    missingId: {
      id = R.id.empty_view_text_view;
      TextView emptyViewTextView = rootView.findViewById(id);
      if (emptyViewTextView == null) {
        break missingId;
      }

      return new CellMessengerEmptyViewBinding((LinearLayout) rootView, emptyView,
          emptyViewTextView);
    }
    // At this point id can only be empty_view_text_view, the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
