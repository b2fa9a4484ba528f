/*
 * Holds typed references to the root CardView and the seven children of the general statistics
 * marker layout: three image views and four text views. Both inflate overloads inflate that layout
 * without letting the inflater attach it, optionally add it to the parent themselves, and then
 * call bind. bind finds every child by id in a fixed order and passes them to the private
 * constructor. If any child is absent, the only result is a NullPointerException naming the first
 * id that was not found, so no partly filled instance can exist.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewDashboardGeneralStatisticsMarkerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView chevronPractice;

  @NonNull
  public final AppCompatImageView chevronSystemEngagement;

  @NonNull
  public final AppCompatImageView chevronTest;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView valuePracticeTextView;

  @NonNull
  public final AppCompatTextView valueSystemEngagementTextView;

  @NonNull
  public final AppCompatTextView valueTestTextView;

  /**
   * Reached only from bind after all seven lookups have succeeded, so each public field is
   * non-null for the life of the instance. The fields are final and never reassigned.
   */
  private ViewDashboardGeneralStatisticsMarkerBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView chevronPractice,
      @NonNull AppCompatImageView chevronSystemEngagement,
      @NonNull AppCompatImageView chevronTest, @NonNull AppCompatTextView dateTextView,
      @NonNull AppCompatTextView valuePracticeTextView,
      @NonNull AppCompatTextView valueSystemEngagementTextView,
      @NonNull AppCompatTextView valueTestTextView) {
    this.rootView = rootView;
    this.chevronPractice = chevronPractice;
    this.chevronSystemEngagement = chevronSystemEngagement;
    this.chevronTest = chevronTest;
    this.dateTextView = dateTextView;
    this.valuePracticeTextView = valuePracticeTextView;
    this.valueSystemEngagementTextView = valueSystemEngagementTextView;
    this.valueTestTextView = valueTestTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardGeneralStatisticsMarkerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is not yet part of any view
    // hierarchy and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardGeneralStatisticsMarkerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, while the parent still supplies layout
    // parameters. When attachToParent is true, the parent must be non-null, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.view_dashboard_general_statistics_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardGeneralStatisticsMarkerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The lookups run in field-name order, from chevron_practice through value_test_text_view.
      // If chevron_test and date_text_view were both missing, the search would stop at
      // chevron_test and the error would name only that id.
      id = R.id.chevron_practice;
      AppCompatImageView chevronPractice = (AppCompatImageView) rootView.findViewById(id);
      if (chevronPractice == null) {
        break missingId;
      }

      id = R.id.chevron_system_engagement;
      AppCompatImageView chevronSystemEngagement = (AppCompatImageView) rootView.findViewById(id);
      if (chevronSystemEngagement == null) {
        break missingId;
      }

      id = R.id.chevron_test;
      AppCompatImageView chevronTest = (AppCompatImageView) rootView.findViewById(id);
      if (chevronTest == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      AppCompatTextView dateTextView = (AppCompatTextView) rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.value_practice_text_view;
      AppCompatTextView valuePracticeTextView = (AppCompatTextView) rootView.findViewById(id);
      if (valuePracticeTextView == null) {
        break missingId;
      }

      id = R.id.value_system_engagement_text_view;
      AppCompatTextView valueSystemEngagementTextView = (AppCompatTextView) rootView.findViewById(id);
      if (valueSystemEngagementTextView == null) {
        break missingId;
      }

      id = R.id.value_test_text_view;
      AppCompatTextView valueTestTextView = (AppCompatTextView) rootView.findViewById(id);
      if (valueTestTextView == null) {
        break missingId;
      }

      // The root must be a CardView. A layout with a different root type fails this cast with a
      // ClassCastException, not the missing-view exception below.
      return new ViewDashboardGeneralStatisticsMarkerBinding((CardView) rootView, chevronPractice,
          chevronSystemEngagement, chevronTest, dateTextView, valuePracticeTextView,
          valueSystemEngagementTextView, valueTestTextView);
    }
    // Reached only through a break, when id still holds the id of the lookup that returned null.
    // getResourceName converts it to the resource's readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
