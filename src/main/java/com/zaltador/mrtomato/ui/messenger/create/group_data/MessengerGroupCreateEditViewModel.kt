/*
 * Backs a screen that either creates a messenger group or edits an existing one; a group id in the
 * saved state selects edit mode. The title, picture and member list are kept in saved-state
 * LiveData and merged through mediators. In those mediators, values the user has set or restored
 * win over data loaded for the group. Loaded data arrives two ways: from the service's group
 * stream and from messenger events, and the details event fills only fields that are still empty.
 * onNext validates the title, then save upserts the group. Success, failure and permission changes
 * are reported through the saving state and one-shot events.
 */
package com.zaltador.mrtomato.ui.messenger.create.group_data

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.messenger.MessengerChatGroupRest
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.messanger.MessengerEvent
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupDetailsViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.ParticipantViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupChangeMembersBundle
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerParticipantsBundle
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable

class MessengerGroupCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_GROUP_ID = "KEY_GROUP_ID"
        private const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
        private const val KEY_MEDIA_OBJECT = "KEY_MEDIA_OBJECT"
        private const val KEY_GROUP_MEMBERS = "KEY_GROUP_MEMBERS"
    }

    /**
     * Null means create mode. Edit mode is decided once at construction, in the init blocks and
     * mediator setup, and again in save.
     */
    private val _groupId: MutableLiveData<String?> = handle.getLiveData(KEY_GROUP_ID)
    /**
     * Created with an explicit null initial value, so the key holds a value from the start and
     * _membersMediator receives null on its first activation.
     */
    private val _members: MutableLiveData<List<MessengerChatMemberViewEntity>?> =
        handle.getLiveData(KEY_GROUP_MEMBERS, null)
    /**
     * SavedStateHandle hands out one LiveData per key, so writes here also reach the source that
     * _mediaObjectMediator reads.
     */
    private val _mediaObject = handle.getLiveData<MediaObject?>(KEY_MEDIA_OBJECT)


    private val _groupLoadingState = MutableLiveData<LoadingState>()
    private val _group = MutableLiveData<MessengerChatGroupViewEntity>()
    /**
     * Holds Optional rather than String so that "not yet set" (null mediator value) can be told
     * apart from a set value that may itself be null.
     */
    private val _name: MediatorLiveData<Optional<String>>

    private val _onSelectMediaAction = EventMutableLiveDataVoid()
    private val _onEditMembersAction = EventMutableLiveData<MessengerGroupChangeMembersBundle>()

    private val _updatingState = MutableLiveData<LoadingState>()
    private val _savingState = MutableLiveData<LoadingState>()
    private val _validationState = MutableLiveData<ValidationData>()

    private val _onGroupCreatedAction = EventMutableLiveData<MessengerChatGroupViewEntity>()
    private val _onGroupEditedAction = EventMutableLiveData<MessengerChatGroupViewEntity>()


    private val _mediaObjectMediator: MediatorLiveData<Optional<MediaObject>>
    private val _membersMediator: MediatorLiveData<MessengerParticipantsBundle>

    init {
        // The helper's onMediatorChanged callback writes the mediator's current optional value
        // back into the saved-state source. That keeps the title kept in saved state in step with
        // the mediator.
        _name = MediatorLiveData<Optional<String>>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_GROUP_NAME),
                onMediatorChanged = { source -> source.value = getOptionalValue() }
            ) { value = it.asOptional() }
            // Loaded group data fills the title only while nothing has been set, so a typed or
            // restored title is never overwritten by a later group update.
            addSource(source = _group) {
                if (value == null) {
                    value = it.name.asOptional()
                }
            }
        }

        _mediaObjectMediator = MediatorLiveData<Optional<MediaObject>>().apply {
            // In create mode the source is given a null initial value, so the mediator becomes
            // Optional(null) at once. In edit mode a missing key leaves the source without a
            // value, so the mediator stays null until _group supplies the group's mediaFile.
            addSource(
                source = if (_groupId.value == null) {
                    handle.getLiveData<MediaObject?>(KEY_MEDIA_OBJECT, null)
                } else handle.getLiveData<MediaObject?>(KEY_MEDIA_OBJECT),
                onMediatorChanged = { source -> source.value = getOptionalValue() }
            ) { value = it.asOptional() }
            // As with the title, the group's picture is used only while the mediator has no value.
            // After onRemoveMedia sets null, the mediator holds Optional(null) and stays empty.
            addSource(source = _group) {
                if (value == null) {
                    value = it.mediaFile.asOptional()
                }
            }
        }

        _membersMediator = MediatorLiveData<MessengerParticipantsBundle>().apply {
            // Every member change rebuilds the participants bundle. In edit mode, a null list (the
            // initial state) starts a details refresh; its result comes back through
            // OnGroupDetailsUpdated, which fills _members.
            addSource(_members) {
                value = getMembersItems(_members.value)

                _groupId.value?.also {
                    if (_members.value == null) {
                        updateParticipants(it)
                    }
                }
            }
        }
    }

    /*
    Public properties
     */

    val onGroupLoadingStateChangedEvent = _groupLoadingState.map { Event(it) }
    /**
     * True means edit mode, that is, a group id is present.
     */
    val onEditModeChangedEvent = _groupId.map { Event(it != null, true) }
    /**
     * distinctUntilChanged suppresses repeated identical title values, for example the write-back
     * from the saved-state source.
     */
    val onTitleChangeEvent = _name.distinctUntilChanged()
        .map { Event(it.value, true) }
    val onMediaObjectChangedEvent = _mediaObjectMediator.asLiveData()
    val onSelectMediaEvent = _onSelectMediaAction.asEventLiveData()
    val onUpdatingMembersStateEvent = _updatingState.map { Event(it) }
    val onSavingStateEvent = _savingState.map { Event(it) }
    val onValidationStateChangedEvent = _validationState.map { Event(it) }
    val onMembersChangedEvent = _membersMediator.map { Event(it, true) }
    val onEditMembersEvent = _onEditMembersAction.asEventLiveData()
    val onGroupCreatedEvent = _onGroupCreatedAction.asEventLiveData()
    val onGroupEditedEvent = _onGroupEditedAction.asEventLiveData()


    /**
     * Runs after the public properties above because Kotlin initializes members in declaration
     * order. In edit mode, each distinct group from the service stream is mapped and pushed into
     * _group, which feeds the title and picture mediators.
     */
    init {
        _groupId.value?.also {
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    session.messengerService.observeGroup(it)
                        .distinctUntilChanged()
                        .map { MessengerChatGroupViewEntity.Mapper().fromEntity(it) }
                ) { result -> _group.value = result }
            )
        }
        subscribeToMessengerEvents()
    }

    /*
    Subscribers
     */

    private fun subscribeToMessengerEvents() {
        // Mapping work is done inside fromCallable, with the results applied in the result
        // callbacks. Each inner subscription is registered so it is disposed with the ViewModel.
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(session.messengerService.onMessengerEvent()) { event: MessengerEvent ->
                when (event) {
                    is MessengerEvent.OnGroupsUpdated -> {
                        unsubscribeOnDestroy(
                            RxHelper.safeSubscribeIO(
                                Observable.fromCallable {
                                    // Optional wraps the search result, so a list without this
                                    // group yields Optional(null); the callback then changes
                                    // nothing.
                                    Optional(
                                        event.items.firstOrNull { it.id == _groupId.value }
                                            ?.let { MessengerChatGroupViewEntity.Mapper().fromEntity(it) }
                                    )
                                }
                            ) {
                                it.value?.also {
                                    _groupLoadingState.value = LoadingState.SUCCESS
                                    _group.value = it
                                }
                            }
                        )
                    }

                    is MessengerEvent.OnGroupDetailsUpdated -> if (event.groupDetails.id == _groupId.value) {
                        unsubscribeOnDestroy(
                            RxHelper.safeSubscribeIO(
                                Observable.fromCallable {
                                    Optional(MessengerChatGroupDetailsViewEntity.Mapper().fromEntity(event.groupDetails))
                                }
                            ) {
                                // Each field is filled only while it is null, so edits the user
                                // has made since the request are kept. The updating state is set
                                // to SUCCESS even when the mapped value is null.
                                it.value?.also {
                                    if (_name.value == null) {
                                        _name.value = it.name.asOptional()
                                    }
                                    if (_mediaObject.value == null) {
                                        _mediaObject.value = it.mediaFile
                                    }
                                    if (_members.value == null) {
                                        _members.value = it.members
                                    }
                                }
                                _updatingState.value = LoadingState.SUCCESS
                            }
                        )
                    }

                    is MessengerEvent.OnGroupChatHistoryUpdated -> { /* no operation */ }

                    is MessengerEvent.OnGroupAdded -> { /* no operation */ }

                    is MessengerEvent.OnGroupRemoved -> { /* no operation */ }

                    is MessengerEvent.OnMessageReceived -> { /* no operation */ }

                    is MessengerEvent.OnMessageDeleted -> { /* no operation */ }

                    is MessengerEvent.OnMessageEdited -> { /* no operation */ }
                }
            }
        )
    }

    /*
    Actions
     */

    fun onTitleChanged(value: String) {
        _name.value = value.asOptional()
    }

    fun onSelectMedia() {
        // One-shot event; the view is expected to open a media picker and report back through
        // onMediaSelected.
        _onSelectMediaAction.call()
    }

    fun onRemoveMedia() {
        _mediaObject.value = null
    }

    /**
     * A null uri, such as a cancelled pick, leaves the current media unchanged.
     */
    fun onMediaSelected(uri: Uri?) {
        uri?.also {
            _mediaObject.value = MediaObject(uri = it)
        }
    }

    fun onAddMembers() {
        // Does nothing until the group has loaded. It passes the group id, name and current member
        // ids, or an empty list when members are unknown.
        _group.value?.also { group ->
            _onEditMembersAction.call(
                MessengerGroupChangeMembersBundle(
                    group.id,
                    group.name,
                    _members.value?.map { it.id } ?: listOf()
                )
            )
        }
    }

    /**
     * Null is ignored, so an empty result from the member editor cannot clear the list. An empty
     * list, by contrast, is applied.
     */
    fun onUpdatedMembers(items: List<MessengerChatMemberViewEntity>?) {
        if (items != null) {
            _members.value = items
        }
    }

    /**
     * Works on a copy and assigns a new list, so LiveData emits. If no member has that id, or the
     * list is null, nothing changes.
     */
    fun onRemoveMember(member: MessengerChatMemberViewEntity) {
        _members.value?.toMutableList()?.also {
            it.indexOfFirstAndExecute({ it.id == member.id }) { position, _ ->
                it.removeAt(position)
                _members.value = it
            }
        }
    }

    /**
     * Builds the participants bundle, with the session user first and flagged false, and every
     * other member flagged true. Example: [A, Me, B] becomes [Me, A, B] with flags false, true,
     * true. A null list gives an empty bundle.
     */
    private fun getMembersItems(items: List<MessengerChatMemberViewEntity>?): MessengerParticipantsBundle {
        return mutableListOf<ParticipantViewEntity>().also { list ->
            items?.toMutableList()?.also { members ->
                // Moves the current user to the top of the list
                members.indexOfFirstAndExecute(
                    { it.id == session.sessionData.id },
                    { position, _ ->
                        members.removeAt(position)?.also {
                            members.add(0, it)
                        }
                    }
                )

                list.addAll(
                    members.map { ParticipantViewEntity(it, it.id != session.sessionData.id) }
                )
            }
        }.let { MessengerParticipantsBundle(it) }
    }

    /**
     * A missing title is validated as an empty string. The validation state is published only on
     * success; failures go to the saving state as a ValidationErrors error.
     */
    fun onNext() {
        val title = _name.getOptionalValue() ?: ""
        validate(title).also {
            if (it.isAllValid()) {
                _validationState.value = it
                save(title)
            } else {
                _savingState.value = LoadingState.ERROR(
                    ValidationErrors(it)
                )
            }
        }
    }


    /**
     * isEditMode is read before the request, so the callbacks use the mode in effect when saving
     * began.
     */
    private fun save(groupTitle: String) {
        _savingState.value = LoadingState.RUNNING
        val isEditMode = _groupId.value != null
        // In create mode the id is an empty string. Media is mapped into the request only when it
        // is a local file; otherwise the entity field is null and only the uri is passed
        // alongside.
        val stub = MessengerChatGroupRest(
            _groupId.value ?: "",
            groupTitle,
            _mediaObject.value?.let { if (it.isFile()) MediaObject.mapper.toEntity(it) else null }
        )

        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.messengerService.upsetGroup(
                    stub, _members.value?.map { it.id } ?: listOf(), _mediaObject.value?.uri
                ),
                {
                    // After a non-null result, edit mode refreshes the group details and create
                    // mode adds the chat. Both follow-up results are ignored. SUCCESS is set even
                    // if the response value is null.
                    it.value?.also {
                        val item = MessengerChatGroupViewEntity.Mapper().fromEntity(it)

                        if (isEditMode) {
                            RxHelper.safeSubscribeIO(session.messengerService.updateGroupDetails(it.id), {}, {})
                            _onGroupEditedAction.call(item)
                        } else {
                            RxHelper.safeSubscribeIO(session.messengerService.addChat(it.id), {}, {})
                            _onGroupCreatedAction.call(item)
                        }
                    }
                    _savingState.value = LoadingState.SUCCESS
                },
                {
                    when (it) {
                        is PermissionsChangedError -> {
                            // Missing permissions count as no write access. If writing is still
                            // allowed, save is retried with the same title; otherwise a
                            // write-denied error is reported.
                            it.userInfo.permissions?.getUIPermission(Permissions.PermissionType.Messenger)?.canWrite.orFalse().also {
                                if (it) {
                                    save(groupTitle)
                                } else {
                                    _savingState.value = LoadingState.ERROR(
                                        PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                                    )
                                }
                            }
                        }

                        is UnauthorizedError -> {
                            _savingState.value = LoadingState.ERROR(
                                PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                            )
                        }

                        else -> _savingState.value = LoadingState.ERROR(it)
                    }
                }
            )
        )
    }

    /**
     * Only RUNNING and errors are set here; SUCCESS arrives from the OnGroupDetailsUpdated handler
     * once the service publishes the details.
     */
    private fun updateParticipants(groupId: String) {
        _updatingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.messengerService.updateGroupDetails(groupId),
                {},
                { _updatingState.value = LoadingState.ERROR(it) }
            )
        )
    }

    /*
    Validation
     */

    private fun initValidationData(): ValidationData = ValidationData().apply {
        // Key 1 is the title field, starting with no error.
        put(1, ValidationErrorType.empty())
    }

    /**
     * The title is trimmed before checking, so "  " yields ERROR_EMPTY_TITLE while " a " passes.
     */
    private fun validate(title: String): ValidationData {
        return initValidationData().apply {
            put(1, when {
                title.trim().isEmpty() -> {
                    ValidationErrorType(R.string.ERROR_EMPTY_TITLE)
                }
                else -> ValidationErrorType.empty()
            })
        }
    }
}
