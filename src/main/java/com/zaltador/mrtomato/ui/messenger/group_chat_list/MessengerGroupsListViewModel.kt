/*
 * Builds the state for the messenger group list screen from the session's messenger service.
 * Observed groups and messages are mapped to view entities and, once both are present, sent as a
 * pair through a serialized subject. A background step attaches each group's messages, last
 * message and unread count, then orders the groups. The result is published as a bundle event. The
 * service is switched on in the constructor and off in onCleared, and user actions become one-shot
 * events, with menu flags worked out from permissions and ownership.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChangePinStateOutputRestEntry
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChatUpdateOutputRestEntry
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.messanger.MessengerEvent
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupMenuBundle
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupsBundle
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

import io.reactivex.subjects.PublishSubject

class MessengerGroupsListViewModel(
    session: Session,
    @Suppress("unused") handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        /**
         * Pin limit: onShowMoreMenuForItem turns off pinning for an unpinned group once this many
         * groups in the merged list are already pinned.
         */
        private const val MAX_PINNED_ITEMS = 5
    }

    /**
     * Carries (groups, messages) snapshots from the two LiveData sources to the merge in
     * subscribeToChatsSyncSubject; toSerialized serializes onNext calls so the subject stays
     * consistent if snapshots are pushed from different threads.
     */
    private val _chatsSyncPublishSubject = PublishSubject.create<Pair<List<MessengerChatGroupViewEntity>, List<MessengerMessageViewEntity>>>().toSerialized()

    private var isActive = false

    /**
     * Write permission on the Messenger UI permission; gates onAddNew and the edit and delete menu
     * flags, and is refreshed by updatePermissions.
     */
    private val _isEditEnabledState = MutableLiveData(false)
    private val _onPermissionsDeniedAction = EventMutableLiveData<PermissionsAccessDeniedError>()
    private val _groupItemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * Holds the merged, ordered list; onShowMoreMenuForItem also reads its current value to count
     * pinned groups.
     */
    private val _groupsWithMessages = MutableLiveDataWithActiveCallback<List<MessengerChatGroupViewEntity>>(true) {
        // При активации получателя данных - загружаем заново
        reload()
    }
    private val _groups = MutableLiveData<List<MessengerChatGroupViewEntity>>()
    private val _messages = MutableLiveData<List<MessengerMessageViewEntity>>()
    /**
     * The groups and messages sources only push a snapshot when both already have a value, so the
     * merge never runs with one half missing: if groups arrive first nothing happens, and the
     * first message list then sends both. Only the third source sets this mediator's value,
     * wrapping each merged list in a bundle. A MediatorLiveData observes its sources only while it
     * has active observers, here through onGroupItemsChangeEvent.
     */
    private val _groupItems = MediatorLiveData<MessengerGroupsBundle>().apply {
        addSource(_groups.distinctUntilChanged()) {
            if (_groups.value != null && _messages.value != null) {
                _chatsSyncPublishSubject.onNext(Pair(_groups.value ?: emptyList(), _messages.value ?: emptyList()))
            }
        }
        addSource(_messages.distinctUntilChanged()) {
            if (_groups.value != null && _messages.value != null) {
                _chatsSyncPublishSubject.onNext(Pair(_groups.value ?: emptyList(), _messages.value ?: emptyList()))
            }
        }
        addSource(_groupsWithMessages) {
            value = MessengerGroupsBundle(it)
        }
    }
    private val _onSearchAction = EventMutableLiveDataVoid()
    private val _onAddNewGroupAction = EventMutableLiveDataVoid()
    private val _onShowGroupAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onShowGroupMenuAction = EventMutableLiveData<MessengerGroupMenuBundle>()
    private val _onEditGroupAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _deletingGroupState = MutableLiveData<LoadingState>()

    /**
     * Exposed streams wrap each state value or action in an Event; the edit flag and group list
     * pass a second constructor argument, the loading states do not.
     */
    val onEditEnabledStateChangedEvent: LiveData<Event<Boolean>> = _isEditEnabledState.map { Event(it, true) }
    val onPermissionsDeniedEvent: EventLiveData<PermissionsAccessDeniedError> = _onPermissionsDeniedAction.asEventLiveData()
    val onGroupItemsLoadingStateEvent: LiveData<Event<LoadingState>> = _groupItemsLoadingState.map { Event(it) }
    val onGroupItemsChangeEvent: LiveData<Event<MessengerGroupsBundle>> = _groupItems.map { Event(it, true) }
    val onSearchEvent: EventLiveDataVoid = _onSearchAction.asEventLiveData()
    val onAddNewGroupEvent: EventLiveDataVoid = _onAddNewGroupAction.asEventLiveData()
    val onShowGroupEvent: EventLiveData<MessengerChatGroupViewEntity> = _onShowGroupAction.asEventLiveData()
    val onShowGroupMenuEvent: EventLiveData<MessengerGroupMenuBundle> = _onShowGroupMenuAction.asEventLiveData()
    val onEditGroupEvent: EventLiveData<MessengerChatGroupViewEntity> = _onEditGroupAction.asEventLiveData()
    val onDeletingGroupStateEvent: LiveData<Event<LoadingState>> = _deletingGroupState.map { Event(it) }

    init {
        //Активируем сервис получения сообщений
        session.messengerService.setIsActive(true)
        //Подписываемся на данные, получаемые из мессенджер сервиса
        subscribeToMessengerEvents()
        // The merge subscriber is attached before the group and message streams start, because a
        // PublishSubject does not replay earlier items and a snapshot sent before subscription
        // would be lost.
        subscribeToChatsSyncSubject()

        //Теперь - группы
        RxHelper.safeSubscribeIO(
            session.messengerService.observeGroups()
                .distinctUntilChanged()
                //Переходим на слой ViewEntity
                .map { list ->
                    list.map { item ->
                        MessengerChatGroupViewEntity.Mapper().fromEntity(item)
                    }
                },
            RxHelper.RxSubscriber { groups -> _groups.value = groups }
        ).unsubscribeOnDestroy()

        //Теперь - сообщения
        RxHelper.safeSubscribeIO(
            session.messengerService.observeAllMessages()
                .distinctUntilChanged()
                //Переходим на слой ViewEntity
                .map { list ->
                    list.map { item ->
                        MessengerMessageViewEntity.Mapper().fromEntity(item)
                    }
                },
            RxHelper.RxSubscriber { messages -> _messages.value = messages }
        ).unsubscribeOnDestroy()

    }

    /**
     * Every listed event type, and any other, falls into an empty branch, so messenger events do
     * not change the list directly; it changes only through the group and message streams.
     */
    private fun subscribeToMessengerEvents() {
        RxHelper.safeSubscribeIO(
            session.messengerService.onMessengerEvent(),
            RxHelper.RxSubscriber { e ->
                when (e) {
                    // Действия с этими типами событий не влияют на отображение списка, или влияют на нее через другие события,
                    // поэтому пустые действия для этих событий
                    is MessengerEvent.OnGroupsUpdated,
                    is MessengerEvent.OnGroupDetailsUpdated,
                    //Сообщение - для чата. Игнорируем тут
                    is MessengerEvent.OnGroupChatHistoryUpdated,
                    is MessengerEvent.OnGroupAdded,
                    is MessengerEvent.OnGroupRemoved,
                    is MessengerEvent.OnMessageReceived,
                    is MessengerEvent.OnMessageDeleted,
                    //Сообщение - для чата. Игнорируем тут
                    is MessengerEvent.OnMessageEdited -> {
                    }
                    else -> {
                    }
                }
            }).unsubscribeOnDestroy()
    }

    /**
     * Pairs with setIsActive(true) in the constructor, so the service is active for this view
     * model's lifetime.
     */
    override fun onCleared() {
        super.onCleared()
        //Отключаем сервис
        session.messengerService.setIsActive(false)
    }

    /**
     * Подписка на синхро-объект для предопределения чатов в группах.
     * @see _chatsSyncPublishSubject
     */
    private fun subscribeToChatsSyncSubject() {
        // For each group, messages with a matching chatId are taken and sorted by timestamp,
        // oldest first. Example: timestamps 30 (read), 10 (unread) and 20 (unread) give messages
        // 10, 20, 30, lastMessage 30 and unreadCount 2. A group with no messages gets an empty
        // list, a null lastMessage and 0 unread. Errors set ERROR on the loading state and are
        // logged.
        RxHelper.safeSubscribeIO(
            _chatsSyncPublishSubject
                .map { data ->
                    val list = data.first.map { item ->
                        val messageList = data.second
                            .filter { entity -> entity.chatId == item.id }
                            .sortedBy { it.timestamp }
                        // copy keeps all other group fields and replaces only the message-derived
                        // ones.
                        item.copy(
                            messages = messageList,
                            lastMessage = messageList.lastOrNull(),
                            unreadCount = messageList.count { !it.isRead }
                        )
                    }.onEach {
                        if (it.messages.isNotEmpty()) {
                            val sortedSet = it.messages.toMutableList()
                            sortedSet.sortBy { item -> item.timestamp }
                        }
                    }
                    // Pinned groups come first, sorted by name. Unpinned groups follow, newest
                    // last message first. Example: pinned "B" and "A" plus unpinned groups with
                    // last timestamps 50, none and 70 give A, B, 70, 50, none.
                    val pinned = list.filter { it.isPinned }
                    val notPinned = list.filter { !it.isPinned }
                    mutableListOf<MessengerChatGroupViewEntity>().apply {
                        if (pinned.isNotEmpty()) {
                            addAll(pinned.sortedBy { it.name })
                        }
                        if (notPinned.isNotEmpty()) {
                            // A group without messages counts as -1, so it sorts after every group
                            // whose last message timestamp is zero or more.
                            addAll(notPinned.sortedByDescending { it.lastMessage?.timestamp ?: -1 })
                        }
                    }
                },
            RxHelper.RxSubscriber {
                // Setting this feeds the mediator's third source, which emits a new bundle to the
                // screen.
                _groupsWithMessages.value = it
                _groupItemsLoadingState.value = LoadingState.SUCCESS
            },
            RxHelper.RxSubscriber {
                _groupItemsLoadingState.value = LoadingState.ERROR(it)
                Logger.logErrorMessage(it.message, it)
            }
        ).unsubscribeOnDestroy()
    }

    /**
     * Recomputes the edit permission whenever the session's user info changes.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    private fun updatePermissions() {
        // Missing permissions, or a missing Messenger UI permission, yield false through orFalse.
        _isEditEnabledState.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Messenger)?.canWrite.orFalse()
    }

    fun onActiveStateChanged(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * Called when _groupsWithMessages gets an active observer. It refreshes permissions and asks
     * the service to update group chats; the list content itself still arrives through the
     * observed streams and the merge.
     */
    fun reload() {
        updatePermissions()
        RxHelper.safeSubscribeIO(
            session.messengerService.updateGroupChats(MessengerChatUpdateOutputRestEntry()),
            RxHelper.RxCompletable(
                {
                    // SUCCESS here means the update request completed, not that a new merged list
                    // has been produced.
                    _groupItemsLoadingState.value = LoadingState.SUCCESS
                    Logger.logDebugMessage("On hub connected")
                }
            ),
            RxHelper.RxSubscriber(
                {
                    // Failure of the update request is logged and shown as ERROR on the same
                    // loading state the merge uses.
                    Logger.logErrorMessage("On hub connection error", it)
                    _groupItemsLoadingState.value = LoadingState.ERROR(it)
                }
            )
        ).unsubscribeOnDestroy()
    }

    fun onSearch() {
        _onSearchAction.call()
    }

    fun onShowItem(item: MessengerChatGroupViewEntity) {
        _onShowGroupAction.call(item)
    }

    /**
     * Edit needs a non-default group, Messenger write permission and the current user as creator.
     * Delete always needs Messenger write: for a default group it also needs Restaurants write,
     * otherwise the user must be the creator. Example: a non-default group created by someone else
     * with Messenger write gives edit false and delete false.
     */
    fun onShowMoreMenuForItem(item: MessengerChatGroupViewEntity) {
        val hasEditMessengerEditDeleteGroupsPermission = _isEditEnabledState.value.orFalse()
        val hasEditDefaultGroupChatPermission = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()
        val currentUserIsOwner = item.createdByUserId == session.sessionData.id
        val isEditEnabled = !item.isDefault && hasEditMessengerEditDeleteGroupsPermission && currentUserIsOwner
        val isDeleteEnabled = hasEditMessengerEditDeleteGroupsPermission && (item.isDefault && hasEditDefaultGroupChatPermission || !item.isDefault && currentUserIsOwner)
        //Ограничение по количеству закрепленных чатов
        val isChangePinEnabled = item.isPinned || _groupsWithMessages.value?.count { it.isPinned }.orZero() < MAX_PINNED_ITEMS
        _onShowGroupMenuAction.call(
            MessengerGroupMenuBundle(item, isEditEnabled, isDeleteEnabled, isChangePinEnabled)
        )
    }

    fun onAddNew() {
        // Without Messenger write permission the add action is silently ignored.
        if (_isEditEnabledState.value.orFalse()) {
            _onAddNewGroupAction.call()
        }
    }

    fun onEdit(item: MessengerChatGroupViewEntity) {
        _onEditGroupAction.call(item)
    }

    fun onDelete(item: MessengerChatGroupViewEntity) {
        deleteItem(item)
    }

    fun onChangePinState(item: MessengerChatGroupViewEntity) {
        // Requests the opposite of the item's current pin state; nothing local changes, and the
        // result is only logged. The call is registered with the session's composite subscription
        // rather than this view model's own.
        RxHelper.safeSubscribeIO(
            session.messengerService.changeChatPinState(MessengerChangePinStateOutputRestEntry(item.id, !item.isPinned)),
            RxHelper.RxCompletable { Logger.logDebugMessage("Messenger group ${item.name} changed pin state ${item.isPinned}") },
            RxHelper.RxSubscriber { Logger.logErrorMessage("Messenger group ${item.name} not changed pin state", it) }
        ).unsubscribeOnDestroy(session.mainCompositSubscription)
    }

    private fun deleteItem(item: MessengerChatGroupViewEntity) {
        // RUNNING is set before the request, so the screen shows progress until SUCCESS or ERROR
        // replaces it.
        _deletingGroupState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.messengerService.deleteChat(item.id),
            RxHelper.RxCompletable(
                {
                    _deletingGroupState.value = LoadingState.SUCCESS
                }
            ),
            RxHelper.RxSubscriber(
                {
                    when (it) {
                        is PermissionsChangedError -> {
                            // After a permission change the delete is retried with the same item,
                            // and state returns to RUNNING, when the refreshed user info grants
                            // write on the checked permission type. Otherwise it ends with a write
                            // access-denied error.
                            if (it.userInfo.permissions?.getUIPermission(Permissions.PermissionType.Certifications)?.canWrite.orFalse()) {
                                deleteItem(item)
                            } else {
                                _deletingGroupState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                            }
                        }
                        is UnauthorizedError -> {
                            // An unauthorized response is reported as a read access-denied error;
                            // any other error is passed through unchanged.
                            _deletingGroupState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                        }
                        else -> _deletingGroupState.value = LoadingState.ERROR(it)
                    }
                }
            )
        ).unsubscribeOnDestroy(session.mainCompositSubscription)
    }
}
