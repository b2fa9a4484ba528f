/*
 * Runs the form for creating or editing one size of a menu item: name, price, a weight or amount
 * value with its units, and calories. The fragment sends the raw field text to the view model, and
 * the view model fills the fields back through observed LiveData and one-shot events. Size type 0
 * uses the menu-item measurement constants and type 1 the alcohol ones, which pick the hints,
 * labels, abbreviations and picker entries. After a save succeeds, the resulting entity goes to
 * the target fragment through onActivityResult and the screen exits.
 */
package com.zaltador.mrtomato.ui.categories.menu.sizes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.menu.alcohol.IntAlcoholMeasureUnitsType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.databinding.FragmentMenuItemCreateEditSizeBinding
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.setCharLimitForDecimal
import com.zaltador.mrtomato.utils.toStringWithNDecimalsOrNone
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class MenuItemSizeCreateEditFragment : BaseFragment() {

    private val binding: FragmentMenuItemCreateEditSizeBinding by viewBinding { FragmentMenuItemCreateEditSizeBinding.inflate(layoutInflater) }

    /**
     * The view model gets the app-wide session plus the argument that savedStateViewModels passes
     * into this lambda.
     */
    private val viewModel: MenuItemSizeCreateEditViewModel by savedStateViewModels { MenuItemSizeCreateEditViewModel(TomatoApp.getInstance().session, it) }

    companion object {
        private const val KEY_IS_DEFAULT = "KEY_IS_DEFAULT"
        private const val KEY_SIZE_TYPE = "KEY_SIZE_TYPE"
        private const val KEY_NAMES = "KEY_NAMES"
        private const val KEY_SIZE = "KEY_SIZE"
        /**
         * Packs all four inputs into the arguments bundle, and size may be null. KEY_SIZE is also
         * reused as the extra key for the result in onResult.
         */
        fun newInstance(isDefault: Boolean, sizeType: Int, existedNames: List<String>, size: MenuItemSizeViewEntity?): MenuItemSizeCreateEditFragment {
            val fragment = MenuItemSizeCreateEditFragment()
            fragment.arguments = bundleOf(KEY_IS_DEFAULT to isDefault, KEY_SIZE_TYPE to sizeType, KEY_NAMES to existedNames, KEY_SIZE to size)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Pushes the same four fields that the Next button sends, so the view model holds the typed
     * text even when the screen leaves without saving.
     */
    override fun onPause() {
        super.onPause()
        with(binding) {
            viewModel.saveValues(
                name = titleEditText.text.toString().trim(),
                price = priceValueEditText.text.toString().trim(),
                amount = weightAmountValueEditText.text.toString().trim(*charArrayOf()),
                calories = caloriesValueEditText.text.toString().trim()
            )
        }
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { exitCurrent() }
            priceValueEditText.setCharLimitForDecimal(6, 2)
            selectWeightAmountUnitsView.setOnClickListener {
                viewModel.onSelectWeightUnitsValue()
            }
            // saveValues must run before onSave so that validation and the result use the latest
            // text rather than whatever was stored at the last pause.
            nextBtn.setOnClickListener {
                viewModel.saveValues(
                    name = titleEditText.text.toString().trim(),
                    price = priceValueEditText.text.toString().trim(),
                    amount = weightAmountValueEditText.text.toString().trim(*charArrayOf()),
                    calories = caloriesValueEditText.text.toString().trim()
                )
                viewModel.onSave()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            onEditModeChangeEvent.observe(viewLifecycleOwner) { isEditMode -> setIsEditMode(isEditMode = isEditMode) }
            // A size type change updates the value hint and the units label together, so both
            // always describe the same kind of size.
            onSizeTypeChanged.observe(viewLifecycleOwner) { type ->
                setWeightAmountEditTextType(sizeType = type)
                setWeightAmountTextView(sizeType = type)
            }
            // observeEvent handlers take one-shot events, each destructured into its parts. The
            // observe handlers instead replay their latest value whenever the view is recreated.
            onNameChangedEvent.observeEvent(viewLifecycleOwner) { (name, isDefault) -> updateName(name, isDefault) }
            // A null price becomes 0 through orZero, which updatePrice then shows as an empty
            // field.
            onPriceChangeEvent.observe(viewLifecycleOwner) { price -> updatePrice(price.value.orZero()) }
            onWeightChangeEvent.observe(viewLifecycleOwner) { value -> updateWeightAmountValue(value.value) }
            onMeasurementUnitChangeEvent.observeEvent(viewLifecycleOwner) { (unitsType, sizeType) -> updateWeightAmountUnits(unitsType, sizeType) }
            onSelectMeasurementUnitEvent.observeEvent(viewLifecycleOwner) { (sizeType, measureTypes, selectedPos) ->
                this@MenuItemSizeCreateEditFragment.showWeightUnitsPicker(sizeType, measureTypes, selectedPos)
            }
            onCaloriesChangedEvent.observe(viewLifecycleOwner) { updateCalories(it.value) }
            onValidationError.observeEvent(viewLifecycleOwner) { this@MenuItemSizeCreateEditFragment.validate(it.validationData) }
            onResultEvent.observeEvent(viewLifecycleOwner) { onResult(item = it) }
        }
    }

    private fun setIsEditMode(isEditMode: Boolean) {
        binding.toolBar.title = getString(if (isEditMode) R.string.EDIT_SIZE else R.string.ADD_SIZE)
    }

    /**
     * Type 0 shows the weight hint and type 1 the amount hint. Any other type clears the hint.
     */
    private fun setWeightAmountEditTextType(sizeType: Int) {
        binding.weightAmountValueEditText.hint = when (sizeType) {
            0 -> getString(R.string.WEIGHT)
            1 -> getString(R.string.AMOUNT)
            else -> null
        }
    }

    private fun setWeightAmountTextView(sizeType: Int) {
        binding.weightAmountUnitsTextView.text = when (sizeType) {
            0 -> getString(R.string.SELECT_WEIGHT_UNITS)
            1 -> getString(R.string.SELECT_AMOUNT_UNITS)
            else -> null
        }
    }

    private fun updateName(name: String?, isDefault: Boolean) {
        // An empty or null name on the default size shows the DEFAULT_SIZE string. On a
        // non-default size it is passed through unchanged, so the field stays blank.
        val newName = if (name.isNullOrEmpty() && isDefault) getString(R.string.DEFAULT_SIZE) else name
        binding.titleEditText.updateTextIfNotEquals(
            value = newName
        )
    }

    private fun updateCurrency(currency: String?) {
    }

    /**
     * Zero or negative prices map to null, so a new size starts with an empty price field instead
     * of a zero.
     */
    private fun updatePrice(price: Double) {
        binding.priceValueEditText.updateTextIfNotEquals(
            value = if (price > 0) price.toStringWithNDecimalsOrNone(2) else null
        )
    }

    private fun updateWeightAmountValue(amount: String?) {
        // Unlike the name and price, the value is written with setText unconditionally, replacing
        // whatever the field holds.
        binding.weightAmountValueEditText.setText(amount)
    }

    /**
     * Both constant sets contain Milliliter and Oz, so sizeType decides which set unitsType is
     * compared against. An unknown unit or size type leaves the label empty.
     */
    private fun updateWeightAmountUnits(unitsType: Int?, sizeType: Int) {
        binding.weightAmountUnitsValueTextView.text = when (sizeType) {
            0 -> when (unitsType) {
                IntMenuItemMeasurementUnitsType.Milliliter -> getString(R.string.MILLILITER_ABBR)
                IntMenuItemMeasurementUnitsType.Gram -> getString(R.string.GRAM_ABBR)
                IntMenuItemMeasurementUnitsType.Piece -> getString(R.string.PIECE_ABBR)
                IntMenuItemMeasurementUnitsType.Oz -> getString(R.string.OZ_ABBR)
                IntMenuItemMeasurementUnitsType.Lb -> getString(R.string.LB_ABBR)
                else -> null
            }

            1 -> when (unitsType) {
                IntAlcoholMeasureUnitsType.Milliliter -> getString(R.string.MILLILITER_ABBR)
                IntAlcoholMeasureUnitsType.Glass -> getString(R.string.GLASS_ABBR)
                IntAlcoholMeasureUnitsType.Bottle -> getString(R.string.BOTTLE_ABBR)
                IntAlcoholMeasureUnitsType.Oz -> getString(R.string.OZ_ABBR)
                else -> null
            }

            else -> null
        }
    }

    /**
     * The confirm listener hands the picker's chosen value back to the view model. The starting
     * selection is the position the view model sent with the event.
     */
    private fun showWeightUnitsPicker(sizeType: Int, measureTypeItems: List<Int>, defaultPosition: Int) {
        PickerDialogFragment.newInstance(
            titleText = getString(R.string.SELECT_WEIGHT_UNITS),
            items = getMeasurementUnitsTypes(sizeType, measureTypeItems),
            defaultItemPosition = defaultPosition
        ).apply {
            setOnConfirmListener {
                viewModel.onSelectedUnitsValue(it)
            }
        }.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    /**
     * Builds display names in the same order as measureTypeItems. Any unit matching no case, or
     * any size type other than 0 or 1, adds nothing, so the list can be shorter than the input.
     */
    private fun getMeasurementUnitsTypes(sizeType: Int, measureTypeItems: List<Int>) = buildList {
        when (sizeType) {
            0 -> {
                measureTypeItems.forEach { item ->
                    when (item) {
                        IntMenuItemMeasurementUnitsType.Milliliter -> add(getString(R.string.MILLILITER))
                        IntMenuItemMeasurementUnitsType.Gram -> add(getString(R.string.GRAM))
                        IntMenuItemMeasurementUnitsType.Piece -> add(getString(R.string.PIECE))
                        IntMenuItemMeasurementUnitsType.Oz -> add(getString(R.string.OZ))
                        IntMenuItemMeasurementUnitsType.Lb -> add(getString(R.string.LB))
                    }
                }
            }

            1 -> {
                measureTypeItems.forEach { item ->
                    when (item) {
                        IntAlcoholMeasureUnitsType.Milliliter -> add(getString(R.string.MILLILITER))
                        IntAlcoholMeasureUnitsType.Glass -> add(getString(R.string.GLASS))
                        IntAlcoholMeasureUnitsType.Bottle -> add(getString(R.string.BOTTLE))
                        IntAlcoholMeasureUnitsType.Oz -> add(getString(R.string.OZ))
                    }
                }
            }
        }
    }

    /**
     * Null or non-positive calories clear the field. For example, 250 is shown as "250", while 0
     * or null shows nothing.
     */
    private fun updateCalories(calories: Int?) {
        binding.caloriesValueEditText.setText(
            if (calories.orZero() > 0) calories.toString() else null
        )
    }

    /**
     * The entity goes back with RESULT_OK under KEY_SIZE. If there is no target fragment, nothing
     * is delivered, but the screen still exits.
     */
    private fun onResult(item: MenuItemSizeViewEntity) {
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
            putExtra(KEY_SIZE, item)
        })
        exitCurrent()
    }

    /**
     * Hides the placeholder under the Next button while the keyboard is open.
     */
    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        binding.nextBtnPlacementView.visibility = View.GONE
    }

    /**
     * Shows the placeholder again after a 200 ms delay. By then the view may have been destroyed,
     * so the view is checked for null before viewLifecycleOwner is read, and any throwable is
     * logged instead of rethrown.
     */
    override fun onKeyboardHided() {
        super.onKeyboardHided()
        binding.nextBtnPlacementView.postDelayed({
            try {
                if (view != null) {
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        binding.nextBtnPlacementView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }, 200)
    }

    /**
     * Only entry 0 of the validation data is read, and it maps to the title input. Error id 1
     * means an empty name, 3 means a duplicate name, and any other id or a missing entry clears
     * the error.
     */
    private fun validate(validationData: ValidationData) {
        binding.titleInputLayout.error = validationData[0]?.errorId?.let { errorId ->
            when (errorId) {
                1 -> getString(R.string.ERROR_EMPTY_HEADER)
                3 -> getString(R.string.ERROR_NAME_IS_ALREADY_PRESENT)
                else -> null
            }
        }
    }
}
