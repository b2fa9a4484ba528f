/*
 * Backs the ingredient add/edit screen by keeping the ingredient, amount, percentage, price and
 * measurement unit in a SavedStateHandle so they survive process death, and turning them into
 * one-shot events for the UI through MediatorLiveData chains. Each field mediator is seeded once
 * from the incoming ingredient only when the handle holds no restored value, then follows the
 * handle value that the text and picker callbacks write. Calling onApply validates the percentage,
 * copies the edited values onto the ingredient object and emits it for the caller to persist and
 * close.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.entity.AddEditMode
import com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.entity.WeightUnitsPickerBundle
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

class IngredientEditViewModel(handle: SavedStateHandle) : BaseViewModel() {
    private val _isEditMode = handle.getLiveData("KEY_IS_EDIT_MODE", false)
    private val _ingredientType = handle.getLiveData<Int>("KEY_INGREDIENT_TYPE")
    private val _ingredient = handle.getLiveData<MenuItemIngredientViewEntity>("KEY_INGREDIENT")

    private val _measurementUnitType = handle.getLiveData<Int>(KEY_MEASUREMENT_TYPE)

    private val _amount = handle.getLiveData<String>(KEY_AMOUNT)
    private val _percentage = handle.getLiveData<Int>(KEY_PERCENTAGE)
    private val _price = handle.getLiveData<Double>(KEY_PRICE)

    private val _percentageError = MutableLiveData(0)

    private val _showWeightUnitsPicker = EventMutableLiveData<WeightUnitsPickerBundle>()
    private val _applyChangesAndExit = EventMutableLiveData<MenuItemIngredientViewEntity>()
    private val _onBackPressed = EventMutableLiveDataVoid()

    /**
     * Evaluated once at construction from the saved ingredient type, so a later change to that
     * type does not alter the list; cocktails drop pounds, and beer and wine get an empty list,
     * which turns off the unit picker.
     */
    private val measurementUnitsTypes: List<Int> = when (_ingredientType.value) {
        IntIngredientType.COCKTAIL_INGREDIENT -> IntMenuItemMeasurementUnitsType.values.minus(IntMenuItemMeasurementUnitsType.Lb)
        IntIngredientType.BEER_INGREDIENT -> emptyList()
        IntIngredientType.WINE_INGREDIENT -> emptyList()
        else -> IntMenuItemMeasurementUnitsType.values
    }

    /**
     * Mode is recomputed whenever the edit flag or the ingredient type emits; a missing type is
     * read as zero and a missing flag as false before matching.
     */
    private val _mode =
        object : MediatorLiveData<AddEditMode>() {
            // The edit flag wins over the type, so an edited cocktail ingredient yields EDIT
            // rather than ADD_TO_DRINK.
            fun getMode(isEditMode: Boolean, ingredientType: Int): AddEditMode {
                return when {
                    isEditMode -> AddEditMode.EDIT
                    ingredientType == IntIngredientType.DISH_INGREDIENT -> AddEditMode.ADD_TO_DISH
                    ingredientType == IntIngredientType.WINE_INGREDIENT -> AddEditMode.ADD_TO_DRINK
                    ingredientType == IntIngredientType.BEER_INGREDIENT -> AddEditMode.ADD_TO_DRINK
                    ingredientType == IntIngredientType.COCKTAIL_INGREDIENT -> AddEditMode.ADD_TO_DRINK
                    ingredientType == IntIngredientType.OTHER_DRINK_INGREDIENT -> AddEditMode.ADD_TO_DRINK
                    else -> AddEditMode.UNKNOWN
                }
            }
        }

    /**
     * Pairs the ingredient type with the ingredient's isAdditional flag; distinctUntilChanged on
     * the public side drops repeats when both sources emit the same pair.
     */
    private val _ingredientTypeMediator = MediatorLiveData<Pair<Int, Boolean>>()
    private val _image = MediatorLiveData<Optional<MediaObject>>()
    private val _name = MediatorLiveData<String>()
    private val _amountMediator = MediatorLiveData<String>()
    private val _percentageMediator = MediatorLiveData<Int>()
    private val _priceMediator = MediatorLiveData<Double>()
    private val _measureTypeMediator = MediatorLiveData<Int>()


    val ingredientType = _ingredientTypeMediator.distinctUntilChanged().map { Event(it, true) }
    val onImageChangeEvent = _image.map { Event(it, true) }
    val onNameChangeEvent = _name.map { Event(it, true) }
    val onAmountChangeEvent = _amountMediator.map { Event(Optional(it), true) }
    val onPercentageChangeEvent = _percentageMediator.map { Event(Optional(it), true) }
    val onPriceChangeEvent = _priceMediator.map { Event(Optional(it), true) }
    var measurementUnitType: LiveData<Int> = _measureTypeMediator.asLiveData()
    val percentageError = _percentageError.asLiveData()
    val mode = _mode.asLiveData()
    var showWeightUnitsPicker: EventLiveData<WeightUnitsPickerBundle> = _showWeightUnitsPicker.asEventLiveData()
    var applyChangesAndExit: EventLiveData<MenuItemIngredientViewEntity> = _applyChangesAndExit.asEventLiveData()
    val onBackPressed: EventLiveDataVoid = _onBackPressed.asEventLiveData()

    init {
        _mode.addSource(_isEditMode) {
            _mode.value = _mode.getMode(_isEditMode.value.orFalse(), _ingredientType.value.orZero())
        }

        _mode.addSource(_ingredientType) {
            _mode.value = _mode.getMode(_isEditMode.value.orFalse(), _ingredientType.value.orZero())
        }

        //Ingredient type
        _ingredientTypeMediator.addSource(_ingredientType) {
            _ingredientTypeMediator.value =
                Pair(_ingredientType.value.orZero(), _ingredient.value?.isAdditional.orFalse())
        }
        _ingredientTypeMediator.addSource(_ingredient) {
            _ingredientTypeMediator.value =
                Pair(_ingredientType.value.orZero(), _ingredient.value?.isAdditional.orFalse())
        }

        //Image
        _image.addSource(_ingredient) {
            val image = _ingredient.value?.let { obj ->
                obj.image?.let { MediaObject(fileName = it) }
            }
            _image.value = Optional(image)
            _image.removeSource(_ingredient)
        }

        //Name
        _name.addSource(_ingredient) {
            val name = _ingredient.value?.let { obj ->
                obj.name
            }
            _name.value = name
            _name.removeSource(_ingredient)
        }

        //Amount
        _amountMediator.addSource(_amount) {
            _amountMediator.value = it
        }
        // Seeds the saved amount from the ingredient only when nothing was restored, so after
        // recreation the user's typed value is kept instead of the original one; the amount source
        // then pushes it to the mediator.
        _amountMediator.addSource(_ingredient) { entity ->
            if (_amount.value == null) {
                _amount.value = entity.amount
            }
            _amountMediator.removeSource(_ingredient)
        }

        //Percentage
        _percentageMediator.addSource(_percentage) {
            _percentageMediator.value = it
        }
        _percentageMediator.addSource(_ingredient) { entity ->
            if (_percentage.value == null) {
                _percentage.value = entity.percentage
            }
            _percentageMediator.removeSource(_ingredient)
        }

        //Price
        _priceMediator.addSource(_price) {
            _priceMediator.value = it
        }
        _priceMediator.addSource(_ingredient) { entity ->
            if (_price.value == null) {
                _price.value = entity.price
            }
            _priceMediator.removeSource(_ingredient)
        }

        //Measurement units
        _measureTypeMediator.addSource(_measurementUnitType) {
            _measureTypeMediator.value = it
        }
        // If neither saved state nor the ingredient holds a unit, Gram is used, so the picker
        // always has a current unit to highlight.
        _measureTypeMediator.addSource(_ingredient) {
            if (_measurementUnitType.value == null) {
                _measurementUnitType.value = _ingredient.value?.measurementUnitsType ?: IntMenuItemMeasurementUnitsType.Gram
            }
            _measureTypeMediator.removeSource(_ingredient)
        }
    }

    /**
     * Opens the picker with the current unit preselected: for units [A, B, C] and current B the
     * index is 1, and a unit not in the list (index equal to Int.NO_ITEM) falls back to 0.
     */
    fun onShowWeightUnitsPicker() {
        if (measurementUnitsTypes.isNotEmpty()) {
            val indexOf = measurementUnitsTypes.indexOf(_measurementUnitType.value)
                .let { if (it == Int.NO_ITEM) 0 else 1 }
                .let { if (it != 0) measurementUnitsTypes.indexOf(_measurementUnitType.value) else null }
                .orZero()
            _showWeightUnitsPicker.call(
                WeightUnitsPickerBundle(measurementUnitsTypes, indexOf)
            )
        }
    }

    /**
     * Writing to the handle's live data feeds the matching mediator, which in turn emits a change
     * event to the UI.
     */
    fun onAmountChanged(value: String) {
        _amount.value = value
    }

    /**
     * Non-numeric text, including an empty field or "12.5", is stored as null rather than
     * rejected.
     */
    fun onPercentageChanged(value: String) {
        _percentage.value = value.toIntOrNull()
    }

    fun onPriceChanged(value: String) {
        _price.value = value.toDoubleOrNull()
    }

    /**
     * The position must index the same list the picker was given; with an empty list (beer or
     * wine) any call throws IndexOutOfBoundsException.
     */
    fun onUnitsValueSelected(position: Int) {
        _measurementUnitType.value = measurementUnitsTypes[position]
    }

    /**
     * Trims all three inputs before storing them, so "  5 " parses as 5 for percentage and price.
     */
    fun saveValues(amountValue: String, percentsValue: String, priceValue: String) {
        onAmountChanged(amountValue.trim())
        onPercentageChanged(percentsValue.trim())
        onPriceChanged(priceValue.trim())
    }

    /**
     * A blank percentage skips validation; otherwise a value over 100 blocks applying and sets the
     * error state.
     */
    fun onApply() {

        if (_percentage.value == null || validate(_percentage.value)) {
            // Mutates the ingredient object held in saved state in place, then emits that same
            // instance; with no ingredient nothing is emitted.
            _ingredient.value?.run {
                price = _price.value
                amount = _amount.value
                percentage = _percentage.value
                // The unit is only overwritten when one is set, keeping the ingredient's own unit
                // otherwise.
                _measurementUnitType.value?.let { measurementUnitsType = it }

                _applyChangesAndExit.call(this)
            }
        }
    }

    /**
     * Sets the error to 4 for a null or over-100 percentage and to 0 otherwise; the result is true
     * only when the stored error is 0, so 100 passes and 101 fails.
     */
    private fun validate(percentage: Int?): Boolean {
        _percentageError.value =
            if (percentage == null || percentage > 100) 4 else 0

        return _percentageError.value?.let { it == 0 }.orFalse()
    }

    fun onBack() {
        _onBackPressed.call()
    }

    /**
     * Keys under which edited values are stored in the SavedStateHandle; any caller that prefills
     * them must use the same names.
     */
    companion object {
        const val KEY_AMOUNT = "KEY_AMOUNT"
        const val KEY_MEASUREMENT_TYPE = "KEY_MEASUREMENT_TYPE"
        const val KEY_PERCENTAGE = "KEY_PERCENTAGE"
        const val KEY_PRICE = "KEY_PRICE"
    }
}
