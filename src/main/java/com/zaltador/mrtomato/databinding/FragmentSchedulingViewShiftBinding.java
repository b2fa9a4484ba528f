/*
 * Binds the single-shift view screen's layout to typed fields, one field for each required child,
 * so callers can fill in the date, times, shift type, description and user name without searching
 * the view tree. inflate loads the layout and defers to bind, and bind can also be used on its own
 * with an existing view tree. bind checks each required ID in a fixed order. The first one absent
 * ends the search with a NullPointerException naming it, and otherwise the private constructor
 * receives every view at once. Unlike the request screen, this layout has no loading overlay and
 * no notes fields.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentSchedulingViewShiftBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is declared as CoordinatorLayout because bind
   * casts its argument to that class, so a differently rooted layout fails at the cast.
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

  private FragmentSchedulingViewShiftBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView dateTextView,
      @NonNull TextView descriptionTextTextView, @NonNull LinearLayout descriptionView,
      @NonNull TextView endTimeLabelTextView, @NonNull TextView endTimeTextView,
      @NonNull LinearLayout endTimeView, @NonNull Button requestBtn,
      @NonNull ImageView shiftTypeIndicatorImageView, @NonNull TextView shiftTypeTextView,
      @NonNull TextView startTimeLabelTextView, @NonNull TextView startTimeTextView,
      @NonNull LinearLayout startTimeView, @NonNull Toolbar toolBar,
      @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dateTextView = dateTextView;
    this.descriptionTextTextView = descriptionTextTextView;
    this.descriptionView = descriptionView;
    this.endTimeLabelTextView = endTimeLabelTextView;
    this.endTimeTextView = endTimeTextView;
    this.endTimeView = endTimeView;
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
   * Hands back the view that bind was given, which is the view to place in or return to a
   * hierarchy.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's layout parameters are not applied and the caller
   * must attach the result.
   */
  @NonNull
  public static FragmentSchedulingViewShiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the layout's own root is returned; attachment, when wanted, is
   * done separately by addView.
   */
  @NonNull
  public static FragmentSchedulingViewShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scheduling_view_shift, parent, false);
    if (attachToParent) {
      // Because parent is nullable, asking to attach with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup, so after a break it identifies exactly the first missing
   * view. For example, a layout without request_btn passes the seven earlier checks and then fails
   * with R.id.request_btn in id.
   */
  @NonNull
  public static FragmentSchedulingViewShiftBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break is the only way to reach the throw below, because a full match
    // returns from inside it.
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

      // The root cast happens last, so a wrong root class shows up as ClassCastException only once
      // every child has been found.
      return new FragmentSchedulingViewShiftBinding((CoordinatorLayout) rootView, appBarLayout,
          dateTextView, descriptionTextTextView, descriptionView, endTimeLabelTextView,
          endTimeTextView, endTimeView, requestBtn, shiftTypeIndicatorImageView, shiftTypeTextView,
          startTimeLabelTextView, startTimeTextView, startTimeView, toolBar, userNameTextView);
    }
    // Builds the error text from the resource's full name; an ID with no name here makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stands in for a null result, so bind either returns a complete binding or does
    // not return at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
