/*
 * Drives a media picker screen as a small state machine. It turns permission results, camera
 * requests, loader results and taps into one-shot events that the UI observes and acts on. Nothing
 * is loaded until the UI grants read-storage permission and calls update(). That emits
 * onLoadAlbumsEvent, and the UI answers with onAlbumsChanged(), which requests the media of the
 * current album and is answered by onMediaItemsChanged(). The selection lives in
 * SavedStateHandle-backed LiveData and is changed in place, then re-assigned to notify observers,
 * so most handlers do nothing until that collection has been set.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.media_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.media.picker.internal.entity.AlbumLoadDataBundle
import com.zaltador.mrtomato.ui.media.picker.internal.entity.AlbumsCursorWrapper
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.MediaItemsCursorWrapper
import com.zaltador.mrtomato.ui.media.picker.internal.entity.PreviewBundle
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCause
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseChecker
import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.SizeFilter

internal class MediaPickerViewModel(
    private val handle: SavedStateHandle,
    private val incapableCauseChecker: IncapableCauseChecker
) : BaseViewModel() {

    /**
     * Only onTakePhoto, onTakeVideo, onCameraPermissionsAccepted and onApply change this value
     * after it starts in the storage wait.
     */
    private var state: State = State.WAIT_FOR_STORAGE_PERMISSION
    /**
     * Remembers which capture was asked for while state is the camera-permission wait, so
     * onCameraPermissionsAccepted can choose photo or video.
     */
    private var captureState: State? = null
    /**
     * Kept so that positions reported by the UI can be turned into albums and items, and released
     * in onCleared.
     */
    private var albumsCursorWrapper: AlbumsCursorWrapper? = null
    private var mediaItemsCursorWrapper: MediaItemsCursorWrapper? = null
    /**
     * Survives a replaced albums cursor, so onAlbumsChanged reselects and reloads the same index.
     * It starts at 0.
     */
    private var currentAlbumSelectionPosition: Int = 0

    private val _checkStoragePermissionsAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onCheckStoragePermissionsEvent = _checkStoragePermissionsAction.asEventLiveData()

    private val _checkCameraPermissionsAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onCheckCameraPermissionsEvent = _checkCameraPermissionsAction.asEventLiveData()

    private val _takePhotoFromCameraAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onTakePhotoFromCameraEvent = _takePhotoFromCameraAction.asEventLiveData()

    /**
     * The payload is the max size of the first video SizeFilter in the specs, or 0 when there is
     * none.
     */
    private val _takeVideoFromCameraAction: EventMutableLiveData<Long> = EventMutableLiveData()
    val onTakeVideoFromCameraEvent = _takeVideoFromCameraAction.asEventLiveData()

    private val _onLoadAlbumsAction: EventMutableLiveData<SelectionSpec> = EventMutableLiveData()
    val onLoadAlbumsEvent = _onLoadAlbumsAction.asEventLiveData()

    private val _onUnsubscribeFromAlbumsLoaderAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onUnsubscribeFromAlbumsLoaderEvent = _onUnsubscribeFromAlbumsLoaderAction.asEventLiveData()

    private val _onUpdateAlbumsAction: EventMutableLiveData<AlbumsCursorWrapper> = EventMutableLiveData()
    val onUpdateAlbumsEvent = _onUpdateAlbumsAction.asEventLiveData()

    private val _onUnsubscribeFromAlbumMediaLoaderAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onUnsubscribeFromAlbumMediaLoaderEvent = _onUnsubscribeFromAlbumMediaLoaderAction.asEventLiveData()

    private val _onUpdateAlbumMediaAction: EventMutableLiveData<MediaItemsCursorWrapper> = EventMutableLiveData()
    val onUpdateAlbumMediaEvent = _onUpdateAlbumMediaAction.asEventLiveData()

    private val _selectedAlbumPosition: EventMutableLiveData<Int> = EventMutableLiveData()
    val onSelectedAlbumPositionChangeEvent = _selectedAlbumPosition.asEventLiveData()

    private val _onLoadAlbumAction: EventMutableLiveData<AlbumLoadDataBundle> = EventMutableLiveData()
    val onLoadAlbumEvent = _onLoadAlbumAction.asEventLiveData()

    /**
     * Backed by the SavedStateHandle key, so the value is null until something sets it.
     */
    private val selectedCollectionLiveData: MutableLiveData<SelectedItemCollection> by lazy { handle.getLiveData(
        "extra_selection_collection"
    ) }
    val onSelectedCollectionChangedEvent: LiveData<Event<SelectedItemCollection>> = selectedCollectionLiveData.map { selectedItems -> return@map Event(selectedItems, true) }
    /**
     * Sets true each time it becomes active, so every activation of an observer delivers a value
     * rather than only the first one.
     */
    val updateEvent: LiveData<Boolean> = object : LiveData<Boolean>() {
        override fun onActive() {
            super.onActive()
            value = true
        }
    }

    private val _onIncapableCauseAction: EventMutableLiveData<IncapableCause> = EventMutableLiveData()
    val onIncapableCauseEvent = _onIncapableCauseAction.asEventLiveData()

    private val _onPreviewAction: EventMutableLiveData<PreviewBundle> = EventMutableLiveData()
    val onPreviewEvent = _onPreviewAction.asEventLiveData()

    private val _onApplyAction: EventMutableLiveData<SelectedItemCollection> = EventMutableLiveData()
    val onApplyEvent = _onApplyAction.asEventLiveData()

    private val _exitAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onExitEvent = _exitAction.asEventLiveData()

    /**
     * Permission results only matter in the two permission waits; the photo, video and apply
     * states ignore them. A denied storage permission makes the UI check it again.
     */
    fun update(isReadStoragePermissionGranted: Boolean, isCameraPermissionGranted: Boolean) {
        when (state) {
            State.WAIT_FOR_STORAGE_PERMISSION -> {
                if (isReadStoragePermissionGranted) {
                    // Stops a repeat call from reloading albums once a cursor has arrived. The
                    // first granted call loads them, and later granted calls do nothing.
                    if (albumsCursorWrapper == null) {
                        onExternalStoragePermissionsAccepted()
                    }
                } else {
                    _checkStoragePermissionsAction.call()
                }
            }
            State.WAIT_FOR_CAMERA_PERMISSION -> {
                if (isCameraPermissionGranted) {
                    onCameraPermissionsAccepted()
                } else {
                    _checkStoragePermissionsAction.call()
                }
            }
            else -> {}
        }
    }

    /**
     * Both cursors are owned here and are released when the ViewModel goes away.
     */
    override fun onCleared() {
        super.onCleared()

        albumsCursorWrapper?.clear()
        mediaItemsCursorWrapper?.clear()
    }

    /**
     * In the storage wait, asks the UI to load albums with the current specs, or does nothing
     * while no collection is set. In the camera wait it asks for the camera check instead.
     */
    fun onExternalStoragePermissionsAccepted() {
        when (state) {
            State.WAIT_FOR_STORAGE_PERMISSION -> selectedCollectionLiveData.value?.let { selectedItemCollection ->
                _onLoadAlbumsAction.call(selectedItemCollection.specs)
            }
            State.WAIT_FOR_CAMERA_PERMISSION -> _checkCameraPermissionsAction.call()
            else -> {}
        }
    }

    /**
     * Records the photo request before asking for permission, so the answer can be routed once it
     * comes back.
     */
    fun onTakePhoto() {
        captureState = State.WAIT_FOR_PHOTO
        state = State.WAIT_FOR_CAMERA_PERMISSION
        _checkCameraPermissionsAction.call()
    }

    fun onTakeVideo() {
        captureState = State.WAIT_FOR_VIDEO
        state = State.WAIT_FOR_CAMERA_PERMISSION
        _checkCameraPermissionsAction.call()
    }

    /**
     * Any captureState other than photo, null included, takes the video path. For example, a
     * direct call with no prior request records video.
     */
    fun onCameraPermissionsAccepted() {
        state = if (captureState == State.WAIT_FOR_PHOTO) {
            State.WAIT_FOR_PHOTO
        } else {
            State.WAIT_FOR_VIDEO
        }

        when (state) {
            State.WAIT_FOR_PHOTO -> _takePhotoFromCameraAction.call()
            else -> {
                // firstOrNull may return null, and the safe cast keeps sizeFilter null in that
                // case instead of throwing.
                val sizeFilter = selectedCollectionLiveData.value?.specs?.filters?.firstOrNull { filter -> filter is SizeFilter && filter.isVideo } as? SizeFilter
                // No video size filter or no maxSize gives 0L. A filter with maxSize 50 gives 50.
                sizeFilter?.maxSize?.let { maxSize ->
                    _takeVideoFromCameraAction.call(maxSize)
                } ?: run {
                    _takeVideoFromCameraAction.call(0L)
                }
            }
        }
    }

    /**
     * Unsubscribes from the albums loader, pushes the cursor to the UI and re-announces the
     * remembered position. It then requests the media of the album at that position.
     */
    fun onAlbumsChanged(cursorWrapper: AlbumsCursorWrapper) {
        this.albumsCursorWrapper = cursorWrapper

        _onUnsubscribeFromAlbumsLoaderAction.call()
        _onUpdateAlbumsAction.call(cursorWrapper)
        _selectedAlbumPosition.call(currentAlbumSelectionPosition)

        // For the album flagged isAll, addCaptureCount runs once per enabled capture kind. With
        // both image and video capture on, it runs twice.
        albumsCursorWrapper?.getItem(currentAlbumSelectionPosition)?.let { album ->
            selectedCollectionLiveData.value?.specs?.let { specs ->
                if (album.isAll) {
                    if (specs.captureImage) {
                        album.addCaptureCount()
                    }
                    if (specs.captureVideo) {
                        album.addCaptureCount()
                    }
                }

                _onLoadAlbumAction.call(AlbumLoadDataBundle(album, specs))
            }
        }
    }

    /**
     * Does the same reload as onAlbumsChanged, but only for a new position, so reselecting the
     * current album emits nothing. Without an albums cursor it only updates the position.
     */
    fun onAlbumPositionChanged(position: Int) {
        if (currentAlbumSelectionPosition != position) {
            currentAlbumSelectionPosition = position
            _selectedAlbumPosition.call(position)

            albumsCursorWrapper?.getItem(currentAlbumSelectionPosition)?.let { album ->
                selectedCollectionLiveData.value?.specs?.let { specs ->
                    if (album.isAll) {
                        if (specs.captureImage) {
                            album.addCaptureCount()
                        }
                        if (specs.captureVideo) {
                            album.addCaptureCount()
                        }
                    }

                    _onLoadAlbumAction.call(AlbumLoadDataBundle(album, specs))
                }
            }
        }
    }

    /**
     * Stores the media cursor for position lookups, unsubscribes from its loader and hands the
     * cursor to the UI.
     */
    fun onMediaItemsChanged(cursorWrapper: MediaItemsCursorWrapper) {
        this.mediaItemsCursorWrapper = cursorWrapper

        _onUnsubscribeFromAlbumMediaLoaderAction.call()
        _onUpdateAlbumMediaAction.call(cursorWrapper)
    }

    /**
     * Does nothing when no media cursor exists or the position resolves to no item.
     */
    fun onSelectedStateChange(position: Int) {
        mediaItemsCursorWrapper?.getItem(position)?.let { item ->
            updateSelectedItem(item)
        }
    }

    /**
     * Toggles one item. Countable specs test membership through checkedNumOf, and the others use
     * isSelected. Adding first asks getIncapableCause, and a non-null cause is emitted instead of
     * adding. Removing is never checked.
     */
    private fun updateSelectedItem(item: Item) {
        selectedCollectionLiveData.value?.let { selectedItems ->
            if (selectedItems.specs.countable) {
                val checkedNum = selectedItems.checkedNumOf(item)
                // Int.MIN_VALUE marks an item that is not checked yet
                if (checkedNum == Int.MIN_VALUE) {
                    getIncapableCause(item)?.let { incapableCause ->
                        _onIncapableCauseAction.call(incapableCause)
                    } ?: run {
                        selectedItems.add(item)
                        // The collection was changed in place, so re-assigning the same object is
                        // what notifies observers and stores it in the saved state.
                        selectedCollectionLiveData.value = selectedItems
                    }
                } else {
                    selectedItems.remove(item)
                    selectedCollectionLiveData.value = selectedItems
                }
            } else if (selectedItems.isSelected(item)) {
                selectedItems.remove(item)
                selectedCollectionLiveData.value = selectedItems
            } else {
                getIncapableCause(item)?.let { incapableCause ->
                    _onIncapableCauseAction.call(incapableCause)
                } ?: run {
                    selectedItems.add(item)
                    selectedCollectionLiveData.value = selectedItems
                }
            }
        }
    }

    /**
     * Passes the current count and type of the collection to the checker. Null means the item may
     * be added, and it is also returned when no collection is set.
     */
    private fun getIncapableCause(item: Item): IncapableCause? {
        return selectedCollectionLiveData.value?.let { selectedItems ->
            incapableCauseChecker.isAcceptable(item, selectedItems.collectionType, selectedItems.count(), selectedItems.specs)
        }
    }

    /**
     * A null argument leaves the current collection untouched. Otherwise the given collection
     * replaces it and observers are notified.
     */
    fun onSelectedItemsUpdated(selectedCollection: SelectedItemCollection?) {
        selectedCollection?.let {
            selectedCollectionLiveData.value = it
        }
    }

    /**
     * With onlySelection, the bundle carries only the selected items, and the album and item are
     * null. Otherwise it also carries the current album and the item at position.
     */
    fun onPreviewSelected(onlySelection: Boolean, position: Int) {
        selectedCollectionLiveData.value?.let { selectedItems ->
            val currentItem = if (onlySelection) null else mediaItemsCursorWrapper?.getItem(position)
            val currentAlbum = if (onlySelection) null else albumsCursorWrapper?.getItem(currentAlbumSelectionPosition)
            val previewBundle = PreviewBundle(
                selectedItems,
                currentAlbum,
                currentItem
            )
            _onPreviewAction.call(previewBundle)
        }
    }

    /**
     * After this, update() ignores permission results, because WAIT_FOR_APPLY falls into its empty
     * branch. The collection is emitted only if one is set.
     */
    fun onApply() {
        state = State.WAIT_FOR_APPLY

        selectedCollectionLiveData.value?.let { selectedItems ->
            _onApplyAction.call(selectedItems)
        }
    }

    fun exit() {
        _exitAction.call()
    }

    private enum class State {
        WAIT_FOR_STORAGE_PERMISSION,
        WAIT_FOR_CAMERA_PERMISSION,
        WAIT_FOR_PHOTO,
        WAIT_FOR_VIDEO,
        WAIT_FOR_MEDIA,
        WAIT_FOR_APPLY,
    }
}
