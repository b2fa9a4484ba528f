/*
 * Drives the screen for choosing group chat participants. It loads the contact list once and keeps
 * the group id, group name, selected member ids and search query in the SavedStateHandle. A
 * mediator merges contacts, selection and query into a sorted participant bundle. Typed text
 * passes through a debounced Rx subject before it becomes the saved query, which then rebuilds the
 * list. Toggling a selection rewrites the saved id list, and onNext emits the selected contacts on
 * one of two events, chosen by whether a group id is set.
 */
package com.zaltador.mrtomato.ui.messenger.create.participants

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.ParticipantViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerParticipantsBundle
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class MessengerGroupCreateParticipantsViewModel(
    session: Session,
    handle: SavedStateHandle
): BaseSessionViewModel(session) {

    private val _groupId = handle.getLiveData<String?>("KEY_GROUP_ID", null)
    private val _groupName = handle.getLiveData<String?>("KEY_GROUP_NAME", null)
    /**
     * Holds chatMember.id values, not userId values. A new list is assigned on every change so the
     * saved state and distinctUntilChanged see it.
     */
    private val _selectedItemsIds = handle.getLiveData<List<Int>>("KEY_GROUP_MEMBERS_IDS", emptyList())
    /**
     * Raw query input before debouncing. Unlike the query value below, it is not kept in saved
     * state.
     */
    private val _querySubject: PublishSubject<String> = PublishSubject.create()
    private val _queryValue = handle.getLiveData<String?>("KEY_QUERY", "")
    /**
     * Also acts as a guard in updateContacts: while its status is RUNNING, no second load starts.
     */
    private var _itemsLoadingState = MutableLiveData<LoadingState>()
    /**
     * The callback starts a load only when it runs while no contact list is stored, so a failed or
     * not yet started load is retried.
     */
    private val _contactItemsLiveData by lazy {
        MutableLiveDataWithActiveCallback<List<MessengerChatMemberViewEntity>?>(
            true,
            { data ->
                if (data.value == null) updateContacts()
            }
        )
    }
    private val _participantsMediator = object: MediatorLiveData<MessengerParticipantsBundle>() {
        // Builds the bundle from the three inputs. With a non-empty query it keeps only members
        // whose full name contains the query ignoring case; a null name never matches. Selected
        // entries come first, then unselected, and each group is sorted by full name. For example,
        // with Bob selected, Carl and Ann unselected and an empty query, the order is Bob, Ann,
        // Carl. A null item list gives an empty result.
        fun getContactItems(
            items: List<MessengerChatMemberViewEntity>?,
            selectedItemsIds: List<Int>,
            query: String?
        ): MessengerParticipantsBundle {
            val myId = session.sessionData.id
            val contacts = arrayListOf<ParticipantViewEntity>()
            if (items != null) {
                if (query.isNullOrEmpty()) {
                    contacts.addAll(items.map {
                        ParticipantViewEntity(
                            it,
                            isSelected = selectedItemsIds.contains(it.id),
                            isSelectionAvailable = it.userId != myId,
                            isSelectionEnabled = true
                        )
                    })
                } else {
                    contacts.addAll(
                        items.filter { it.getFullName()?.contains(query, ignoreCase = true).orFalse() }
                            .map {
                                ParticipantViewEntity(
                                    it,
                                    isSelected = selectedItemsIds.contains(it.id),
                                    isSelectionAvailable = it.userId != myId,
                                    isSelectionEnabled = true
                                )
                            }
                    )
                }
            }
            val result = arrayListOf<ParticipantViewEntity>()
            // Entries count as selected only if the saved id list contains their id.
            result.addAll(contacts.filter { it.isSelected }.sortedBy { it.chatMember.getFullName() })
            result.addAll(contacts.filter { !it.isSelected }.sortedBy { it.chatMember.getFullName() })
            // The current user is not listed among the participants
            result.indexOfFirstAndExecute(
                { it.chatMember.userId == myId },
                { index, _ -> result.removeAt(index) }
            )
            return MessengerParticipantsBundle(result, true, query)
        }
    }
    private val _onCreateGroupWithParticipantsAction = EventMutableLiveData<List<MessengerChatMemberViewEntity>>()
    private val _onSelectedParticipantsAction = EventMutableLiveData<List<MessengerChatMemberViewEntity>>()
    val onGroupNameChanged: LiveData<String?> = _groupName.asLiveData()
    val onSelectedItemsAvailableEvent: LiveData<Event<Boolean>> =
        _selectedItemsIds.map { Event(!it.isNullOrEmpty(), true) }
    val onQueryChangedEvent: LiveData<String?> = _queryValue.asLiveData()
    val onItemsLoadingStateChangedEvent: LiveData<Event<LoadingState>> =
        _itemsLoadingState.map { Event(it) }
    val onParticipantsItemsChanged: LiveData<Event<MessengerParticipantsBundle>> = _participantsMediator.map { Event(it, true) }
    val onCreateGroupWithParticipantsEvent: EventLiveData<List<MessengerChatMemberViewEntity>> = _onCreateGroupWithParticipantsAction.asEventLiveData()
    val onSelectedParticipantsEvent: EventLiveData<List<MessengerChatMemberViewEntity>> = _onSelectedParticipantsAction.asEventLiveData()

    /**
     * Each source rebuilds the bundle from the current values of all three inputs, so a change to
     * any one of them recomputes the whole list. Adding the contacts source here also creates the
     * lazy contacts holder.
     */
    init {
        _participantsMediator.addSource(
            _contactItemsLiveData.distinctUntilChanged(),
            Observer {
                _participantsMediator.value = _participantsMediator.getContactItems(
                    _contactItemsLiveData.value,
                    _selectedItemsIds.value.orEmpty(),
                    _queryValue.value
                )
            }
        )
        _participantsMediator.addSource(
            _selectedItemsIds.distinctUntilChanged(),
            Observer {
                _participantsMediator.value = _participantsMediator.getContactItems(
                    _contactItemsLiveData.value,
                    _selectedItemsIds.value.orEmpty(),
                    _queryValue.value
                )
            }
        )
        _participantsMediator.addSource(
            _queryValue.distinctUntilChanged(),
            Observer {
                _participantsMediator.value = _participantsMediator.getContactItems(
                    _contactItemsLiveData.value,
                    _selectedItemsIds.value.orEmpty(),
                    _queryValue.value
                )
            }
        )
        subscribeToQueryChanges()
    }

    private fun subscribeToQueryChanges() {
        // Only the last value after 300 ms with no new input passes. Typing "a", "an" and "ann"
        // quickly emits just "ann". The value is written on the main thread, and the subscription
        // is released on destroy.
        _querySubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .distinctUntilChanged()
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _queryValue.value = it }
            .also { unsubscribeOnDestroy(it) }
    }

    fun updateContacts() {
        // A call made while a load is running returns at once, so loads never overlap.
        if (_itemsLoadingState.value?.status == LoadingState.Status.RUNNING) return
        _itemsLoadingState.value = LoadingState.RUNNING
        RxHelper.safeSubscribeIO(
            session.messengerService.getContactsList()
                .map {
                    // Converts each loaded contact into a chat member view entity through
                    // ContactMapper.
                    it.value?.map { contact ->
                        MessengerChatMemberViewEntity.ContactMapper().fromEntity(contact)
                    }
                },
            RxHelper.RxSubscriber<List<MessengerChatMemberViewEntity>> {
                // Storing the list triggers the mediator, which rebuilds the participant bundle.
                _contactItemsLiveData.value = it
                _itemsLoadingState.value = LoadingState.SUCCESS
            },
            RxHelper.RxSubscriber<Throwable> {
                // On error the contact list stays null, so a later onQuery or the active callback
                // will try again.
                _itemsLoadingState.value = LoadingState.ERROR(it)
            }
        ).also { unsubscribeOnDestroy(it) }
    }

    fun onQuery(query: String) {
        _querySubject.onNext(query)
        // Searching before contacts are loaded starts the load, so the query has data to filter.
        if (_contactItemsLiveData.value == null) updateContacts()
    }

    fun onItemSelected(item: ParticipantViewEntity) {
        // The current user cannot be toggled, which matches isSelectionAvailable in the bundle.
        if (item.chatMember.userId != session.sessionData.id) {
            val selectedItems = _selectedItemsIds.value?.toMutableList() ?: arrayListOf<Int>()
            // Toggles the id. With [3, 7], selecting 7 gives [3] and selecting 9 gives [3, 7, 9].
            if (selectedItems.contains(item.chatMember.id)) {
                selectedItems.remove(item.chatMember.id)
            } else {
                selectedItems.add(item.chatMember.id)
            }
            _selectedItemsIds.value = selectedItems.toList()
        }
    }

    fun onNext() {
        val selectedItemsIds = _selectedItemsIds.value.orEmpty()
        // Takes members from the full contact list rather than the filtered bundle, so selections
        // hidden by the current query are still included. Before contacts load, nothing is
        // emitted.
        val participantsItems = _contactItemsLiveData.value
            ?.filter { selectedItemsIds.contains(it.id) }
        if (participantsItems != null) {
            // With no group id the create-group event fires; otherwise the selected-participants
            // event fires.
            if (_groupId.value == null) {
                _onCreateGroupWithParticipantsAction.call(participantsItems)
            } else {
                _onSelectedParticipantsAction.call(participantsItems)
            }
        }
    }

}
