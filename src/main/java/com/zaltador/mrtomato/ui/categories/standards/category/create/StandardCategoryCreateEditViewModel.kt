/*
 * Backs a screen that creates a new standard category or edits an existing one; edit mode is set
 * when the saved-state category id is above Int.NO_ITEM. The title, photo and role-permission list
 * are MediatorLiveData fed from the SavedStateHandle and, in edit mode, from the stored category,
 * so restored or typed input wins over loaded data. Role permissions are fetched from the
 * permissions service on first observation and combined with the user's own UI permission into a
 * bundle for the view. onContinue validates the title, calls addCategory or editCategory, and
 * reports progress through one-shot loading and exit events.
 */
package com.zaltador.mrtomato.ui.categories.standards.category.create

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolePermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.api.dao.standards.StandardCategory
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.RolePermissionsBundle
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardCategoryViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

class StandardCategoryCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Saved-state keys that hold the title, photo and role-permission list across process death;
     * each mediator reads its key, and its sync lambda writes the current value back to that key.
     */
    companion object {

        const val KEY_TITLE = "KEY_TITLE"

        const val KEY_MEDIA = "KEY_MEDIA"

        const val KEY_PERMISSIONS = "KEY_PERMISSIONS"

    }

    /**
     * After the base class handles the new user info, the cached UI permission is read again so
     * the permissions bundle reflects the changed rights.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    private val permissionType = Permissions.PermissionType.StandardCategory

    /**
     * Lazy, so it is built on first use; its active callback reads permissions from the session
     * only while nothing is cached, so a value set earlier is kept.
     */
    private val _permissions by lazy  {
        MutableLiveDataWithActiveCallback<UIPermission?>(true) {
            if (it.value == null) {
                updatePermissions()
            }
        }
    }

    /**
     * Reads the UI permission for the Role permission type from the current session data; a null
     * result makes the bundle treat both read and write as false.
     */
    private fun updatePermissions() {
        _permissions.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Role)
    }

    /**
     * If the saved state has no id, it falls back to Int.NO_ITEM, which puts the screen in create
     * mode.
     */
    private val _categoryId = handle.get<Int?>("KEY_CATEGORY_ID") ?: Int.NO_ITEM

    private val isEditMode = _categoryId > Int.NO_ITEM

    /**
     * In its active callback it looks the category up by id in the service's categories and maps
     * it to a view entity; it stays null when no category matches, which leaves the title and
     * photo unfilled.
     */
    private val _category = MutableLiveDataWithActiveCallback<StandardCategoryViewEntity> {
        val mapper = StandardCategoryViewEntity.Mapper()
        it.value = session.standardService.categories.find {
            it.id == _categoryId
        }?.let(mapper::fromEntity)
    }

    private val _editMode = MutableLiveData(isEditMode)

    /**
     * The saved-state entry feeds the title, and its lambda copies the mediator's current value
     * back into the handle entry.
     */
    private val _title: MediatorLiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(false, handle.getLiveData<String?>(KEY_TITLE), { handleLiveData ->
            handleLiveData.value = value
        }) {
            value = it
        }
        // In edit mode the loaded category name fills the title only while it is still null, so a
        // restored or typed title, even an empty one, is never overwritten.
        if (_editMode.value.orFalse()) {
            addSource(true, _category) {
                if (value == null) value = it.name
            }
        }
    }

    /**
     * Null means no photo has been decided yet, Optional(null) means the photo was removed, and a
     * filled Optional holds the chosen media; this three-way state lets a removal outlast the
     * category load.
     */
    private val _mediaObject: MediatorLiveData<Optional<MediaObject>?> = MediatorLiveData<Optional<MediaObject>?>().apply {
        // In create mode the handle entry starts at null and the mediator receives that at once.
        // In edit mode an absent entry has no value until something sets it, so nothing arrives
        // from the handle and the category image can fill the empty slot.
        val handleLiveData = handle.let {
            if (isEditMode) {
                it.getLiveData<MediaObject?>(KEY_MEDIA)
            } else {
                it.getLiveData<MediaObject?>(KEY_MEDIA, null)
            }
        }
        addSource(false, handleLiveData, { handleData ->
            handleData.value = value?.value
        }) {
            value = it.asOptional()
        }
        if (_editMode.value.orFalse()) {
            // Fills from the category's image file name only while no state exists; after
            // onRemovePhoto the value is Optional(null), not null, so the old image does not come
            // back.
            addSource(true, _category) {
                if (value == null) value = it.image?.let { image -> MediaObject(fileName = image) }.asOptional()
            }
        }
    }

    // Role permissions are loaded when the first observer arrives and nothing is restored yet
    private val _rolePermissions = object : MediatorLiveData<List<RolePermissionViewEntity>?>() {
        override fun onActive() {
            // super.onActive() runs first, so the mediator's sources are attached before the value
            // is checked for null.
            super.onActive()
            if (value == null) {
                loadPermissions()
            }
        }
    }.apply {
        addSource(false, handle.getLiveData<List<RolePermissionViewEntity>?>(KEY_PERMISSIONS), { handleLiveData ->
            handleLiveData.value = value
        }) {
            value = it
        }
    }

    private val _onSelectMediaAction = EventMutableLiveDataVoid()
    val onSelectMediaEvent = _onSelectMediaAction.asEventLiveData()

    /**
     * loadPermissions checks this state to avoid overlapping requests, and it reports load
     * progress to the view.
     */
    private val _permissionsLoadingState = EventMutableLiveData<LoadingState>()
    val permissionsLoadingStateChangedEvent = _permissionsLoadingState.asEventLiveData()

    /**
     * distinctUntilChanged drops repeated equal values before each one is wrapped in an Event.
     */
    val isEditModeEvent = _editMode.distinctUntilChanged().map { Event(it, true) }
    val mediaObjectChangedEvent = _mediaObject.distinctUntilChanged().map { Event(it, true) }

    val titleChangedEvent = _title.distinctUntilChanged().map { Event(it, true) }

    /**
     * Combines the user's own permission with the role list; canWrite decides whether each role
     * row can be edited.
     */
    private val _permissionsBundle =  object: MediatorLiveData<RolePermissionsBundle>() {
        // Reading the permission again on activation keeps the bundle in step with the session
        // each time it gains an active observer.
        override fun onActive() {
            super.onActive()
            updatePermissions()
        }

        // Example: canRead true, canWrite false and two loaded roles give a bundle with read
        // access and both rows marked as not editable; if no list has loaded yet, the list part is
        // null.
        fun buildPermissionsBundle() {
            value = RolePermissionsBundle(
                _permissions.value?.canRead.orFalse(),
                _rolePermissions.value?.map {
                    it.copy(
                        isEditEnabled = _permissions.value?.canWrite.orFalse()
                    )
                }
            )
        }
    }.apply {
        // A change in either source rebuilds the bundle; distinctUntilChanged skips the rebuild
        // when an equal value is set again.
        addSource(_permissions.distinctUntilChanged(), Observer {
            buildPermissionsBundle()
        })
        addSource(_rolePermissions.distinctUntilChanged(), Observer {
            buildPermissionsBundle()
        })
    }
    val permissionChangedEvent = _permissionsBundle.distinctUntilChanged().map {
        Event(it, true)
    }

    private val _savingState = EventMutableLiveData<LoadingState>()
    val savingStateChangedEvent = _savingState.asEventLiveData()

    private val _exitAction = EventMutableLiveDataVoid()
    val onExitEvent = _exitAction.asEventLiveData()

    /**
     * Wraps the picked Uri; a null Uri still gives a non-empty Optional that holds a MediaObject.
     */
    fun onPhotoSelected(photoUri : Uri?) {
        _mediaObject.value = Optional(MediaObject(uri = photoUri))
    }

    fun onSelectPhoto() {
        _onSelectMediaAction.call()
    }

    /**
     * Optional(null), rather than null, marks an explicit removal, so the edit-mode category image
     * is not restored and the save sends no file name or Uri.
     */
    fun onRemovePhoto() {
        _mediaObject.value = Optional(null)
    }

    /**
     * Stores the raw text; the text is trimmed only when it is validated and saved.
     */
    fun onTitleChanged(text: String?) {
        _title.value = text
    }

    fun loadPermissions() {
        // The isNotRunning check on the last reported state stops a second call from starting
        // another request while one is in flight.
        if (_permissionsLoadingState.value?.peekContent().isNotRunning()) {
            _permissionsLoadingState.call(LoadingState.RUNNING)
            RxHelper.safeSubscribeIO(
                session.permissionsService.getPermissionsForAllRoles().map {
                    val rolePermissions = mutableListOf<RolePermission>()
                    // Keeps only editable roles that have a matching permission; for example,
                    // roles A (editable, match), B (not editable) and C (editable, no match) give
                    // a one-item list.
                    it.value?.items?.forEach { item ->
                        val role = item.role
                        if (role != null && role.isEditable) {
                            // Edit mode looks for a permission on this category object. Create
                            // mode has no object yet, so it converts the role's permission for the
                            // whole StandardCategory type into an object permission.
                            val objectPermission = if (_categoryId > Int.NO_ITEM) {
                                item.rolePermissions?.objectPermissions?.find {
                                    it.objectId == _categoryId && it.permissionType == permissionType && it.roleId == role.id
                                }
                            } else  {
                                item.rolePermissions?.typePermissions?.find {
                                    it.permissionType == permissionType && it.roleId == role.id
                                }?.let {
                                    ObjectPermission.fromTypePermission(it)
                                }
                            }
                            if (objectPermission != null) {
                                rolePermissions.add(
                                    RolePermission(
                                        role = role,
                                        objectPermission = objectPermission
                                    )
                                )
                            }
                        }
                    }
                    // The list is wrapped in Optional so the Rx stream carries a non-null item,
                    // because RxJava does not allow null emissions.
                    Optional(rolePermissions.map {
                        RolePermissionViewEntity.Mapper().fromEntity(it)
                    })
                },
                object : RxHelper.RxSubscriber<Optional<List<RolePermissionViewEntity>>> {
                    override fun func(t: Optional<List<RolePermissionViewEntity>>) {
                        // Replaces any restored list and then reports SUCCESS; the bundle rebuilds
                        // through its source.
                        _rolePermissions.value = t.value
                        _permissionsLoadingState.call(LoadingState.SUCCESS)
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable) {
                        // On failure the role list keeps its previous value and only the error
                        // state is sent.
                        _permissionsLoadingState.call(LoadingState.ERROR(t))
                    }
                }
            ).unsubscribeOnDestroy()
        }
    }

    /**
     * Flips one flag of the role at rolePosition, and permissionAccessType picks which of the four
     * flags flips. Example: position 1 with canWrite changes row 1's canWrite from true to false
     * and leaves its other flags alone. A null list stays null, a null objectPermission stays
     * null, and a position out of range toggles nothing.
     */
    fun onPermissionChanged(rolePosition: Int, permissionAccessType: Int) {
        _rolePermissions.value = _rolePermissions.value?.mapIndexed { index, rolePermission ->
            if (index == rolePosition) {
                rolePermission.copy(
                    objectPermission = rolePermission.objectPermission?.let {
                        it.copy(
                            canRead = if (permissionAccessType == Permissions.PermissionAccessType.canRead) !it.canRead else it.canRead,
                            canWrite = if (permissionAccessType == Permissions.PermissionAccessType.canWrite) !it.canWrite else it.canWrite,
                            canExecutePractice = if (permissionAccessType == Permissions.PermissionAccessType.canExecutePractice) !it.canExecutePractice else it.canExecutePractice,
                            canExecuteTest = if (permissionAccessType == Permissions.PermissionAccessType.canExecuteTest) !it.canExecuteTest else it.canExecuteTest
                        )
                    },
                    role = rolePermission.role?.copy()
                )
            } else {
                // The other rows also get copies of their role and objectPermission, so the new
                // list shares no nested instances with the old one.
                rolePermission.copy(
                    role = rolePermission.role?.copy(),
                    objectPermission = rolePermission.objectPermission?.copy()
                )
            }
        }
    }

    /**
     * Validates first. If the input is valid, it takes a snapshot of the title, photo and role
     * list and then adds or edits the category; any failure or denied access is reported through
     * savingStateChangedEvent.
     */
    fun onContinue() {
        val validationData = validate()
        if (validationData.isAllValid()) {
            _savingState.call(LoadingState.RUNNING)

            val categoryId = _categoryId
            // Trimmed the same way as in validate, so "  Soups " is saved as "Soups".
            val title = _title.value.orEmpty().trim()
            // When the photo was removed or never set, both fileName and uri are null.
            val fileName = _mediaObject.value?.value?.fileName
            val uri = _mediaObject.value?.value?.uri
            val rolePermissions = _rolePermissions.value?.map {
                RolePermissionViewEntity.Mapper().toEntity(it)
            }

            // An id of -1 takes the create branch, which attaches the new category to the
            // session's current restaurant and sends the chosen role permissions with it.
            if (categoryId == -1) {
                RxHelper.safeSubscribeIO(
                    session.standardService.addCategory(
                        title,
                        uri,
                        listOf(RestaurantSimple(session.sessionData.restId, session.sessionData.restName)),
                        RolesPermissions(rolePermissions)
                    ),
                    object : RxHelper.RxSubscriber<Optional<Boolean>> {
                        override fun func(t: Optional<Boolean>) {
                            _savingState.call(LoadingState.SUCCESS)
                            _exitAction.call()
                        }
                    },
                    object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(throwable: Throwable) {
                            when (throwable) {
                                is PermissionsChangedError -> {
                                    // A PermissionsChangedError carries refreshed user info. If
                                    // that info still grants write on StandardCategory, onContinue
                                    // retries the whole save; otherwise the view is told that
                                    // write access was denied.
                                    if (throwable.userInfo.permissions?.getTypePermission(permissionType)?.canWrite.orFalse()) {
                                        onContinue()
                                    } else {
                                        _savingState.call(
                                            LoadingState.ERROR(
                                                PermissionsAccessDeniedError(
                                                    Permissions.AccessDeniedType.PermissionAccessWrite
                                                )
                                            )
                                        )
                                    }
                                }
                                is UnauthorizedError -> {
                                    // An unauthorized response is reported as missing write
                                    // access, not as the raw error.
                                    _savingState.call(
                                        LoadingState.ERROR(
                                            PermissionsAccessDeniedError(
                                                Permissions.AccessDeniedType.PermissionAccessWrite
                                            )
                                        )
                                    )
                                }
                                else -> {
                                    _savingState.call(LoadingState.ERROR(throwable))
                                }
                            }
                        }
                    }
                ).unsubscribeOnDestroy()
            } else {
                // The category's system access level and restaurant ids decide whether this
                // session may change it; if the category never loaded, access is taken as
                // AVAILABLE.
                val accessType = _category.value?.let {
                    session.getItemAccessType(it.systemAccessLevel, it.etiquetteCategoryRestaurants.orEmpty().map {
                        it.id
                    })
                } ?: Permissions.IntItemAccessType.AVAILABLE
                if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                    // Starts from the loaded category, so fields this screen does not edit are
                    // kept; if the category did not load, it starts from a bare StandardCategory
                    // that has only the id. Name and image are then overwritten.
                    val entity = _category.value?.let {
                        StandardCategoryViewEntity.Mapper().toEntity(it)
                    } ?: StandardCategory(categoryId)
                    entity.name = title
                    // The image takes the stored file name, so a removed photo sends null.
                    entity.image = fileName
                    RxHelper.safeSubscribeIO(
                        session.standardService.editCategory(entity, uri, RolesPermissions(rolePermissions)),
                        object : RxHelper.RxSubscriber<Optional<Boolean>> {
                            override fun func(t: Optional<Boolean>) {
                                _savingState.call(LoadingState.SUCCESS)
                                _exitAction.call()
                            }
                        },
                        object : RxHelper.RxSubscriber<Throwable> {
                            override fun func(throwable: Throwable) {
                                when (throwable) {
                                    is PermissionsChangedError -> {
                                        // Same retry rule as in the create branch: refreshed write
                                        // permission repeats onContinue, and anything else is
                                        // reported as denied write access.
                                        if (throwable.userInfo.permissions?.getTypePermission(permissionType)?.canWrite.orFalse()) {
                                            onContinue()
                                        } else {
                                            _savingState.call(
                                                LoadingState.ERROR(
                                                    PermissionsAccessDeniedError(
                                                        Permissions.AccessDeniedType.PermissionAccessWrite
                                                    )
                                                )
                                            )
                                        }
                                    }
                                    is UnauthorizedError -> {
                                        _savingState.call(
                                            LoadingState.ERROR(
                                                PermissionsAccessDeniedError(
                                                    Permissions.AccessDeniedType.PermissionAccessWrite
                                                )
                                            )
                                        )
                                    }
                                    else -> {
                                        _savingState.call(LoadingState.ERROR(throwable))
                                    }
                                }
                            }
                        }
                    ).unsubscribeOnDestroy()
                } else {
                    // Access is denied before any request is made, and the computed access type is
                    // attached to the error.
                    _savingState.call(
                        LoadingState.ERROR(
                            PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessType)
                        )
                    )
                }
            }
        } else {
            // Invalid input starts no request; the validation errors go to the view as an ERROR
            // state.
            _savingState.call(LoadingState.ERROR(ValidationErrors(validationData)))
        }
    }

    /**
     * Checks only the title: entry 1 gets ValidationErrorType(1) when the trimmed title is empty
     * and an empty type otherwise, so "   " fails while "Soups" passes.
     */
    private fun validate(): ValidationData {
        val result = ValidationData(session.sessionData.chainType)
        val title = _title.value.orEmpty().trim()
        result.put(
            1, if (title.isEmpty()) {
                ValidationErrorType(
                    1
                )
            } else {
                ValidationErrorType.empty()
            }
        )
        return result
    }

}
