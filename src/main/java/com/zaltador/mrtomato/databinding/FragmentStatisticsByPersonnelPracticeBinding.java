/*
 * Provides typed access to the fragment_statistics_by_personnel_practice layout, a
 * SwipeRefreshLayout root wrapping a RecyclerView. Inflation goes through either inflate overload
 * into bind, or callers bind an existing root. bind finds only the recycler view and reuses the
 * root as the swipe-to-refresh reference, so getRoot and swipeToRefreshLayout return the same
 * object.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentStatisticsByPersonnelPracticeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentStatisticsByPersonnelPracticeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsByPersonnelPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsByPersonnelPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the SwipeRefreshLayout root needed by bind; a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_statistics_by_personnel_practice, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsByPersonnelPracticeBinding bind(@NonNull View rootView) {
    int id;
    // recycler_view is the only searched id, so the error after this block can only name it.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The swipe layout is the root, so it is cast rather than searched; a different root type
      // throws ClassCastException.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      // One SwipeRefreshLayout fills both the root and the swipeToRefreshLayout field.
      return new FragmentStatisticsByPersonnelPracticeBinding(swipeToRefreshLayout, recyclerView, swipeToRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
