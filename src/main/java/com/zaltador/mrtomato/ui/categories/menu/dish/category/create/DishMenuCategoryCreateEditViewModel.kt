/*
 * Backs a screen that either creates a dish menu category or edits an existing one, picked by
 * whether a category id came in the saved state. Title, image and per-role permission rows live in
 * MediatorLiveData that are linked to SavedStateHandle entries, and in edit mode they are seeded
 * from the category cached in the menu service. Role permissions load through the permissions
 * service when first observed, and are merged with the user's UI permission into a bundle that is
 * exposed as events. onContinue validates the title, then calls addMenuCategory or
 * editMenuCategory, reporting through the saving state and firing exit on success.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.category.create

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategory
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolePermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.RolePermissionsBundle
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuCategoryViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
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

/**
 * The handle supplies the category id and holds the entered field values so they can be restored;
 * the session provides the menu, permissions and current user data used throughout.
 */
class DishMenuCategoryCreateEditViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {
    companion object {
        /**
         * Handle keys for the typed title, the chosen media and the edited role permission rows.
         */
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_PERMISSIONS = "KEY_PERMISSIONS"
    }

    /**
     * Filters loaded role permissions down to menu categories, and is checked for write access
     * when a save fails with a permissions-changed error.
     */
    private val permissionType = Permissions.PermissionType.MenuCategory

    /**
     * A missing id falls back to Int.NO_ITEM, which means create mode; any larger id means edit
     * mode.
     */
    private val _categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    /**
     * Filled when first observed by looking the id up in the menu service's cached category list;
     * it stays null when nothing matches, so title and image are then not seeded.
     */
    private val _category: MutableLiveDataWithActiveCallback<DishMenuCategoryViewEntity> =
        MutableLiveDataWithActiveCallback<DishMenuCategoryViewEntity> { liveData ->
            liveData.value = session.menuService.categories.firstOrNull { category -> category.id == _categoryId }
                ?.let { DishMenuCategoryViewEntity.Mapper().fromEntity(it) }
        }
    /**
     * Fixed at construction from the id; nothing in this class changes it later.
     */
    private val _editMode: MutableLiveData<Boolean> = MutableLiveData(_categoryId > Int.NO_ITEM)

    /**
     * The activation callback re-reads the UI permission only while no value is held yet; lazy
     * defers creation until its first access in the bundle mediator.
     */
    private val _permissions by lazy {
        MutableLiveDataWithActiveCallback<UIPermission?>(true, {
            if (it.value == null) {
                updatePermissions()
            }
        })
    }

    /**
     * The first lambda copies the current title into the handle's LiveData, and the second copies
     * handle values into the title, keeping the two in step.
     */
    private val _title: MediatorLiveData<String> = MediatorLiveData<String>().also { data ->
        data.addSource(false, handle.getLiveData<String>(KEY_TITLE), { handleLiveData ->
            handleLiveData.value = data.value
        }, { data.value = it })
        // In edit mode the loaded category fills the title only while it is still null, so a
        // restored or typed title is never overwritten.
        if (_editMode.value.orFalse()) {
            data.addSource(true, _category) {
                if (data.value == null) {
                    data.value = it.name
                }
            }
        }
    }
    /**
     * Values are wrapped in Optional so an explicitly removed image (Optional holding null) is
     * told apart from a value that was never set (null). Create mode reads KEY_MEDIA with an
     * explicit null initial value.
     */
    private val _mediaObject: MediatorLiveData<Optional<MediaObject>> = MediatorLiveData<Optional<MediaObject>>().also { data ->
        data.addSource(false, if (_editMode.value.orFalse()) handle.getLiveData<MediaObject?>(KEY_MEDIA) else handle.getLiveData<MediaObject?>(
            KEY_MEDIA, null
        ), { handleLiveData ->
            handleLiveData.value = data.getOptionalValue()
        }, { data.value = it.asOptional() })
        if (_editMode.value.orFalse()) {
            data.addSource(true, _category) {
                if (data.value == null) {
                    // An existing image is known only by its file name, so the seeded MediaObject
                    // carries no uri.
                    data.value = it.image?.let { image -> MediaObject(fileName = image) }.asOptional()
                }
            }
        }
    }

    /**
     * Loads permissions from the server on first activation only when no list is held yet, so a
     * list restored from the handle skips the request.
     */
    private val _rolePermissions: MediatorLiveData<List<RolePermissionViewEntity>> =
        object : MediatorLiveData<List<RolePermissionViewEntity>>() {
            override fun onActive() {
                super.onActive()
                if (value == null) {
                    loadPermissions()
                }
            }
        }.also { data ->
            data.addSource(false, handle.getLiveData<List<RolePermissionViewEntity>>(KEY_PERMISSIONS), { handleLiveData ->
                handleLiveData.value = data.value
            }, { data.value = it })
        }
    private val _onSelectMediaAction = EventMutableLiveDataVoid()
    private val _permissionsLoadingState = EventMutableLiveData<LoadingState>()
    private val _savingState = EventMutableLiveData<LoadingState>()
    private val _exitAction = EventMutableLiveDataVoid()
    /**
     * Recomputes the bundle whenever either source changes, and also re-reads the UI permission
     * from session data each time it becomes active.
     */
    private val _permissionsBundleMediator = object : MediatorLiveData<RolePermissionsBundle>() {
        override fun onActive() {
            super.onActive()
            updatePermissions()
        }

        // Every row's isEditEnabled is overwritten with the user's canWrite. Example: canRead
        // true, canWrite false and two rows give a bundle of true plus both rows with
        // isEditEnabled false; if rows are not loaded yet the list part is null.
        fun buildPermissionsBundle() {
            value = RolePermissionsBundle(_permissions.value?.canRead.orFalse(),
                _rolePermissions.value?.map { it.copy(isEditEnabled = _permissions.value?.canWrite.orFalse()) }
            )
        }
    }.apply {
        // distinctUntilChanged keeps a repeated, equal value from rebuilding the bundle.
        addSource(_permissions.distinctUntilChanged()) { buildPermissionsBundle() }
        addSource(_rolePermissions.distinctUntilChanged()) { buildPermissionsBundle() }
    }

    val isEditMode: LiveData<Event<Boolean>> =
        _editMode.distinctUntilChanged().map { Event(it, true) }
    val onSelectMediaEvent: EventLiveDataVoid = _onSelectMediaAction.asEventLiveData()
    val mediaObjectChangedEvent: LiveData<Event<Optional<MediaObject>>> =
        _mediaObject.distinctUntilChanged().map { Event(it, true) }
    val titleChangedEvent: LiveData<Event<String>> = _title.distinctUntilChanged().map { Event(it, true) }
    val permissionsLoadingStateChangedEvent: EventLiveData<LoadingState> = _permissionsLoadingState.asEventLiveData()
    val permissionChangedEvent: LiveData<Event<RolePermissionsBundle>> =
        _permissionsBundleMediator.distinctUntilChanged().map { Event(it, true) }
    val savingStateChangedEvent: EventLiveData<LoadingState> = _savingState.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _exitAction.asEventLiveData()

    /**
     * Changed session data, such as new user permissions, refreshes the UI permission and through
     * it the bundle.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    private fun updatePermissions() {
        // Yields null when the session holds no permissions, which leaves canRead and canWrite
        // false in the bundle.
        _permissions.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Role)
    }

    fun onPhotoSelected(uri: Uri?) {
        // A newly picked image replaces any existing one; only a uri is passed here, and
        // onContinue later sends this uri.
        _mediaObject.value = Optional(MediaObject(uri = uri))
    }

    fun onSelectPhoto() {
        _onSelectMediaAction.call()
    }

    fun onRemovePhoto() {
        // Optional holding null marks a removal, so the edit-mode seeding, which only fills a null
        // value, cannot bring the old image back.
        _mediaObject.value = (null as MediaObject?).asOptional()
    }

    fun onTitleChanged(value: String?) {
        _title.value = value
    }

    fun loadPermissions() {
        // A request starts only when the last recorded state is not RUNNING, so repeated
        // activations do not stack parallel loads.
        if (_permissionsLoadingState.value?.peekContent().isNotRunning()) {
            _permissionsLoadingState.call(LoadingState.RUNNING)
            // The subscription is registered with unsubscribeOnDestroy, tying it to this view
            // model's lifetime.
            unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.permissionsService.getPermissionsForAllRoles().map {
                // Roles that are not editable are dropped; so is any role with no matching
                // permission. The rest become RolePermission pairs mapped to view entities, and a
                // null response yields an empty list.
                Optional(
                    it.value?.items?.mapNotNull { permission ->
                        permission.role?.let { role ->
                            if (role.isEditable) {
                                (if (_categoryId > Int.NO_ITEM) {
                                    // Edit mode uses the object permission stored for this exact
                                    // category and role.
                                    permission.rolePermissions?.objectPermissions?.firstOrNull { objectPermission ->
                                        objectPermission.objectId == _categoryId && objectPermission.permissionType == permissionType && objectPermission.roleId == role.id
                                    }
                                } else {
                                    // Create mode has no object yet, so the role's type-level
                                    // permission for menu categories is converted into an object
                                    // permission.
                                    permission.rolePermissions?.typePermissions?.firstOrNull { typePermission ->
                                        typePermission.permissionType == permissionType && typePermission.roleId == role.id
                                    }?.let { typePermission -> ObjectPermission.fromTypePermission(typePermission) }
                                })?.let { objectPermission ->
                                    RolePermission(role, objectPermission)
                                }
                            } else {
                                null
                            }
                        }
                    }.orEmpty().map {
                        RolePermissionViewEntity.Mapper().fromEntity(it)
                    }
                )
            }, {
                // Setting the list also feeds the bundle mediator through its source.
                _rolePermissions.value = it.value
                _permissionsLoadingState.call(LoadingState.SUCCESS)
            }, {
                _permissionsLoadingState.call(LoadingState.ERROR(it))
            }))
        }
    }

    /**
     * rolePosition is the row index and permissionAccessType chooses the single flag to flip.
     * Example: position 1 with canWrite turns row 1's canWrite from false to true and leaves its
     * other flags alone. A null list stays null, and a position outside the list changes no row.
     */
    fun onPermissionChanged(rolePosition: Int, permissionAccessType: Int) {
        _rolePermissions.value = _rolePermissions.value?.mapIndexed { index, entity ->
            if (index == rolePosition) {
                entity.copy(
                    role = entity.role?.copy(),
                    objectPermission = entity.objectPermission?.let { oldPermission ->
                        oldPermission.copy(
                            canRead = if (permissionAccessType == Permissions.PermissionAccessType.canRead) !oldPermission.canRead else oldPermission.canRead,
                            canWrite = if (permissionAccessType == Permissions.PermissionAccessType.canWrite) !oldPermission.canWrite else oldPermission.canWrite,
                            canExecutePractice = if (permissionAccessType == Permissions.PermissionAccessType.canExecutePractice) !oldPermission.canExecutePractice else oldPermission.canExecutePractice,
                            canExecuteTest = if (permissionAccessType == Permissions.PermissionAccessType.canExecuteTest) !oldPermission.canExecuteTest else oldPermission.canExecuteTest
                        )
                    }
                )
            } else {
                // Unchanged rows are copied too, so the emitted list holds only fresh instances.
                entity.copy(role = entity.role?.copy(), objectPermission = entity.objectPermission?.copy())
            }
        }
    }

    fun onContinue() {
        val validationData = validate()
        if (validationData.isAllValid()) {
            _savingState.call(LoadingState.RUNNING)
            // The trimmed title is used both in the request and on the category entity.
            val title = _title.value.orEmpty().trim()
            val mediaName = _mediaObject.value?.value?.fileName
            val mediaUri = _mediaObject.value?.value?.uri
            val permission =
                _rolePermissions.value?.map { viewEntity -> RolePermissionViewEntity.Mapper().toEntity(viewEntity) }
            // Edit mode starts from the loaded category so its other fields are kept; if it never
            // loaded, a category carrying only the id is built.
            val category = _category.value?.let { viewEntity -> DishMenuCategoryViewEntity.Mapper().toEntity(viewEntity) }
                ?: DishMenuCategory(id = _categoryId)
            category.name = title
            category.image = mediaName
            // NO_ITEM selects creation.
            if (_categoryId == Int.NO_ITEM) {
                // The new category is linked only to the restaurant of the current session.
                unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.menuService.addMenuCategory(
                    title,
                    mediaUri,
                    listOf(RestaurantSimple(session.sessionData.restId, session.sessionData.restName)),
                    RolesPermissions(permission)
                ), {
                    _savingState.call(LoadingState.SUCCESS)
                    _exitAction.call()
                }, {
                    when (it) {
                        is PermissionsChangedError -> {
                            // The error carries refreshed user info; if that user still has
                            // type-level write on menu categories, the whole save, validation
                            // included, runs again, otherwise access denied is reported.
                            if (it.userInfo.permissions?.getTypePermission(permissionType)?.canWrite.orFalse()) {
                                onContinue()
                            } else {
                                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                            }
                        }
                        is UnauthorizedError -> {
                            _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                        }
                        else -> {
                            _savingState.call(LoadingState.ERROR(it))
                        }
                    }
                }))
            } else {
                // A category that never loaded counts as AVAILABLE; otherwise the session judges
                // access from the category's system access level and its restaurant ids.
                val accessType = _category.value?.let {
                    session.getItemAccessType(it.systemAccessLevel, it.restaurants.orEmpty().map { entity -> entity.id })
                } ?: Permissions.IntItemAccessType.AVAILABLE
                // 0 means the category may be edited
                if (accessType == Permissions.IntItemAccessType.AVAILABLE) {
                    unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.menuService.editMenuCategory(category, mediaUri, RolesPermissions(permission)), {
                        _savingState.call(LoadingState.SUCCESS)
                        _exitAction.call()
                    }, {
                        when (it) {
                            is PermissionsChangedError -> {
                                if (it.userInfo.permissions?.getTypePermission(permissionType)?.canWrite.orFalse()) {
                                    onContinue()
                                } else {
                                    _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                                }
                            }
                            is UnauthorizedError -> {
                                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                            }
                            else -> {
                                _savingState.call(LoadingState.ERROR(it))
                            }
                        }
                    }))
                } else {
                    // Any other access type is reported as a system-access-level denial that
                    // carries that type.
                    _savingState.call(
                        LoadingState.ERROR(
                            PermissionsAccessDeniedError(
                                Permissions.AccessDeniedType.SystemAccessLevel, accessType
                            )
                        )
                    )
                }
            }
        } else {
            // Validation failures are sent through the saving state as well, so the screen handles
            // them the same way as save errors.
            _savingState.call(LoadingState.ERROR(ValidationErrors(validationData)))
        }
    }

    /**
     * Only the title is checked: an empty or whitespace-only title stores an error under key 1,
     * otherwise the empty error type is stored.
     */
    private fun validate(): ValidationData {
        return ValidationData(session.sessionData.chainType).apply {
            put(1, if (_title.value.orEmpty().trim().isEmpty()) ValidationErrorType(1) else ValidationErrorType.empty())
        }
    }
}
