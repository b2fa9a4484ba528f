/*
 * Exposes the fragment_availability_day layout through typed fields: a text view labelled as
 * adding a period, the app bar, the periods list and the toolbar. Both inflate paths end in bind.
 * bind verifies each required view by id, builds the holder with all four children plus the root,
 * or throws naming the first absent id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAvailabilityDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addPeriodTextView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView periodsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAvailabilityDayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addPeriodTextView, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView periodsRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addPeriodTextView = addPeriodTextView;
    this.appBarLayout = appBarLayout;
    this.periodsRecyclerView = periodsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailabilityDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailabilityDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the root is added to parent at most once, by
    // the line below.
    View root = inflater.inflate(R.layout.fragment_availability_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailabilityDayBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in a fixed order, starting with add_period_text_view. A missing
    // app_bar_layout is reported only if add_period_text_view was found first.
    missingId: {
      id = R.id.add_period_text_view;
      // findViewById searches the root and all of its descendants, so the view may sit at any
      // depth inside the layout.
      AppCompatTextView addPeriodTextView = rootView.findViewById(id);
      if (addPeriodTextView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.periods_recycler_view;
      RecyclerView periodsRecyclerView = rootView.findViewById(id);
      if (periodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the fields. The cast throws
      // ClassCastException if the inflated root is not a LinearLayout.
      return new FragmentAvailabilityDayBinding((LinearLayout) rootView, addPeriodTextView,
          appBarLayout, periodsRecyclerView, toolbar);
    }
    // Runs only after a break. It formats id as package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
