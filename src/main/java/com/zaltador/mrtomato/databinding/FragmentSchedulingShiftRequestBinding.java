/*
 * Wraps the shift request screen's layout so callers get typed, non-null references to its named
 * child views instead of repeated findViewById lookups. A caller either calls inflate, which loads
 * the layout resource and passes its root to bind, or calls bind directly on a view tree it
 * already holds. bind looks up every required ID in a fixed order and stops at the first one it
 * cannot find, throwing with that ID's resource name. Only when every lookup succeeds does it
 * build the object through the private constructor. The loading overlay is exposed as its own
 * nested binding rather than as a plain view.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentSchedulingShiftRequestBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. Its type is CoordinatorLayout because bind casts the
   * root it receives to that class, so a layout with any other root class fails at that cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView descriptionTextTextView;

  @NonNull
  public final LinearLayout descriptionView;

  @NonNull
  public final TextView endTimeLabelTextView;

  @NonNull
  public final TextView endTimeTextView;

  @NonNull
  public final LinearLayout endTimeView;

  /**
   * Holds a nested binding made from the loading_view child, so the overlay's own children are
   * reached through this object rather than through a bare View.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final EditText notesEditText;

  @NonNull
  public final TextView notesErrorTextView;

  @NonNull
  public final Button requestBtn;

  @NonNull
  public final ImageView shiftTypeIndicatorImageView;

  @NonNull
  public final TextView shiftTypeTextView;

  @NonNull
  public final TextView startTimeLabelTextView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final LinearLayout startTimeView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView userNameTextView;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor just stores them and checks nothing itself.
   */
  private FragmentSchedulingShiftRequestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView dateTextView,
      @NonNull TextView descriptionTextTextView, @NonNull LinearLayout descriptionView,
      @NonNull TextView endTimeLabelTextView, @NonNull TextView endTimeTextView,
      @NonNull LinearLayout endTimeView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull EditText notesEditText, @NonNull TextView notesErrorTextView,
      @NonNull Button requestBtn, @NonNull ImageView shiftTypeIndicatorImageView,
      @NonNull TextView shiftTypeTextView, @NonNull TextView startTimeLabelTextView,
      @NonNull TextView startTimeTextView, @NonNull LinearLayout startTimeView,
      @NonNull Toolbar toolBar, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dateTextView = dateTextView;
    this.descriptionTextTextView = descriptionTextTextView;
    this.descriptionView = descriptionView;
    this.endTimeLabelTextView = endTimeLabelTextView;
    this.endTimeTextView = endTimeTextView;
    this.endTimeView = endTimeView;
    this.loadingView = loadingView;
    this.notesEditText = notesEditText;
    this.notesErrorTextView = notesErrorTextView;
    this.requestBtn = requestBtn;
    this.shiftTypeIndicatorImageView = shiftTypeIndicatorImageView;
    this.shiftTypeTextView = shiftTypeTextView;
    this.startTimeLabelTextView = startTimeLabelTextView;
    this.startTimeTextView = startTimeTextView;
    this.startTimeView = startTimeView;
    this.toolBar = toolBar;
    this.userNameTextView = userNameTextView;
  }

  /**
   * Returns the exact view that was passed to bind; for an inflate result, this is the top of the
   * loaded layout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root layout parameters are not resolved against a container, and
   * nothing attaches the returned root, so the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentSchedulingShiftRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false so the inflater returns the layout's own root rather
   * than the parent, then attaches it by hand only when asked. Passing parent still lets the
   * root's layout parameters be built for that container.
   */
  @NonNull
  public static FragmentSchedulingShiftRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scheduling_shift_request, parent, false);
    if (attachToParent) {
      // parent is marked nullable, so a call with a null parent and attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each search, the resource ID is stored in id, so when a break leaves the labeled block,
   * id still names the view that was missing. For example, if notes_edit_text is absent, the
   * lookups through loading_view succeed, id is left holding R.id.notes_edit_text, and the thrown
   * message ends with that ID's full resource name.
   */
  @NonNull
  public static FragmentSchedulingShiftRequestBinding bind(@NonNull View rootView) {
    int id;
    // The success path returns from inside this block, so the code after it runs only when a break
    // has signalled a missing view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.description_text_text_view;
      TextView descriptionTextTextView = rootView.findViewById(id);
      if (descriptionTextTextView == null) {
        break missingId;
      }

      id = R.id.description_view;
      LinearLayout descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.end_time_label_text_view;
      TextView endTimeLabelTextView = rootView.findViewById(id);
      if (endTimeLabelTextView == null) {
        break missingId;
      }

      id = R.id.end_time_text_view;
      TextView endTimeTextView = rootView.findViewById(id);
      if (endTimeTextView == null) {
        break missingId;
      }

      id = R.id.end_time_view;
      LinearLayout endTimeView = rootView.findViewById(id);
      if (endTimeView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The child is wrapped only after its null check has passed, so the nested bind is never
      // handed null.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.notes_edit_text;
      EditText notesEditText = rootView.findViewById(id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.notes_error_text_view;
      TextView notesErrorTextView = rootView.findViewById(id);
      if (notesErrorTextView == null) {
        break missingId;
      }

      id = R.id.request_btn;
      Button requestBtn = rootView.findViewById(id);
      if (requestBtn == null) {
        break missingId;
      }

      id = R.id.shift_type_indicator_image_view;
      ImageView shiftTypeIndicatorImageView = rootView.findViewById(id);
      if (shiftTypeIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.shift_type_text_view;
      TextView shiftTypeTextView = rootView.findViewById(id);
      if (shiftTypeTextView == null) {
        break missingId;
      }

      id = R.id.start_time_label_text_view;
      TextView startTimeLabelTextView = rootView.findViewById(id);
      if (startTimeLabelTextView == null) {
        break missingId;
      }

      id = R.id.start_time_text_view;
      TextView startTimeTextView = rootView.findViewById(id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.start_time_view;
      LinearLayout startTimeView = rootView.findViewById(id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The cast runs only after all IDs are found; a root that is not a CoordinatorLayout raises
      // ClassCastException here instead of the missing-view exception.
      return new FragmentSchedulingShiftRequestBinding((CoordinatorLayout) rootView, appBarLayout,
          dateTextView, descriptionTextTextView, descriptionView, endTimeLabelTextView,
          endTimeTextView, endTimeView, binding_loadingView, notesEditText, notesErrorTextView,
          requestBtn, shiftTypeIndicatorImageView, shiftTypeTextView, startTimeLabelTextView,
          startTimeTextView, startTimeView, toolBar, userNameTextView);
    }
    // Turns the numeric ID into a readable package:type/name string for the message.
    // getResourceName throws Resources.NotFoundException for an ID that these resources cannot
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind, so callers never have
    // to null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
