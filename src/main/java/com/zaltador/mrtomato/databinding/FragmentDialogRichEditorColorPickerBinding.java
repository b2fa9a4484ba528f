/*
 * Turns the color-picker dialog layout into typed references: a card root, a title, a list and two
 * buttons. Both inflate overloads end in bind, and bind also accepts a view that is already
 * inflated. bind either returns an instance with every field filled or throws, so no public field
 * is ever null after construction.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogRichEditorColorPickerBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which is the view the ViewBinding contract hands to
   * callers.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private FragmentDialogRichEditorColorPickerBinding(@NonNull CardView rootView,
      @NonNull Button negativeButton, @NonNull AppCompatButton positiveButton,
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
  public static FragmentDialogRichEditorColorPickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRichEditorColorPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the returned view is the layout root rather than
    // the parent. Parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_rich_editor_color_picker, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogRichEditorColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. Because id is set before each test, a
    // break leaves the missing view's id for the message below.
    missingId: {
      id = R.id.negative_button;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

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

      // Assumes the given view is the layout's CardView root; any other root type fails this cast.
      return new FragmentDialogRichEditorColorPickerBinding((CardView) rootView, negativeButton,
          positiveButton, recyclerView, titleTextView);
    }
    // Converts the numeric id into its package:type/name form so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
