/*
 * Builds the ordered, searchable list of chat groups for a group search screen. Group and message
 * lists streamed from session.messengerService land in _groups and _messages. Any change to either
 * pushes the current pair into _chatsSyncPublishSubject, whose subscriber attaches each group's
 * messages, last message and unread count, orders the groups and stores them in _groupItems. The
 * mediator then combines that list with the saved query into a filtered bundle for the UI. Query
 * text from the UI passes through a 300 ms debounce before it is written to saved state, and
 * loading, navigation and exit signals go out as one-shot events.
 */
package com.zaltador.mrtomato.ui.messenger.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChatUpdateOutputRestEntry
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
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupsBundle
import com.zaltador.mrtomato.utils.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class MessengerGroupsSearchViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {
    private val _loadingState = MutableLiveData<LoadingState>()
    /**
     * toSerialized wraps the subject so that onNext calls made from more than one thread are
     * delivered downstream one at a time.
     */
    private val _chatsSyncPublishSubject = PublishSubject.create<Pair<List<MessengerChatGroupViewEntity>, List<MessengerMessageViewEntity>>>().toSerialized()
    private val _showKeyboardAction = EventMutableLiveDataVoid()
    /**
     * The query lives in the SavedStateHandle under "KEY_QUERY", so it survives recreation of the
     * model. It is written only from the debounced pipeline in subscribeToQueryChanges.
     */
    private val _queryValue = handle.getLiveData<String>("KEY_QUERY")
    /**
     * The callback starts a network refresh through loadGroups only while no group list has been
     * set yet. Once the sync pipeline has written a list, later callbacks start no refresh.
     */
    private val _groupItems by lazy {
        MutableLiveDataWithActiveCallback<List<MessengerChatGroupViewEntity>> {
            if (it.value == null) {
                this.loadGroups()
            }
        }
    }
    private val _groups = MutableLiveData<List<MessengerChatGroupViewEntity>>()
    private val _messages = MutableLiveData<List<MessengerMessageViewEntity>>()
    /**
     * The first two sources never set the mediator's value; they only feed the sync subject. Each
     * reads the current value of both lists, so a change to one is paired with the latest value of
     * the other. A list not yet received counts as empty, so groups arriving before messages get
     * zero messages. As with any MediatorLiveData, the sources are observed only while the
     * mediator has active observers.
     */
    private val _groupItemsMediator = MediatorLiveData<MessengerGroupsBundle>().apply {
        this.addSource(_groups.distinctUntilChanged()) {
            _chatsSyncPublishSubject.onNext(
                Pair(
                    _groups.value.orEmpty(),
                    _messages.value.orEmpty()
                )
            )
        }
        this.addSource(_messages.distinctUntilChanged()) {
            _chatsSyncPublishSubject.onNext(
                Pair(
                    _groups.value.orEmpty(),
                    _messages.value.orEmpty()
                )
            )
        }
        // Both the query source and the items source rebuild the whole bundle from the current
        // values, and either value may still be null.
        this.addSource(_queryValue) {
            this.value = getItemsByQuery(_queryValue.value, _groupItems.value)
        }
        this.addSource(_groupItems) {
            this.value = getItemsByQuery(_queryValue.value, _groupItems.value)
        }
    }
    private val _onShowGroupAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onExitAction = EventMutableLiveDataVoid()

    val onLoadingStateChangedEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it) }
    val onShowKeyboardEvent: EventLiveDataVoid = _showKeyboardAction.asEventLiveData()
    val onQueryChangedEvent: LiveData<Event<String>> = _queryValue.map { Event(it, true) }
    val onGroupItemsChangeEvent: LiveData<Event<MessengerGroupsBundle>> = _groupItemsMediator.map { Event(it, true) }
    val onShowGroupEvent: EventLiveData<MessengerChatGroupViewEntity> = _onShowGroupAction.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _onExitAction.asEventLiveData()

    private val querySubject = PublishSubject.create<String>()

    /**
     * The sync subject does not replay, so its subscriber is attached here, before any group or
     * message value can be pushed into it.
     */
    init {
        subscribeToMessengerEvents()
        subscribeToChatsSyncSubject()
        subscribeToQueryChanges()

        // distinctUntilChanged drops repeated equal entity lists before the per-element mapping,
        // which creates a new Mapper for each element.
        val observeGroups = session.messengerService.observeGroups()
            .distinctUntilChanged()
            .map { it.map { s -> MessengerChatGroupViewEntity.Mapper().fromEntity(s) } }
        unsubscribeOnDestroy((
                RxHelper.safeSubscribeIO(observeGroups, object :
                    RxHelper.RxSubscriber<List<MessengerChatGroupViewEntity>> {
                    override fun func(businesses: List<MessengerChatGroupViewEntity>) {
                        // Setting _groups triggers the mediator's first source, which pushes a
                        // fresh groups/messages pair into the sync subject.
                        _groups.value = businesses
                    }
                })))

        val observeMessages = session.messengerService.observeAllMessages()
            .distinctUntilChanged()
            .map { it.map { s -> MessengerMessageViewEntity.Mapper().fromEntity(s) } }
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                observeMessages,
                object : RxHelper.RxSubscriber<List<MessengerMessageViewEntity>> {
                    override fun func(businesses: List<MessengerMessageViewEntity>) {
                        _messages.value = businesses
                    }
                })
        )
    }

    private fun subscribeToMessengerEvents() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(session.messengerService.onMessengerEvent(), object : RxHelper.RxSubscriber<MessengerEvent> {
                override fun func(event: MessengerEvent) {
                    // These events need no handling here
                    if (event is MessengerEvent.OnGroupsUpdated ||
                            event is MessengerEvent.OnGroupDetailsUpdated ||
                            event is MessengerEvent.OnGroupChatHistoryUpdated ||
                            event is MessengerEvent.OnGroupAdded ||
                            event is MessengerEvent.OnGroupRemoved ||
                            event is MessengerEvent.OnMessageReceived ||
                            event is MessengerEvent.OnMessageDeleted ||
                            event is MessengerEvent.OnMessageEdited) {
                    }
                }
            })
        )
    }

    /**
     * debounce emits a value only after 300 ms with no newer text. If "a", "ab" and "abc" are
     * typed 100 ms apart, only "abc" is emitted. distinctUntilChanged then drops a result equal to
     * the last emitted one, for example "abc", "ab", "abc" typed inside one window.
     */
    private fun subscribeToQueryChanges() {
        querySubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Writing saved state fires onQueryChangedEvent and the mediator's query source,
                // which refilters the items.
                _queryValue.value = it
            }, {
                _loadingState.value = LoadingState.SUCCESS
            })
            .let { unsubscribeOnDestroy(it) }
    }

    private fun subscribeToChatsSyncSubject() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                _chatsSyncPublishSubject
                    .map { pair ->
                        val groups = pair.first
                        val messages = pair.second
                        // For each group, the messages whose chatId equals its id are kept in
                        // ascending timestamp order. Example: timestamps 5 (read), 9 (unread) and
                        // 7 (unread) become 5, 7, 9, giving lastMessage at 9 and unreadCount 2. A
                        // group with no messages gets a null lastMessage and a count of 0. Every
                        // group scans the full message list.
                        val items = groups.map { chat ->
                            val chatMessages = messages.filter {
                                it.chatId == chat.id
                            }.sortedBy {
                                it.timestamp
                            }
                            val lastMessage = chatMessages.lastOrNull()
                            val unreadCount = chatMessages.count {!it.isRead}
                            // copy keeps all other fields of the group and replaces only these
                            // three.
                            chat.copy(
                                lastMessage = lastMessage,
                                messages = chatMessages,
                                unreadCount = unreadCount
                            )
                        }
                        // Sorts a local copy only; the item keeps its own list
                        items.forEach { item ->
                            if (item.messages.isNotEmpty()) {
                                val timestampMessages = item.messages.toMutableList()
                                if (timestampMessages.size > 1) {
                                    timestampMessages.sortBy { msg ->
                                        msg.timestamp
                                    }
                                }
                            }
                        }
                        // Pinned groups come first in natural String order of name, which is
                        // case-sensitive. Unpinned groups follow, newest last message first, with
                        // message-less groups keyed -1 so they sort last. Example: A at 100, B at
                        // 50 and C with none give A, B, C.
                        val onPinned = items.filter {
                            it.isPinned
                        }
                        val onUnpinned = items.filter {
                            !it.isPinned
                        }

                        val newItems = mutableListOf<MessengerChatGroupViewEntity>()
                        if (onPinned.isNotEmpty()) {
                            val onPinnedSorted = onPinned.sortedWith(compareBy { it.name })
                            newItems.addAll(onPinnedSorted)
                        }
                        if (onUnpinned.isNotEmpty()) {
                            val onUnpinnedSorted = onUnpinned.sortedWith(compareByDescending { it.lastMessage?.timestamp ?: -1L })
                            newItems.addAll(onUnpinnedSorted)
                        }
                        newItems
                    }.switchMap { newItems ->
                        Observable.fromCallable {
                            newItems.forEach { item ->
                                if (item.messages.isNotEmpty()) {
                                    val timestampMessages = item.messages.toMutableList()
                                    if (timestampMessages.size > 1) {
                                        timestampMessages.sortBy { msg ->
                                            msg.timestamp
                                        }
                                    }
                                }
                            }
                            val onPinned = newItems.filter {
                                it.isPinned
                            }
                            val onUnpinned = newItems.filter {
                                !it.isPinned
                            }

                            val finalNewItems = mutableListOf<MessengerChatGroupViewEntity>()
                            if (onPinned.isNotEmpty()) {
                                val onPinnedSorted = onPinned.sortedWith(compareBy { it.name })
                                finalNewItems.addAll(onPinnedSorted)
                            }
                            if (onUnpinned.isNotEmpty()) {
                                // Each item's messages are already ascending by timestamp, so
                                // last() is the newest message. This gives the same key as
                                // lastMessage in the first pass, and an empty list maps to -1.
                                val onUnpinnedSorted = onUnpinned.sortedWith(compareByDescending {
                                    if (it.messages.isEmpty()) -1L else it.messages.last().timestamp
                                })
                                finalNewItems.addAll(onUnpinnedSorted)
                            }
                            finalNewItems
                        }
                    },
                object : RxHelper.RxSubscriber<List<MessengerChatGroupViewEntity>> {
                    // Storing the list in _groupItems triggers the mediator's items source, which
                    // reapplies the current query.
                    override fun func(businesses: List<MessengerChatGroupViewEntity>) {
                        _groupItems.value = businesses
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    // Errors are only logged, and _groupItems keeps its previous list.
                    override fun func(error: Throwable) {
                        Logger.logErrorMessage(error.message, error)
                    }
                }
            )
        )
    }

    /**
     * A null or blank query, or a missing item list, yields an empty result rather than all
     * groups. The bundle is still marked as search mode. Matching is a case-insensitive substring
     * test, so "CHAT" matches "Team chat". Matches are ordered pinned first, then unpinned, both
     * by name rather than by recency, and each is a shallow copy.
     */
    private fun getItemsByQuery(query: String?, items: List<MessengerChatGroupViewEntity>?): MessengerGroupsBundle {
        val splittedItems = mutableListOf<MessengerChatGroupViewEntity>()
        if (query != null && query.trim().isNotEmpty() && items != null) {
            val filteredItems = items.filter { chat -> chat.name.contains(query, ignoreCase = true) }
            val onPinned = filteredItems.filter { it.isPinned }
            val onUnpinned = filteredItems.filter { !it.isPinned }
            splittedItems.addAll(onPinned.sortedWith(compareBy { it.name }).map { it.copy() })
            splittedItems.addAll(onUnpinned.sortedWith(compareBy { it.name }).map { it.copy() })
        }

        return MessengerGroupsBundle(
            items = splittedItems,
            isSearchMode = true,
            query = query
        )
    }

    fun refresh() {
        loadGroups()
    }

    /**
     * The request sets RUNNING, then SUCCESS on completion or ERROR with the cause on failure. The
     * completable carries no data, so group lists change only through the observeGroups and
     * observeAllMessages subscriptions. Each call adds its own subscription, so repeated calls run
     * side by side.
     */
    private fun loadGroups() {
        _loadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.messengerService.updateGroupChats(MessengerChatUpdateOutputRestEntry()),
                object : RxHelper.RxCompletable {
                    override fun onComplete() {
                        _loadingState.value = LoadingState.SUCCESS
                        Logger.logDebugMessage("On hub connected") }
                }, object : RxHelper.RxSubscriber<Throwable> {
            override fun func(error: Throwable) {
                Logger.logErrorMessage("On hub connection error", error)
                _loadingState.value = LoadingState.ERROR(error)
            }
        }
            )
        )
    }

    /**
     * The raw text is not applied here; it reaches _queryValue only after the debounce in
     * subscribeToQueryChanges.
     */
    fun onQuery(query: String) {
        querySubject.onNext(query)
    }

    /**
     * The selected group is sent as a one-shot event for the UI to open.
     */
    fun onItemSelected(item: MessengerChatGroupViewEntity) {
        this._onShowGroupAction.call(item)
    }

    fun onBack() {
        _onExitAction.call()
    }
}
