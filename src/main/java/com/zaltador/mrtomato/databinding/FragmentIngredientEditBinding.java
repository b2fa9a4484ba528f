/*
 * Gives typed access to the 15 views of the ingredient edit layout, whose root is a
 * CoordinatorLayout. Either inflate overload builds that layout and passes its root to bind; bind
 * resolves the ids one by one in a fixed order, stops at the first one it cannot find and only
 * then constructs the holder, so a returned instance never has a null field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentIngredientEditBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind to CoordinatorLayout and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView ingredientImageView;

  /**
   * The edit text and its surrounding TextInputLayout come from separate ids and live in separate
   * fields; the same split holds for price and weight, giving three pairs.
   */
  @NonNull
  public final AppCompatEditText ingredientPercentageEditText;

  @NonNull
  public final TextInputLayout ingredientPercentageInputLayout;

  @NonNull
  public final AppCompatEditText ingredientPriceEditText;

  @NonNull
  public final TextInputLayout ingredientPriceInputLayout;

  @NonNull
  public final TextView ingredientTitleTextView;

  @NonNull
  public final AppCompatEditText ingredientWeightEditText;

  @NonNull
  public final TextInputLayout ingredientWeightInputLayout;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final ConstraintLayout selectWeightUnitsView;

  /**
   * The AppCompat Toolbar, looked up by id toolbar; it is held apart from collapsingToolbar, which
   * has its own id.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView weightUnitsValueTextView;

  /**
   * Only bind calls this, after null-checking each view. Parameters are positional and several
   * share a type, three AppCompatEditText, three TextInputLayout and two TextView, so a reordered
   * argument compiles yet binds the wrong view.
   */
  private FragmentIngredientEditBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBarLayout, @NonNull final Button applyBtn,
      @NonNull final CollapsingToolbarLayout collapsingToolbar,
      @NonNull final ImageView ingredientImageView,
      @NonNull final AppCompatEditText ingredientPercentageEditText,
      @NonNull final TextInputLayout ingredientPercentageInputLayout,
      @NonNull final AppCompatEditText ingredientPriceEditText,
      @NonNull final TextInputLayout ingredientPriceInputLayout,
      @NonNull final TextView ingredientTitleTextView,
      @NonNull final AppCompatEditText ingredientWeightEditText,
      @NonNull final TextInputLayout ingredientWeightInputLayout,
      @NonNull final LinearLayout nextBtnPlacementView,
      @NonNull final ConstraintLayout selectWeightUnitsView, @NonNull final Toolbar toolbar,
      @NonNull final TextView weightUnitsValueTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.collapsingToolbar = collapsingToolbar;
    this.ingredientImageView = ingredientImageView;
    this.ingredientPercentageEditText = ingredientPercentageEditText;
    this.ingredientPercentageInputLayout = ingredientPercentageInputLayout;
    this.ingredientPriceEditText = ingredientPriceEditText;
    this.ingredientPriceInputLayout = ingredientPriceInputLayout;
    this.ingredientTitleTextView = ingredientTitleTextView;
    this.ingredientWeightEditText = ingredientWeightEditText;
    this.ingredientWeightInputLayout = ingredientWeightInputLayout;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.selectWeightUnitsView = selectWeightUnitsView;
    this.toolbar = toolbar;
    this.weightUnitsValueTextView = weightUnitsValueTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root typed as CoordinatorLayout, narrower than the ViewBinding contract, so no
    // cast is needed.
    return rootView;
  }

  @NonNull
  public static FragmentIngredientEditBinding inflate(@NonNull final LayoutInflater inflater) {
    // Detached inflation: null parent and no attach, so the root's own layout params are not
    // generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIngredientEditBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is passed only to derive layout params; attaching is done afterwards by addView when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_ingredient_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIngredientEditBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block turns every failed lookup into a jump to the throw below, with id left on
    // the failing resource; a complete pass returns from within.
    missingId: {
      // Order decides what gets reported: if apply_btn and toolbar were both missing, the message
      // would name apply_btn because the search ends there.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      Button applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ingredient_image_view;
      ImageView ingredientImageView = rootView.findViewById(id);
      if (ingredientImageView == null) {
        break missingId;
      }

      id = R.id.ingredient_percentage_edit_text;
      // A view with this id but of another class makes the generic findViewById assignment throw
      // ClassCastException; only an absent id reaches the null branch.
      AppCompatEditText ingredientPercentageEditText = rootView.findViewById(id);
      if (ingredientPercentageEditText == null) {
        break missingId;
      }

      id = R.id.ingredient_percentage_input_layout;
      TextInputLayout ingredientPercentageInputLayout = rootView.findViewById(id);
      if (ingredientPercentageInputLayout == null) {
        break missingId;
      }

      id = R.id.ingredient_price_edit_text;
      AppCompatEditText ingredientPriceEditText = rootView.findViewById(id);
      if (ingredientPriceEditText == null) {
        break missingId;
      }

      id = R.id.ingredient_price_input_layout;
      TextInputLayout ingredientPriceInputLayout = rootView.findViewById(id);
      if (ingredientPriceInputLayout == null) {
        break missingId;
      }

      id = R.id.ingredient_title_text_view;
      TextView ingredientTitleTextView = rootView.findViewById(id);
      if (ingredientTitleTextView == null) {
        break missingId;
      }

      id = R.id.ingredient_weight_edit_text;
      AppCompatEditText ingredientWeightEditText = rootView.findViewById(id);
      if (ingredientWeightEditText == null) {
        break missingId;
      }

      id = R.id.ingredient_weight_input_layout;
      TextInputLayout ingredientWeightInputLayout = rootView.findViewById(id);
      if (ingredientWeightInputLayout == null) {
        break missingId;
      }

      id = R.id.next_btn_placement_view;
      LinearLayout nextBtnPlacementView = rootView.findViewById(id);
      if (nextBtnPlacementView == null) {
        break missingId;
      }

      id = R.id.select_weight_units_view;
      ConstraintLayout selectWeightUnitsView = rootView.findViewById(id);
      if (selectWeightUnitsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weight_units_value_text_view;
      TextView weightUnitsValueTextView = rootView.findViewById(id);
      if (weightUnitsValueTextView == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a CoordinatorLayout fails with
      // ClassCastException, even though all 15 views were found.
      return new FragmentIngredientEditBinding((CoordinatorLayout) rootView, appBarLayout, applyBtn,
          collapsingToolbar, ingredientImageView, ingredientPercentageEditText,
          ingredientPercentageInputLayout, ingredientPriceEditText, ingredientPriceInputLayout,
          ingredientTitleTextView, ingredientWeightEditText, ingredientWeightInputLayout,
          nextBtnPlacementView, selectWeightUnitsView, toolbar, weightUnitsValueTextView);
    }
    // getResourceName expands the int id to its package:id/name string, so for a missing toolbar
    // the message ends in id/toolbar.
    final String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name; the exception is unchecked, so callers
    // of inflate or bind see it without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
