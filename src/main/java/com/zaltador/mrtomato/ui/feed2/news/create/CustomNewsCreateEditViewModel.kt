/*
 * Backs a screen that creates a custom news post or edits an existing one, chosen by whether a
 * feed item id was passed in saved state. Title, description, media and role selection live in
 * mediator LiveData that are mirrored to the SavedStateHandle. In edit mode they are also seeded
 * once from the loaded item. Role choices come from loadData, which runs when the role list first
 * has no value. post validates the fields, then sends a create or edit request and reports
 * progress and outcome as one-shot UI events.
 */
package com.zaltador.mrtomato.ui.feed2.news.create

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.feed.CustomNewsFeedItem
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.feed2.news.create.entity.CustomNewsCreateEditUiEvent
import com.zaltador.mrtomato.ui.feed2.news.create.entity.SelectableRoleViewEntity
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable

class CustomNewsCreateEditViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        const val KEY_MEDIA_ITEMS = "KEY_MEDIA_ITEMS"
        const val KEY_SELECTABLE_ROLES = "KEY_SELECTABLE_ROLES"
        const val KEY_RESTAURANT_IDS = "KEY_RESTAURANT_IDS"

        const val MAX_MEDIA_ITEMS = 9
    }

    /**
     * A missing id argument falls back to NO_ITEM, which puts the view model in create mode for
     * its whole life.
     */
    private val editedCustomNewsId = handle.get<Int>("KEY_ARG_FEED_ITEM_ID") ?: Int.NO_ITEM
    private val _isEditMode: Boolean get() = editedCustomNewsId != Int.NO_ITEM
    private val _editedCustomNewsItem = MutableLiveData<CustomNewsFeedItem>()

    /**
     * Kept in saved state and empty until set; getUpsertObservable takes restaurant ids from the
     * edited item or the session instead.
     */
    var restaurantIds: List<Int>
        get() = handle.get<List<Int>>(KEY_RESTAURANT_IDS) ?: emptyList()
        set(value) = handle.set(KEY_RESTAURANT_IDS, value)

    /**
     * Defaults to 0 when absent and is handed back in OnPostSuccessful so the caller knows which
     * feed to refresh.
     */
    val feedType: Int get() = handle.get<Int>("KEY_FEED_TYPE") ?: 0

    /**
     * The saved-state source feeds restored text back in. In edit mode the loaded item fills the
     * title only while it is still null, so restored or typed text is never overwritten by the
     * server copy.
     */
    private val _title = MediatorLiveData<String>().apply {
        addSource(false, handle.getLiveData<String>(KEY_TITLE), { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            addSource(true, _editedCustomNewsItem) { if (value == null) value = it.title }
        }
    }
    /**
     * Edit mode wraps the item's existing media files as MediaObjects, again only when no list is
     * held yet.
     */
    private val _mediaItems = MediatorLiveData<List<MediaObject>>().apply {
        addSource(false, handle.getLiveData<List<MediaObject>>(KEY_MEDIA_ITEMS), { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            addSource(true, _editedCustomNewsItem) { customNewsFeedItem ->
                if (value == null) value = customNewsFeedItem.mediaFiles?.map { file -> MediaObject(file) }
            }
        }
    }
    private val _description = MediatorLiveData<String>().apply {
        addSource(false, handle.getLiveData<String>(KEY_DESCRIPTION), { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            addSource(true, _editedCustomNewsItem) { if (value == null) value = it.text }
        }
    }
    /**
     * The callback given to the constructor calls loadData only while no role list is present. In
     * edit mode, each arrival of the edited item re-marks the roles the item already targets.
     */
    private val _selectableRoles = MediatorLiveDataWithActiveCallback<List<SelectableRoleViewEntity>> { if (value == null) loadData() }.apply {
        addSource(false, handle.getLiveData<List<SelectableRoleViewEntity>>(KEY_SELECTABLE_ROLES), { handleLiveData -> handleLiveData.value = value }) { value = it }
        if (_isEditMode) {
            addSource(true, _editedCustomNewsItem) { customNewsFeedItem -> selectRoles(customNewsFeedItem.roles ?: emptyList()) }
        }
    }
    /**
     * Recomputed from the role list: true only when every role is selected. A null or empty list
     * gives true, because all() holds on an empty list.
     */
    private val _selectAllState: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(_selectableRoles) { list -> this.value = (list ?: emptyList()).all { it.isSelected } }
    }
    private val _performUiEvent = EventMutableLiveData<CustomNewsCreateEditUiEvent>()

    /**
     * Wrapped once at construction, since the mode cannot change afterwards.
     */
    val isEditMode = MutableLiveData(_isEditMode).asLiveData()
    val title = _title.asLiveData()
    /**
     * Every change to the media list rebuilds the grid entities, including the trailing add tile.
     */
    val mediaItemsViewEntityList = _mediaItems.map(::getMediaItemsViewEntityList)
    val description = _description.asLiveData()
    val selectableRoles = _selectableRoles.asLiveData()
    val selectAllState: LiveData<Boolean> = _selectAllState.asLiveData()
    val performUiEvent = _performUiEvent.asEventLiveData()

    fun setTitle(title: String?) {
        _title.value = title
    }

    /**
     * Tells the picker how many more items fit. For example, 4 chosen items leave 9 - 4 = 5.
     */
    fun onAddMedia() {
        val value = _mediaItems.value.orEmpty()
        val canAddMediaCount = MAX_MEDIA_ITEMS - value.size
        _performUiEvent.call(CustomNewsCreateEditUiEvent.SelectMedia(MediaItemsAddBundle(value, canAddMediaCount)))
    }

    fun addMedia(uris: List<Uri>) {
        // New picks are appended after the existing items, keeping the current order.
        _mediaItems.value = (_mediaItems.value.orEmpty() + uris.map { MediaObject(uri = it) })
    }

    /**
     * A position outside the list is ignored, but the copied list is still assigned and emitted.
     */
    fun onRemoveMedia(position: Int) {
        _mediaItems.value = _mediaItems.value
            .orEmpty()
            .toMutableList()
            .apply { if (position in 0 until size) removeAt(position) }
    }

    fun setDescription(desc: String?) {
        _description.value = desc
    }

    /**
     * Sets the checkbox state first, then rewrites every role to match it.
     */
    fun onSelectAll(selectAllState: Boolean) {
        _selectAllState.value = selectAllState
        _selectableRoles.value = _selectableRoles.value
            .orEmpty()
            .map { it.copy(isSelected = selectAllState) }
    }

    /**
     * Flips only the tapped role. The others are copied so that every emission holds fresh
     * objects.
     */
    fun onRoleSelectedStateChanged(position: Int) {
        _selectableRoles.value = _selectableRoles.value
            .orEmpty()
            .mapIndexed { index, selectableRoleViewEntity ->
                if (index == position)
                    selectableRoleViewEntity.copy(isSelected = !selectableRoleViewEntity.isSelected)
                else
                    selectableRoleViewEntity.copy()
            }
    }

    /**
     * RUNNING is shown before validation, so a failed check replaces it with an ERROR carrying the
     * per-field results, and no request is sent.
     */
    fun post() {
        _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val validationData = createValidationData()
        if (!validationData.isAllValid()) {
            _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(ValidationErrors(validationData))))
            return
        }
        val disposable = RxHelper.safeSubscribeIO(
            getUpsertObservable(),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                override fun func(optional: Optional<Boolean>) {
                    _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    // A SUCCESS state is always shown, but the screen only closes via
                    // OnPostSuccessful when the result holds true. A false or empty result leaves
                    // the user on the form.
                    if (optional.value == true) {
                        _performUiEvent.call(CustomNewsCreateEditUiEvent.OnPostSuccessful(feedType))
                    }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // If the server reports changed permissions and the new ones still grant write
                    // access to custom news, the whole post is simply retried. Otherwise the error
                    // is shown, and a permission-denied message is added for unauthorized or
                    // revoked-write errors.
                    val isWriteCanceledError = e is PermissionsChangedError
                    val canWrite = isWriteCanceledError && getCanWriteNews((e as? PermissionsChangedError)?.userInfo?.permissions)
                    if (canWrite) {
                        post()
                        return
                    }
                    _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(e)))
                    if (e is UnauthorizedError || isWriteCanceledError) {
                        _performUiEvent.call(CustomNewsCreateEditUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                    }
                }
            })

        unsubscribeOnDestroy(disposable)
    }

    fun onBack() {
        _performUiEvent.call(CustomNewsCreateEditUiEvent.Exit)
    }

    /**
     * Text is trimmed before sending. Restaurant ids come from the edited item when one is loaded,
     * else from the current session restaurant.
     */
    private fun getUpsertObservable(): Observable<Optional<Boolean>> {
        val title = _title.value.orEmpty().trim()
        val description = _description.value.orEmpty().trim()
        val selectedRolesIds = selectableRoles.value.orEmpty().filter { it.isSelected }.map { it.role.id }
        val restaurantIds = _editedCustomNewsItem.value?.restaurants?.map { it.id }
            ?: listOf(session.sessionData.restId)
        // Items for which isFile() is true are already stored remotely and are passed as objects
        // in edit mode. The rest are new picks sent as URIs, and mapNotNull drops any without a
        // URI. Create mode sends only the new ones.
        val (existingFiles, newFiles) = _mediaItems.value.orEmpty().partition { it.isFile() }
        return if (_isEditMode)
            session.feedService.editCustomPost(editedCustomNewsId, title, description, selectedRolesIds, restaurantIds, existingFiles, newFiles.mapNotNull { it.uri })
        else
            session.feedService.createCustomPost(title, description, selectedRolesIds, restaurantIds, newFiles.mapNotNull { it.uri })
    }

    /**
     * A null permission item or missing entry yields false.
     */
    private fun getCanWriteNews(permissions: PermissionItem?): Boolean {
        val write = permissions?.getUIPermission(Permissions.PermissionType.NewsFeedCustomNews)
        return write?.canWrite.orFalse()
    }

    /**
     * Fetches role permissions first. In edit mode it then chains the item fetch, so both arrive
     * together as one pair.
     */
    private fun loadData() {
        _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val disposable = RxHelper.safeSubscribeIO(
            session
                .permissionsService
                .getPermissionsForAllRoles()
                .flatMap { permissions ->
                    if (_isEditMode)
                        session.feedService.getCustomNewsFeedItem(editedCustomNewsId).map { permissions to it }
                    else
                        Observable.just(permissions to Optional.empty<CustomNewsFeedItem?>())
                },
            object : RxHelper.RxSubscriber<Pair<Optional<Permissions>, Optional<CustomNewsFeedItem?>>> {
                override fun func(data: Pair<Optional<Permissions>, Optional<CustomNewsFeedItem?>>) {
                    val (optionalPermissions, optionalNewsFeedItem) = data
                    // Roles without a role object are skipped. New posts start with every role
                    // selected, while edits start with none. The roles must be set before the
                    // edited item so that selectRoles has a list to mark.
                    _selectableRoles.value = (optionalPermissions.value?.items.orEmpty())
                        .mapNotNull { it.role }
                        .map { role -> SelectableRoleViewEntity(role, !_isEditMode) }
                    // Posting the item triggers the edit-mode sources above, which seed title,
                    // description, media and role selection.
                    optionalNewsFeedItem.value?.let { _editedCustomNewsItem.value = it }
                    _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // A failed load shows the error and then leaves the screen, since the form
                    // cannot work without roles.
                    _performUiEvent.call(CustomNewsCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(e)))
                    _performUiEvent.call(CustomNewsCreateEditUiEvent.Exit)
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Matches on role id rather than object identity, so roles from the feed item and from the
     * permissions list line up.
     */
    private fun selectRoles(rolesToSelect: List<Role>) {
        _selectableRoles.value = _selectableRoles.value
            .orEmpty()
            .map { selectableRole -> selectableRole.copy(isSelected = rolesToSelect.any { it.id == selectableRole.role.id }) }
    }

    /**
     * The add tile appears only for 1 to 8 items. For example, 3 items give 4 entities, while 0 or
     * 9 items get no tile.
     */
    private fun getMediaItemsViewEntityList(mediaItems: List<MediaObject>): List<MediaItemBaseViewEntity> {
        return mediaItems
            .map { MediaItemBaseViewEntity.MediaItemEntity(it) }
            .run { if (size in 1 until MAX_MEDIA_ITEMS) plus(MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.ALL)) else this }
    }

    // Field 1 is the title, 2 the description, 3 the roles; 0 marks a valid field
    private fun createValidationData(): ValidationData {
        // Blank means empty or only whitespace, matching the trimming done before upload. The
        // roles field needs at least one selected role.
        return ValidationData().apply {
            put(1, ValidationErrorType(if (_title.value.isNullOrBlank()) 1 else 0))
            put(2, ValidationErrorType(if (_description.value.isNullOrBlank()) 2 else 0))
            put(3, ValidationErrorType(if (_selectableRoles.value.orEmpty().any { it.isSelected }) 0 else 3))
        }
    }
}
