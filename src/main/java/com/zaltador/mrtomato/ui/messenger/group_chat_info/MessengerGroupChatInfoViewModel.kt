/*
 * Backs a screen showing one messenger group: its details, its member list, whether the current
 * user may edit it, and leaving it. The group id comes from saved state, and init starts two
 * streams: messenger events, and observeGroup, whose mapped values fill _group. Each value
 * reaching _group starts a details refresh, and members arrive through OnGroupDetailsUpdated
 * events for this id, which fill _members and then the participant bundle. Editing needs Messenger
 * write permission plus a non-default group created by the current user. A leave request stays
 * RUNNING until OnGroupRemoved for this id arrives.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnGroupAdded
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnGroupChatHistoryUpdated
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnGroupDetailsUpdated
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnGroupRemoved
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnGroupsUpdated
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnMessageDeleted
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnMessageEdited
import com.zaltador.mrtomato.model.messanger.MessengerEvent.OnMessageReceived
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupDetailsViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.ParticipantViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupEditBundle
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerParticipantsBundle
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable

class MessengerGroupChatInfoViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * A missing key gives an empty id, which is then used for both the group observation and the
     * event id comparisons.
     */
    private val _groupId = handle.get<String>("KEY_GROUP_ID").orEmpty()

    private val _groupLoadingState = MutableLiveData<LoadingState>()
    val onUpdatingGroupStateEvent = _groupLoadingState.map { Event(it) }

    private val _group = MutableLiveData<MessengerChatGroupViewEntity>()
    /**
     * Leaving is offered only for non-default groups.
     */
    val onLeaveGroupEnabledChangedEvent = _group.map { Event(!it.isDefault, true) }
    val onGroupChangedEvent = _group.map { Event(it, true) }

    private val _members = MutableLiveData<List<MessengerChatMemberViewEntity>>()
    private val _isPermissionsWriteEnabled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Both sources run the same expression, so the flag follows the latest value of either input;
     * a missing group or permission value yields false. Example: canWrite true but createdByUserId
     * differs from the session id gives false.
     */
    private val _isEditEnabledMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(_isPermissionsWriteEnabled) {
            value = _isPermissionsWriteEnabled.value.orFalse()
                && _group.value?.let { !it.isDefault && it.createdByUserId == session.sessionData.id }.orFalse()
        }
        addSource(_group) {
            value = _isPermissionsWriteEnabled.value.orFalse()
                && _group.value?.let { !it.isDefault && it.createdByUserId == session.sessionData.id }.orFalse()
        }
    }
    val onEditModeChangedEvent = _isEditEnabledMediator.map { Event(it, true) }

    private val _updatingState: MutableLiveData<LoadingState> = MutableLiveData()
    val onUpdatingMembersStateEvent: LiveData<Event<LoadingState>> = _updatingState.map { Event(it) }

    private val _leavingState: MutableLiveData<LoadingState> = MutableLiveData()
    val onLeavingStateEvent: LiveData<Event<LoadingState>> = _leavingState.map { Event(it) }

    /**
     * The _group source emits nothing directly; it starts a refresh, and the bundle is only
     * rebuilt when new members reach _members.
     */
    private val _membersMediator: MediatorLiveData<MessengerParticipantsBundle> = MediatorLiveData<MessengerParticipantsBundle>().apply {
        addSource(_members) { value = getMembersItems(_members.value) }
        addSource(_group) { _group.value?.let { g -> updateParticipants(g.id) } }
    }
    val onMembersChangedEvent = _membersMediator.map { Event(it, true) }

    private val _onChatEditAction = EventMutableLiveData<MessengerGroupEditBundle>()
    val onChatEditEvent = _onChatEditAction.asEventLiveData()

    private val _onChatDeletedAction = EventMutableLiveDataVoid()
    val onChatDeletedEvent = _onChatDeletedAction.asEventLiveData()

    init {
        subscribeToMessengerEvents()
        // distinctUntilChanged drops equal repeated groups, so an unchanged group does not start
        // another details refresh through the mediator.
        val subscription = RxHelper.safeSubscribeIO(session.messengerService.observeGroup(_groupId)
                .distinctUntilChanged()
                .map { MessengerChatGroupViewEntity.Mapper().fromEntity(it) }) { result ->
            _group.value = result
        }
        unsubscribeOnDestroy(subscription)
    }

    /**
     * Permissions are read again whenever session data changes, which recomputes the edit flag.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    fun update() {
        updatePermissions()
    }

    /**
     * Missing permissions, or no Messenger UI permission, count as no write access.
     */
    private fun updatePermissions() {
        _isPermissionsWriteEnabled.value =
                session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Messenger)?.canWrite.orFalse()
    }

    /**
     * Only failure is reported here; SUCCESS is set when the matching OnGroupDetailsUpdated event
     * is handled.
     */
    private fun updateParticipants(groupId: String) {
        _updatingState.value = LoadingState.RUNNING

        val updateSubscription = RxHelper.safeSubscribeIO(session.messengerService
            .updateGroupDetails(groupId), {}, {
                _updatingState.value = LoadingState.ERROR(it)
            })
        unsubscribeOnDestroy(updateSubscription)
    }

    /**
     * Example: members [A, B, me] become [me, A, B], with the flag false for me and true for A and
     * B; a null list gives an empty bundle.
     */
    private fun getMembersItems(items: List<MessengerChatMemberViewEntity>?): MessengerParticipantsBundle {
        val participants = mutableListOf<ParticipantViewEntity>().apply {
            items?.toMutableList()?.let { members ->
                // the current user is moved to the top of the list
                members.indexOfFirstAndExecute({ it.id == session.sessionData.id }, { i, _ ->
                    members.removeAt(i)?.let { members.add(0, it) }
                })
                members.map {
                    ParticipantViewEntity(it, it.id != session.sessionData.id)
                }.let { addAll(it) }
            }
        }
        return MessengerParticipantsBundle(participants)
    }

    /**
     * A null group is ignored; otherwise the group is shown at once and its members are refreshed.
     */
    fun onUpdated(group: MessengerChatGroupViewEntity?) {
        group?.let {
            _group.value = it
            updateParticipants(it.id)
        }
    }

    fun onEdit() {
        // Members may still be null here if no details event has arrived yet.
        _group.value?.let { _onChatEditAction.call(MessengerGroupEditBundle(it, _members.value)) }
    }

    fun onLeaveChat() {
        // While a leave request is RUNNING, further calls do nothing; after ERROR or SUCCESS a new
        // request can start.
        if (_leavingState.value?.status != LoadingState.Status.RUNNING) {
            _leavingState.value = LoadingState.RUNNING
            val subscription = RxHelper.safeSubscribeIO(session.messengerService.leaveChat(_groupId), {
                // success is reported once the group removed event arrives
                _leavingState.value = LoadingState.RUNNING
            }, { e ->
                _leavingState.value = LoadingState.ERROR(e)
            })
            // The subscription is also registered with the session's mainCompositSubscription,
            // besides this view model's own disposal.
            unsubscribeOnDestroy(subscription, session.mainCompositSubscription)
        }
    }

    private fun subscribeToMessengerEvents() {
        val eventsSubscription = RxHelper.safeSubscribeIO(session.messengerService
            .onMessengerEvent()) { e ->
                when (e) {
                    is OnGroupsUpdated -> {
                    }
                    is OnGroupDetailsUpdated -> if (e.groupDetails.id == _groupId) {
                        // The details are mapped inside fromCallable on the IO subscription rather
                        // than inside this event callback.
                        val subscription = RxHelper.safeSubscribeIO(Observable.fromCallable {
                                Optional(MessengerChatGroupDetailsViewEntity.Mapper().fromEntity(e.groupDetails))
                            }, {
                                // A null mapped value leaves the members as they are, but the
                                // update is still marked SUCCESS.
                                it.value?.let { v -> _members.value = v.members }
                                _updatingState.value = LoadingState.SUCCESS
                            }, {
                                _updatingState.value = LoadingState.ERROR(it)
                            })
                        unsubscribeOnDestroy(subscription)
                    }
                    is OnGroupChatHistoryUpdated -> {
                    }
                    is OnGroupAdded -> {
                    }
                    is OnGroupRemoved -> {
                        // Only removal of this group ends the leave flow and tells the screen that
                        // the chat is gone.
                        if (_groupId == e.id) {
                            _leavingState.value = LoadingState.SUCCESS
                            _onChatDeletedAction.call()
                        }
                    }
                    is OnMessageReceived -> {
                    }
                    is OnMessageDeleted -> {
                    }
                    is OnMessageEdited -> {
                    }
                }
            }
        unsubscribeOnDestroy(eventsSubscription)
    }

}
