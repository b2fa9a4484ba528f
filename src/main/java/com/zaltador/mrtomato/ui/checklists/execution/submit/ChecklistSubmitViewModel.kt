/*
 * The session, comment and media URIs live in SavedStateHandle LiveData, and the visible media
 * tiles are derived from the URIs. User actions become one-shot events consumed by
 * ChecklistSubmitFragment: open the picker, show confirmation, loading states, success and cancel.
 * Submitting copies the session with the trimmed comment, maps it to the API type and sends it
 * with the URIs through checklistService.upsertChecklistSession. The fragment must call
 * onSubmitConfirmed only after the confirmation dialog returns OK.
 */
package com.zaltador.mrtomato.ui.checklists.execution.submit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.checklist.ChecklistSession
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSessionViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSubmitBundle
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

/**
 * The handle is seeded from the fragment's arguments: the executed session, and the comment and
 * media kept by the execution screen from an earlier, cancelled submit.
 */
class ChecklistSubmitViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_CHECKLIST_SESSION = "KEY_CHECKLIST_SESSION"
        const val KEY_CHECKLIST_COMMENT = "KEY_CHECKLIST_COMMENT"
        const val KEY_CHECKLIST_MEDIA_URIS = "KEY_CHECKLIST_MEDIA_URIS"
        /**
         * Caps the attached media: addMedia truncates to it, onAddMedia offers only the remaining
         * slots, and the add tile disappears once it is reached.
         */
        const val MAX_MEDIA_ITEMS = 9

        // Status 1 is sent when every step of the checklist has been done
        private const val STATUS_ALL_STEPS_COMPLETED = 1
    }

    private val _checklistSession = handle.getLiveData<ChecklistSessionViewEntity>(KEY_CHECKLIST_SESSION)
    private val _comment = handle.getLiveData<String>(KEY_CHECKLIST_COMMENT)
    /**
     * Empty when the arguments carried no media key.
     */
    private val _mediaUris = handle.getLiveData<List<Uri>>(KEY_CHECKLIST_MEDIA_URIS, emptyList())

    private val _onSelectMediaAction = EventMutableLiveData<MediaItemsAddBundle>()
    private val _onShowConfirmationAction = EventMutableLiveData<Boolean>()
    private val _displayLoadingState = EventMutableLiveData<LoadingState>()
    private val _onSubmitSuccessAction = EventMutableLiveDataVoid()
    private val _onCancelAction = EventMutableLiveData<ChecklistSubmitBundle>()

    val comment: LiveData<String> = _comment

    /**
     * Recomputed on every URI change, so each edit to _mediaUris redraws the tiles.
     */
    val mediaItems: LiveData<List<MediaItemBaseViewEntity>> =
        Transformations.map(_mediaUris) { getMediaItemsViewEntityList(it.orEmpty()) }

    val onSelectMediaEvent: EventLiveData<MediaItemsAddBundle> = _onSelectMediaAction.asEventLiveData()
    val onShowConfirmationEvent: EventLiveData<Boolean> = _onShowConfirmationAction.asEventLiveData()
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()
    val onSubmitSuccessEvent: EventLiveDataVoid = _onSubmitSuccessAction.asEventLiveData()
    val onCancelEvent: EventLiveData<ChecklistSubmitBundle> = _onCancelAction.asEventLiveData()

    fun onCommentChanged(comment: String?) {
        // Skipping equal values keeps the LiveData from re-emitting and rewriting the text field
        // the user is typing in.
        if (_comment.value != comment) _comment.value = comment
    }

    fun onAddMedia() {
        val uris = _mediaUris.value.orEmpty()
        // With 4 URIs the bundle holds 4 existing MediaObjects and an allowed count of 5.
        _onSelectMediaAction.call(
            MediaItemsAddBundle(uris.map { MediaObject(uri = it) }, MAX_MEDIA_ITEMS - uris.size)
        )
    }

    fun addMedia(uris: List<Uri>) {
        // Existing [a, b] plus picked [b, c] gives [a, b, c]: order is kept, duplicates dropped,
        // and anything past 9 is discarded silently.
        _mediaUris.value = (_mediaUris.value.orEmpty() + uris).distinct().take(MAX_MEDIA_ITEMS)
    }

    fun onRemoveMedia(position: Int) {
        // Tile positions match URI indices because the add tile is always last; an out-of-range
        // position removes nothing but still re-emits the list.
        _mediaUris.value = _mediaUris.value
            .orEmpty()
            .toMutableList()
            .apply { if (position in 0 until size) removeAt(position) }
    }

    fun onNext() {
        // With no session this is false, so the dialog is asked for the incomplete case.
        val isAllStepsCompleted = _checklistSession.value?.status == STATUS_ALL_STEPS_COMPLETED
        _onShowConfirmationAction.call(isAllStepsCompleted)
    }

    /**
     * Called once the user has confirmed the submit in the confirmation dialog.
     */
    fun onSubmitConfirmed() {
        // With no session nothing is sent and no loading state is shown.
        val checklistSession = _checklistSession.value ?: return
        // A blank comment such as "  " is sent as null rather than as an empty string.
        val comment = _comment.value?.trim()?.takeIf { it.isNotEmpty() }
        val entity = ChecklistSessionViewEntity.Mapper().toEntity(checklistSession.copy(comment = comment))
        _displayLoadingState.call(LoadingState.RUNNING)
        // The subscription is handed to unsubscribeOnDestroy; success reports SUCCESS and then the
        // success event, and failure reports ERROR with the throwable.
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.checklistService.upsertChecklistSession(entity, _mediaUris.value),
                RxHelper.RxSubscriber<Optional<ChecklistSession>> {
                    _displayLoadingState.call(LoadingState.SUCCESS)
                    _onSubmitSuccessAction.call()
                },
                RxHelper.RxSubscriber<Throwable> {
                    _displayLoadingState.call(LoadingState.ERROR(it))
                }
            )
        )
    }

    /**
     * Leaving without submitting hands the comment and media back to the execution screen.
     */
    fun onBack() {
        val checklistSession = _checklistSession.value
        // The checklist id falls back to 0 when no session is held.
        _onCancelAction.call(
            ChecklistSubmitBundle(
                checklistSession?.checklistId ?: 0,
                checklistSession,
                _comment.value,
                _mediaUris.value
            )
        )
    }

    /**
     * Three URIs give three media tiles plus an add tile; nine give nine tiles and no add tile.
     */
    private fun getMediaItemsViewEntityList(uris: List<Uri>): List<MediaItemBaseViewEntity> {
        return uris
            .map<Uri, MediaItemBaseViewEntity> { MediaItemBaseViewEntity.MediaItemEntity(MediaObject(uri = it)) }
            .run { if (size < MAX_MEDIA_ITEMS) plus(MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.ALL)) else this }
    }
}
