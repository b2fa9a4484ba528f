/*
 * Backs a screen that creates or edits one menu item size: name, price, weight, measurement unit
 * and calories each live in a MediatorLiveData tied to a SavedStateHandle entry and filled once
 * from the size being edited. The UI writes typed text through saveValues and picks units through
 * onSelectWeightUnitsValue followed by onSelectedUnitsValue. onSave then validates the name and
 * emits either a finished MenuItemSizeViewEntity or the validation errors. The on...Event
 * properties expose the field values back to the view, with repeated equal values dropped.
 */
package com.zaltador.mrtomato.ui.categories.menu.sizes

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.IntAlcoholMeasureUnitsType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.addOneTimeSource
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orZero

class MenuItemSizeCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Keys of the SavedStateHandle entries that hold the current value of each field.
     */
    companion object {
        const val KEY_NAME = "KEY_NAME"
        const val KEY_PRICE = "KEY_PRICE"
        const val KEY_WEIGHT = "KEY_WEIGHT"
        const val KEY_CALORIES = "KEY_CALORIES"
        const val KEY_MEASUREMENT_UNIT = "KEY_MEASUREMENT_UNIT"
    }

    private val type = handle.get<Int>("KEY_SIZE_TYPE") ?: Int.NO_ITEM
    /**
     * Falls back to true when absent; the flag is sent along with every name event.
     */
    private val isDefault = handle.get<Boolean>("KEY_IS_DEFAULT") ?: true
    /**
     * Names already taken; validate rejects a name found in this list.
     */
    private val sizeNames: List<String> = handle.get("KEY_NAMES") ?: emptyList()

    private val size = handle.getLiveData<MenuItemSizeViewEntity?>("KEY_SIZE", null)
    /**
     * Computed once at construction from whatever KEY_SIZE held then, so later changes to size do
     * not switch how the sources below were built.
     */
    private val isEditMode = size.value != null

    /**
     * Unit codes offered by the picker: type 0 uses dish units, type 1 alcohol units, and any
     * other type gets an empty list, which turns onSelectWeightUnitsValue into a no-op.
     */
    private val measurementUnitsTypes: List<Int> by lazy {
        when (type) {
            0 -> {
                IntMenuItemMeasurementUnitsType.values
            }
            1 -> {
                IntAlcoholMeasureUnitsType.values
            }
            else -> emptyList()
        }
    }

    private val _sizeType = MutableLiveData(type)
    val onSizeTypeChanged = _sizeType.distinctUntilChanged()

    private val _name: MediatorLiveData<Optional<String>> = MediatorLiveData()
    /**
     * Each distinct name becomes an Event that pairs the raw string (possibly null) with
     * isDefault.
     */
    val onNameChangedEvent = _name
        .distinctUntilChanged().map { Event(Pair(it.value, isDefault), true) }
    private val _price: MediatorLiveData<Optional<Double>> = MediatorLiveData()
    val onPriceChangeEvent = _price.distinctUntilChanged()
    private val _weight: MediatorLiveData<Optional<String>> = MediatorLiveData()
    val onWeightChangeEvent = _weight.distinctUntilChanged()
    private val _measurementUnitType: MediatorLiveData<Int?> = MediatorLiveData()
    /**
     * Pairs the unit code with the size type.
     */
    val onMeasurementUnitChangeEvent = _measurementUnitType
        .distinctUntilChanged().map { Event(Pair(it, type), true) }
    private val _calories: MediatorLiveData<Optional<Int>> = MediatorLiveData()
    val onCaloriesChangedEvent = _calories.distinctUntilChanged()
    /**
     * True whenever a size to edit is present.
     */
    val onEditModeChangeEvent = size.map { it != null }

    private val _onResultAction: EventMutableLiveData<MenuItemSizeViewEntity> = EventMutableLiveData()
    val onResultEvent: EventLiveData<MenuItemSizeViewEntity> = _onResultAction.asEventLiveData()

    private val _validationErrorAction: EventMutableLiveData<ValidationErrors> = EventMutableLiveData()
    val onValidationError: EventLiveData<ValidationErrors> = _validationErrorAction.asEventLiveData()

    private val _onSelectMeasurementUnitAction = EventMutableLiveData<AmountUnitsBundle>()
    val onSelectMeasurementUnitEvent = _onSelectMeasurementUnitAction.asEventLiveData()

    init {
        // In edit mode the handle entry is read without an initial value, so it stays unset unless
        // it was restored. In create mode it starts at null. The onMediatorChanged lambda copies
        // the mediator's value back into that handle entry.
        _name.addSource(
            source = if (isEditMode) {
                handle.getLiveData<String?>(KEY_NAME)
            } else {
                handle.getLiveData(KEY_NAME, null as String?)
            },
            onSourceChanged = { _name.value = it.asOptional() },
            onMediatorChanged = { it.value = _name.getOptionalValue() }
        )

        // Fills the field from the edited size only while it is still null, so a value restored
        // from the handle takes priority over the size's original value.
        _name.addOneTimeSource(size) { if (_name.value == null) _name.value = it?.name.asOptional() }

        _price.addSource(
            source = if (isEditMode) {
                handle.getLiveData<Double?>(KEY_PRICE)
            } else {
                handle.getLiveData(KEY_PRICE, null as Double?)
            },
            onSourceChanged = { _price.value = it.asOptional() },
            onMediatorChanged = { it.value = _price.getOptionalValue() }
        )

        _price.addOneTimeSource(size) { if (_price.value == null) _price.value = it?.price.asOptional() }

        _weight.addSource(
            source = if (isEditMode) {
                handle.getLiveData<String?>(KEY_WEIGHT)
            } else {
                handle.getLiveData(KEY_WEIGHT, null as String?)
            },
            onSourceChanged = { _weight.value = it.asOptional() },
            onMediatorChanged = { it.value = _weight.getOptionalValue() }
        )

        _weight.addOneTimeSource(size) { if (_weight.value == null) _weight.value = it?.amount.asOptional() }

        _measurementUnitType.addSource(
            source = if (isEditMode) {
                // No default here; the unit comes from the edited size through the one-time source
                // below.
                handle.getLiveData<Int>(KEY_MEASUREMENT_UNIT)
            } else {
                // Default unit depends on the size type
                val defValue = when (type) {
                    0 -> {
                        IntMenuItemMeasurementUnitsType.Gram
                    }
                    1 -> {
                        IntAlcoholMeasureUnitsType.Milliliter
                    }
                    else -> {
                        // Unknown size types default to unit code 0.
                        0
                    }
                }
                handle.getLiveData(KEY_MEASUREMENT_UNIT, defValue)
            },
            onSourceChanged = { _measurementUnitType.value = it },
            onMediatorChanged = { it.value = _measurementUnitType.value }
        )

        // Same rule as for name: the size's unit is used only when no restored unit is already
        // set.
        _measurementUnitType.addOneTimeSource(size) { if (_measurementUnitType.value == null) _measurementUnitType.value = it?.measurementUnitsType }

        _calories.addSource(
            source = if (isEditMode) {
                handle.getLiveData<Int?>(KEY_CALORIES)
            } else {
                handle.getLiveData(KEY_CALORIES, null as Int?)
            },
            onSourceChanged = { _calories.value = it.asOptional() },
            onMediatorChanged = { it.value = _calories.getOptionalValue() }
        )

        _calories.addOneTimeSource(size) { if (_calories.value == null) _calories.value = it?.calories.asOptional() }
    }

    /**
     * Finds the current unit's position in the list. If indexOf finds no match, the result is
     * compared with Int.NO_ITEM and replaced by null, so orZero opens the picker at position 0.
     */
    fun onSelectWeightUnitsValue() {
        if (measurementUnitsTypes.isNotEmpty()) {
            val defItem = _measurementUnitType.value
            var selectedItem: Int? = measurementUnitsTypes.indexOf(defItem)
            if (selectedItem == Int.NO_ITEM) {
                selectedItem = null
            }
            _onSelectMeasurementUnitAction.call(
                AmountUnitsBundle(
                    sizeType = type,
                    measureTypeItems = measurementUnitsTypes,
                    defaultPosition = selectedItem.orZero()
                )
            )
        }
    }

    /**
     * position must be a valid index into measurementUnitsTypes; it is mapped back to the unit
     * code.
     */
    fun onSelectedUnitsValue(position: Int) {
        _measurementUnitType.value = measurementUnitsTypes[position]
    }

    /**
     * Name and amount are stored exactly as typed, and trimming happens later in onSave. A price
     * or calories value that fails to parse becomes -1.0 or -1. For example, calories "12.5" makes
     * toInt throw, so -1 is stored.
     */
    fun saveValues(name: String, price: String, amount: String, calories: String) {
        _name.value = name.asOptional()
        val priceD: Double = try {
            price.toDouble()
        } catch (e: Exception) {
            -1.0
        }
        _price.value = priceD.asOptional()
        _weight.value = amount.asOptional()
        val caloriesD: Int = try {
            calories.toInt()
        } catch (e: Exception) {
            -1
        }
        _calories.value = caloriesD.asOptional()
    }

    /**
     * When creating, uuid falls back to -1 and id to 0. A missing unit becomes 0, and missing
     * price or calories become -1.0 or -1, matching the fallbacks in saveValues.
     */
    fun onSave() {
        val validationData = validate()
        if (validationData.isAllValid()) {
            _onResultAction.call(
                MenuItemSizeViewEntity(
                    uuid = size.value?.uuid ?: -1,
                    id = size.value?.id ?: 0,
                    name = _name.getOptionalValue().orEmpty().trim(),
                    amount = _weight.getOptionalValue().orEmpty().trim(),
                    measurementUnitsType = _measurementUnitType.value.orZero(),
                    price = _price.getOptionalValue() ?: -1.0,
                    calories = _calories.getOptionalValue() ?: -1
                )
            )
        } else {
            _validationErrorAction.call(ValidationErrors(validationData))
        }
    }

    /**
     * Only slot 0, the name, is checked. The name is trimmed first, so "  Large " is compared as
     * "Large". Empty gives error type 1, a name already in sizeNames gives type 3, and anything
     * else gives an empty error.
     */
    private fun validate(): ValidationData {
        val validationData = ValidationData(session.sessionData.chainType)
        val name = _name.getOptionalValue().orEmpty().trim()
        validationData[0] = when {
            name.isEmpty() -> ValidationErrorType(1)
            sizeNames.contains(name) -> ValidationErrorType(3)
            else -> ValidationErrorType.empty()
        }
        return validationData
    }

    /**
     * Data for the measurement unit picker.
     */
    data class AmountUnitsBundle(
        val sizeType: Int,
        val measureTypeItems: List<Int>,
        val defaultPosition: Int
    )

}
