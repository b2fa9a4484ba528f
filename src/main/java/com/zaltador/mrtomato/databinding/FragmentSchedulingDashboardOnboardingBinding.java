/*
 * Holds typed references for the fragment_scheduling_dashboard_onboarding layout, whose root is a
 * LinearLayout, with a single looked-up view. inflate creates the view tree and passes it to bind,
 * which resolves that view or throws NullPointerException naming its id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentSchedulingDashboardOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout editSingleView;

  private FragmentSchedulingDashboardOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout editSingleView) {
    this.rootView = rootView;
    this.editSingleView = editSingleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulingDashboardOnboardingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulingDashboardOnboardingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scheduling_dashboard_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchedulingDashboardOnboardingBinding bind(@NonNull View rootView) {
    // With one view there is no label block; the id is used directly both in the lookup and in the
    // error path.
    LinearLayout editSingleView = rootView.findViewById(R.id.edit_single_view);
    if (editSingleView == null) {
      // The message is the fixed prefix plus the resource name of edit_single_view.
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.edit_single_view)));
    }

    // The cast to LinearLayout runs after the lookup, so a wrong root type fails here rather than
    // earlier.
    return new FragmentSchedulingDashboardOnboardingBinding((LinearLayout) rootView,
        editSingleView);
  }
}
