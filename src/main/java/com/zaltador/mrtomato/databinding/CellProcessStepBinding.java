/*
 * Gives typed, non-null references to the eight child views of the cell_process_step layout and
 * its ConstraintLayout root, so callers need no repeated lookups. Both inflate overloads inflate
 * that layout and pass the result to bind. bind is the only caller of the private constructor. It
 * looks up each required ID in a fixed order and throws a NullPointerException naming the first
 * one it cannot find, so an instance exists only when every field resolved.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

public final class CellProcessStepBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot. bind casts whatever view it is given to
   * ConstraintLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View counterBgView;

  @NonNull
  public final AppCompatTextView counterTextView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final ConstraintLayout mediaView;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private CellProcessStepBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View counterBgView, @NonNull AppCompatTextView counterTextView,
      @NonNull AppCompatTextView descriptionTextView, @NonNull ConstraintLayout mediaView,
      @NonNull TabLayout tabDots, @NonNull AppCompatTextView titleTextView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.counterBgView = counterBgView;
    this.counterTextView = counterTextView;
    this.descriptionTextView = descriptionTextView;
    this.mediaView = mediaView;
    this.tabDots = tabDots;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProcessStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProcessStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but a fixed false to inflate, so parent only builds the root's LayoutParams
    // and the returned view is the layout root rather than parent. Attaching is then done by hand,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_process_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProcessStepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first view
    // that was not found. When several are missing, the one earliest in this order is the one
    // reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.counter_bg_view;
      View counterBgView = rootView.findViewById(id);
      if (counterBgView == null) {
        break missingId;
      }

      id = R.id.counter_text_view;
      AppCompatTextView counterTextView = rootView.findViewById(id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.media_view;
      ConstraintLayout mediaView = rootView.findViewById(id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new CellProcessStepBinding((ConstraintLayout) rootView, barrier, counterBgView,
          counterTextView, descriptionTextView, mediaView, tabDots, titleTextView, viewPager);
    }
    // For example, if barrier and counter_bg_view resolve but counter_text_view does not, id is
    // R.id.counter_text_view here and the message ends with its full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
