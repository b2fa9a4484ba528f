/*
 * Binds the system-message cell layout, a ConstraintLayout root with one required text view,
 * either by inflating it through inflate or by wrapping an existing root in bind. bind throws,
 * naming the id, when the title view is missing, so the binding is never built with a null field.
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

public final class CellMessengerSystemMessageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CellMessengerSystemMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessengerSystemMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessengerSystemMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not parent, comes back; attaching, which needs a
    // non-null parent, is done manually next.
    View root = inflater.inflate(R.layout.cell_messenger_system_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessengerSystemMessageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the id left in id after a break is always title_text_view.
      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root passed to bind is some
      // other view type.
      return new CellMessengerSystemMessageViewBinding((ConstraintLayout) rootView, titleTextView);
    }
    // Converts the numeric id to its resource name for a readable failure message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
