/*
 * Ties the views of the view_loading_full_screen layout to typed fields. inflate builds the layout
 * and hands its root to bind. bind uses the root as fullScreenLoadingView, then requires a loading
 * text view and a progress bar beneath it, and throws with the name of the first absent id.
 * fullScreenLoadingView and getRoot return the same LinearLayout.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewLoadingFullScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fullScreenLoadingView;

  @NonNull
  public final AppCompatTextView loadingTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ViewLoadingFullScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullScreenLoadingView, @NonNull AppCompatTextView loadingTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fullScreenLoadingView = fullScreenLoadingView;
    this.loadingTextView = loadingTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only for layout params. Adding the view to parent is a separate step, which
   * needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static ViewLoadingFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingFullScreenBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before id is first assigned, which compiles because no break comes before
      // it. A root that is not a LinearLayout fails here with ClassCastException, not with a
      // missing-view message.
      LinearLayout fullScreenLoadingView = (LinearLayout) rootView;

      // Set before the lookup, so a break at the next check leaves id naming loading_text_view.
      id = R.id.loading_text_view;
      AppCompatTextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ViewLoadingFullScreenBinding((LinearLayout) rootView, fullScreenLoadingView,
          loadingTextView, progressBar);
    }
    // Reachable only through a break, so id holds the last id tried, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
