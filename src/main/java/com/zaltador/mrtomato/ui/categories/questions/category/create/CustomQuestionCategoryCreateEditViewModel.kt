/*
 * Backs the screen that creates or edits one custom question category: a title, an optional image
 * and per-role permissions. The form values live in MediatorLiveData fields that are mirrored into
 * the SavedStateHandle. In edit mode, the title and image are filled from the loaded category only
 * while they are still unset. Role permissions are loaded once the UI observes them and are merged
 * with the user's own UI permission into a bundle. onContinue validates the title, then adds or
 * saves the category, and reports progress through one-shot events.
 */
package com.zaltador.mrtomato.ui.categories.questions.category.create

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
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolePermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionCategory
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.RolePermissionsBundle
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionCategoryViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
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
import io.reactivex.Observable

/**
 * The handle supplies the category id and keeps the form values under the KEY_ constants, so they
 * survive the ViewModel being recreated.
 */
class CustomQuestionCategoryCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_PERMISSIONS = "KEY_PERMISSIONS"
    }

    /**
     * A missing id falls back to Int.NO_ITEM, which is what every create-versus-edit check in this
     * class compares against.
     */
    private val _categoryId = (handle.get<Int>("KEY_CATEGORY_ID")
        ?: Int.NO_ITEM)
    private val isEditMode = _categoryId != Int.NO_ITEM

    /**
     * The block reloads the category only in edit mode and only while no category is set, so a
     * category that is already loaded is not fetched again.
     */
    private val _category by lazy {
        MutableLiveDataWithActiveCallback<CustomQuestionCategoryViewEntity>(true) {
            if (_categoryId != Int.NO_ITEM && it.value == null) {
                loadCategory()
            }
        }
    }

    private val _editMode = MutableLiveData<Boolean>(_categoryId != Int.NO_ITEM)

    /**
     * The block re-reads the UI permission from the session, as updatePermissions does.
     */
    private val _uiPermissions by lazy {
        MutableLiveDataWithActiveCallback<UIPermission>(true) { updatePermissions() }
    }

    /**
     * Holds an Optional rather than a nullable value, so a null mediator value means "not set yet"
     * while an Optional holding null means "no image".
     */
    private val _mediaObject = MediatorLiveData<Optional<MediaObject>>().apply {
        val data = this
        // In create mode, getLiveData with an initial value stores null under KEY_MEDIA when the
        // key is absent. In edit mode the key stays unset until something is stored, which leaves
        // room for the category's image.
        val dataKey: MutableLiveData<MediaObject?> =
            if (isEditMode) handle.getLiveData(KEY_MEDIA)
            else handle.getLiveData(KEY_MEDIA, null)

        fun updateValue(value: MediaObject?) {
            data.value = value.asOptional()
        }

        // The first lambda copies the mediator's current value back into the saved-state key, and
        // updateValue wraps each saved value into the mediator.
        data.addSource(false, dataKey, { source -> source.value = data.getOptionalValue() }, ::updateValue)
        data.addSource(true, _category) {
            // The image is seeded only when nothing is set yet, so a photo the user picked or
            // removed, or one restored from saved state, is not overwritten by a later category
            // emission.
            if (data.value == null) {
                val categoryImage = _category.value?.image
                data.value = (if (categoryImage != null) MediaObject(fileName = categoryImage)
                else null)
                    .asOptional()
            }
        }
    }
    /**
     * Works like the image field: mirrored into KEY_TITLE and seeded from the category name only
     * while the title is still null.
     */
    private val _title = MediatorLiveData<String>().apply {
        val data = this

        val dataKey: MutableLiveData<String> = handle.getLiveData(KEY_TITLE)

        fun updateValue(value: String?) {
            data.value = value
        }

        data.addSource(false, dataKey, { source -> source.value = data.value }, ::updateValue)
        data.addSource(true, _category) {
            if (data.value == null) {
                val categoryTitle = _category.value?.name
                data.value = categoryTitle
            }
        }
    }
    /**
     * Has no category source; its only writers are loadPermissions, onPermissionChanged and the
     * restored KEY_PERMISSIONS value.
     */
    private val _permissions = MediatorLiveData<List<RolePermissionViewEntity>?>().apply {
        val data = this
        val dataKey = handle.getLiveData<List<RolePermissionViewEntity>?>(KEY_PERMISSIONS)

        fun updateValue(value: List<RolePermissionViewEntity>?) {
            data.value = value
        }

        data.addSource(false, dataKey, { source -> source.value = data.value }, ::updateValue)
    }

    private val _onSelectMediaAction = EventMutableLiveDataVoid()

    /**
     * The last value also serves as the guard in loadPermissions against starting a second load
     * while one is running.
     */
    private val _permissionsLoadingState = EventMutableLiveData<LoadingState>()

    /**
     * Also carries loadCategory's load errors, not only the results of saving.
     */
    private val _savingState = EventMutableLiveData<LoadingState>()

    private val _exitAction = EventMutableLiveDataVoid()

    // Loads the permissions as soon as someone observes them and none are present yet
    private val _permissionsMediator = object : MediatorLiveData<List<RolePermissionViewEntity>?>() {
        override fun onActive() {
            super.onActive()
            if (_permissions.value == null) {
                loadPermissions()
            }
        }
    }.also { data ->
        data.addSource(_permissions) {
            data.value = _permissions.value
        }
    }
    /**
     * Rebuilt whenever either the UI permission or the role list changes. The bundle pairs the
     * user's read flag with a copy of each role entry whose isEditEnabled follows the user's write
     * flag.
     */
    private val _permissionsBundleMediator = object : MediatorLiveData<RolePermissionsBundle>() {
        fun buildPermissionsBundle() {
            // A missing UI permission counts as false. For example, canRead true and canWrite
            // false give a bundle with a true read flag and every role entry locked for editing.
            val uiPermission = _uiPermissions.value?.canRead.orFalse()
            val permissions = _permissions.value
                ?.map { rolePermissionViewEntity ->
                    val uiPermissions = _uiPermissions.value
                    rolePermissionViewEntity.copy(isEditEnabled = uiPermissions?.canWrite.orFalse())
                }
            setValue(RolePermissionsBundle(uiPermission, permissions))
        }
    }.also { data ->
        data.addSource(_uiPermissions.distinctUntilChanged()) {
            data.buildPermissionsBundle()
        }
        // distinctUntilChanged skips a rebuild when a source emits a value equal to the previous
        // one.
        data.addSource(_permissionsMediator.distinctUntilChanged()) {
            data.buildPermissionsBundle()
        }
    }

    private val permissionType = Permissions.PermissionType.QuestionCategory

    /**
     * Each public stream wraps its value in an Event, so the fragment can tell a fresh emission
     * from one it has already handled.
     */
    val isEditModeEvent: LiveData<Event<Boolean>> = _editMode.distinctUntilChanged().map { Event(it, true) }
    val onSelectMediaEvent: EventLiveDataVoid = _onSelectMediaAction.asEventLiveData()
    val mediaObjectChangedEvent: LiveData<Event<Optional<MediaObject>>> = _mediaObject.distinctUntilChanged().map { Event(it, true) }
    val titleChangedEvent: LiveData<Event<String?>> = _title.distinctUntilChanged().map { Event(it, true) }
    val permissionsLoadingStateChangedEvent: EventLiveData<LoadingState> = _permissionsLoadingState.asEventLiveData()
    val permissionChangedEvent: LiveData<Event<RolePermissionsBundle>> = _permissionsBundleMediator.distinctUntilChanged().map { Event(it, true) }
    val savingStateChangedEvent: EventLiveData<LoadingState> = _savingState.asEventLiveData()
    val onExitEvent: EventLiveDataVoid = _exitAction.asEventLiveData()

    /**
     * Each change to the session's user info re-reads the UI permission, which rebuilds the
     * permissions bundle.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    fun loadCategory() {
        // The category is read locally first. An error leaves the category unset and is shown
        // through the saving state.
        unsubscribeOnDestroy(RxHelper.safeSubscribe(Observable.fromCallable {
            session.customQuestionsService.getCustomQuestionsCategory(_categoryId).asOptional()
        }
            // Falls back to refreshing the category list when the category isn't available locally
            .switchMap {
                if (it.value == null) {
                    session.customQuestionsService.updateCustomQuestionsCategories()
                        .map { optionalList ->
                            val category = optionalList.value?.find { found -> found.id == _categoryId }
                            // Yields an empty Optional when the refreshed list is null or holds no
                            // category with this id.
                            category.asOptional()
                        }
                } else {
                    Observable.just(it)
                }
            }
            .map { categoryOptional ->
                val category = categoryOptional.value
                // A category that is not found becomes null here, so _category is set to null and
                // the reload condition in its block still holds.
                val viewEntity = if (category != null) CustomQuestionCategoryViewEntity.Mapper().fromEntity(category) else null
                viewEntity.asOptional()
            },
            object : RxHelper.RxSubscriber<Optional<CustomQuestionCategoryViewEntity?>> {
                override fun func(t: Optional<CustomQuestionCategoryViewEntity?>) {
                    _category.value = t.value
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    _savingState.call(LoadingState.ERROR(t))
                }
            }))
    }

    /**
     * The permission type read here is Role, not QuestionCategory, because it decides whether the
     * role permission list may be viewed and edited.
     */
    fun updatePermissions() {
        _uiPermissions.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Role)
    }

    /**
     * The picked uri has no file name. onContinue uploads it as fileUri, and category.image takes
     * whatever fileName this MediaObject holds.
     */
    fun onPhotoSelected(uri: Uri?) {
        _mediaObject.value = MediaObject(uri = uri).asOptional()
    }

    fun onSelectPhoto() {
        _onSelectMediaAction.call()
    }

    fun onRemovePhoto() {
        // The value is a non-null Optional holding null, so the seeding from the category in
        // _mediaObject does not bring the old image back.
        _mediaObject.value = (null as MediaObject?).asOptional()
    }

    fun onTitleChanged(value: String) {
        _title.value = value
    }

    fun loadPermissions() {
        // Runs only when no load is in progress. A previous SUCCESS or ERROR, or no state at all,
        // lets a new load start.
        if (_permissionsLoadingState.value?.peekContent().isNotRunning()) {
            _permissionsLoadingState.call(LoadingState.RUNNING)
            unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
                session.permissionsService.getPermissionsForAllRoles()
                    .map { optionalPermissions ->
                        val permissions = mutableListOf<RolePermission>()
                        optionalPermissions.value?.run {
                            items?.forEach { permissionItem ->
                                val role = permissionItem.role ?: return@forEach

                                // Roles that are missing or not editable are left out of the list
                                // entirely.
                                if (!role.isEditable) {
                                    return@forEach
                                }

                                // In edit mode the permission must match this category id, the
                                // QuestionCategory type and the role. In create mode there is no
                                // object yet, so the role's type-level permission is converted
                                // into an object permission.
                                val permission = if (_categoryId != Int.NO_ITEM) {
                                    permissionItem.rolePermissions?.objectPermissions?.find { objectPermission ->
                                        objectPermission.objectId == _categoryId
                                                && objectPermission.permissionType == permissionType
                                                && objectPermission.roleId == role.id
                                    }
                                } else {
                                    permissionItem.rolePermissions?.typePermissions?.find { typePermission ->
                                        typePermission.permissionType == permissionType
                                                && typePermission.roleId == role.id
                                    }?.run {
                                        ObjectPermission.fromTypePermission(this)
                                    }
                                }

                                // Roles that have no matching permission are dropped, so list
                                // positions refer to this filtered list, not to every role.
                                if (permission != null) {
                                    permissions.add(RolePermission(role, permission))
                                }
                            }
                        }
                        // An empty Optional from the service yields an empty list, not null, so
                        // the loaded state is still stored.
                        val rolePermissions = permissions.map { rolePermission ->
                            RolePermissionViewEntity.Mapper().fromEntity(rolePermission)
                        }
                        Optional(rolePermissions)
                    },
                {
                    _permissions.value = it.value
                    _permissionsLoadingState.call(LoadingState.SUCCESS)
                },
                {
                    _permissionsLoadingState.call(LoadingState.ERROR(it))
                }
            ))
        }
    }

    /**
     * Toggles one access flag of the role at rolePosition in the current list. For example, with
     * rolePosition 1 and canWrite, only entry 1's canWrite flips. A position outside the list or
     * an unknown access type changes no flag, and a null list stays null.
     */
    fun onPermissionChanged(rolePosition: Int, permissionAccessType: Int) {
        _permissions.value = _permissions.value
            ?.mapIndexed { index, entity ->
                if (index == rolePosition) {
                    // An entry without an object permission keeps a null permission.
                    val newObjectPermission = entity.objectPermission?.run {
                        copy(
                            canRead = if (permissionAccessType == Permissions.PermissionAccessType.canRead) {
                                !canRead
                            } else {
                                canRead
                            },
                            canWrite = if (permissionAccessType == Permissions.PermissionAccessType.canWrite) {
                                !canWrite
                            } else {
                                canWrite
                            },
                            canExecutePractice = if (permissionAccessType == Permissions.PermissionAccessType.canExecutePractice) {
                                !canExecutePractice
                            } else {
                                canExecutePractice
                            },
                            canExecuteTest = if (permissionAccessType == Permissions.PermissionAccessType.canExecuteTest) {
                                !canExecuteTest
                            } else {
                                canExecuteTest
                            }
                        )
                    }
                    // Every entry is rebuilt as a new copy, so the new list never shares entries
                    // with the previous value.
                    entity.copy(
                        role = entity.role?.copy(),
                        objectPermission = newObjectPermission,
                    )
                } else {
                    // The other entries are copied unchanged, so the list emitted is new even
                    // though their values stay the same.
                    entity.copy(
                        role = entity.role?.copy(),
                        objectPermission = entity.objectPermission?.copy()
                    )
                }
            }
    }

    fun onContinue() {
        val validationErrors = validate()

        // A blank title stops the save here with the validation errors, and no request is sent.
        if (!validationErrors.isAllValid()) {
            _savingState.call(LoadingState.ERROR(ValidationErrors(validationErrors)))
            return
        }

        _savingState.call(LoadingState.RUNNING)

        // The title is trimmed before it is saved, just as validate trims it before checking.
        val categoryTitle = _title.value.orEmpty().trim()
        val fileUri = _mediaObject.getOptionalValue()?.uri
        val permissions = _permissions.value
            ?.map { permissionView -> RolePermissionViewEntity.Mapper().toEntity(permissionView) }

        // In edit mode the loaded category is mapped back so that its other fields are kept. If it
        // is not loaded, or in create mode, a bare category with _categoryId is used instead.
        val category = _category.value?.let { CustomQuestionCategoryViewEntity.Mapper().toEntity(it) }
            ?: CustomQuestionCategory(_categoryId)

        category.name = categoryTitle
        // A freshly picked photo has no file name here, so its upload goes through fileUri
        // instead.
        category.image = _mediaObject.getOptionalValue()?.fileName

        if (_categoryId == Int.NO_ITEM) {
            // A new category is linked only to the session's current restaurant.
            val restaurant = RestaurantSimple(session.sessionData.restId, session.sessionData.restName)
            unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
                session.customQuestionsService.addCustomQuestionCategory(category, fileUri, listOf(restaurant), RolesPermissions(permissions)),
                {
                    _savingState.call(LoadingState.SUCCESS)
                    _exitAction.call()
                },
                { throwable ->
                    when (throwable) {
                        is PermissionsChangedError -> {
                            // When permissions changed while saving, the user info sent with the
                            // error decides the outcome. If write access on the QuestionCategory
                            // type remains, the whole save is rerun from validation. Otherwise it
                            // fails with a write-denied error.
                            val writePermission = throwable.userInfo.permissions?.getTypePermission(permissionType)?.canWrite
                            if (writePermission.orFalse()) {
                                onContinue()
                            } else {
                                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                            }
                        }

                        is UnauthorizedError -> {
                            _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                        }

                        else -> {
                            _savingState.call(LoadingState.ERROR(throwable))
                        }
                    }
                }
            ))
        } else {
            // An unloaded category defaults to AVAILABLE. A category with no restaurants passes an
            // empty id list.
            val accessLevel = _category.value?.let { categoryView ->
                session.getItemAccessType(
                    categoryView.systemAccessLevel,
                    (categoryView.restaurants ?: emptyList()).map { it.id },
                )
            } ?: Permissions.IntItemAccessType.AVAILABLE
            // Any access level other than AVAILABLE blocks the save, and that level is reported in
            // the error.
            if (accessLevel == Permissions.IntItemAccessType.AVAILABLE) {
                unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
                    session.customQuestionsService.saveCustomQuestionCategory(category, fileUri, RolesPermissions(permissions)),
                    {
                        _savingState.call(LoadingState.SUCCESS)
                        _exitAction.call()
                    },
                    { throwable ->
                        when (throwable) {
                            is PermissionsChangedError -> {
                                val writePermission = throwable.userInfo.permissions?.getTypePermission(permissionType)?.canWrite
                                if (writePermission.orFalse()) {
                                    onContinue()
                                } else {
                                    _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                                }
                            }

                            is UnauthorizedError -> {
                                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)))
                            }

                            else -> {
                                _savingState.call(LoadingState.ERROR(throwable))
                            }
                        }
                    }
                ))
            } else {
                _savingState.call(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessLevel)))
            }
        }
    }

    /**
     * Only the title is checked, under key 1. A title that is empty after trimming, such as "   ",
     * gets error type 1, and any other title gets an empty error.
     */
    private fun validate(): ValidationData {
        val validations = ValidationData(session.sessionData.chainType).apply {
            put(1, if (_title.value.orEmpty().trim().isEmpty()) ValidationErrorType(1) else ValidationErrorType.empty())
        }
        return validations
    }
}
