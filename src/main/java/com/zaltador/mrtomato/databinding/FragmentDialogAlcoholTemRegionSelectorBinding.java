/*
 * Binds a selector dialog layout rooted in a CardView to two RecyclerViews, their title texts, a
 * further text view, two guidelines, a divider and positive and negative buttons. bind looks up
 * all eleven children in a fixed order, recording the id before each lookup. It constructs the
 * binding only when all are present; the first missing one aborts with a NullPointerException
 * carrying its resource name. The two inflate overloads differ only in whether a parent is
 * supplied and whether the root is then added to it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogAlcoholTemRegionSelectorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatTextView countiesTitleTextView;

  @NonNull
  public final RecyclerView countriesRecyclerView;

  /**
   * Guidelines draw nothing of their own but are still required, so removing either from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final AppCompatTextView noCountrySelectedTextView;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final RecyclerView regionsRecyclerView;

  @NonNull
  public final AppCompatTextView regionsTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Only bind calls this, after checking every argument for null, which is what backs the NonNull
   * annotations on the public fields.
   */
  private FragmentDialogAlcoholTemRegionSelectorBinding(@NonNull CardView rootView,
      @NonNull View bottomDivider, @NonNull AppCompatTextView countiesTitleTextView,
      @NonNull RecyclerView countriesRecyclerView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Button negativeButton,
      @NonNull AppCompatTextView noCountrySelectedTextView, @NonNull Button positiveButton,
      @NonNull RecyclerView regionsRecyclerView, @NonNull AppCompatTextView regionsTitleTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.countiesTitleTextView = countiesTitleTextView;
    this.countriesRecyclerView = countriesRecyclerView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.negativeButton = negativeButton;
    this.noCountrySelectedTextView = noCountrySelectedTextView;
    this.positiveButton = positiveButton;
    this.regionsRecyclerView = regionsRecyclerView;
    this.regionsTitleTextView = regionsTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAlcoholTemRegionSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAlcoholTemRegionSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_alcohol_tem_region_selector, parent, false);
    // With attachToParent true and a null parent, this line fails with a NullPointerException from
    // addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAlcoholTemRegionSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order only matters for which id the error names when several are missing.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.counties_title_text_view;
      AppCompatTextView countiesTitleTextView = rootView.findViewById(id);
      if (countiesTitleTextView == null) {
        break missingId;
      }

      id = R.id.countries_recycler_view;
      RecyclerView countriesRecyclerView = rootView.findViewById(id);
      if (countriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.no_country_selected_text_view;
      AppCompatTextView noCountrySelectedTextView = rootView.findViewById(id);
      if (noCountrySelectedTextView == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.regions_recycler_view;
      RecyclerView regionsRecyclerView = rootView.findViewById(id);
      if (regionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.regions_title_text_view;
      AppCompatTextView regionsTitleTextView = rootView.findViewById(id);
      if (regionsTitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a CardView; any other root type throws ClassCastException
      // after all lookups succeed.
      return new FragmentDialogAlcoholTemRegionSelectorBinding((CardView) rootView, bottomDivider,
          countiesTitleTextView, countriesRecyclerView, guideline1, guideline2, negativeButton,
          noCountrySelectedTextView, positiveButton, regionsRecyclerView, regionsTitleTextView,
          titleTextView);
    }
    // Example: with only regions_recycler_view absent, the first eight checks pass and the ninth
    // breaks, so the exception message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
