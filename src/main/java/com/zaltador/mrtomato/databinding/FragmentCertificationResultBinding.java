/*
 * Wraps the certification result screen, inflated from R.layout.fragment_certification_result, so
 * code can set its category title, percentage, result image and message through typed fields. The
 * inflate overloads create the view tree and hand its root to bind; bind looks up each required
 * child, casts the root to CoordinatorLayout and returns the binding, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Fields are set only by the private constructor, and only bind calls it after its checks pass, so
 * none of them is null.
 */
public final class FragmentCertificationResultBinding implements ViewBinding {
@NonNull
private final CoordinatorLayout rootView;

@NonNull
public final AppBarLayout appBarLayout;

@NonNull
public final AppCompatTextView categoryNameTextView;

@NonNull
public final LinearLayout categoryTitleHolder;

@NonNull
public final AppCompatImageView imageViewResult;

@NonNull
public final AppCompatTextView testPercentTextView;

@NonNull
public final AppCompatTextView textViewResultMessage;

@NonNull
public final Toolbar toolBar;

private FragmentCertificationResultBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView categoryNameTextView,
      @NonNull LinearLayout categoryTitleHolder, @NonNull AppCompatImageView imageViewResult,
      @NonNull AppCompatTextView testPercentTextView,
      @NonNull AppCompatTextView textViewResultMessage, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryNameTextView = categoryNameTextView;
    this.categoryTitleHolder = categoryTitleHolder;
    this.imageViewResult = imageViewResult;
    this.testPercentTextView = testPercentTextView;
    this.textViewResultMessage = textViewResultMessage;
    this.toolBar = toolBar;
  }

  /**
   * The returned root can be passed to a fragment or container; the binding itself does not attach
   * it anywhere.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificationResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null; it is also used, even when not
   * attaching, to build LayoutParams for the root.
   */
  @NonNull
  public static FragmentCertificationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout's root rather than the parent, so bind gets the
    // view it expects.
    View root = inflater.inflate(R.layout.fragment_certification_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, so when several views are absent the error reports the
   * earliest one, for example category_name_text_view before tool_bar.
   */
  @NonNull
  public static FragmentCertificationResultBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // Typed findViewById means a view with this ID but another class raises ClassCastException
      // here rather than being treated as missing.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.category_name_text_view;
      AppCompatTextView categoryNameTextView = rootView.findViewById(id);
      if (categoryNameTextView == null) {
        break missingId;
      }

      id = R.id.category_title_holder;
      LinearLayout categoryTitleHolder = rootView.findViewById(id);
      if (categoryTitleHolder == null) {
        break missingId;
      }

      id = R.id.image_view_result;
      AppCompatImageView imageViewResult = rootView.findViewById(id);
      if (imageViewResult == null) {
        break missingId;
      }

      id = R.id.test_percent_text_view;
      AppCompatTextView testPercentTextView = rootView.findViewById(id);
      if (testPercentTextView == null) {
        break missingId;
      }

      id = R.id.text_view_result_message;
      AppCompatTextView textViewResultMessage = rootView.findViewById(id);
      if (textViewResultMessage == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast even after all children were found.
      return new FragmentCertificationResultBinding((CoordinatorLayout) rootView, appBarLayout,
          categoryNameTextView, categoryTitleHolder, imageViewResult, testPercentTextView,
          textViewResultMessage, toolBar);
    }
    // getResourceName turns the int ID into a readable name such as
    // "com.zaltador.mrtomato:id/image_view_result" for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
