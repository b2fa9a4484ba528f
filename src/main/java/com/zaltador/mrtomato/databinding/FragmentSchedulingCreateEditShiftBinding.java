/*
 * Holds typed references to the views of the fragment_scheduling_create_edit_shift layout, whose
 * root is a LinearLayout, so callers use fields instead of repeated id lookups. Control runs from
 * the one-argument inflate to the three-argument inflate to bind. The first supplies no parent,
 * the second inflates the layout and may attach it, and bind resolves each id under the root and
 * passes the results to the private constructor. The loading_view entry is stored as its own
 * ViewLoadingFullScreenBinding rather than as a raw View. All 24 view fields are final and are set
 * once, through bind.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentSchedulingCreateEditShiftBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind casts the supplied root to LinearLayout, so the
   * layout's top element must be one, or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat allDayModeSwitch;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView endTimeErrorTextView;

  @NonNull
  public final TextView endTimeLabelTextView;

  @NonNull
  public final TextView endTimeTextView;

  @NonNull
  public final LinearLayout endTimeView;

  /**
   * A nested binding rather than a View: bind passes the view found under loading_view to
   * ViewLoadingFullScreenBinding.bind, and callers reach that layout's children through this
   * object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatEditText notesEditText;

  @NonNull
  public final TextView repeatDaysErrorTextView;

  @NonNull
  public final RecyclerView repeatDaysRecyclerView;

  @NonNull
  public final SwitchCompat repeatModeSwitch;

  @NonNull
  public final LinearLayout repeatSettingsView;

  @NonNull
  public final TextView repeatUntilErrorTextView;

  @NonNull
  public final TextView repeatUntilTextView;

  @NonNull
  public final LinearLayout repeatUntilView;

  @NonNull
  public final RecyclerView shiftTypeRecyclerView;

  @NonNull
  public final TextView startTimeErrorTextView;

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
   * Private so bind is the only way to build an instance. Each argument is stored as given. Many
   * parameters share a type (TextView, LinearLayout), so a swapped argument in bind's constructor
   * call would still compile but put the wrong view in a field; keep both orders matched.
   */
  private FragmentSchedulingCreateEditShiftBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat allDayModeSwitch, @NonNull AppBarLayout appBarLayout,
      @NonNull Button applyBtn, @NonNull TextView dateTextView,
      @NonNull TextView endTimeErrorTextView, @NonNull TextView endTimeLabelTextView,
      @NonNull TextView endTimeTextView, @NonNull LinearLayout endTimeView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull AppCompatEditText notesEditText,
      @NonNull TextView repeatDaysErrorTextView, @NonNull RecyclerView repeatDaysRecyclerView,
      @NonNull SwitchCompat repeatModeSwitch, @NonNull LinearLayout repeatSettingsView,
      @NonNull TextView repeatUntilErrorTextView, @NonNull TextView repeatUntilTextView,
      @NonNull LinearLayout repeatUntilView, @NonNull RecyclerView shiftTypeRecyclerView,
      @NonNull TextView startTimeErrorTextView, @NonNull TextView startTimeLabelTextView,
      @NonNull TextView startTimeTextView, @NonNull LinearLayout startTimeView,
      @NonNull Toolbar toolBar, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.allDayModeSwitch = allDayModeSwitch;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.dateTextView = dateTextView;
    this.endTimeErrorTextView = endTimeErrorTextView;
    this.endTimeLabelTextView = endTimeLabelTextView;
    this.endTimeTextView = endTimeTextView;
    this.endTimeView = endTimeView;
    this.loadingView = loadingView;
    this.notesEditText = notesEditText;
    this.repeatDaysErrorTextView = repeatDaysErrorTextView;
    this.repeatDaysRecyclerView = repeatDaysRecyclerView;
    this.repeatModeSwitch = repeatModeSwitch;
    this.repeatSettingsView = repeatSettingsView;
    this.repeatUntilErrorTextView = repeatUntilErrorTextView;
    this.repeatUntilTextView = repeatUntilTextView;
    this.repeatUntilView = repeatUntilView;
    this.shiftTypeRecyclerView = shiftTypeRecyclerView;
    this.startTimeErrorTextView = startTimeErrorTextView;
    this.startTimeLabelTextView = startTimeLabelTextView;
    this.startTimeTextView = startTimeTextView;
    this.startTimeView = startTimeView;
    this.toolBar = toolBar;
    this.userNameTextView = userNameTextView;
  }

  /**
   * Returns the LinearLayout given to bind, narrowing ViewBinding's View return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulingCreateEditShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the inflated tree comes back detached
    // and its root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulingCreateEditShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Passing the parent
    // still lets its layout params be built for the root. Attaching is done below as a separate
    // step, so the View handed to bind is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_scheduling_create_edit_shift, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and the lookups run in a fixed order. The
   * first id that yields null ends the search, so only that id is reported even if later ones are
   * also missing. A view that has a matching id but a different class fails with
   * ClassCastException at its assignment, not with the missing-view message.
   */
  @NonNull
  public static FragmentSchedulingCreateEditShiftBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.all_day_mode_switch;
      SwitchCompat allDayModeSwitch = rootView.findViewById(id);
      if (allDayModeSwitch == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      Button applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.end_time_error_text_view;
      TextView endTimeErrorTextView = rootView.findViewById(id);
      if (endTimeErrorTextView == null) {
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

      // Fetched as a plain View because only its presence is checked here; the lookups inside it
      // are left to ViewLoadingFullScreenBinding.bind.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs only after the null check, so an absent loading_view is reported under its own id
      // before any lookup inside it starts.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.notes_edit_text;
      AppCompatEditText notesEditText = rootView.findViewById(id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.repeat_days_error_text_view;
      TextView repeatDaysErrorTextView = rootView.findViewById(id);
      if (repeatDaysErrorTextView == null) {
        break missingId;
      }

      id = R.id.repeat_days_recycler_view;
      RecyclerView repeatDaysRecyclerView = rootView.findViewById(id);
      if (repeatDaysRecyclerView == null) {
        break missingId;
      }

      id = R.id.repeat_mode_switch;
      SwitchCompat repeatModeSwitch = rootView.findViewById(id);
      if (repeatModeSwitch == null) {
        break missingId;
      }

      id = R.id.repeat_settings_view;
      LinearLayout repeatSettingsView = rootView.findViewById(id);
      if (repeatSettingsView == null) {
        break missingId;
      }

      id = R.id.repeat_until_error_text_view;
      TextView repeatUntilErrorTextView = rootView.findViewById(id);
      if (repeatUntilErrorTextView == null) {
        break missingId;
      }

      id = R.id.repeat_until_text_view;
      TextView repeatUntilTextView = rootView.findViewById(id);
      if (repeatUntilTextView == null) {
        break missingId;
      }

      id = R.id.repeat_until_view;
      LinearLayout repeatUntilView = rootView.findViewById(id);
      if (repeatUntilView == null) {
        break missingId;
      }

      id = R.id.shift_type_recycler_view;
      RecyclerView shiftTypeRecyclerView = rootView.findViewById(id);
      if (shiftTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.start_time_error_text_view;
      TextView startTimeErrorTextView = rootView.findViewById(id);
      if (startTimeErrorTextView == null) {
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

      // Reached only when all 24 lookups succeed. The cast of rootView happens here, after every
      // lookup, so a wrong root type surfaces only once all ids were found.
      return new FragmentSchedulingCreateEditShiftBinding((LinearLayout) rootView,
          allDayModeSwitch, appBarLayout, applyBtn, dateTextView, endTimeErrorTextView,
          endTimeLabelTextView, endTimeTextView, endTimeView, binding_loadingView, notesEditText,
          repeatDaysErrorTextView, repeatDaysRecyclerView, repeatModeSwitch, repeatSettingsView,
          repeatUntilErrorTextView, repeatUntilTextView, repeatUntilView, shiftTypeRecyclerView,
          startTimeErrorTextView, startTimeLabelTextView, startTimeTextView, startTimeView,
          toolBar, userNameTextView);
    }
    // Turns the int id saved before the failing lookup into its full resource name (package, type
    // and entry), so the message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, and no binding is returned in this
    // case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
