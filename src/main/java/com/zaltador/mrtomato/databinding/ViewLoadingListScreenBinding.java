/*
 * Ties the views of the view_loading_list_screen layout to typed fields. The root itself becomes
 * loadingView, and the only lookup is the progress bar, so bind either returns a binding or throws
 * naming progress_bar. inflate builds the layout and passes its root to bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewLoadingListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  private ViewLoadingListScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null, and the view is returned inside the binding
   * without being attached.
   */
  @NonNull
  public static ViewLoadingListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingListScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // No lookup here: the root, cast to LinearLayout, serves as loadingView, so it and getRoot
      // are one object. A root of another type throws ClassCastException at this cast.
      LinearLayout loadingView = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ViewLoadingListScreenBinding((LinearLayout) rootView, loadingView, progressBar);
    }
    // With a single lookup, id can only be R.id.progress_bar at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
