/*
 * Wraps the fragment_menu_item_create_edit_size layout in an object with typed, final references
 * to its fourteen child views under a CoordinatorLayout root. These include an app bar and
 * toolbar, and text input layouts paired with edit texts for title, price and weight amount. There
 * are also a calories edit text, a units selector with two text views, and a next button with its
 * container. inflate builds the view tree and passes its root to bind. bind resolves every child
 * by ID before calling the private constructor, so a returned binding has no null fields.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentMenuItemCreateEditSizeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatEditText caloriesValueEditText;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final TextInputLayout priceInputLayout;

  @NonNull
  public final AppCompatEditText priceValueEditText;

  @NonNull
  public final ConstraintLayout selectWeightAmountUnitsView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextInputLayout weightAmountInputLayout;

  @NonNull
  public final AppCompatTextView weightAmountUnitsTextView;

  @NonNull
  public final AppCompatTextView weightAmountUnitsValueTextView;

  @NonNull
  public final AppCompatEditText weightAmountValueEditText;

  /**
   * Private, so instances come only from bind. Each field is assigned exactly once here.
   */
  private FragmentMenuItemCreateEditSizeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatEditText caloriesValueEditText,
      @NonNull Button nextBtn, @NonNull LinearLayout nextBtnPlacementView,
      @NonNull TextInputLayout priceInputLayout, @NonNull AppCompatEditText priceValueEditText,
      @NonNull ConstraintLayout selectWeightAmountUnitsView,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolBar, @NonNull TextInputLayout weightAmountInputLayout,
      @NonNull AppCompatTextView weightAmountUnitsTextView,
      @NonNull AppCompatTextView weightAmountUnitsValueTextView,
      @NonNull AppCompatEditText weightAmountValueEditText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.caloriesValueEditText = caloriesValueEditText;
    this.nextBtn = nextBtn;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.priceInputLayout = priceInputLayout;
    this.priceValueEditText = priceValueEditText;
    this.selectWeightAmountUnitsView = selectWeightAmountUnitsView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
    this.weightAmountInputLayout = weightAmountInputLayout;
    this.weightAmountUnitsTextView = weightAmountUnitsTextView;
    this.weightAmountUnitsValueTextView = weightAmountUnitsValueTextView;
    this.weightAmountValueEditText = weightAmountValueEditText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuItemCreateEditSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater cannot build layout parameters for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuItemCreateEditSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView attaches the root exactly once.
    // A true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_menu_item_create_edit_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuItemCreateEditSizeBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID and the block is left.
    int id;
    // Fourteen IDs are checked in the order written, and the exception names only the first one
    // absent. A layout missing both next_btn and tool_bar reports next_btn.
    missingId: {
      // findViewById searches rootView and its descendants and returns the first match. A view
      // under this ID that is not an AppBarLayout throws ClassCastException at this assignment
      // rather than failing the null check.
      AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
      if (appBarLayout == null) {
        id = R.id.app_bar_layout;
        break missingId;
      }
      AppCompatEditText caloriesValueEditText = rootView.findViewById(R.id.calories_value_edit_text);
      if (caloriesValueEditText == null) {
        id = R.id.calories_value_edit_text;
        break missingId;
      }
      Button nextBtn = rootView.findViewById(R.id.next_btn);
      if (nextBtn == null) {
        id = R.id.next_btn;
        break missingId;
      }
      LinearLayout nextBtnPlacementView = rootView.findViewById(R.id.next_btn_placement_view);
      if (nextBtnPlacementView == null) {
        id = R.id.next_btn_placement_view;
        break missingId;
      }
      // Each input layout and the edit text inside it are looked up separately by their own IDs.
      // If price_input_layout exists but price_value_edit_text does not, the exception names
      // price_value_edit_text.
      TextInputLayout priceInputLayout = rootView.findViewById(R.id.price_input_layout);
      if (priceInputLayout == null) {
        id = R.id.price_input_layout;
        break missingId;
      }
      AppCompatEditText priceValueEditText = rootView.findViewById(R.id.price_value_edit_text);
      if (priceValueEditText == null) {
        id = R.id.price_value_edit_text;
        break missingId;
      }
      ConstraintLayout selectWeightAmountUnitsView = rootView.findViewById(R.id.select_weight_amount_units_view);
      if (selectWeightAmountUnitsView == null) {
        id = R.id.select_weight_amount_units_view;
        break missingId;
      }
      AppCompatEditText titleEditText = rootView.findViewById(R.id.title_edit_text);
      if (titleEditText == null) {
        id = R.id.title_edit_text;
        break missingId;
      }
      TextInputLayout titleInputLayout = rootView.findViewById(R.id.title_input_layout);
      if (titleInputLayout == null) {
        id = R.id.title_input_layout;
        break missingId;
      }
      // This layout uses the ID tool_bar, and the field is named toolBar. A layout that declares
      // the ID toolbar instead stops here with tool_bar reported missing.
      Toolbar toolBar = rootView.findViewById(R.id.tool_bar);
      if (toolBar == null) {
        id = R.id.tool_bar;
        break missingId;
      }
      TextInputLayout weightAmountInputLayout = rootView.findViewById(R.id.weight_amount_input_layout);
      if (weightAmountInputLayout == null) {
        id = R.id.weight_amount_input_layout;
        break missingId;
      }
      // weight_amount_units_text_view and weight_amount_units_value_text_view are distinct IDs,
      // and both must be present.
      AppCompatTextView weightAmountUnitsTextView = rootView.findViewById(R.id.weight_amount_units_text_view);
      if (weightAmountUnitsTextView == null) {
        id = R.id.weight_amount_units_text_view;
        break missingId;
      }
      AppCompatTextView weightAmountUnitsValueTextView = rootView.findViewById(R.id.weight_amount_units_value_text_view);
      if (weightAmountUnitsValueTextView == null) {
        id = R.id.weight_amount_units_value_text_view;
        break missingId;
      }
      AppCompatEditText weightAmountValueEditText = rootView.findViewById(R.id.weight_amount_value_edit_text);
      if (weightAmountValueEditText == null) {
        id = R.id.weight_amount_value_edit_text;
        break missingId;
      }
      // The root must be a CoordinatorLayout, or this cast throws ClassCastException after all
      // fourteen lookups have passed.
      return new FragmentMenuItemCreateEditSizeBinding((CoordinatorLayout) rootView, appBarLayout,
              caloriesValueEditText, nextBtn, nextBtnPlacementView, priceInputLayout,
              priceValueEditText, selectWeightAmountUnitsView, titleEditText, titleInputLayout,
              toolBar, weightAmountInputLayout, weightAmountUnitsTextView,
              weightAmountUnitsValueTextView, weightAmountValueEditText);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.zaltador.mrtomato:id/title_edit_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
