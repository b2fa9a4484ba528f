/*
 * Holds typed references to the views of the fragment_scheduling_dashboard_more_menu layout, whose
 * root is a LinearLayout. bind looks up six views by id, four LinearLayouts and two TextViews, and
 * stores them in final fields. inflate only produces the view tree that bind then reads, and the
 * constructor is private, so bind is the single way an instance comes to exist.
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

public final class FragmentSchedulingDashboardMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final LinearLayout editMultipleView;

  @NonNull
  public final LinearLayout editSingleView;

  @NonNull
  public final TextView userNameTextView;

  /**
   * Four of the six view parameters are LinearLayout, so their order here must match the call in
   * bind. A swapped argument compiles but puts, say, the delete row in the addView field.
   */
  private FragmentSchedulingDashboardMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addView, @NonNull TextView dateTextView,
      @NonNull LinearLayout deleteView, @NonNull LinearLayout editMultipleView,
      @NonNull LinearLayout editSingleView, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.addView = addView;
    this.dateTextView = dateTextView;
    this.deleteView = deleteView;
    this.editMultipleView = editMultipleView;
    this.editSingleView = editSingleView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulingDashboardMoreMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulingDashboardMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root comes back regardless of the flag; a non-null parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_scheduling_dashboard_more_menu, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id that findViewById cannot resolve under rootView, so exactly one missing
   * id is reported even when several are absent. The root is cast to LinearLayout only after all
   * six are found.
   */
  @NonNull
  public static FragmentSchedulingDashboardMoreMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.add_view;
      LinearLayout addView = rootView.findViewById(id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      LinearLayout deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.edit_multiple_view;
      LinearLayout editMultipleView = rootView.findViewById(id);
      if (editMultipleView == null) {
        break missingId;
      }

      id = R.id.edit_single_view;
      LinearLayout editSingleView = rootView.findViewById(id);
      if (editSingleView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Runs only when all six lookups returned a view. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentSchedulingDashboardMoreMenuBinding((LinearLayout) rootView, addView,
          dateTextView, deleteView, editMultipleView, editSingleView, userNameTextView);
    }
    // The saved id becomes its resource name, which is appended to the fixed prefix in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
