/*
 * Holds the state of the color picker: the offered color strings and the selected color, both read
 * through the SavedStateHandle, so they can be restored after the ViewModel is recreated. A
 * mediator joins the two into ColorItem rows and marks the row whose color equals the selection.
 * Views observe the rows, whether anything is selected, and a result event. A tap on an unselected
 * row only moves the selection; a tap on the selected row, or a confirm, passes that color to the
 * result event.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker.entity.ColorItem
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData

/**
 * Color picker.
 */
class RichEditorColorPickerViewModel(handle: SavedStateHandle) : ViewModel() {
    private val _colors: MutableLiveData<List<String>> = handle.getLiveData("KEY_COLORS")
    private val _selectedColor: MutableLiveData<String> = handle.getLiveData("KEY_SELECTED_COLOR")

    // Rebuilds the color items whenever the colors or the selected color change
    private val _colorsMediator = object : MediatorLiveData<List<ColorItem>>() {
        fun update() {
            val selectedColor = _selectedColor.value
            // When no color list has been set yet, this yields null, and null is what observers of
            // the rows receive.
            val list = _colors.value?.map { colorValue ->
                ColorItem(color = colorValue, isSelected = colorValue == selectedColor)
            }
            value = list
        }
    }.apply {
        addSource(_colors) { update() }
        addSource(_selectedColor) { update() }
    }
    private val _result = EventMutableLiveData<String>()


    val onColorsChanged: LiveData<List<ColorItem>> = _colorsMediator.distinctUntilChanged()
    /**
     * True only for a non-null, non-empty selection, so an empty string counts as nothing
     * selected.
     */
    val onColorSelected: LiveData<Boolean> = _selectedColor.map { it.isNullOrEmpty().not() }
    val onResultEvent: EventLiveData<String> = _result.asEventLiveData()


    //region EVENTS
    fun onColorSelected(item: ColorItem) {
        // For example, with "#FF0000" selected, tapping "#00FF00" moves the mark, and tapping
        // "#FF0000" again returns it.
        if (!item.isSelected) {
            _selectedColor.value = item.color
        } else {
            _result.call(item.color)
        }
    }

    fun onConfirm() {
        _selectedColor.value?.let {
            _result.call(it)
        }
    }
    //endregion
}
