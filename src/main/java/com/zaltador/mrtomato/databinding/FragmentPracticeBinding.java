/*
 * Binds the fragment_practice layout to typed references for a practice screen: a content
 * container, a bottom bar with a done button, two progress bars with their text views, a timer
 * label and a full-screen loading panel. inflate builds the tree and passes its root to bind,
 * which finds all eleven views by id and stores them in an immutable holder. getRoot returns the
 * FrameLayout to display. The loading panel is a plain LinearLayout here, not a nested binding, so
 * its children need their own lookups. A layout missing any listed id makes bind throw.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentPracticeBinding implements ViewBinding {
  /**
   * The tree's root, returned by getRoot; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Declared as FrameLayout, so the view with id container must be a FrameLayout or one of its
   * subclasses for the cast at the lookup to succeed.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final LinearLayout fullScreenLoadingView;

  /**
   * Separate from progressBar below; both are plain ProgressBar instances, and the layout decides
   * their style.
   */
  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressPlacement;

  @NonNull
  public final AppCompatTextView progressTextView;

  @NonNull
  public final AppCompatTextView progressTitleTextView;

  @NonNull
  public final AppCompatTextView timerTextView;

  /**
   * Private and called only from bind once all eleven lookups have returned non-null views.
   */
  private FragmentPracticeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout container,
      @NonNull Button doneBtn, @NonNull LinearLayout fullScreenLoadingView,
      @NonNull ProgressBar horizontalProgressBar, @NonNull TextView loadingTextView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressPlacement,
      @NonNull AppCompatTextView progressTextView,
      @NonNull AppCompatTextView progressTitleTextView,
      @NonNull AppCompatTextView timerTextView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.doneBtn = doneBtn;
    this.fullScreenLoadingView = fullScreenLoadingView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.loadingTextView = loadingTextView;
    this.progressBar = progressBar;
    this.progressPlacement = progressPlacement;
    this.progressTextView = progressTextView;
    this.progressTitleTextView = progressTitleTextView;
    this.timerTextView = timerTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The convenience form passes a null parent and false, so no layout parameters are derived from
   * a container.
   */
  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; with a null parent, addView would throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent only supplies layout parameters;
    // attaching is done on request on the next lines.
    View root = inflater.inflate(R.layout.fragment_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree that holds the eleven ids below and whose root is a
   * FrameLayout.
   */
  @NonNull
  public static FragmentPracticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported when several are missing. For example, if
    // done_btn (third) and timer_text_view (eleventh) are both absent, the loop stops at done_btn
    // and names it.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.done_btn;
      Button doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.full_screen_loading_view;
      LinearLayout fullScreenLoadingView = rootView.findViewById(id);
      if (fullScreenLoadingView == null) {
        break missingId;
      }

      id = R.id.horizontal_progress_bar;
      // findViewById returns the first match in a depth-first search that includes rootView, so
      // duplicate ids in the layout bind to the earliest one.
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      TextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_placement;
      LinearLayout progressPlacement = rootView.findViewById(id);
      if (progressPlacement == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      AppCompatTextView progressTextView = rootView.findViewById(id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.progress_title_text_view;
      AppCompatTextView progressTitleTextView = rootView.findViewById(id);
      if (progressTitleTextView == null) {
        break missingId;
      }

      id = R.id.timer_text_view;
      AppCompatTextView timerTextView = rootView.findViewById(id);
      if (timerTextView == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the layout's root is a
      // different type, even when all children were found.
      return new FragmentPracticeBinding((FrameLayout) rootView, bottomLayout, container, doneBtn,
          fullScreenLoadingView, horizontalProgressBar, loadingTextView, progressBar,
          progressPlacement, progressTextView, progressTitleTextView, timerTextView);
    }
    // Resolves the id held at the break into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
