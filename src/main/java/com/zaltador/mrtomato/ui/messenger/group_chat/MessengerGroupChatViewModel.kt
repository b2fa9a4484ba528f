/*
 * Runs one group chat screen: it reads the group id from saved state and subscribes to the
 * messenger service for the group, its messages, the saved draft and the unread count. Incoming
 * message lists go through a debounced pipeline that removes duplicate copies, fills in downloaded
 * file paths and builds chat items with date headers and name and avatar flags. Scroll callbacks
 * push read and history requests into their own debounced subjects, which call the service only
 * for newer read points or older history points. User actions such as typing, sending, editing,
 * deleting, attaching and opening files update the draft state and call the service, while
 * one-shot events tell the view what to show.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChatFirstMessagesOutputRestEntry
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChatUpdateOutputRestEntry
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerMessageEventOutputRestEntity
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatMember
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageEditState
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.cmn.rx.RxHelper.RxCompletable
import com.zaltador.mrtomato.model.cmn.rx.RxHelper.RxSubscriber
import com.zaltador.mrtomato.model.messanger.MessengerEvent
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.ScrollingDirection
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.messenger.common.MessengerFileUtil
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageFileViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerMessageViewEntity
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessageEvent
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessageItemMenuBundle
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessagesUpdateBundle
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.UuidUtil
import com.zaltador.mrtomato.utils.orTrue
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The session supplies the messenger service and the current user's id and name; the saved state
 * handle is read for "KEY_GROUP_ID", which keys every service call below.
 */
class MessengerGroupChatViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Receives each mapped message list from the service before the debounce in
     * subscribeToChatItemsChanges; toSerialized lets onNext be called from several threads without
     * breaking RxJava's serial emission rule.
     */
    private val syncChatItemsPublishSubject: Subject<List<MessengerMessageViewEntity>> = PublishSubject.create<List<MessengerMessageViewEntity>>().toSerialized()
    /**
     * Carries read requests from tryToMarkMessagesRead into subscribeItemsReadChanges, which
     * debounces and filters them before markAsRead.
     */
    private val syncMessageReadPublishSubject: Subject<MessageEvent> = PublishSubject.create<MessageEvent>().toSerialized()
    /**
     * Carries history requests from tryToLoadHistory into subscribeItemsHistoryChanges, which
     * debounces and filters them before loadHistory.
     */
    private val syncMessageHistoryPublishSubject: Subject<MessageEvent> = PublishSubject.create<MessageEvent>().toSerialized()

    private val _groupId: String
    private val _group = MutableLiveData<MessengerChatGroupViewEntity>()
    private val _groupLoadingState = MutableLiveData<LoadingState>()
    /**
     * Last processed message list, oldest at index 0 and newest at the end; tryToLoadHistory takes
     * index 0 as the oldest message and the chat pipeline compares last entries to spot a new
     * message.
     */
    private val _messages = MutableLiveData<List<MessengerMessageViewEntity>>()
    private val _unreadMessagesCount = MutableLiveData<Int>()
    /**
     * Current draft: null means there is no draft, status NEW means a message being composed and
     * EDITING means an existing message being changed. setMessageText and onSendMessage branch on
     * this.
     */
    private val _editingMessageState = MutableLiveData<MessengerMessageEditState>()
    /**
     * Set to RUNNING while a send or edit is in flight, so onSendMessage ignores further taps
     * until SUCCESS or ERROR arrives.
     */
    private var _messageSendingState = MutableLiveData<LoadingState>()
    private val _onGroupInfoAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onMessageMenuAction = EventMutableLiveData<MessageItemMenuBundle>()
    private val _onSelectAttachmentAction = EventMutableLiveDataVoid()
    private val _onShowMediaAction = EventMutableLiveData<MediaObject>()
    private val _onOpenFileAction = EventMutableLiveData<String>()
    private val _onExitAction = EventMutableLiveDataVoid()
    private val _messagesUpdateLiveData = MutableLiveData<MessagesUpdateBundle>()
    private val _onEditMessageAction = EventMutableLiveData<MessengerMessageEditState>()
    private val _loadingHistoryState = MutableLiveData<LoadingState>()

    /**
     * Last read event passed on to markAsRead; the read filter only lets through events with a
     * later timestamp, and markAsRead resets it to empty on failure so the same message can be
     * retried.
     */
    private var currentReadEvent: MessageEvent = MessageEvent.empty()
    /**
     * Last history event passed on to loadHistory; the history filter only lets through events
     * with an earlier timestamp, and loadHistory resets it on failure.
     */
    private var currentHistoryEvent: MessageEvent = MessageEvent.empty()
    /**
     * Set by setIsActive; a group removal only triggers an exit while this is true.
     */
    private var isActive = false
    private var mFirstVisibleItemPosition = 0
    /**
     * Starts at -1 so that the first scroll report with any visible item counts as moving down and
     * triggers a read check.
     */
    private var mLastVisibleItemPosition = -1
    private var unreadMessagesCount = 0

    /**
     * Each mapping wraps the value in an Event so the view can take it once, even when the
     * LiveData is observed again.
     */
    val onGroupLoadingStateChangedEvent: LiveData<Event<LoadingState>> = Transformations.map(_groupLoadingState) { Event(it) }
    val onGroupChangedEvent: LiveData<Event<MessengerChatGroupViewEntity>> = Transformations.map(_group) { Event(it) }
    val onMessagesChangedEvent: LiveData<Event<MessagesUpdateBundle>> = Transformations.map(_messagesUpdateLiveData) { Event(it) }
    /**
     * distinctUntilChanged stops repeated identical drafts from re-firing; Optional carries the
     * cleared draft, which is null.
     */
    val onEditingMessageStateChangedEvent: LiveData<Event<Optional<MessengerMessageEditState>>> = Transformations.map(_editingMessageState.distinctUntilChanged()) { Event(Optional(it)) }
    /**
     * distinctUntilChanged keeps the view from redrawing the badge when the service repeats the
     * same count.
     */
    val onUnreadMessagesCountChangedEvent: LiveData<Event<Int>> = Transformations.map(_unreadMessagesCount.distinctUntilChanged()) { Event(it) }
    val onGroupInfoEvent: EventLiveData<MessengerChatGroupViewEntity> = _onGroupInfoAction.asEventLiveData()
    val onMessageMenuEvent: EventLiveData<MessageItemMenuBundle> = _onMessageMenuAction.asEventLiveData()
    val onEditMessageEvent: EventLiveData<MessengerMessageEditState> = _onEditMessageAction.asEventLiveData()
    val onSelectAttachmentEvent: EventLiveDataVoid = _onSelectAttachmentAction.asEventLiveData()
    val onShowMediaEvent: EventLiveData<MediaObject> = _onShowMediaAction.asEventLiveData()
    val onOpenFileEvent: EventLiveData<String> = _onOpenFileAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    init {
        // A missing key falls back to an empty id.
        _groupId = handle.get<String>("KEY_GROUP_ID") ?: ""

        // The internal subjects get their subscribers before the service streams below start,
        // since a PublishSubject drops any value that is emitted before something subscribes.
        subscribeToMessengerEvents()
        subscribeToChatItemsChanges()
        subscribeItemsReadChanges()
        subscribeItemsHistoryChanges()

        subscribeToOnFileDownloadedEvent()

        // Maps each distinct group entity to a view entity; assigning value needs the callback on
        // the main thread, as LiveData requires.
        RxHelper.safeSubscribeIO(session.messengerService.observeGroup(_groupId)
                .distinctUntilChanged()
                .map { MessengerChatGroupViewEntity.Mapper().fromEntity(it) },
                object : RxSubscriber<MessengerChatGroupViewEntity?> {
                    override fun func(entity: MessengerChatGroupViewEntity?) {
                        _group.value = entity
                    }
                })
                .unsubscribeOnDestroy()

        // Lists go into the subject instead of straight to LiveData, so a burst of database
        // changes is collapsed by the debounce in subscribeToChatItemsChanges.
        RxHelper.safeSubscribeIO(session.messengerService.observeMessagesByGroupId(_groupId)
                .distinctUntilChanged()
                .map { it.map { message -> MessengerMessageViewEntity.Mapper().fromEntity(message) } },
                object : RxSubscriber<List<MessengerMessageViewEntity>> {
                    override fun func(list: List<MessengerMessageViewEntity>) {
                        syncChatItemsPublishSubject.onNext(list)
                    }
                })
                .unsubscribeOnDestroy()

        RxHelper.safeSubscribeIO(session.messengerService.observeMessagesEditingStateByGroupId(_groupId)
                .distinctUntilChanged(),
                object : RxSubscriber<Optional<MessengerMessageEditState>> {
                    override fun func(optional: Optional<MessengerMessageEditState>) {
                        // Takes the stored draft only while no local draft exists, so a saved
                        // draft is restored once, and later echoes of the user's own updates never
                        // overwrite what is being typed.
                        if (_editingMessageState.value == null) {
                            _editingMessageState.value = optional.value
                        }
                    }
                })
                .unsubscribeOnDestroy()

        // Forwards each distinct unread count; the public event adds another distinctUntilChanged.
        RxHelper.safeSubscribeIO(session.messengerService.observeUnreadMessagesCountForChat(_groupId)
                .distinctUntilChanged(),
                object : RxSubscriber<Int> {
                    override fun func(integer: Int) {
                        _unreadMessagesCount.value = integer
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * Only OnGroupRemoved acts here; every other event type, and null, is ignored.
     */
    private fun subscribeToMessengerEvents() {
        RxHelper.safeSubscribeIO(session.messengerService.onMessengerEvent(),
                object : RxSubscriber<MessengerEvent?> {
                    override fun func(event: MessengerEvent?) {
                        when (event) {
                            is MessengerEvent.OnGroupsUpdated,
                            is MessengerEvent.OnGroupDetailsUpdated,
                            is MessengerEvent.OnGroupChatHistoryUpdated,
                            is MessengerEvent.OnGroupAdded -> {
                            }
                            is MessengerEvent.OnGroupRemoved -> {
                                // Leaves the screen only if it is showing and the removed group is
                                // this one, so removals of other groups or of a group in the
                                // background do nothing.
                                if (isActive && _groupId == event.id) {
                                    _onExitAction.call()
                                }
                            }
                            is MessengerEvent.OnMessageReceived,
                            is MessengerEvent.OnMessageDeleted,
                            is MessengerEvent.OnMessageEdited -> {
                            }
                            null -> {}
                        }
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * Main list pipeline: debounce, drop duplicates, fix file paths, skip unchanged lists, pick a
     * scroll target, then build chat items for the view.
     */
    private fun subscribeToChatItemsChanges() {
        // debounce without a scheduler runs on RxJava's computation scheduler, so only the last
        // list of each burst arrives, 300 ms after the burst ends.
        RxHelper.safeSubscribeIO(syncChatItemsPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .map {
                    it.toMutableList().apply {
                        // Resolve copies that share their identifier with an original message (id == identifier)
                        val originalMessages = this.filter { it.identifier == it.id }
                        // Example: an original {id=A, identifier=A} and a copy {id=B,
                        // identifier=A}; A is in originalMessageIds and the copy is found as a
                        // duplicate below.
                        val originalMessageIds = originalMessages.map { it.identifier }
                        if (originalMessageIds.isNotEmpty()) {
                            // A duplicate shares an original's identifier but has its own id.
                            val duplicates = this.filter { originalMessageIds.contains(it.identifier) && it.id != it.identifier }
                            if (duplicates.isNotEmpty()) {
                                duplicates.forEach { duplicate ->
                                    val message = originalMessages.find { message -> message.id == duplicate.identifier }
                                    if (message != null) {
                                        // Keeps one of each pair: the original is dropped if it
                                        // has no files, else the copy is dropped if it has none,
                                        // else the original is dropped; so the original stays only
                                        // when it has files and the copy has none.
                                        if (message.files.isNullOrEmpty()) {
                                            this.remove(message)
                                        } else if (duplicate.files.isNullOrEmpty()) {
                                            this.remove(duplicate)
                                        } else {
                                            this.remove(message)
                                        }
                                    }
                                }
                            }
                        }
                    }.map {
                        // Files in any state other than UPLOADING or FAILED get their uri from the
                        // service's downloaded path; uploading or failed files keep their local
                        // uri, such as the one onAttachmentSelected sets.
                        it.copy(
                                files = it.files?.map { file ->
                                    file.copy(uri = if (file.state != MessengerMessageFile.State.UPLOADING && file.state != MessengerMessageFile.State.FAILED)
                                        session.messengerService.getDownloadedPath(file.name)
                                    else
                                        file.uri)
                                }
                        )
                    }
                }
                .distinctUntilChanged()
                .map {
                    // On the first list the view scrolls to the last read message. Later, it
                    // scrolls only when the newest message changed and was sent by the current
                    // user, so incoming messages do not move the list; otherwise the target is
                    // null.
                    val lastVisibleItemId = if (_messages.value.isNullOrEmpty()) {
                        it.lastOrNull { it.isRead }?.id
                    } else {
                        _messages.value?.lastOrNull()?.let { oldLastMessage ->
                            it.lastOrNull()?.let { newLastMessage ->
                                if (oldLastMessage.identifier != newLastMessage.identifier && newLastMessage.sender?.userId == session.sessionData.id) {
                                    newLastMessage.id
                                } else null
                            }
                        }
                    }
                    // postValue is used because this runs on the computation thread;
                    // _messages.value read above still holds the previous list at this point.
                    _messages.postValue(it)
                    // MoveToItem is wrapped in its own Event so the scroll happens once, even if
                    // the bundle is delivered again.
                    MessagesUpdateBundle(
                            collectChatItems(it, session.sessionData.id),
                            Event(MessagesUpdateBundle.MoveToItem(false, lastVisibleItemId))
                    )
                },
                object : RxSubscriber<MessagesUpdateBundle> {
                    override fun func(bundle: MessagesUpdateBundle) {
                        _messagesUpdateLiveData.value = bundle
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * Debounces read requests and passes one on only if it is later than the last one acted on.
     */
    private fun subscribeItemsReadChanges() {
        RxHelper.safeSubscribeIO(syncMessageReadPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter { newEvent ->
                    currentReadEvent != newEvent && (currentReadEvent.messageTimestamp == -1L || currentReadEvent.messageTimestamp < newEvent.messageTimestamp)
                }
                .distinctUntilChanged()
                .map {
                    // Recorded before the network call so events that follow are compared against
                    // it at once.
                    currentReadEvent = it
                    it
                },
                object : RxSubscriber<MessageEvent> {
                    override fun func(event: MessageEvent) {
                        markAsRead(event)
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * Tells the service the message is read, then marks it and every earlier message as read in
     * the local list without waiting for the database.
     */
    private fun markAsRead(event: MessageEvent) {
        RxHelper.safeSubscribe(session.messengerService.markMessageIsRead(_groupId, MessengerMessageEventOutputRestEntity(event.messageId))
                .andThen(
                        CompletableSource {
                            // Searches from the newest end for the event's message, taking it only
                            // if it is still unread; after previous(), nextIndex() is the index of
                            // the element just returned.
                            _messages.value?.let { messages ->
                                val currIterator = messages.listIterator(messages.size)

                                var eventMessageIndex = -1
                                while (currIterator.hasPrevious()) {
                                    val message = currIterator.previous()
                                    if (message.id == event.messageId && !message.isRead) {
                                        eventMessageIndex = currIterator.nextIndex()
                                        break
                                    }
                                }
                                if (eventMessageIndex >= 0) {
                                    // Example: list size 5 with the match at index 3; entries 0 to
                                    // 3 become read and entry 4 keeps its own flag.
                                    _messages.postValue(messages.mapIndexed { index, message -> message.copy(isRead = index <= eventMessageIndex || message.isRead) })
                                }
                            }
                            // The inner completable must signal completion, or the chain never
                            // finishes.
                            it.onComplete()
                        }
                ), {}, object : RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        // Resetting lets the same message pass the read filter again on the next
                        // scroll.
                        currentReadEvent = MessageEvent.empty()
                        Logger.logErrorMessage("On hub connection error", e)
                    }
                })
                .unsubscribeOnDestroy(session.mainCompositSubscription)
    }

    /**
     * Debounces history requests and passes one on only if it is older than the last history point
     * requested.
     */
    private fun subscribeItemsHistoryChanges() {
        RxHelper.safeSubscribeIO(syncMessageHistoryPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter { newEvent ->
                    currentHistoryEvent != newEvent && (currentHistoryEvent.messageTimestamp == -1L || currentHistoryEvent.messageTimestamp > newEvent.messageTimestamp)
                }
                .distinctUntilChanged()
                .switchMap {
                    // Records the event as the new anchor before loadHistory runs.
                    currentHistoryEvent = it
                    Observable.just(it)
                },
                object : RxSubscriber<MessageEvent> {
                    override fun func(event: MessageEvent) {
                        loadHistory(event)
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * Asks the service for the messages before event.messageId; the success handler is empty, so
     * this method does not touch _messages itself.
     */
    private fun loadHistory(event: MessageEvent) {
        RxHelper.safeSubscribeIO(session.messengerService.getChatHistory(MessengerChatFirstMessagesOutputRestEntry(_groupId, event.messageId)),
                {}, object : RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        // Resetting lets the same oldest message ask for history again.
                        currentHistoryEvent = MessageEvent.empty()
                        Logger.logErrorMessage("On hub connection error", e)
                    }
                })
                .unsubscribeOnDestroy()
    }

    private fun subscribeToOnFileDownloadedEvent() {
        RxHelper.safeSubscribeIO(session.messengerService.onFileDownloadedEvent()
                .doOnDispose { }
                .doOnComplete { }
                .map {
                    // RxJava 2 cannot emit null, so files from other chats map to an empty
                    // Optional instead of being dropped here.
                    Optional(if (it.chatId == _groupId) it else null)
                },
                object : RxSubscriber<Optional<MessengerMessageFile>> {
                    override fun func(optional: Optional<MessengerMessageFile>) {
                        optional.value?.let {
                            // Opens the file only when the service reports a downloaded path for
                            // it; this completes the download started by onMessageSelected or
                            // downloadFile.
                            session.messengerService.getDownloadedPath(it.name)?.apply {
                                _onOpenFileAction.call(this)
                            }
                        }
                    }
                })
                .unsubscribeOnDestroy()
    }

    fun setIsActive(activeState: Boolean) {
        this.isActive = activeState
        // Registers this group as the current chat with the service while showing, and clears it
        // when hidden.
        session.messengerService.setCurrentChat(if (this.isActive) _groupId else null)
    }

    /**
     * Flattens messages into list items, with a date header before each new day and name and
     * avatar flags worked out from the neighbouring messages; a null list gives one Empty item and
     * an empty list gives no items.
     */
    private fun collectChatItems(messages: List<MessengerMessageViewEntity>?, currentUserId: Int): List<ChatItemEntity> {
        val result = mutableListOf<ChatItemEntity>()
        if (messages != null) {
            for (i in messages.indices) {
                val currentRoomViewEntity = messages[i]
                val previousRoomViewEntity = if (i == 0) null else messages[i - 1]
                val nextRoomViewEntity = if (i < messages.size - 1) messages[i + 1] else null

                // A missing neighbour counts as a UserMessage from sender -1 on day -1, so the
                // first and last messages compare against those values.
                val nextEntityType = nextRoomViewEntity?.type ?: MessengerMessage.Type.UserMessage
                val currentEntityType = currentRoomViewEntity.type
                val previousEntityType = previousRoomViewEntity?.type ?: MessengerMessage.Type.UserMessage

                val previousVisitorId = previousRoomViewEntity?.sender?.userId
                        ?: -1
                val currentVisitorId = currentRoomViewEntity.sender?.userId
                        ?: -1
                val nextVisitorId = nextRoomViewEntity?.sender?.userId
                        ?: -1

                val previousVisitDate = previousRoomViewEntity?.timestamp?.let(DateUtils::getStartOfDayMillis)
                        ?: -1L
                val curentVisitDate = DateUtils.getStartOfDayMillis(currentRoomViewEntity.timestamp)
                val nextVisitDate = nextRoomViewEntity?.timestamp?.let(DateUtils::getStartOfDayMillis)
                        ?: -1L

                // The first message normally gets a header because the previous day defaults to
                // -1.
                if (curentVisitDate != previousVisitDate) {
                    result.add(ChatItemEntity.DateHeader(curentVisitDate))
                }

                // Example on one day: user 5, user 5, user 7. The name shows on items 1 and 3, and
                // the avatar on items 2 and 3, since the next sender changes after item 2 and the
                // last item's next sender is -1.
                val showName = previousVisitDate < curentVisitDate ||
                        (currentVisitorId != previousVisitorId || currentEntityType != previousEntityType)
                val showAvatar = curentVisitDate < nextVisitDate ||
                        (currentVisitorId != nextVisitorId || currentEntityType != nextEntityType)

                result.add(
                        ChatItemEntity.Message(
                                currentRoomViewEntity,
                                if (currentRoomViewEntity.type == MessengerMessage.Type.UserMessage)
                                    if (currentRoomViewEntity.sender?.userId == currentUserId)
                                        ChatItemEntity.Message.MessageType.OUTGOING
                                    else ChatItemEntity.Message.MessageType.INCOMING
                                else ChatItemEntity.Message.MessageType.SYSTEM,
                                showName,
                                showAvatar
                        )
                )
            }
        } else {
            // A null list gives an Empty placeholder.
            result.add(ChatItemEntity.Empty())
        }

        return result
    }

    /**
     * Called by the view on scroll; it can trigger a history load near the top and a read check
     * when scrolling down.
     */
    fun onListPositionsChanged(visibleItemsCount: Int, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int, scrollingDirection: ScrollingDirection, lastMessage: MessengerMessageViewEntity?) {
        val checkFromPosition = mLastVisibleItemPosition
        mFirstVisibleItemPosition = firstVisibleItemPosition
        mLastVisibleItemPosition = lastVisibleItemPosition
        // Any first visible position below 50 asks for older history, but only once messages
        // exist; the history filter drops repeats.
        if (mFirstVisibleItemPosition < 50) {
            _messages.value?.let {
                if (it.isNotEmpty()) {
                    tryToLoadHistory()
                }
            }
        }
        // Checks reads only when the last visible position grew. Example: it was 10 and is now 12,
        // so the check runs; moving from 12 to 8 does not.
        if (checkFromPosition < mLastVisibleItemPosition) {
            tryToMarkMessagesRead(lastMessage)
        }
    }

    /**
     * Builds a history request from the oldest message, index 0, and emits it only if the list is
     * not empty; Optional stands in for the missing event because fromCallable cannot return null.
     */
    private fun tryToLoadHistory() {
        RxHelper.safeSubscribeIO(Observable.fromCallable {
            val bundle = _messages.value?.let { messages ->
                messages.getOrNull(0)?.let { message ->
                    MessageEvent(message.id ?: "", message.timestamp)
                }
            }
            Optional(bundle)
        }, object : RxSubscriber<Optional<MessageEvent>> {
            override fun func(optional: Optional<MessageEvent>) {
                optional.value?.let { bundle ->
                    syncMessageHistoryPublishSubject.onNext(bundle)
                }
            }
        }).unsubscribeOnDestroy()
    }

    /**
     * Finds lastMessage in the list, then walks back from it to the nearest unread message and
     * emits a read event for that message, so markAsRead marks everything up to it.
     */
    private fun tryToMarkMessagesRead(lastMessage: MessengerMessageViewEntity?) {
        RxHelper.safeSubscribeIO(Observable.fromCallable {
            val bundle = if (lastMessage != null) {
                _messages.value?.let { messages ->
                    val currIterator = messages.listIterator(messages.size)

                    var lastVisibleMessageIndex = -1
                    while (currIterator.hasPrevious()) {
                        val message = currIterator.previous()
                        // Searches from the newest end; nextIndex() after previous() is the
                        // matched element's index.
                        if (message.id == lastMessage.id) {
                            lastVisibleMessageIndex = currIterator.nextIndex()
                            break
                        }
                    }

                    var lastUnreadVisibleMessage: MessengerMessageViewEntity? = null
                    if (lastVisibleMessageIndex >= 0) {
                        for (index in lastVisibleMessageIndex downTo 0) {   //start to check from last visible message and decrement to initial position
                            val message = messages.getOrNull(index)
                            // orTrue treats a missing entry or a null flag as read. Example: flags
                            // [read, unread, unread, read] with the last visible at 3; index 3 is
                            // skipped and index 2 is chosen.
                            if (!message?.isRead.orTrue()) {
                                lastUnreadVisibleMessage = message
                                break
                            }
                        }
                    }

                    lastUnreadVisibleMessage?.let { unreadMessage ->
                        MessageEvent(unreadMessage.id ?: "", unreadMessage.timestamp)
                    }
                }
            } else null

            Optional(bundle)
        }, object : RxSubscriber<Optional<MessageEvent>> {
            override fun func(optional: Optional<MessageEvent>) {
                optional.value?.let { bundle ->
                    syncMessageReadPublishSubject.onNext(bundle)
                }
            }
        }).unsubscribeOnDestroy()
    }

    /**
     * Asks the service to refresh group chats and reports SUCCESS or ERROR through the group
     * loading state.
     */
    fun reload() {
        RxHelper.safeSubscribeIO(session.messengerService.updateGroupChats(MessengerChatUpdateOutputRestEntry()),
                object : RxCompletable {
                    override fun onComplete() {
                        _groupLoadingState.value = LoadingState.SUCCESS
                        Logger.logDebugMessage("On hub connected")
                    }
                }, object : RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        Logger.logErrorMessage("On hub connection error", e)
                        _groupLoadingState.value = LoadingState.ERROR(e)
                    }
                })
                .unsubscribeOnDestroy()
    }

    /**
     * Keeps the draft in step with the text field both locally and in the service; text equal to
     * the current body changes nothing.
     */
    fun setMessageText(text: String) {
        val editMessageState = _editingMessageState.value
        if (editMessageState != null) {
            if (editMessageState.messageBody != text) {
                // While editing, every change is stored, even empty text, so the draft is not
                // dropped.
                if (editMessageState.status == MessengerMessageEditState.Status.EDITING) {
                    val newEditState = editMessageState.copy(messageBody = text)
                    _editingMessageState.value = newEditState
                    RxHelper.safeSubscribeIO(session.messengerService.updateEditingMessageState(newEditState), {}, {})
                            .unsubscribeOnDestroy()
                } else {
                    // For a new message, clearing the text removes the draft both here and in the
                    // service.
                    if (text.isEmpty()) {
                        _editingMessageState.value = null
                        RxHelper.safeSubscribeIO(session.messengerService.clearEditingMessageState(_groupId), {}, {})
                                .unsubscribeOnDestroy()
                    } else {
                        val newEditState = editMessageState.copy(messageBody = text)
                        _editingMessageState.value = newEditState
                        RxHelper.safeSubscribeIO(session.messengerService.updateEditingMessageState(newEditState), {}, {})
                                .unsubscribeOnDestroy()
                    }
                }
            }
        } else if (text.isNotEmpty()) {
            // The first character typed starts a NEW draft, with one fresh UUID as both message id
            // and identifier; empty text with no draft does nothing.
            val messageId = UuidUtil.generateUUID()
            val newEditState = MessengerMessageEditState(messageId, _groupId, messageId, text, status = MessengerMessageEditState.Status.NEW)
            _editingMessageState.value = newEditState
            RxHelper.safeSubscribeIO(session.messengerService.updateEditingMessageState(newEditState), {}, {})
                    .unsubscribeOnDestroy()
        }
    }

    /**
     * Sends or edits the draft; it returns early if the group is not loaded, a send is already
     * running, or there is no draft.
     */
    fun onSendMessage() {
        if (_group.value == null) return

        if (_messageSendingState.value?.status == LoadingState.Status.RUNNING) return

        if (_editingMessageState.value == null) return

        _messageSendingState.value = LoadingState.RUNNING

        val editingMessageState = _editingMessageState.value
        if (editingMessageState != null) {
            val message = MessengerMessage(
                    editingMessageState.messageId,
                    editingMessageState.identifier,
                    MessengerMessage.Type.UserMessage,
                    _groupId,
                    editingMessageState.messageBody,
                    true,
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis,
                    MessengerChatMember(session.sessionData.id, session.sessionData.fullName),
                    state = MessengerMessage.State.SENDING
            )
            // EDITING drafts go to editMessage and NEW drafts to sendMessage; in both cases the
            // draft is cleared before the network call, so a failure does not bring it back.
            if (editingMessageState.status == MessengerMessageEditState.Status.EDITING) {
                _editingMessageState.value = null
                RxHelper.safeSubscribeIO(session.messengerService.clearEditingMessageState(_groupId), {}, {})
                        .unsubscribeOnDestroy(session.mainCompositSubscription)

                // Only the message id, identifier and body come from the draft; the timestamp is
                // the current time and the sender is the current user.
                RxHelper.safeSubscribeIO(session.messengerService.editMessage(message),
                        object : RxCompletable {
                            override fun onComplete() {
                                _messageSendingState.value = LoadingState.SUCCESS
                            }
                        }, object : RxSubscriber<Throwable> {
                            override fun func(e: Throwable) {
                                _messageSendingState.value = LoadingState.ERROR(e)
                            }
                        })
                        .unsubscribeOnDestroy(session.mainCompositSubscription)
            } else {
                _editingMessageState.value = null
                RxHelper.safeSubscribeIO(session.messengerService.clearEditingMessageState(_groupId), {}, {})
                        .unsubscribeOnDestroy(session.mainCompositSubscription)

                sendMessage(message)
            }
        }
    }

    /**
     * Sends through the service under the loaded group's name and sets the sending state to
     * SUCCESS or ERROR; resends and attachments use this too.
     */
    private fun sendMessage(message: MessengerMessage) {
        RxHelper.safeSubscribeIO(session.messengerService.sendMessage(_group.value?.name ?: "", message),
                object : RxCompletable {
                    override fun onComplete() {
                        _messageSendingState.value = LoadingState.SUCCESS
                        Logger.logDebugMessage("Message send success")
                    }
                }, object : RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        _messageSendingState.value = LoadingState.ERROR(e)
                        Logger.logDebugMessage("Message send failed")
                    }
                })
                .unsubscribeOnDestroy(session.mainCompositSubscription)
    }

    /**
     * Converts the view entity back and asks the service to delete it, logging the result only.
     */
    private fun deleteMessage(message: MessengerMessageViewEntity) {
        RxHelper.safeSubscribeIO(session.messengerService.deleteMessage(MessengerMessageViewEntity.Mapper().toEntity(message)),
                { Logger.logDebugMessage("Message deleted: ${message.id}") },
                { throwable -> Logger.logErrorMessage("Message delete failed: ${message.id}", throwable) })
                .unsubscribeOnDestroy(session.mainCompositSubscription)
    }

    /**
     * A tap on a failed message resends it; a text-only message opens the action menu; a supported
     * image with showMedia opens the media viewer; any other non-empty file in DEFAULT state opens
     * if already downloaded, or starts a download otherwise.
     */
    fun onMessageSelected(message: MessengerMessageViewEntity, showMedia: Boolean) {
        if (message.state == MessengerMessage.State.FAILED) {
            resendMessage(message)
        } else {
            if (message.files.isNullOrEmpty()) {
                onMessageSelectedForMoreActions(message)
            } else {
                message.files.getOrNull(0)?.let { newFile ->
                    if (MessengerFileUtil.isSupportedImageExtension(MimeTypeUtils.getExtension(newFile.name ?: "") ?: "") && showMedia) {
                        _onShowMediaAction.call(MediaObject(fileName = newFile.fileName, mimeType = newFile.mimeType))
                    } else {
                        val file = MessengerMessageFileViewEntity.Mapper().toEntity(newFile)
                        if (file.length > 0 && file.state == MessengerMessageFile.State.DEFAULT) {
                            val filePath = session.messengerService.getDownloadedPath(newFile.name)
                            if (filePath == null) {
                                // When the download finishes, subscribeToOnFileDownloadedEvent
                                // opens the file.
                                RxHelper.safeSubscribeIO(session.messengerService.downloadFile(_groupId, file), {}, {})
                                        .unsubscribeOnDestroy()
                            } else {
                                _onOpenFileAction.call(filePath)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the menu flags: edit needs an own, DEFAULT, text-only message; delete needs an own
     * message that is not SENDING; download and open need a DEFAULT message whose first file is
     * DEFAULT and non-empty, split by whether a downloaded path exists.
     */
    fun onMessageSelectedForMoreActions(message: MessengerMessageViewEntity) {
        val isBroken = message.state == MessengerMessage.State.FAILED
        val isMy = message.sender?.userId == session.sessionData.id
        val isCopyAvailable = message.files.isNullOrEmpty() && message.text?.isNotEmpty() == true
        val isEditAvailable = isMy && message.state == MessengerMessage.State.DEFAULT && message.files.isNullOrEmpty() && message.text?.isNotEmpty() == true
        val isDeleteAvailable = isMy && message.state != MessengerMessage.State.SENDING
        val file = if (message.state == MessengerMessage.State.DEFAULT) {
            message.files?.getOrNull(0)
        } else null
        val isDownloadAvailable = file?.let { MessengerMessageFileViewEntity.Mapper().toEntity(it) }?.let { newFile ->
            newFile.state == MessengerMessageFile.State.DEFAULT &&
                    (newFile.length > 0) &&
                    session.messengerService.getDownloadedPath(file.name) == null
        } ?: false
        val isOpenAvailable = file?.let { MessengerMessageFileViewEntity.Mapper().toEntity(it) }?.let { newFile ->
            newFile.state == MessengerMessageFile.State.DEFAULT &&
                    (newFile.length > 0) &&
                    session.messengerService.getDownloadedPath(file.name) != null
        } ?: false

        val bundle = MessageItemMenuBundle(
                message,
                isBroken,
                isEditAvailable,
                isCopyAvailable,
                isDeleteAvailable,
                isDownloadAvailable,
                isOpenAvailable
        )
        // The menu appears only when at least one action is possible.
        if (bundle.isAnyActionAvailable()) {
            _onMessageMenuAction.call(bundle)
        }
    }

    /**
     * Resends a failed message as SENDING, with failed files set back to UPLOADING and other file
     * states kept as they are.
     */
    fun resendMessage(message: MessengerMessageViewEntity) {
        val newMessage = MessengerMessageViewEntity.Mapper().toEntity(message).copy(
                state = MessengerMessage.State.SENDING,
                files = message.files?.map { newFile ->
                    MessengerMessageFileViewEntity.Mapper().toEntity(newFile).copy(state = if (newFile.state == MessengerMessageFile.State.FAILED) MessengerMessageFile.State.UPLOADING else newFile.state)
                }
        )
        sendMessage(newMessage)
    }

    /**
     * Starts a download of the first file unless it is already DOWNLOADING or the service already
     * has a path for it.
     */
    fun downloadFile(message: MessengerMessageViewEntity) {
        message.files?.getOrNull(0)?.let { roomFile ->
            val newFile = MessengerMessageFileViewEntity.Mapper().toEntity(roomFile)
            if (newFile.state != MessengerMessageFile.State.DOWNLOADING) {
                val filePath = session.messengerService.getDownloadedPath(roomFile.name)
                if (filePath.isNullOrEmpty()) {
                    RxHelper.safeSubscribeIO(session.messengerService.downloadFile(_groupId, newFile), {}, {})
                            .unsubscribeOnDestroy()
                }
            }
        }
    }

    /**
     * Opens the first file only if it is in DEFAULT state and a downloaded path exists.
     */
    fun openFile(message: MessengerMessageViewEntity) {
        message.files?.getOrNull(0)?.let { roomFile ->
            val newFile = MessengerMessageFileViewEntity.Mapper().toEntity(roomFile)
            if (newFile.state == MessengerMessageFile.State.DEFAULT) {
                session.messengerService.getDownloadedPath(roomFile.name)?.apply {
                    _onOpenFileAction.call(this)
                }
            }
        }
    }

    /**
     * Turns a message into an EDITING draft carrying its text and its first file as an attachment,
     * shows it at once, tells the view to start editing and stores it in the service.
     */
    fun onEditMessage(message: MessengerMessageViewEntity) {
        val newEditState = MessengerMessageEditState(
                message.id,
                _groupId,
                message.identifier ?: "",
                message.text ?: "",
                message.text ?: "",
                message.files?.getOrNull(0)?.let { file -> MessengerMessageEditState.Attachment(file.id, file.name, file.fileName, file.mimeType) },
                MessengerMessageEditState.Status.EDITING
        )
        _editingMessageState.value = newEditState
        _onEditMessageAction.call(newEditState)

        RxHelper.safeSubscribeIO(session.messengerService.updateEditingMessageState(newEditState),
                {}, {})
                .unsubscribeOnDestroy(session.mainCompositSubscription)
    }

    /**
     * Drops the draft both locally and in the service.
     */
    fun onEditMessageCanceled() {
        _editingMessageState.value = null
        RxHelper.safeSubscribeIO(session.messengerService.clearEditingMessageState(_groupId), {}, {})
                .unsubscribeOnDestroy()
    }

    fun onDeleteMessage(message: MessengerMessageViewEntity) {
        deleteMessage(message)
    }

    fun onSelectAttachment() {
        _onSelectAttachmentAction.call()
    }

    /**
     * Sends the picked file at once as its own message, not through the draft; the message id and
     * identifier share one new UUID, and the file starts as UPLOADING so the chat pipeline keeps
     * its local uri.
     */
    fun onAttachmentSelected(uri: Uri?) {
        Logger.logDebugMessage("attachment path: " + uri?.path)
        uri?.let {
            val file = File(uri.path)
            val messageId = UuidUtil.generateUUID()
            val fileId = UuidUtil.generateUUID()
            val message = MessengerMessage(
                    messageId,
                    messageId,
                    MessengerMessage.Type.UserMessage,
                    _groupId,
                    null,
                    true,
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis,
                    MessengerChatMember(session.sessionData.id, session.sessionData.fullName),
                    state = MessengerMessage.State.SENDING
            )
            sendMessage(message.copy(
                    files = listOf(MessengerMessageFile(
                            fileId,
                            message.id,
                            _groupId,
                            file.name,
                            file.name,
                            MimeTypeUtils.getMimeTypeByFilePath(file.path),
                            file.length(),
                            file.path,
                            MessengerMessageFile.State.UPLOADING
                    ))
            ))
        }
    }

    /**
     * Removes only the draft's attachment and stores the result; it does nothing when there is no
     * draft.
     */
    fun onRemoveAttachment() {
        _editingMessageState.value?.copy(attachment = null)?.let { newEditState ->
            _editingMessageState.value = newEditState
            RxHelper.safeSubscribeIO(session.messengerService.updateEditingMessageState(newEditState), {}, {})
                    .unsubscribeOnDestroy()
        }
    }

    /**
     * Opens group info only once the group has loaded.
     */
    fun onInfo() {
        _group.value?.let { group ->
            _onGroupInfoAction.call(group)
        }
    }

    fun back() = _onExitAction.call()
}
