/*
 * View binding for the home navigation layout: it holds typed references to the bottom navigation
 * bar, the content container and the included full-screen loading view. The inflate overloads
 * inflate the layout and pass its root to bind, which looks each required view up by id and builds
 * the binding, or throws naming the first id it cannot find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaltador.mrtomato.R;

public final class FragmentNavigationHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout container;

  /**
   * The loading view is an included layout, so it is exposed as its own binding rather than as a
   * View.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  private FragmentNavigationHomeBinding(@NonNull FrameLayout rootView, @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout container, @NonNull ViewLoadingFullScreenBinding loadingView) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.container = container;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout root, which bind needs;
    // attaching is then done by hand with addView.
    View root = inflater.inflate(R.layout.fragment_navigation_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationHomeBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      // The cast requires the layout's root element to be a FrameLayout.
      return new FragmentNavigationHomeBinding((FrameLayout) rootView, bottomNavigationView, container, binding_loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
