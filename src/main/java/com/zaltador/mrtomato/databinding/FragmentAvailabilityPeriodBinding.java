/*
 * Wraps the fragment_availability_period layout in an object with typed references to its app bar,
 * included shadow, toolbar, and two parallel groups of views for the from and to ends of a period.
 * Each group has a container, a label, a value text, an error text and an arrow image. inflate
 * builds the tree and calls bind. bind runs thirteen lookups in a fixed order and passes the
 * results, in that order, to the private constructor. If any lookup returns null, it throws and
 * names that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentAvailabilityPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewShadowBinding appBarShadow;

  @NonNull
  public final AppCompatImageView fromArrowImageView;

  @NonNull
  public final AppCompatTextView periodFromErrorTextView;

  @NonNull
  public final ConstraintLayout periodFromLayout;

  @NonNull
  public final AppCompatTextView periodFromTextView;

  @NonNull
  public final AppCompatTextView periodFromValueTextView;

  @NonNull
  public final AppCompatTextView periodToErrorTextView;

  @NonNull
  public final ConstraintLayout periodToLayout;

  @NonNull
  public final AppCompatTextView periodToTextView;

  @NonNull
  public final AppCompatTextView periodToValueTextView;

  @NonNull
  public final AppCompatImageView toArrowImageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root plus thirteen views in exactly the order bind collects them. Adding a view
   * means updating the field list, this signature and the return in bind together.
   */
  private FragmentAvailabilityPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ViewShadowBinding appBarShadow,
      @NonNull AppCompatImageView fromArrowImageView,
      @NonNull AppCompatTextView periodFromErrorTextView,
      @NonNull ConstraintLayout periodFromLayout, @NonNull AppCompatTextView periodFromTextView,
      @NonNull AppCompatTextView periodFromValueTextView,
      @NonNull AppCompatTextView periodToErrorTextView, @NonNull ConstraintLayout periodToLayout,
      @NonNull AppCompatTextView periodToTextView,
      @NonNull AppCompatTextView periodToValueTextView,
      @NonNull AppCompatImageView toArrowImageView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarShadow = appBarShadow;
    this.fromArrowImageView = fromArrowImageView;
    this.periodFromErrorTextView = periodFromErrorTextView;
    this.periodFromLayout = periodFromLayout;
    this.periodFromTextView = periodFromTextView;
    this.periodFromValueTextView = periodFromValueTextView;
    this.periodToErrorTextView = periodToErrorTextView;
    this.periodToLayout = periodToLayout;
    this.periodToTextView = periodToTextView;
    this.periodToValueTextView = periodToValueTextView;
    this.toArrowImageView = toArrowImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailabilityPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailabilityPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. The next lines do so only when attachToParent is true,
    // and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_availability_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailabilityPeriodBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run from app_bar_layout to toolbar. If period_to_layout, the ninth, is
    // missing, the first eight succeed, id stays R.id.period_to_layout, and the last four are
    // skipped.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_shadow;
      // Only existence is checked here; the shadow view's own children are handled by
      // ViewShadowBinding.bind on the next statement.
      View appBarShadow = rootView.findViewById(id);
      if (appBarShadow == null) {
        break missingId;
      }
      // Runs only when app_bar_shadow is non-null, so the nested bind never sees null from this
      // method.
      ViewShadowBinding binding_appBarShadow = ViewShadowBinding.bind(appBarShadow);

      id = R.id.from_arrow_image_view;
      AppCompatImageView fromArrowImageView = rootView.findViewById(id);
      if (fromArrowImageView == null) {
        break missingId;
      }

      id = R.id.period_from_error_text_view;
      AppCompatTextView periodFromErrorTextView = rootView.findViewById(id);
      if (periodFromErrorTextView == null) {
        break missingId;
      }

      id = R.id.period_from_layout;
      // Lookup by id alone: findViewById returns a match at any depth under the root, and
      // assigning it to ConstraintLayout throws ClassCastException if the view has another type.
      ConstraintLayout periodFromLayout = rootView.findViewById(id);
      if (periodFromLayout == null) {
        break missingId;
      }

      id = R.id.period_from_text_view;
      AppCompatTextView periodFromTextView = rootView.findViewById(id);
      if (periodFromTextView == null) {
        break missingId;
      }

      id = R.id.period_from_value_text_view;
      AppCompatTextView periodFromValueTextView = rootView.findViewById(id);
      if (periodFromValueTextView == null) {
        break missingId;
      }

      id = R.id.period_to_error_text_view;
      AppCompatTextView periodToErrorTextView = rootView.findViewById(id);
      if (periodToErrorTextView == null) {
        break missingId;
      }

      id = R.id.period_to_layout;
      ConstraintLayout periodToLayout = rootView.findViewById(id);
      if (periodToLayout == null) {
        break missingId;
      }

      id = R.id.period_to_text_view;
      AppCompatTextView periodToTextView = rootView.findViewById(id);
      if (periodToTextView == null) {
        break missingId;
      }

      id = R.id.period_to_value_text_view;
      AppCompatTextView periodToValueTextView = rootView.findViewById(id);
      if (periodToValueTextView == null) {
        break missingId;
      }

      id = R.id.to_arrow_image_view;
      AppCompatImageView toArrowImageView = rootView.findViewById(id);
      if (toArrowImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // All thirteen references are non-null at this point, which is what the @NonNull fields
      // promise. The root cast still throws if the layout root is not a LinearLayout.
      return new FragmentAvailabilityPeriodBinding((LinearLayout) rootView, appBarLayout,
          binding_appBarShadow, fromArrowImageView, periodFromErrorTextView, periodFromLayout,
          periodFromTextView, periodFromValueTextView, periodToErrorTextView, periodToLayout,
          periodToTextView, periodToValueTextView, toArrowImageView, toolbar);
    }
    // Reached only through a break, with id naming the first failed lookup. The message then reads
    // "Missing required view with ID: " followed by the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
