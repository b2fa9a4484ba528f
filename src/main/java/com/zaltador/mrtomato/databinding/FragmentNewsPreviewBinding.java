/*
 * View binding for the news preview screen, a CoordinatorLayout with a collapsing toolbar, title
 * and description text, tab layout, view pager, toolbar and an included loading layout. The
 * inflate overloads inflate the layout detached, attach it by hand when asked and pass its root to
 * bind. bind finds each required id in turn, wraps the loading view in its own binding, and
 * returns the full set or throws a NullPointerException naming the first id that is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

public final class FragmentNewsPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Nested binding over the included loading layout, giving typed access to its children instead
   * of a bare View.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ViewPager viewPager;

  private FragmentNewsPreviewBinding(@NonNull CoordinatorLayout rootView, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView descriptionTextView, @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull TabLayout tabLayout, @NonNull TextView titleTextView, @NonNull Toolbar toolBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.descriptionTextView = descriptionTextView;
    this.loadingView = loadingView;
    this.tabLayout = tabLayout;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news_preview, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets every failed lookup share the single throw below; reaching the
    // return means all seven required views were found.
    missingId: {
      id = R.id.collapsing_toolbar;
      // findViewById searches rootView and all its descendants, returning the first view with that
      // id.
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = (TextView) rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CoordinatorLayout.
      return new FragmentNewsPreviewBinding((CoordinatorLayout) rootView, collapsingToolbar, descriptionTextView, binding_loadingView, tabLayout, titleTextView, toolBar, viewPager);
    }
    // Example: if the layout has no view_pager, id still holds R.id.view_pager and the message
    // ends in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
