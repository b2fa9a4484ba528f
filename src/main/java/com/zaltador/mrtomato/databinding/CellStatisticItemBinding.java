/*
 * Holds typed references to the cell_statistic_item layout's category label, header, progress bar
 * and answer and coverage text views, so callers skip repeated lookups. Both inflate overloads
 * build the view tree and hand its root to bind. bind finds all eight required children by id, and
 * only then calls the private constructor. If any child is missing, bind throws a
 * NullPointerException that names it, and a root that is not a RelativeLayout fails the cast.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStatisticItemBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot; this is the view a caller adds to its
   * container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView categoryTextView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final AppCompatTextView lastActivityTextView;

  @NonNull
  public final AppCompatTextView statisticsAnswersDescTextView;

  @NonNull
  public final AppCompatTextView statisticsAnswersTextView;

  @NonNull
  public final AppCompatTextView statisticsCoverageDescrTextView;

  @NonNull
  public final AppCompatTextView statisticsCoverageTextView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private CellStatisticItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView categoryTextView, @NonNull LinearLayout headerLayout,
      @NonNull ProgressBar horizontalProgressBar, @NonNull AppCompatTextView lastActivityTextView,
      @NonNull AppCompatTextView statisticsAnswersDescTextView,
      @NonNull AppCompatTextView statisticsAnswersTextView,
      @NonNull AppCompatTextView statisticsCoverageDescrTextView,
      @NonNull AppCompatTextView statisticsCoverageTextView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.headerLayout = headerLayout;
    this.horizontalProgressBar = horizontalProgressBar;
    this.lastActivityTextView = lastActivityTextView;
    this.statisticsAnswersDescTextView = statisticsAnswersDescTextView;
    this.statisticsAnswersTextView = statisticsAnswersTextView;
    this.statisticsCoverageDescrTextView = statisticsCoverageDescrTextView;
    this.statisticsCoverageTextView = statisticsCoverageTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and addView does the attaching instead. A null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static CellStatisticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_statistic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched in a fixed order, so when several are missing only the first in that
   * order is reported.
   */
  @NonNull
  public static CellStatisticItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view that was just found
      // absent.
      id = R.id.category_text_view;
      AppCompatTextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_progress_bar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.last_activity_text_view;
      AppCompatTextView lastActivityTextView = rootView.findViewById(id);
      if (lastActivityTextView == null) {
        break missingId;
      }

      id = R.id.statistics_answers_desc_text_view;
      AppCompatTextView statisticsAnswersDescTextView = rootView.findViewById(id);
      if (statisticsAnswersDescTextView == null) {
        break missingId;
      }

      id = R.id.statistics_answers_text_view;
      AppCompatTextView statisticsAnswersTextView = rootView.findViewById(id);
      if (statisticsAnswersTextView == null) {
        break missingId;
      }

      id = R.id.statistics_coverage_descr_text_view;
      AppCompatTextView statisticsCoverageDescrTextView = rootView.findViewById(id);
      if (statisticsCoverageDescrTextView == null) {
        break missingId;
      }

      id = R.id.statistics_coverage_text_view;
      AppCompatTextView statisticsCoverageTextView = rootView.findViewById(id);
      if (statisticsCoverageTextView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new CellStatisticItemBinding((RelativeLayout) rootView, categoryTextView, headerLayout,
          horizontalProgressBar, lastActivityTextView, statisticsAnswersDescTextView,
          statisticsAnswersTextView, statisticsCoverageDescrTextView, statisticsCoverageTextView);
    }
    // Reached only by a break. If category_text_view and header_layout exist but
    // horizontal_progress_bar does not, id holds R.id.horizontal_progress_bar and the name comes
    // back in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
