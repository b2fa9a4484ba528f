/*
 * Backs a screen that creates or edits one cooking process step, made of a title, a description
 * and media items. Title, description and media each live in a mediator that mirrors a
 * SavedStateHandle entry, so user input is restored after recreation. In edit mode, a mediator
 * takes its value from the saved step only while it still holds nothing. The view calls the
 * setters and media handlers, observes the exposed LiveData and reacts to one-shot UI events.
 * onApply checks the title, then sends the result and afterwards an exit event.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.step

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.step.data.ProcessStepCreateEditUiEvent
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class ProcessStepCreateEditViewModel(
    val handle: SavedStateHandle
) : BaseViewModel() {

    companion object {
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_DESC = "KEY_DESC"

        const val MAX_MEDIA_ITEMS_COUNT = 9
    }

    /**
     * Step being edited, read from saved state; while it has no value the screen works in create
     * mode.
     */
    private val _editedStep = handle.getLiveData<MenuItemProcessStepViewEntity>("KEY_COOKING_STEP")

    // Values from the saved state feed the mediator; mediator changes are written back to the saved state.
    private val _mediaItems = MediatorLiveData<List<MediaObject>>().apply {

        addSource(
            source = handle.getLiveData<List<MediaObject>>(KEY_MEDIA),
            onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
        ) { value = it }

        if (isInEditMode) {
            addSource(true, _editedStep) {
                // Seed only when nothing was restored, so edits kept in saved state are not
                // overwritten by the original step's values.
                if (value == null) {
                    value = it.mediaFiles
                }
            }
        }
    }

    private val _name = MediatorLiveData<String>().apply {
        addSource(
            source = handle.getLiveData<String>(KEY_TITLE),
            onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
        ) { value = it }

        if (isInEditMode) {
            addSource(true, _editedStep) {
                if (value == null) {
                    value = it.name ?: ""
                }
            }
        }
    }
    private val _description = MediatorLiveData<String>().apply {
        addSource(
            source = handle.getLiveData<String>(KEY_DESC),
            onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
        ) { value = it }

        if (isInEditMode) {
            addSource(true, _editedStep) {
                if (value == null) {
                    value = it.description ?: ""
                }
            }
        }
    }

    private val _performUiEvent = EventMutableLiveData<ProcessStepCreateEditUiEvent>()


    /**
     * Re-reads the saved step on each access; the mediators above query it once, while being
     * built.
     */
    private val isInEditMode get() = _editedStep.value != null

    /**
     * Captured once at construction, so later changes to the edited step do not update it.
     */
    val isEditMode: LiveData<Boolean> =
        MutableLiveData(isInEditMode)
            .asLiveData()

    /**
     * Rebuilt on every media list change, adding the add-media tile where allowed.
     */
    val mediaItemsViewEntityList: LiveData<List<MediaItemBaseViewEntity>> =
        Transformations.map(_mediaItems) {
            getMediaItemsViewEntityList(mediaItems = it)
        }

    val name: LiveData<String> =
        _name.asLiveData()
    val description: LiveData<String> =
        _description.asLiveData()
    val performUiEvent: EventLiveData<ProcessStepCreateEditUiEvent> =
        _performUiEvent.asEventLiveData()


    /**
     * Null is accepted; validate treats a null title the same as an empty one.
     */
    fun setTitle(title: String?) {
        _name.value = title
    }

    fun setDescription(description: String?) {
        _description.value = description
    }

    fun onAddMedia() {
        val mediaItems = _mediaItems.value.orEmpty()
        // For example, with 3 items already chosen, 9 - 3 = 6 more may be selected.
        val selectableMediaItemsCount =
            MAX_MEDIA_ITEMS_COUNT - mediaItems.size
        _performUiEvent.call(
            ProcessStepCreateEditUiEvent.SelectMedia(
                MediaItemsAddBundle(
                    mediaItems = mediaItems,
                    allowedItemsCount = selectableMediaItemsCount
                )
            )
        )
    }

    fun onNewMediaAdded(uris: List<Uri>) {
        // Assigns a new list instead of mutating the current one, so the mediator emits and the
        // change is copied to saved state.
        _mediaItems.value = _mediaItems.value.orEmpty().toMutableList().apply {
            addAll(
                uris.map { uri ->
                    MediaObject(
                        uri = uri
                    )
                }
            )
        }
    }

    fun onRemoveMediaItem(position: Int) {
        // A null list or an out-of-range position leaves the media unchanged.
        _mediaItems.value?.let { mediaItems ->
            if (mediaItems.size > position && position >= 0) {
                _mediaItems.value = mediaItems.toMutableList().apply {
                    removeAt(position)
                }
            }
        }
    }

    fun onBack() {
        _performUiEvent.call(ProcessStepCreateEditUiEvent.Exit)
    }

    fun onApply() {
        if (validate()) {
            _performUiEvent.apply {
                call(
                    ProcessStepCreateEditUiEvent.SetResult(
                        (_editedStep.value ?: MenuItemProcessStepViewEntity()).apply {
                            name = _name.value
                            description = _description.value
                            mediaFiles = _mediaItems.value.orEmpty()
                        }
                    )
                )
                // Exit is sent after SetResult, so the result event comes before the exit event.
                call(
                    ProcessStepCreateEditUiEvent.Exit
                )
            }
        }
    }

    private fun validate(): Boolean {
        // Whitespace-only or null titles count as empty, so "  " fails validation.
        val titleIsInvalid =
            _name.value?.trim().orEmpty().isEmpty()

        _performUiEvent.apply {
            // This event is sent on every validation, with errorId 1 when the title is invalid and
            // 0 otherwise.
            call(
                ProcessStepCreateEditUiEvent.DisplayStepNameError(
                    errorId = if (titleIsInvalid) 1 else 0
                )
            )
        }

        return !titleIsInvalid
    }

    internal fun getMediaItemsViewEntityList(
        mediaItems: List<MediaObject>
    ): List<MediaItemBaseViewEntity> {
        val items = mutableListOf<MediaItemBaseViewEntity>().apply {
            addAll(mediaItems.map { MediaItemBaseViewEntity.MediaItemEntity(it) })
        }

        // The add tile is appended only for 1 to 8 items. For example, 3 media give 4 entries with
        // the add tile last. An empty list and a list of 9 or more get no add tile.
        return if (items.isEmpty() || items.size >= MAX_MEDIA_ITEMS_COUNT) {
            items
        } else {
            items.apply {
                add(
                    MediaItemBaseViewEntity.AddMediaItemEntity(
                        MediaType.ALL
                    )
                )
            }
        }
    }
}
