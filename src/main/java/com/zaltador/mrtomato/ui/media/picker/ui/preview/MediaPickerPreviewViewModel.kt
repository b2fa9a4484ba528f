/*
 * Drives a pager that previews media items and reports the selection state of the page being
 * shown. On creation it reads a selected collection, an optional album and a starting item from
 * saved state, and does nothing more if no collection is stored. With an album it asks the view to
 * load it and waits for onAlbumLoaded; without one it pages the already selected items directly.
 * Both paths set the item list, then the start page, then the check state, because
 * updateCheckState reads the current items. The collection is changed in place and reassigned so
 * observers see each change, and back and apply both emit it before exiting.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album
import com.zaltador.mrtomato.ui.media.picker.internal.entity.AlbumLoadDataBundle
import com.zaltador.mrtomato.ui.media.picker.internal.entity.AlbumsCursorWrapper
import com.zaltador.mrtomato.ui.media.picker.internal.entity.ApplyMediaBundle
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCause
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseChecker
import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection
import com.zaltador.mrtomato.utils.indexOfFirstOrDefault

class MediaPickerPreviewViewModel(
    private val handle: SavedStateHandle,
    private val incapableCauseChecker: IncapableCauseChecker,
) : BaseViewModel() {
    /**
     * Matched by id when the start page is computed; if it is null or not found, paging starts at
     * 0.
     */
    private var selectedItem = handle.get<Item>("extra_item")

    /**
     * Tied to the saved state handle, so every reassignment is written back under this key.
     */
    private val _selectedCollectionLiveData =
        handle.getLiveData<SelectedItemCollection>("extra_default_bundle")

    /**
     * Holds an empty Optional when no album was passed, so observers still receive a value.
     */
    private val _albumLiveData = MutableLiveData<Optional<Album?>>()

    private val _onLoadAlbumAction = EventMutableLiveData<AlbumLoadDataBundle>()

    private val _pagePositionLiveData = MutableLiveData<Int>()

    private val _onResetPositionAction = EventMutableLiveData<Int>()

    private val _onIncapableCauseAction = EventMutableLiveData<IncapableCause>()

    private val _items = MutableLiveData<List<Item>>()

    private val _onCheckStateChangedAction = MutableLiveData<CheckStateBundle>()

    private val _onApplyAction = EventMutableLiveData<ApplyMediaBundle>()

    private val _exitAction = EventMutableLiveDataVoid()

    val onSelectedCollectionChangedEvent = _selectedCollectionLiveData.map { Event(it, true) }

    val onAlbumChangeEvent = _albumLiveData.map { Event(it, true) }

    val onLoadAlbumEvent = _onLoadAlbumAction.asEventLiveData()

    val onPagePositionChangedEvent = _pagePositionLiveData.map { Event(it, true) }

    val onResetPositionEvent = _onResetPositionAction.asEventLiveData()

    val onItemsChangeEvent = _items.map { Event(it, true) }

    val onIncapableCauseEvent = _onIncapableCauseAction.asEventLiveData()

    val onCheckStateChangedEvent = _onCheckStateChangedAction.map { Event(it, true) }

    val onApplyEvent = _onApplyAction.asEventLiveData()

    val onExitEvent = _exitAction.asEventLiveData()

    init {
        _selectedCollectionLiveData.value?.let {
            val album = handle.get<Album>("extra_album")
            _albumLiveData.value = Optional(album)
            // Album items come from a cursor loaded by the view, so paging waits for
            // onAlbumLoaded.
            if (album != null) {
                _onLoadAlbumAction.call(
                    AlbumLoadDataBundle(
                        album,
                        it.specs
                    )
                )
            } else {
                val items = it.asList()
                _items.value = items

                // For item ids [5, 9, 12] and a selected id of 9 the index is 1; an id that is not
                // present gives 0.
                val index = selectedItem?.let { selected ->
                    items.indexOfFirstOrDefault(0) { item -> item.id == selected.id }
                } ?: 0

                _pagePositionLiveData.value = index
                updateCheckState(index)
            }
        }
    }

    /**
     * Turns every cursor row into an Item, then clears the wrapper once reading is done. A null
     * cursor yields an empty list, so updateCheckState finds no item at index 0 and posts nothing.
     */
    fun onAlbumLoaded(albumsCursorWrapper: AlbumsCursorWrapper) {
        val items = mutableListOf<Item>()
        albumsCursorWrapper.cursor?.apply {
            while (moveToNext()) {
                items += Item.valueOf(this)
            }
            albumsCursorWrapper.clear()
        }
        _items.value = items

        val index = selectedItem?.let { selected ->
            items.indexOfFirstOrDefault(0) { item -> item.id == selected.id }
        } ?: 0

        _pagePositionLiveData.value = index
        updateCheckState(index)
    }

    /**
     * Does nothing when there is no collection or the position is out of range. Adding an item
     * first goes through incapableCauseChecker; if that refuses, the collection stays unchanged
     * and a cause event fires. The check state is refreshed in every case that passes the guards.
     */
    fun onItemSelectionStateChange(position: Int) {
        val collection = _selectedCollectionLiveData.value ?: return
        val item = _items.value?.getOrNull(position) ?: return
        if (collection.isSelected(item)) {
            collection.remove(item)
            // Reassigning the same mutated instance is what notifies observers.
            _selectedCollectionLiveData.value = collection
        } else {
            val cause = getIncapableCause(item)
            if (cause == null) {
                collection.add(item)
                _selectedCollectionLiveData.value = collection
            } else {
                _onIncapableCauseAction.call(cause)
            }
        }
        updateCheckState(position)
    }

    /**
     * Acts only on an actual page change and sends the old position as a reset event before
     * storing the new one.
     */
    fun onPageChanged(pagePosition: Int) {
        val current = _pagePositionLiveData.value
        if (current == null || current != pagePosition) {
            _pagePositionLiveData.value?.let {
                _onResetPositionAction.call(it)
            }
            _pagePositionLiveData.value = pagePosition
            updateCheckState(pagePosition)
        }
    }

    private fun updateCheckState(index: Int) {
        _selectedCollectionLiveData.value?.let { collection ->
            _items.value?.getOrNull(index)?.let {
                val isEnabled: Boolean
                val isChecked: Boolean
                val number: Int
                // In countable mode the item's order number is shown. The item stays enabled if it
                // already has a number or the limit is not reached: with a limit of 3 and 3 items
                // selected, a numbered item stays enabled and an unselected one is disabled.
                if (collection.specs.countable) {
                    isChecked = collection.isSelected(it)
                    number = collection.checkedNumOf(it)
                    isEnabled = number > 0 || !collection.maxSelectableReached()
                } else {
                    isChecked = collection.isSelected(it)
                    // Int.MIN_VALUE stands for having no number, the same as the bundle default.
                    number = Int.MIN_VALUE
                    isEnabled = isChecked || !collection.maxSelectableReached()
                }
                _onCheckStateChangedAction.value = CheckStateBundle(
                    isEnabled = isEnabled,
                    isChecked = isChecked,
                    isCountable = collection.specs.countable,
                    number = number,
                )
            }
        }
    }

    /**
     * Emits the collection with false, where onApply uses true; the exit event fires even when no
     * collection exists.
     */
    fun onBackPressed() {
        _selectedCollectionLiveData.value?.let {
            _onApplyAction.call(ApplyMediaBundle(it, false))
        }
        _exitAction.call()
    }

    fun onApply() {
        _selectedCollectionLiveData.value?.let {
            _onApplyAction.call(ApplyMediaBundle(it, true))
        }
        _exitAction.call()
    }

    /**
     * Returns null when the item is acceptable, and also when there is no collection.
     */
    private fun getIncapableCause(item: Item): IncapableCause? {
        return _selectedCollectionLiveData.value?.let {
            incapableCauseChecker.isAcceptable(
                item,
                it.collectionType,
                it.count(),
                it.specs
            )
        }
    }

    /**
     * Check-box state for the current page; number is meaningful only when isCountable is true.
     */
    class CheckStateBundle(
        val isEnabled: Boolean,
        val isChecked: Boolean,
        val isCountable: Boolean,
        val number: Int = Int.MIN_VALUE,
    )
}
