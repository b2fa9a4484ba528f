/*
 * Exposes the single-choice picker dialog layout as typed fields: a CardView root with a title, a
 * RecyclerView for the choices, and negative and positive buttons. inflate produces the view tree
 * and passes its root to bind. bind resolves the four children in order, constructs the holder
 * only once all are found, and otherwise throws naming the first absent id. Callers reach the root
 * through getRoot and the children through the public final fields.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogPickerSingleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogPickerSingleBinding(@NonNull CardView rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPickerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root carries no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPickerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false makes inflate return the layout root rather than the parent. That
    // root is what bind needs, and the parent contributes only layout parameters.
    View root = inflater.inflate(R.layout.fragment_dialog_picker_single, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or this addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPickerSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor call. The throw below therefore runs only
    // when a lookup returned null.
    missingId: {
      id = R.id.negative_button;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants, so recycler_view may sit at any depth
      // under the CardView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires a CardView root and throws ClassCastException for any other root type.
      return new FragmentDialogPickerSingleBinding((CardView) rootView, negativeButton,
          positiveButton, recyclerView, titleTextView);
    }
    // id is the last one assigned before the break. A layout missing only positive_button yields a
    // message naming positive_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
