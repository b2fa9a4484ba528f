/*
 * Backs a screen that either creates a new checklist (id 0) or edits an existing one (id above 0),
 * keeping the edited name, steps and role permissions in SavedStateHandle-backed live data so they
 * outlive the view. When the checklist holder gets its callback, doOnActive either loads the
 * checklist through checklistService, which then chains updatePermissions, or loads only the
 * permissions. Two mediators seed the name and steps from the loaded checklist once, without
 * overwriting values already held. onSave validates the name and steps, builds an entity with the
 * step media URIs, upserts it and then emits the edit-success and exit events.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.checklist.Checklist
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.out.RolePermission
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.mapper.CheckListPresentationEntityMapper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.ui.common.entity.RolesPermissionsViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

class ChecklistCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Sent as repeatType on every save; nothing in this class changes it.
     */
    private var type = 1
    private val mapper = CheckListPresentationEntityMapper()
    private val permissionType = Permissions.PermissionType.Checklist

    /**
     * Liveness
     * */
    private val _checklistId = handle.getLiveData("KEY_CHECKLIST_ID", 0)
    /**
     * Stays null until the user types a name or the name mediator seeds it from the loaded
     * checklist.
     */
    private val _checkListName = handle.getLiveData<String?>("KEY_CHECKLIST_NAME")
    private val _checkList: MutableLiveData<CheckListViewEntity> by lazy {
        // The wrapper is built with doOnActive as its callback, so creating this holder lazily is
        // what ties the checklist and permission loading to observation of the screen's data.
        MutableLiveDataWithActiveCallback<CheckListViewEntity> { doOnActive(it) }
    }
    /**
     * Seeded from the loaded checklist by the steps mediator and replaced by the step callbacks;
     * onSave and validate read it directly.
     */
    private val _checkListSteps = handle.getLiveData<List<CheckListStepViewEntity>>("KEY_CHECKLIST_STEPS")
    /**
     * Raw permission rows for the roles; onPermissionChanged mutates their flags in place and
     * reassigns the list so observers and the saved state see the change.
     */
    private val _permissionsData = handle.getLiveData<List<RolePermissionViewEntity>>("KEY_CHECKLIST_PERMISSIONS")
    /**
     * Both role flags are set only by update(), and only when the session holds a Role UI
     * permission.
     */
    private val _isCanViewRolesLiveData = MutableLiveData<Boolean>()
    private val _isCanEditRolesLiveData = MutableLiveData<Boolean>()
    private val _permissionsLoadingState = MutableLiveData<LoadingState>()
    private val _onAddStepsAction = EventMutableLiveData<List<CheckListStepViewEntity>>()
    private val _navigateToAddStepEvent = EventMutableLiveDataVoid()
    private val _checkLoadingState = MutableLiveData<LoadingState>()
    private val _checkListSavingState = MutableLiveData<LoadingState>()
    private val _onEditSuccessAction = EventMutableLiveData<Int>()
    private val _onExitAction = EventMutableLiveDataVoid()

    /**
     * Mirrors the name into one stream. The checklist source seeds the name only when the mediator
     * has no value yet, so a name restored from saved state or already typed is not overwritten.
     * It then detaches, so later checklist emissions never touch the name.
     */
    private val _checkListNameMediator = MediatorLiveData<String>().also { mediator ->
        mediator.addSource(_checkListName) { mediator.value = it }
        mediator.addSource(_checkList) {
            if (mediator.value == null) {
                _checkListName.value = it?.name
            }

            mediator.removeSource(_checkList)
        }
    }

    /**
     * Works like the name mediator: steps already held win over the loaded checklist's steps, and
     * the checklist source is removed after its first emission.
     */
    private val _checkListStepsMediator = MediatorLiveData<List<CheckListStepViewEntity>?>().also { mediator ->
        mediator.addSource(_checkListSteps) { mediator.value = it }
        mediator.addSource(_checkList) {
            if (mediator.value == null) {
                _checkListSteps.value = it?.steps
            }

            mediator.removeSource(_checkList)
        }
    }

    /**
     * Rebuilds the displayed permission list whenever the raw rows or the role-edit flag change.
     * It is wrapped in Optional so a null list is still emitted. distinctUntilChanged stops a
     * rebuild when update() writes the same edit flag again.
     */
    private val _permissionsMediator = object : MediatorLiveData<Optional<List<RolePermissionViewEntity>>>() {

        init {

            addSource(_permissionsData) {
                value = Optional(buildPermissions(_permissionsData.value, _isCanEditRolesLiveData.value.orFalse()))
            }
            addSource(_isCanEditRolesLiveData.distinctUntilChanged()) {
                value = Optional(buildPermissions(_permissionsData.value, _isCanEditRolesLiveData.value.orFalse()))
            }
        }

        fun buildPermissions(
            value: List<RolePermissionViewEntity>?,
            isCanEditRoles: Boolean
        ): List<RolePermissionViewEntity>? {
            // Copies each row with isEditEnabled taken from the Role write permission. For
            // example, if canWrite is false, every row is shown with editing disabled. A null row
            // list stays null.
            return value?.map { item -> item.copy(isEditEnabled = isCanEditRoles) }
        }
    }

    /**
     * Events
     * */

    val onEditModeStateChangedEvent: LiveData<Event<Boolean>> =
        Transformations.map(_checklistId) { Event(it > 0) }

    /**
     * Fires only after update() has found a Role UI permission; until then the roles section gets
     * no visibility event.
     */
    val onRolesVisibleEvent: LiveData<Event<Boolean>> =
        Transformations.map(_isCanViewRolesLiveData) { Event(it) }

    val checkListLoadingEvent: LiveData<Event<LoadingState>> = Transformations.map(_checkLoadingState) { Event(it) }

    val permissionsLoadingEvent: LiveData<Event<LoadingState>> = Transformations.map(_permissionsLoadingState) { Event(it) }

    /**
     * The payload is Optional because the row list is null until permissions load.
     */
    val onPermissionsChangeEvent = Transformations.map(_permissionsMediator) { Event(it) }

    val onCheckListNameChangeEvent = Transformations.map(_checkListNameMediator) { Event(it) }

    /**
     * Also wrapped in Optional, because the steps mediator can carry null before anything is
     * seeded.
     */
    val onCheckListStepsChangeEvent = Transformations.map(_checkListStepsMediator) {
        Event(Optional(it))
    }

    val onAddStepsEvent = _onAddStepsAction.asEventLiveData()
    val navigateToAddStepEvent = _navigateToAddStepEvent.asEventLiveData()

    val checkListSavingEvent = Transformations.map(_checkListSavingState) { Event(it) }
    val onEditSuccessEvent = _onEditSuccessAction.asEventLiveData()
    val onExitEvent = _onExitAction.asEventLiveData()

    /**
     * Functions
     * */

    override fun onSessionDataChanged(userInfo: UserInfo) {
        // Re-reads the role UI permissions whenever the session data changes, so role visibility
        // and editability follow permission updates.
        super.onSessionDataChanged(userInfo)

        update()
    }

    /**
     * Takes the Role UI permission from the current session. When no permissions or no Role entry
     * exist, the role flags keep their previous values, which may be none at all.
     */
    fun update() {
        val userInfo = session.sessionData
        val permissionsResponse = userInfo.permissions

        // UI permission of the roles section
        val rolesPermission = permissionsResponse?.getUIPermission(Permissions.PermissionType.Role)

        if (rolesPermission != null) {
            _isCanViewRolesLiveData.value = rolesPermission.canRead
            _isCanEditRolesLiveData.value = rolesPermission.canWrite
        }
    }

    /**
     * In edit mode with no checklist loaded yet, it loads the checklist, which loads permissions
     * afterwards. Otherwise it loads permissions only if none are held. For example, in create
     * mode (id 0) with rows restored from saved state, nothing is requested.
     */
    private fun doOnActive(liveData: MutableLiveData<CheckListViewEntity>) {
        if (_checklistId.value.orZero() != 0 && liveData.value == null) {
            loadChecklist()
        } else if (_permissionsData.value == null) {
            updatePermissions()
        }
    }

    /**
     * Fetches the checklist for the current id. A response with no value maps to Optional(null),
     * so the subscriber receives a null checklist rather than an error.
     */
    fun loadChecklist() {
        _checkLoadingState.value = LoadingState.RUNNING

        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.getChecklistItem(_checklistId.value.orZero())
                .map {
                    // The labelled return exits only the map lambda and yields an empty Optional
                    // when there is no checklist.
                    val entity = mapper.fromEntity(it.value ?: return@map Optional<CheckListViewEntity>(null))
                    Optional(entity)
                },
            object : RxHelper.RxSubscriber<Optional<CheckListViewEntity>> {
                override fun func(value: Optional<CheckListViewEntity>) {
                    _checkList.value = value.value
                    _checkLoadingState.value = LoadingState.SUCCESS

                    // Permissions are loaded only after the checklist request succeeds, so in edit
                    // mode the two requests run in sequence. This also happens when the checklist
                    // came back empty.
                    updatePermissions()
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(value: Throwable) {
                    when (value) {
                        is PermissionsChangedError -> {
                            // If the changed permissions still grant read access to checklists,
                            // the load is retried. Otherwise it is reported as a read
                            // access-denied error.
                            val canRead = value.userInfo.permissions?.getTypePermission(permissionType)?.canRead.orFalse()

                            if (canRead) {
                                loadChecklist()
                            } else {
                                _checkLoadingState.value = LoadingState.ERROR(
                                    PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                                )
                            }
                        }
                        is UnauthorizedError -> {
                            // An unauthorized response is shown as the same read access-denied
                            // error as a revoked permission.
                            _checkLoadingState.value = LoadingState.ERROR(
                                PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                            )
                        }
                        else -> _checkLoadingState.value = LoadingState.ERROR(value)
                    }
                }
            }
        )

        unsubscribeOnDestroy(disposable)
    }

    /**
     * Builds one permission row per editable role. In edit mode the row is the object permission
     * matching this checklist id, the checklist type and the role. In create mode it is the role's
     * type-level checklist permission converted to an object permission. Roles with no match are
     * dropped. For example, with id 7 and role 3, only the entry with objectId 7, type Checklist
     * and roleId 3 is used.
     */
    fun updatePermissions() {
        _permissionsLoadingState.value = LoadingState.RUNNING

        val disposable = RxHelper.safeSubscribeIO(
            session.permissionsService.getPermissionsForAllRoles()
                .map { response ->
                    val rolePermissionEntities = mutableListOf<RolePermission>()

                    response.value?.items?.forEach {
                        val role = it.role
                        if (role != null && role.isEditable) {
                            var rolePermission: ObjectPermission? = null

                            val currentDocumentId = _checklistId.value.orZero()
                            val isInEditMode = currentDocumentId > 0

                            if (isInEditMode) {
                                val permission = it.rolePermissions?.objectPermissions
                                    ?.find { permission ->
                                        permission.objectId == currentDocumentId
                                                && permission.permissionType == permissionType
                                                && permission.roleId == role.id
                                    }
                                rolePermission = permission
                            } else {
                                val permission = it.rolePermissions?.typePermissions
                                    ?.find { permission ->
                                        permission.permissionType == permissionType
                                                && permission.roleId == role.id
                                    }
                                rolePermission = permission?.let(ObjectPermission.Companion::fromTypePermission)
                            }

                            if (rolePermission != null) {
                                rolePermissionEntities.add(RolePermission(role, rolePermission))
                            }
                        }
                    }

                    val items = rolePermissionEntities.map {
                        val mapper = RolePermissionViewEntity.Mapper()
                        mapper.fromEntity(it)
                    }
                    Optional(items)
                },
            object : RxHelper.RxSubscriber<Optional<List<RolePermissionViewEntity>>> {
                override fun func(value: Optional<List<RolePermissionViewEntity>>) {
                    // Storing the rows in saved state means doOnActive will not request
                    // permissions again while they are held.
                    _permissionsData.value = value.value
                    _permissionsLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                // A permissions change retries the request without any check; any other error is
                // published as the loading error.
                override fun func(value: Throwable) {
                    when (value) {
                        is PermissionsChangedError -> updatePermissions()
                        else -> _permissionsLoadingState.value = LoadingState.ERROR(value)
                    }
                }
            }
        )

        unsubscribeOnDestroy(disposable)
    }

    fun onNameChanged(name: String?) {
        _checkListName.value = name
    }

    /**
     * Gives the receiver copies of the steps so edits there do not change the held list. With no
     * steps it asks to navigate to adding a first step instead of opening the list.
     */
    fun onAddSteps() {
        val list = _checkListSteps.value.orEmpty().map { it.copy() }
        if (list.isEmpty()) {
            _navigateToAddStepEvent.call()
        } else {
            _onAddStepsAction.call(list)
        }
    }

    fun onStepAdded(step: CheckListStepViewEntity) {
        // Replaces any existing steps with this single step, so the following onAddSteps call
        // finds a non-empty list and emits it.
        _checkListSteps.value = listOf(step)
        onAddSteps()
    }

    fun onStepsEdited(steps: List<CheckListStepViewEntity>) {
        _checkListSteps.value = steps.map { it.copy() }
    }

    /**
     * Toggles one flag of the role row at rolePosition while keeping read consistent with the
     * others. Turning read off clears write, execute and approve, and turning any of those on
     * forces read on. For example, a row with read true and write false at position 1 becomes
     * write true, read true. An unknown position or an out-of-range row changes nothing.
     */
    fun onPermissionChanged(rolePosition: Int, permissionPosition: Int) {
        val value = _permissionsData.value
        val permission = value?.getOrNull(rolePosition)?.objectPermission

        // 0 - read, 1 - write, 2 - execute, 3 - approve
        val newStatus = when(permissionPosition) {
            0 -> permission?.canRead?.not()
            1 -> permission?.canWrite?.not()
            2 -> permission?.canExecute?.not()
            3 -> permission?.canApproveChecklist?.not()
            else -> null
        }

        newStatus?.let {
            when(permissionPosition) {
                0 -> {
                    permission?.canRead = newStatus
                    if (newStatus.not()) {
                        permission?.canWrite = false
                        permission?.canExecute = false
                        permission?.canApproveChecklist = false
                    }
                }
                1 -> {
                    permission?.canWrite = newStatus
                    if (newStatus) {
                        permission?.canRead = true
                    }
                }
                2 -> {
                    permission?.canExecute = newStatus
                    if (newStatus) {
                        permission?.canRead = true
                    }
                }
                3 -> {
                    permission?.canApproveChecklist = newStatus
                    if (newStatus) {
                        permission?.canRead = true

                    }
                }
            }

            // The same list is set again after the in-place change; LiveData still notifies, which
            // makes the permissions mediator rebuild the display rows.
            _permissionsData.value = value
        }
    }

    fun onSave() {
        // Ignores repeated taps while a save is in flight.
        if (_checkListSavingState.value == LoadingState.RUNNING)  {
            return
        }

        val editedName = _checkListName.value?.trim().orEmpty()

        val validationData = validate(editedName)
        if (!validationData.isAllValid()) {
            // Validation failures go out through the saving state as ValidationErrors, and no
            // request is made.
            _checkListSavingState.value = LoadingState.ERROR(ValidationErrors(validationData))

            return
        }

        /**
         * Валидация ок, можно начинать создавать модель и отсылать на бек
         * */
        val currentCheckList = _checkList.value

        // Edits a copy of the loaded checklist, or a new entity when none is loaded, such as in
        // create mode.
        val currentEditedCheckList = currentCheckList?.copy() ?: CheckListViewEntity()

        currentEditedCheckList.name = editedName
        currentEditedCheckList.repeatType = type
        currentEditedCheckList.steps = _checkListSteps.value
        // The permissions passed along may be null if they never loaded.
        currentEditedCheckList.rolesPermissions = RolesPermissionsViewEntity(_permissionsData.value)

        /**
         * A new checklist is bound to the current restaurant
         * */
        if (_checklistId.value.orZero() == 0) {
            currentEditedCheckList.restaurants = listOf(
                RestaurantSimple(session.sessionData.restId, session.sessionData.restName)
            )
        }

        /**
         * Список uri для отправки
         * */
        val uriMap = mutableMapOf<Int, Uri>()
        // Maps each step's index to its media URI, skipping steps without one. For example, steps
        // [no media, media u] give {1: u}.
        _checkListSteps.value?.forEachIndexed { index, stepViewEntity ->
            val uri = stepViewEntity.mediaFile?.uri

            if (uri != null) {
                uriMap[index] = uri
            }
        }

        save(currentEditedCheckList, uriMap)
    }

    /**
     * Upserts the entity together with the media URIs. On success, the edit-success event carries
     * the id only in edit mode, and the exit event follows in both modes.
     */
    private fun save(currentEditedCheckList: CheckListViewEntity, uriMap: Map<Int, Uri>) {
        _checkListSavingState.value = LoadingState.RUNNING

        val disposable = RxHelper.safeSubscribeIO(
            session.checklistService.upsetChecklistItem(
                mapper.toEntity(currentEditedCheckList), uriMap
            ), object : RxHelper.RxSubscriber<Optional<Checklist>> {
                override fun func(value: Optional<Checklist>) {
                    _checkListSavingState.value = LoadingState.SUCCESS

                    val currentId = _checklistId.value.orZero()
                    if (currentId > 0) {
                        _onEditSuccessAction.call(currentId)
                    }
                    _onExitAction.call()
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(value: Throwable) {
                    when (value) {
                        is PermissionsChangedError -> {
                            // If write access to checklists survived the permission change, the
                            // same entity and URIs are sent again. Otherwise it is reported as a
                            // write access-denied error.
                            val canWrite = value.userInfo.permissions?.getTypePermission(permissionType)?.canWrite.orFalse()

                            if (canWrite) {
                                save(currentEditedCheckList, uriMap)
                            } else {
                                _checkListSavingState.value = LoadingState.ERROR(
                                    PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                                )
                            }
                        }
                        is UnauthorizedError -> {
                            // An unauthorized response is reported as the same write access-denied
                            // error.
                            _checkListSavingState.value = LoadingState.ERROR(
                                PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                            )
                        }
                        else -> _checkListSavingState.value = LoadingState.ERROR(value)
                    }
                }
            }
        )

        unsubscribeOnDestroy(disposable)
    }

    /**
     * Key 0 holds the name result (type 1 when the name is blank) and key 1 holds the steps result
     * (type 4 when the steps are null or empty). An empty type means the field is valid.
     */
    private fun validate(editedName: String): ValidationData {
        val validationData = ValidationData()

        /**
         * Валидируем имя
         * */
        validationData.put(0, when {
            editedName.trim().isEmpty() -> ValidationErrorType(1)
            else -> ValidationErrorType.empty()
        })

        /**
         * Валидируем шаги
         * */
        validationData.put(1, when {
            _checkListSteps.value.isNullOrEmpty() -> ValidationErrorType(4)
            else -> ValidationErrorType.empty()
        })

        return validationData
    }

    /**
     * Leaves the screen without saving; the edited values stay only in the saved state.
     */
    fun onBack() {
        _onExitAction.call()
    }
}
