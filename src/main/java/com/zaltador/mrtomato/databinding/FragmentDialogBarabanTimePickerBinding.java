/*
 * Binds a time picker dialog layout rooted in a CardView to three RecyclerViews, a LinearLayout, a
 * title and two buttons. bind resolves all seven children in order and constructs the binding only
 * when all exist, so every one of them is required. A missing child stops binding with a
 * NullPointerException naming its id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogBarabanTimePickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final RecyclerView recyclerViewHours;

  @NonNull
  public final RecyclerView recyclerViewMinutes;

  @NonNull
  public final RecyclerView recyclerViewSeconds;

  /**
   * Typed as LinearLayout, so the layout's seconds_view must be a LinearLayout or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout secondsView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reached only from bind, after every argument was checked for null.
   */
  private FragmentDialogBarabanTimePickerBinding(@NonNull CardView rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull RecyclerView recyclerViewHours, @NonNull RecyclerView recyclerViewMinutes,
      @NonNull RecyclerView recyclerViewSeconds, @NonNull LinearLayout secondsView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.recyclerViewHours = recyclerViewHours;
    this.recyclerViewMinutes = recyclerViewMinutes;
    this.recyclerViewSeconds = recyclerViewSeconds;
    this.secondsView = secondsView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogBarabanTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogBarabanTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only informs layout params here; attaching happens separately below so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_dialog_baraban_time_picker, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogBarabanTimePickerBinding bind(@NonNull View rootView) {
    // Set before each findViewById so the value at a break is the id that was not found.
    int id;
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

      id = R.id.recycler_view_hours;
      RecyclerView recyclerViewHours = rootView.findViewById(id);
      if (recyclerViewHours == null) {
        break missingId;
      }

      id = R.id.recycler_view_minutes;
      RecyclerView recyclerViewMinutes = rootView.findViewById(id);
      if (recyclerViewMinutes == null) {
        break missingId;
      }

      // Example: if both recycler_view_seconds and seconds_view are missing, the break here comes
      // first, so only recycler_view_seconds is reported.
      id = R.id.recycler_view_seconds;
      RecyclerView recyclerViewSeconds = rootView.findViewById(id);
      if (recyclerViewSeconds == null) {
        break missingId;
      }

      id = R.id.seconds_view;
      LinearLayout secondsView = rootView.findViewById(id);
      if (secondsView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentDialogBarabanTimePickerBinding((CardView) rootView, negativeButton,
          positiveButton, recyclerViewHours, recyclerViewMinutes, recyclerViewSeconds,
          secondsView, titleTextView);
    }
    // Converts the int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
