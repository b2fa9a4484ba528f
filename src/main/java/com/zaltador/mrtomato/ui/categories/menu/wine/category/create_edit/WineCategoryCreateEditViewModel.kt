/*
 * View model for the screen that creates or edits a wine category. It holds the title, the photo
 * and the per-role permission rows as LiveData, and writes them back to the SavedStateHandle. In
 * edit mode it fills empty fields from the cached category. It loads role permissions from the
 * permissions service and merges them with the user's own rights into a bundle for display.
 * onContinue validates the input, checks item access and upserts the category through the alcohol
 * service, retrying once the session's permissions have changed and still allow writing.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.category.create_edit

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategoryFull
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
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategoryFullViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.optionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

class WineCategoryCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_PERMISSIONS = "KEY_PERMISSIONS"
    }

    /**
     * A missing id falls back to NO_ITEM, which is what selects create mode below.
     */
    private val _categoryId = handle.get<Int>(KEY_CATEGORY_ID) ?: Int.NO_ITEM
    private val permissionType = Permissions.PermissionType.WineCategory

    /**
     * The block fills the value from the alcohol service's cache only for an existing id. If
     * nothing is cached, the mapper is skipped and null is assigned.
     */
    private val _category = MutableLiveDataWithActiveCallback<WineCategoryFullViewEntity>(true) { data ->
        if (_categoryId != Int.NO_ITEM) {
            data.value = session.alcoholService.getCachedCategory(_categoryId)
                ?.let { WineCategoryFullViewEntity.Mapper().fromEntity(it) }
        }
    }

    /**
     * Computed once from the constructor arguments and never set again here, so _title and
     * _mediaObject decide at construction whether to listen to _category.
     */
    private val _editMode = MutableLiveData(_categoryId > Int.NO_ITEM)
    /**
     * Built on first access. The block asks updatePermissions for a value only while none is held
     * yet.
     */
    private val _permissions: MutableLiveData<UIPermission> by lazy {
        MutableLiveDataWithActiveCallback<UIPermission>(true) {
            if (it.value == null) {
                updatePermissions()
            }
        }
    }

    /**
     * The handle source overwrites the value on every emission, and the callback copies the
     * current title back into the handle. The cached category's name is used only while the title
     * is still null. A title restored from the handle or typed by the user therefore wins over the
     * stored name.
     */
    private val _title = MediatorLiveData<String?>().apply {
        addSource(false, handle.getLiveData<String?>(KEY_TITLE),
            { handleLiveData -> handleLiveData.value = value }) {
            value = it
        }
        if (_editMode.value.orFalse()) addSource(true, _category) {
            if (value == null) {
                value = it.name
            }
        }
    }
    /**
     * In create mode the handle is given an initial null, so the field has a value from the start.
     * In edit mode no initial value is given, which leaves the mediator null until the handle or
     * the cached category's media file fills it.
     */
    private val _mediaObject = MediatorLiveData<Optional<MediaObject>>().apply {
        addSource(
            false,
            if (_editMode.value.orFalse()) handle.getLiveData<MediaObject?>(KEY_MEDIA)
            else handle.getLiveData<MediaObject?>(KEY_MEDIA, null),
            { handleLiveData -> handleLiveData.value = optionalValue }) {
            value = it.asOptional()
        }
        if (_editMode.value.orFalse()) addSource(true, _category) {
            if (value == null) {
                value = it.mediaFile.asOptional()
            }
        }
    }

    /**
     * super.onActive() runs first so that a list restored from the handle can arrive before the
     * null check. That avoids reloading rows the user may already have toggled.
     */
    private val _rolePermissions = object: MediatorLiveData<List<RolePermissionViewEntity>?>() {
        override fun onActive() {
            super.onActive()
            if (value == null) {
                loadPermissions()
            }
        }
    }.apply {
        addSource(false, handle.getLiveData<List<RolePermissionViewEntity>?>(KEY_PERMISSIONS),
            { handleLiveData -> handleLiveData.value = value }) {
            value = it
        }
    }

    private val _onSelectMediaAction = EventMutableLiveDataVoid()
    private val _permissionsLoadingState = EventMutableLiveData<LoadingState>()

    private val _savingState = EventMutableLiveData<LoadingState>()
    private val _exitAction = EventMutableLiveDataVoid()

    val isEditMode = _editMode.distinctUntilChanged().map { Event(it, true) }
    val onSelectMediaEvent = _onSelectMediaAction.asEventLiveData()
    val mediaObjectChangedEvent = _mediaObject.distinctUntilChanged().map { Event(it, true) }
    val titleChangedEvent = _title.distinctUntilChanged().map { Event(it, true) }
    val permissionsLoadingStateChangedEvent = _permissionsLoadingState.asEventLiveData()
    /**
     * Rebuilt whenever either source changes. Each row's isEditEnabled is set to the user's
     * canWrite flag. For example, canRead true and canWrite false with two roles gives a bundle of
     * (true, two rows with editing disabled). A null role list stays null in the bundle.
     */
    private val _permissionsBundleMediator =
        object : MediatorLiveData<RolePermissionsBundle?>() {
            override fun onActive() {
                super.onActive()
                // Refreshes the user's rights each time the UI starts observing, so a change made
                // while the screen was hidden is reflected.
                updatePermissions()
            }

            fun buildPermissionsBundle() {
                value = RolePermissionsBundle(
                    _permissions.value?.canRead.orFalse(),
                    _rolePermissions.value?.map { item ->
                        item.copy(isEditEnabled = _permissions.value?.canWrite.orFalse())
                    }
                )
            }
        }.apply {
            addSource(_permissions.distinctUntilChanged()) {
                buildPermissionsBundle()
            }
            addSource(_rolePermissions.distinctUntilChanged()) {
                buildPermissionsBundle()
            }
        }
    val permissionChangedEvent = _permissionsBundleMediator.distinctUntilChanged().map { Event(it, true) }
    val savingStateChangedEvent = _savingState.asEventLiveData()
    val onExitEvent = _exitAction.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // New session data can carry different rights, so the bundle is recomputed through
        // _permissions.
        updatePermissions()
    }

    fun updatePermissions() {
        // Reads the UI permission for the Role type, not for the wine category type, because it
        // controls who may see and edit the role rows.
        _permissions.value =
            session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Role)
    }

    fun onPhotoSelected(uri: Uri) {
        _mediaObject.value = Optional(MediaObject(uri = uri))
    }

    fun onSelectPhoto() {
        _onSelectMediaAction.call()
    }

    fun onRemovePhoto() {
        _mediaObject.value = Optional(null)
    }

    fun onTitleChanged(value: String?) {
        _title.value = value
    }

    fun loadPermissions() {
        // Skips the request while one is already running, so repeated activations do not start
        // overlapping loads.
        if (_permissionsLoadingState.value?.peekContent().isNotRunning()) {
            _permissionsLoadingState.call(LoadingState.RUNNING)
            val disposable = RxHelper.safeSubscribeIO(
                session.permissionsService.getPermissionsForAllRoles().map { permissions ->
                    Optional(mutableListOf<RolePermission>().apply {
                        // Keeps only editable roles that have a matching permission entry. For
                        // example, three roles where one is not editable and one has no entry
                        // produce a list of one row.
                        permissions.value?.items?.forEach { item ->
                            val role = item.role
                            if (role != null && role.isEditable) {
                                // An existing category uses the object-level permission for this
                                // exact id, type and role.
                                val permission = if (_categoryId > Int.NO_ITEM) {
                                    item.rolePermissions?.objectPermissions?.find { objectPermission ->
                                        objectPermission.objectId == _categoryId &&
                                                objectPermission.permissionType == permissionType &&
                                                objectPermission.roleId == role.id
                                    }
                                } else {
                                    // A new category has no object id yet, so the type-level
                                    // permission for the role is converted into an object
                                    // permission and used as its default.
                                    item.rolePermissions?.typePermissions?.find { typePermission ->
                                        typePermission.permissionType == permissionType &&
                                                typePermission.roleId == role.id
                                    }?.run { ObjectPermission.fromTypePermission(this) }
                                }
                                if (permission != null) {
                                    add(RolePermission(role, permission))
                                }
                            }
                        }
                    }.map { rolePermission ->
                        RolePermissionViewEntity.Mapper().fromEntity(rolePermission)
                    })
                },
                object : RxHelper.RxSubscriber<Optional<List<RolePermissionViewEntity>>> {
                    override fun func(optional: Optional<List<RolePermissionViewEntity>>) {
                        // The list is stored before SUCCESS is signalled, so observers reacting to
                        // the state already see the rows.
                        _rolePermissions.value = optional.value
                        _permissionsLoadingState.call(LoadingState.SUCCESS)
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(value: Throwable) {
                        // The role list is left unchanged. If it was still null, the next
                        // activation of _rolePermissions calls loadPermissions again.
                        _permissionsLoadingState.call(LoadingState.ERROR(value))
                    }
                })
            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * Rebuilds the whole list with copied rows and toggles exactly one flag on the row at
     * rolePosition. For example, position 1 with canWrite flips only that row's canWrite. A
     * position out of range copies the list unchanged, and a null list stays null.
     */
    fun onPermissionChanged(rolePosition: Int, permissionAccessType: Int) {
        _rolePermissions.value = _rolePermissions.value?.mapIndexed { index, item ->
            if (index == rolePosition) {
                item.copy(
                    role = item.role?.copy(),
                    objectPermission = item.objectPermission?.run {
                        copy(
                            canRead = if (permissionAccessType == Permissions.PermissionAccessType.canRead) !canRead else canRead,
                            canWrite = if (permissionAccessType == Permissions.PermissionAccessType.canWrite) !canWrite else canWrite,
                            canExecutePractice = if (permissionAccessType == Permissions.PermissionAccessType.canExecutePractice) !canExecutePractice else canExecutePractice,
                            canExecuteTest = if (permissionAccessType == Permissions.PermissionAccessType.canExecuteTest) !canExecuteTest else canExecuteTest
                        )
                    }
                )
            } else item.copy(role = item.role?.copy(),
                objectPermission = item.objectPermission?.copy())
        }
    }

    fun onContinue() {
        val validationData = validate()
        if (validationData.isAllValid()) {
            // With no cached category, as in create mode, the access check is skipped and
            // AVAILABLE is assumed.
            val itemAccessType = _category.value?.run {
                session.getItemAccessType(systemAccessLevel, restaurants.orEmpty().map { it.id })
            } ?: Permissions.IntItemAccessType.AVAILABLE
            if (itemAccessType == Permissions.IntItemAccessType.AVAILABLE) {
                _savingState.call(LoadingState.RUNNING)

                // A new category is sent with id 0 and index 0. The title is trimmed, and
                // restaurants default to the session's restaurant when the category has none.
                val categoryFullViewEntity = WineCategoryFullViewEntity(
                    id = _category.value?.id ?: 0,
                    name = _title.value.orEmpty().trim(),
                    mediaFile = _mediaObject.value?.value,
                    index = _category.value?.index ?: 0,
                    permissions = RolesPermissions(_rolePermissions.value?.map {
                        RolePermissionViewEntity.Mapper().toEntity(it)
                    }),
                    restaurants = _category.value?.restaurants ?: listOf(RestaurantSimpleViewEntity(session.sessionData.restId))
                )
                val disposable = RxHelper.safeSubscribeIO(session.alcoholService.upsetWineCategory(categoryFullViewEntity),
                    object : RxHelper.RxSubscriber<Optional<WineCategoryFull>> {
                        override fun func(optional: Optional<WineCategoryFull>) {
                            _savingState.call(LoadingState.SUCCESS)
                            _exitAction.call()
                        }
                    },
                    object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(value: Throwable) {
                            when (value) {
                                is PermissionsChangedError -> {
                                    // Uses the permissions carried by the error rather than the
                                    // current session. If writing wine categories is still
                                    // allowed, the whole save is repeated, including validation
                                    // and rebuilding the entity.
                                    if (value.userInfo.permissions?.getTypePermission(permissionType)?.canWrite.orFalse()) {
                                        onContinue()
                                    } else {
                                        _savingState.call(LoadingState.ERROR(
                                            PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                                    }
                                }
                                is UnauthorizedError -> {
                                    // An unauthorized response is reported as the same
                                    // write-permission denial as a lost permission.
                                    _savingState.call(LoadingState.ERROR(
                                        PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                                }
                                else -> _savingState.call(LoadingState.ERROR(value))
                            }
                        }
                    })
                unsubscribeOnDestroy(disposable)
            } else {
                // The cached category lies outside the user's access level, so nothing is sent and
                // the computed access type is attached to the error.
                _savingState.call(LoadingState.ERROR(
                    PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, itemAccessType)))
            }
        } else {
            // Validation failures are delivered through the saving state, so one observer handles
            // both input and server errors.
            _savingState.call(LoadingState.ERROR(ValidationErrors(validationData)))
        }
    }

    /**
     * Slot 1 gets error type 1 when the trimmed title is empty, for example for "   ". Otherwise
     * it gets the empty error type, which lets isAllValid pass.
     */
    private fun validate(): ValidationData =
        ValidationData(session.sessionData.chainType).apply {
            this[1] =
                if (_title.value.orEmpty().trim().isEmpty())
                    ValidationErrorType(1)
                else ValidationErrorType.empty()
        }
}
