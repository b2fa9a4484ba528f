/*
 * Lets the user edit a single ingredient's amount and unit, percentage and price, and sends the
 * result back to the target fragment. The arguments set in newInstance go to a saved-state
 * IngredientEditViewModel. Its events fill the views and show or hide fields by ingredient type.
 * The apply button passes the raw field text to saveValues and then calls onApply. The view model
 * answers with applyChangesAndExit, which returns RESULT_OK with the ingredient, or with
 * onBackPressed, which returns RESULT_CANCELED; both then leave the screen.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.edit

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.databinding.FragmentIngredientEditBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.entity.AddEditMode
import com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.entity.WeightUnitsPickerBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.setCharLimitForDecimal
import com.zaltador.mrtomato.utils.toStringWithNDecimalsOrNone
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class IngredientEditFragment : BaseFragment() {

    companion object {
        fun newInstance(
            type: Int,
            isEditMode: Boolean,
            ingredient: MenuItemIngredientViewEntity
        ): IngredientEditFragment = IngredientEditFragment().apply {
            // The keys are plain string literals, so any code that reads these arguments must use
            // the same text. The ingredient must be a type bundleOf accepts, and putExtra in
            // applyChangesAndExit requires that too.
            arguments = bundleOf(
                "KEY_INGREDIENT_TYPE" to type,
                "KEY_IS_EDIT_MODE" to isEditMode,
                "KEY_INGREDIENT" to ingredient
            )
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater rather than the inflater passed to
     * onCreateView, which only returns binding.root.
     */
    private val binding by viewBinding { FragmentIngredientEditBinding.inflate(layoutInflater) }
    private val viewModel by savedStateViewModels { IngredientEditViewModel(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(binding.collapsingToolbar.context, R.color.transparent)
        )
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.selectWeightUnitsView.setOnClickListener { viewModel.onShowWeightUnitsPicker() }
        binding.ingredientPriceEditText.setCharLimitForDecimal(6, 2)
        // saveValues must run before onApply so the view model holds the current field text when
        // it applies. The strings are passed unparsed.
        binding.applyBtn.setOnClickListener {
            viewModel.saveValues(
                amountValue = binding.ingredientWeightEditText.text.toString(),
                percentsValue = binding.ingredientPercentageEditText.text.toString(),
                priceValue = binding.ingredientPriceEditText.text.toString()
            )
            viewModel.onApply()
        }
    }

    override fun onInitObservers() {
        // The event carries a pair of the ingredient type code and the additional flag.
        viewModel.ingredientType.observeEvent(viewLifecycleOwner) { (type, isAdditional) ->
            updateViewsByIngredientType(type, isAdditional)
        }
        viewModel.onImageChangeEvent.observeEvent(viewLifecycleOwner) { setIngredientImage(it.value) }
        viewModel.onNameChangeEvent.observeEvent(viewLifecycleOwner) { setIngredientTitle(it) }
        viewModel.onAmountChangeEvent.observeEvent(viewLifecycleOwner) { setIngredientWeight(it.value) }
        viewModel.onPercentageChangeEvent.observeEvent(viewLifecycleOwner) { setPercentage(it.value) }
        viewModel.onPriceChangeEvent.observeEvent(viewLifecycleOwner) { setIngredientPrice(it.value) }
        // These three use plain observe rather than observeEvent, so their last value is delivered
        // again when the view is recreated. The one-shot events are not.
        viewModel.measurementUnitType.observe(viewLifecycleOwner) { updateWeightUnits(it) }
        viewModel.percentageError.observe(viewLifecycleOwner) { setPercentageError(it) }
        viewModel.mode.observe(viewLifecycleOwner) { setApplyBtnText(it) }
        viewModel.showWeightUnitsPicker.observeEvent(viewLifecycleOwner) { showWeightUnitsPicker(it) }
        viewModel.applyChangesAndExit.observeEvent(viewLifecycleOwner) { applyChangesAndExit(it) }
        viewModel.onBackPressed.observeEvent(viewLifecycleOwner) {
            // The cancel result is sent before exitCurrent, while applyChangesAndExit exits first
            // and then sends its result.
            targetFragment?.onActivityResult(
                targetRequestCode, RESULT_CANCELED, null
            )
            exitCurrent()
        }
    }

    /**
     * Example: a WINE ingredient hides weight and unit, hides price, sets the INGREDIENTS title
     * and shows percentage. A DISH ingredient with isAdditional true shows weight, price and the
     * ADDITIONAL_INGREDIENTS title, and hides percentage.
     */
    private fun updateViewsByIngredientType(type: Int, isAdditional: Boolean) {
        val isPercentageNeeded = type == IntIngredientType.WINE_INGREDIENT
                || type == IntIngredientType.BEER_INGREDIENT
        setWeightVisibility(
            type == IntIngredientType.DISH_INGREDIENT
                    || type == IntIngredientType.COCKTAIL_INGREDIENT
                    || type == IntIngredientType.OTHER_DRINK_INGREDIENT
        )
        // The price field and the additional title apply only to dish ingredients. isAdditional is
        // ignored for every other type.
        setViewsForIsAdditional(type == IntIngredientType.DISH_INGREDIENT && isAdditional)
        setPercentageVisibility(isPercentageNeeded)
    }

    private fun setWeightVisibility(isVisible: Boolean) {
        binding.ingredientWeightInputLayout.isVisible = isVisible
        binding.selectWeightUnitsView.isVisible = isVisible
    }

    private fun setViewsForIsAdditional(isAdditional: Boolean) {
        binding.ingredientPriceInputLayout.isVisible = isAdditional
        binding.toolbar.setTitle(
            if (isAdditional) {
                R.string.ADDITIONAL_INGREDIENTS
            } else {
                R.string.INGREDIENTS
            }
        )
    }

    private fun setPercentageVisibility(isVisible: Boolean) {
        binding.ingredientPercentageInputLayout.isVisible = isVisible
    }

    private fun setApplyBtnText(addEditMode: AddEditMode) {
        // The else branch covers any other AddEditMode value with the generic ADD label.
        binding.applyBtn.text = when (addEditMode) {
            AddEditMode.EDIT -> {
                getString(R.string.SAVE)
            }
            AddEditMode.ADD_TO_DISH -> {
                getString(R.string.ADD_TO_DISH)
            }
            AddEditMode.ADD_TO_DRINK -> {
                getString(R.string.ADD_TO_DRINK)
            }
            else -> {
                getString(R.string.ADD)
            }
        }
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // The placement view is hidden while the keyboard is open and restored by onKeyboardHided.
        binding.nextBtnPlacementView.visibility = View.GONE
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // The 200 ms delay means the view may already be destroyed when this runs. The view null
        // check comes first because viewLifecycleOwner throws when there is no view.
        // isAtLeast(INITIALIZED) is false only in DESTROYED, and anything thrown here is logged,
        // not rethrown.
        binding.nextBtnPlacementView.postDelayed({
            try {
                if (view != null &&
                    viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
                ) {
                    binding.nextBtnPlacementView.visibility = View.VISIBLE
                }
            } catch (error: Throwable) {
                Logger.logErrorMessage(error.message, error)
            }
        }, 200L)
    }

    private fun setIngredientImage(mediaObject: MediaObject?) {
        // The no_dish drawable is passed as the placeholder with whatever media object the event
        // carried, which may be null.
        val imageLoader = ImageLoader(
            mediaObject = mediaObject,
            placeholderResId = R.drawable.no_dish
        )
        imageLoader.loadIntoImageView(this, binding.ingredientImageView)
    }

    private fun setIngredientTitle(title: String) {
        binding.ingredientTitleTextView.text = title
    }

    private fun setIngredientWeight(weight: String?) {
        // A null weight becomes an empty string, which clears the field.
        binding.ingredientWeightEditText.updateTextIfNotEquals(weight.orEmpty())
    }

    private fun setIngredientPrice(price: Double?) {
        // The price is formatted with the two-decimal helper, and null becomes an empty field.
        binding.ingredientPriceEditText.updateTextIfNotEquals(
            price?.toStringWithNDecimalsOrNone(2).orEmpty()
        )
    }

    private fun setPercentage(percentage: Int?) {
        binding.ingredientPercentageEditText.updateTextIfNotEquals(
            percentage?.toString().orEmpty()
        )
    }

    private fun setPercentageError(error: Int) {
        // Only the error code 4 shows a message. Any other value clears the error on the layout.
        binding.ingredientPercentageInputLayout.error = if (error == 4) {
            getString(R.string.ERROR_INVALID_PERCENT_VALUE)
        } else {
            null
        }
    }

    private fun showWeightUnitsPicker(bundle: WeightUnitsPickerBundle) {
        // defaultItemPosition indexes the list built from measurementTypes. Codes outside the five
        // handled ones add no entry, so that list can be shorter than measurementTypes.
        val dialog = PickerDialogFragment.newInstance(
            titleText = getString(R.string.SELECT_AMOUNT_UNITS),
            items = getMeasurementUnitsTypes(bundle.measurementTypes),
            defaultItemPosition = bundle.initialSelection
        )
        // The picked value goes straight to the view model, which decides the new unit. The label
        // changes only when measurementUnitType emits again.
        dialog.setOnConfirmListener { selectedValue ->
            viewModel.onUnitsValueSelected(selectedValue)
        }
        // The dialog is a child of this fragment and is tagged with its class name.
        dialog.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    private fun getMeasurementUnitsTypes(measurementTypes: List<Int>): List<String> {
        // The output keeps the input order, so position i in the picker matches the i-th handled
        // code.
        return buildList {
            measurementTypes.forEach { measurementUnitType ->
                when (measurementUnitType) {
                    IntMenuItemMeasurementUnitsType.Milliliter -> {
                        add(getString(R.string.MILLILITER))
                    }
                    IntMenuItemMeasurementUnitsType.Gram -> {
                        add(getString(R.string.GRAM))
                    }
                    IntMenuItemMeasurementUnitsType.Piece -> {
                        add(getString(R.string.PIECE))
                    }
                    IntMenuItemMeasurementUnitsType.Oz -> {
                        add(getString(R.string.OZ))
                    }
                    IntMenuItemMeasurementUnitsType.Lb -> {
                        add(getString(R.string.LB))
                    }
                }
            }
        }
    }

    private fun updateWeightUnits(pickerType: Int) {
        // Gram and any code not listed both fall to the else branch and show the gram
        // abbreviation.
        binding.weightUnitsValueTextView.text = when (pickerType) {
            IntMenuItemMeasurementUnitsType.Milliliter -> {
                getString(R.string.MILLILITER_ABBR)
            }
            IntMenuItemMeasurementUnitsType.Piece -> {
                getString(R.string.PIECE_ABBR)
            }
            IntMenuItemMeasurementUnitsType.Oz -> {
                getString(R.string.OZ_ABBR)
            }
            IntMenuItemMeasurementUnitsType.Lb -> {
                getString(R.string.LB_ABBR)
            }
            else -> {
                getString(R.string.GRAM_ABBR)
            }
        }
    }

    private fun applyChangesAndExit(ingredient: MenuItemIngredientViewEntity) {
        // The screen is left first. The result is then delivered by calling onActivityResult on
        // the target fragment directly, with the ingredient stored under "KEY_INGREDIENT".
        exitCurrent()
        targetFragment?.onActivityResult(
            targetRequestCode,
            RESULT_OK,
            Intent().apply { putExtra("KEY_INGREDIENT", ingredient) }
        )
    }

    override fun onBackPressed() {
        // Both the system back and the toolbar navigation icon only notify the view model. Leaving
        // happens when it emits onBackPressed.
        viewModel.onBack()
    }
}
