/*
 * Backs a screen that shows one checklist statistic item, opens its submission media full screen,
 * and approves or declines it. The item is kept in saved state. When it is absent, init fills it
 * from the navigation argument, loads it through the checklist service, or asks the screen to
 * exit. The date text and the approve flag are derived from that item, and the approve flag also
 * depends on session permissions. Both network calls report RUNNING, SUCCESS or ERROR through one
 * loading-state event stream and tie their subscriptions to the view model's destroy hook.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.checklist.UpdateApprovalStatusObject
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.ui.checklists.statistics.details.entity.ChecklistStatisticsDetailsArg
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.utils.DatePatterns
import com.zaltador.mrtomato.utils.TimePatterns
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.orFalse

import java.text.SimpleDateFormat

class ChecklistStatisticsDetailsViewModel(session: Session, handle: SavedStateHandle) :
    BaseSessionViewModel(session) {

    /**
     * Backed by the SavedStateHandle under this key, so any value set here is restored into the
     * handle after recreation, and init then skips reloading.
     */
    private val _checklistStatisticItem =
        handle.getLiveData<ChecklistStatisticViewEntity>("KEY_CHECKLIST_STATISTIC")
    val checklistStatisticItem: LiveData<ChecklistStatisticViewEntity> =
        _checklistStatisticItem.asLiveData()

    /**
     * Recomputed from the session's permissions for the item's checklist id each time the item
     * changes while observed.
     */
    private val _canApproveChecklist: LiveData<Boolean>
    private val _showMediaItemsFullScreen: EventMutableLiveData<MediaItemsBundle> =
        EventMutableLiveData()
    val showMediaItemsFullScreen: EventLiveData<MediaItemsBundle> =
        _showMediaItemsFullScreen.asEventLiveData()

    private val _displayLoadingState = EventMutableLiveData<LoadingState>(LoadingState.COLD)
    val displayLoadingState: EventLiveData<LoadingState> = _displayLoadingState.asEventLiveData()

    private val _exit = EventMutableLiveDataVoid()
    val exit: EventLiveDataVoid = _exit.asEventLiveData()

    val dateTime: LiveData<String>

    val isApproveEnabled: LiveData<Boolean>

    init {
        // Registered before init may set the item, so an item set synchronously below still
        // reaches this mediator once it becomes active.
        _canApproveChecklist = MediatorLiveData<Boolean>().apply {
            addSource(_checklistStatisticItem) {
                val checklistId = it.checklistId
                this.value = getCanApproveChecklist(session.sessionData.permissions, checklistId)
            }
        }

        // Without a saved item, take it from the argument or load it by the session id
        if (_checklistStatisticItem.value == null) {
            val arg = handle.get<ChecklistStatisticsDetailsArg>("KEY_CHECKLIST_STATISTIC_ARG")
            if (arg is ChecklistStatisticsDetailsArg.FullItem) {
                _checklistStatisticItem.value = arg.item
            } else if (arg is ChecklistStatisticsDetailsArg.SessionId) {
                val sessionId = arg.sessionId
                loadItemBySessionId(sessionId) {
                    _checklistStatisticItem.value = it
                }
            } else if (arg == null) {
                // There is no saved item and no argument, so there is nothing to show and the
                // screen is told to close.
                _exit.call()
            }
        }

        // Re-formatted on every item change, including the item that sendApproveStatus puts back
        // after a server reply.
        dateTime = MediatorLiveData<String>().apply {
            addSource(_checklistStatisticItem) { item ->
                this.value = getFormattedDateTime(item.timestampUnixUtcMs)
            }
        }.asLiveData()

        // Runs whenever the permission flag is set, which happens on each item change, and reads
        // the item directly. For example, permission true with approvalStatus 2 gives false, and
        // only status 1 with permission gives true.
        isApproveEnabled = _canApproveChecklist.map {
            val item = _checklistStatisticItem.value
            return@map it && item != null && item.approvalStatus == 1
        }
    }

    /**
     * Does nothing when there is no item or it has no submission media. Otherwise the whole list
     * and the tapped position go to the full-screen event.
     */
    fun onSubmissionMediaItemClick(position: Int) {
        _checklistStatisticItem.value?.submissionMediaObjects?.let {
            _showMediaItemsFullScreen.call(
                MediaItemsBundle(
                    it,
                    position
                )
            )
        }
    }

    fun approve() {
        _checklistStatisticItem.value?.let {
            val updateApprovalObject = UpdateApprovalStatusObject(it.sessionId, true)
            sendApproveStatus(updateApprovalObject)
        }
    }

    fun decline(comment: String?) {
        _checklistStatisticItem.value?.let {
            // A blank comment is trimmed to an empty string, while a null comment stays null.
            val updateApprovalObject =
                UpdateApprovalStatusObject(it.sessionId, false, comment?.trim())
            sendApproveStatus(updateApprovalObject)
        }
    }

    fun onBack() {
        _exit.call()
    }

    /**
     * Joins the locale's full-date and time patterns with a single space and formats the
     * calendar's instant with that locale.
     */
    internal fun getFormattedDateTime(timestampUnixUtcMs: Long): String {
        val calendar = getUtcCalendar(timestampUnixUtcMs)
        val datePattern = DatePatterns.getFullDatePattern(locale)
        val timePattern = TimePatterns.getTimePattern(locale)
        return SimpleDateFormat("$datePattern $timePattern", locale).format(calendar.time)
    }

    /**
     * Any null along the chain, such as missing permissions or no entry for this checklist,
     * becomes false through orFalse.
     */
    internal fun getCanApproveChecklist(permissions: PermissionItem?, checklistId: Int): Boolean {
        val canApproveChecklist = permissions?.getObjectPermission(
            Permissions.PermissionType.Checklist,
            checklistId
        )?.canApproveChecklist
        return canApproveChecklist.orFalse()
    }

    /**
     * Requests a one-id list and keeps only the first returned item. An empty result is wrapped as
     * an empty Optional, so onSuccess is skipped but SUCCESS is still emitted, which leaves the
     * item unset.
     */
    private fun loadItemBySessionId(
        sessionId: String,
        onSuccess: (item: ChecklistStatisticViewEntity) -> Unit
    ) {
        _displayLoadingState.call(LoadingState.RUNNING)
        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.getChecklistStatisticsItemsBySessionIds(listOf(sessionId))
                .map {
                    val entity = it.value?.items?.firstOrNull()
                        ?.let { item ->
                            ChecklistStatisticViewEntity.Mapper().fromEntity(item)
                        }
                    return@map Optional(entity)
                },
            RxHelper.RxSubscriber<Optional<ChecklistStatisticViewEntity>> {
                it.value?.let { item -> onSuccess(item) }
                _displayLoadingState.call(LoadingState.SUCCESS)
            },
            RxHelper.RxSubscriber<Throwable> {
                _displayLoadingState.call(LoadingState.ERROR(it))
            }
        )

        // Disposed on destroy, so no callback writes to this view model after it is gone.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Sends the new status and, if the server returns an item, replaces the current one. That
     * replacement re-runs the date text and the approve flag. A reply without an item keeps the
     * old item but still reports SUCCESS.
     */
    private fun sendApproveStatus(statusObject: UpdateApprovalStatusObject) {
        _displayLoadingState.call(LoadingState.RUNNING)
        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.updateChecklistSessionApprovalStatus(statusObject)
                .map {
                    Optional(it.value?.let { item ->
                        ChecklistStatisticViewEntity.Mapper().fromEntity(item)
                    })
                },
            RxHelper.RxSubscriber<Optional<ChecklistStatisticViewEntity>> {
                it.value?.let { item -> _checklistStatisticItem.value = item }
                _displayLoadingState.call(LoadingState.SUCCESS)
            },
            RxHelper.RxSubscriber<Throwable> {
                _displayLoadingState.call(LoadingState.ERROR(it))
            }
        )

        unsubscribeOnDestroy(disposable)
    }
}
