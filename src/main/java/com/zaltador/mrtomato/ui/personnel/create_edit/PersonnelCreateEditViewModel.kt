/*
 * Backs a screen that creates a new personnel entry or edits an existing one, choosing edit mode
 * when the saved-state handle carries a personnel id. Each form field is a MediatorLiveData that
 * mirrors an entry in the SavedStateHandle and, in edit mode, is filled once from the loaded
 * personnel item. Roles are fetched by invitation code, filtered to editable ones and tied to a
 * stored selected position. onApply validates the fields, builds an entity and sends an add or
 * edit request through the session's personnel service. All screen reactions (loading states,
 * pickers, validation results, exit) go out as one-shot events through performUiEvent.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelEmailBundle
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelRoleViewBundle
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelRolesPickerBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orFalse

class PersonnelCreateEditViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Recomputed from the handle on every read, so it only changes if the personnel id entry in
     * the handle changes.
     */
    private val _isEditMode: Boolean
        get() = personnelId != Int.NO_ITEM

    private val personnelId: Int
        get() = handle["KEY_ARG_PERSONNEL_ID"] ?: Int.NO_ITEM

    private val invitationCode: Long
        get() = handle["KEY_ARG_INVITATION_CODE"] ?: 0L

    /**
     * Index into the current roles list, kept in the handle so it survives process death;
     * Int.NO_ITEM means no role chosen, which makes validation fail for the role field.
     */
    private var selectedRolePosition: Int
        get() = handle[KEY_SELECTED_ROLE_POSITION] ?: Int.NO_ITEM
        set(value) {
            handle[KEY_SELECTED_ROLE_POSITION] = value
        }

    /**
     * Filled from the loaded personnel item and sent back by editPersonnel, so an edit keeps the
     * restaurant the personnel already had.
     */
    private var editedPersonnelRestaurant: RestaurantSimple?
        get() = handle[KEY_PERSONNEL_RESTAURANT]
        set(value) {
            handle[KEY_PERSONNEL_RESTAURANT] = value
        }

    /**
     * The callback receives this live data as it and loads the personnel only in edit mode and
     * only while no value is held, so it does not refetch once an item has been mapped in.
     */
    private val _personnelItem = MutableLiveDataWithActiveCallback<PersonnelItemViewEntity> {
        if (_isEditMode && it.value == null) {
            loadPersonnelItemFromCacheOrServer { item ->
                it.value = PersonnelItemViewEntity.Mapper().fromEntity(item)
                editedPersonnelRestaurant = item.restaurant
            }
        }
    }
    /**
     * Roles are fetched by the callback only while no list is held; a list restored from the
     * handle under KEY_ROLES prevents the fetch.
     */
    private val _roles = MediatorLiveDataWithActiveCallback<List<RoleViewEntity>> {
        if (value == null) {
            loadRoles()
        }
    }.apply {
        // The trailing lambda copies the saved-state value into the mediator, and the third lambda
        // writes the mediator's current value back into the saved-state entry; every form field
        // below uses the same pairing.
        addSource(
            false, handle.getLiveData<List<RoleViewEntity>>(KEY_ROLES),
            { handleLiveData -> handleLiveData.value = value }
        ) { value = it }
    }
    private val _personnelImage =
        MediatorLiveData<MediaObject>()
            .apply {
                addSource(
                    false, handle.getLiveData<MediaObject>(KEY_IMAGE),
                    { handleLiveData -> handleLiveData.value = value }
                ) { value = it }
                // Prefills from the loaded personnel only when the field is still empty, so a
                // value restored from the handle or typed by the user is never overwritten.
                if (_isEditMode) addSource(true, _personnelItem) {
                    if (value == null) {
                        value = MediaObject(fileName = it.image)
                    }
                }
            }
    private val _personnelFirstName =
        MediatorLiveData<String>()
            .apply {
                addSource(
                    false, handle.getLiveData<String?>(KEY_INPUT_FIRST_NAME),
                    { handleLiveData -> handleLiveData.value = value }
                ) { value = it }
                if (_isEditMode) addSource(true, _personnelItem) {
                    if (value == null) {
                        value = it.firstName
                    }
                }
            }
    private val _personnelLastName =
        MediatorLiveData<String>()
            .apply {
                addSource(
                    false, handle.getLiveData<String?>(KEY_INPUT_LAST_NAME),
                    { handleLiveData -> handleLiveData.value = value }
                ) { value = it }
                if (_isEditMode) addSource(true, _personnelItem) {
                    if (value == null) {
                        value = it.lastName
                    }
                }
            }
    private val _personnelEmail =
        MediatorLiveData<PersonnelEmailBundle>()
            .apply {
                addSource(
                    false, handle.getLiveData<PersonnelEmailBundle>(KEY_INPUT_EMAIL),
                    { handleLiveData -> handleLiveData.value = value }
                ) { value = it }
                if (_isEditMode) addSource(true, _personnelItem) {
                    if (value == null) {
                        // This source exists only in edit mode, so the second flag is always false
                        // here, the same as setEmail gives in edit mode.
                        value = PersonnelEmailBundle(it.email, !_isEditMode)
                    }
                }
            }
    private val _personnelPhoneNumber =
        MediatorLiveData<String>()
            .apply {
                addSource(
                    false, handle.getLiveData<String?>(KEY_INPUT_PHONE_NUMBER),
                    { handleLiveData -> handleLiveData.value = value }
                ) { value = it }
                if (_isEditMode) addSource(true, _personnelItem) {
                    if (value == null) {
                        value = it.phoneNumber
                    }
                }
            }
    private val _personnelRoleBundle =
        MediatorLiveData<PersonnelRoleViewBundle>()
            .apply {
                addSource(
                    false, handle.getLiveData<PersonnelRoleViewBundle>(KEY_PERSONNEL_ROLE),
                    { handleLiveData -> handleLiveData.value = value }
                ) {
                    value = it
                }
                // A single role is taken as the selection; otherwise the earlier selection is
                // kept. Example: roles [A] gives role A with the selector disabled; roles [A, B]
                // with nothing chosen gives a null role with the selector enabled.
                addSource(true, _roles) { roles ->
                    val selectedRole = roles.singleOrNull() ?: value?.selectedRole
                    value = createPersonnelRoleViewBundle(selectedRole)
                }
                // The role from the loaded personnel is used only if no role is selected yet.
                if (_isEditMode) addSource(true, _personnelItem) {
                    if (value?.selectedRole == null) {
                        value = createPersonnelRoleViewBundle(selectedRole = it.role)
                        // The position can only be found once roles exist; when they arrive later,
                        // loadRoles recomputes it after assigning the list.
                        if (_roles.value != null) selectedRolePosition = updatedSelectedRolePosition()
                    }
                }
            }
    private val _performUiEvent = EventMutableLiveData<PersonnelCreateEditUiEvent>()

    /**
     * Built once at construction, so observers see a fixed value.
     */
    val isEditMode: LiveData<Boolean> = MutableLiveData(_isEditMode).asLiveData()

    val personnelImage: LiveData<MediaObject> = _personnelImage.asLiveData()
    val personnelFirstName: LiveData<String> = _personnelFirstName.asLiveData()
    val personnelLastName: LiveData<String> = _personnelLastName.asLiveData()
    val personnelEmail: LiveData<PersonnelEmailBundle> = _personnelEmail.asLiveData()
    val personnelPhoneNumber: LiveData<String> = _personnelPhoneNumber.asLiveData()
    val personnelRoleBundle: LiveData<PersonnelRoleViewBundle> = _personnelRoleBundle.asLiveData()
    val performUiEvent: EventLiveData<PersonnelCreateEditUiEvent> = _performUiEvent.asEventLiveData()

    // image
    fun onSelectImage() {
        _performUiEvent.call(PersonnelCreateEditUiEvent.SelectImage)
    }

    fun onImageSelected(uri: Uri) {
        // Builds a new MediaObject from the uri alone, replacing any object that held the loaded
        // personnel's file name.
        _personnelImage.value = MediaObject(uri = uri)
    }

    fun onRemoveImage() {
        // An empty MediaObject leaves no uri, so onApply passes a null image uri.
        _personnelImage.value = MediaObject()
    }

    // inputs
    fun setFirstName(firstName: String) {
        _personnelFirstName.value = firstName
    }

    fun setLastName(lastName: String) {
        _personnelLastName.value = lastName
    }

    fun setEmail(email: String) {
        _personnelEmail.value = PersonnelEmailBundle(email, !_isEditMode)
    }

    fun setPhoneNumber(phoneNumber: String) {
        _personnelPhoneNumber.value = phoneNumber
    }

    fun onSelectRole() {
        val roles = _roles.value.orEmpty()
        // With zero or one role there is nothing to pick; a single role is already selected by the
        // _roles source of _personnelRoleBundle.
        if (roles.size <= 1) {
            return
        } else {
            val rolePickerBundle = PersonnelRolesPickerBundle(
                rolesNames = _roles.value.orEmpty().map { it.name },
                initialSelection = if (selectedRolePosition == Int.NO_ITEM) 0
                else selectedRolePosition
            )
            _performUiEvent.call(PersonnelCreateEditUiEvent.ShowRolesPicker(rolePickerBundle))
        }
    }

    fun onRoleSelected(position: Int) {
        // The position is stored before the bundle is built; a position outside the list yields a
        // null role through getOrNull.
        selectedRolePosition = position
        _personnelRoleBundle.value = createPersonnelRoleViewBundle(
            selectedRole = _roles.value.orEmpty().getOrNull(selectedRolePosition)
        )
    }

    // actions
    fun onApply(isPhoneNumberValid: Boolean, isPhoneNumberEmpty: Boolean) {
        // validateInfo always emits ValidateViews, so field errors are shown even when nothing is
        // sent.
        if (validateInfo(isPhoneNumberValid, isPhoneNumberEmpty)) {
            val personnelItem = PersonnelItemViewEntity(
                firstName = _personnelFirstName.value?.trim(),
                lastName = _personnelLastName.value?.trim(),
                email = _personnelEmail.value?.email?.trim(),
                phoneNumber = _personnelPhoneNumber.value?.trim(),
                role = _roles.value.orEmpty().getOrNull(selectedRolePosition)
            )
            val imageUri = _personnelImage.value?.uri
            val entity = PersonnelItemViewEntity.Mapper().toEntity(personnelItem)
            if (_isEditMode) editPersonnel(entity, imageUri) else addPersonnel(entity, imageUri)
        }
    }

    fun onBack() {
        _performUiEvent.call(PersonnelCreateEditUiEvent.Exit)
    }

    /**
     * Looks in the service's personnel list first and asks the server only when no entry has a
     * matching id.
     */
    private fun loadPersonnelItemFromCacheOrServer(performWithResult: (PersonnelItem) -> Unit) {
        session.personnelService.personnel
            .firstOrNull { it.id == personnelId }
            ?.let(performWithResult)
            ?: loadPersonnelItem(performWithResult)
    }

    private fun loadPersonnelItem(performWithResult: (PersonnelItem) -> Unit) {
        _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val loadSub = RxHelper.safeSubscribeIO(
            session.personnelService.getPersonnelList(),
            object : RxHelper.RxSubscriber<Optional<List<PersonnelItem>>> {
                override fun func(t: Optional<List<PersonnelItem>>) {
                    _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    // If the id is missing from the server list the callback is not run, so the
                    // form stays empty while SUCCESS is still emitted.
                    t.value?.firstOrNull { it.id == personnelId }?.let(performWithResult)
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    // Exit is emitted before the error state, so the screen is asked to close
                    // whenever loading fails.
                    _performUiEvent.call(PersonnelCreateEditUiEvent.Exit)
                    _performUiEvent.call(
                        PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(t))
                    )
                }
            }
        )
        // Hands the subscription to the base class so it is released with the view model.
        unsubscribeOnDestroy(loadSub)
    }

    private fun addPersonnel(personnelItem: PersonnelItem, imageUri: Uri?) {
        _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        // A new personnel entry always belongs to the session's current restaurant.
        personnelItem.restaurant = RestaurantSimple(
            id = session.sessionData.restId,
            name = session.sessionData.restName
        )
        val editSub = RxHelper.safeSubscribeIO(
            session.personnelService.addPersonnel(personnelItem, imageUri),
            object : RxHelper.RxSubscriber<Optional<PersonnelItem>> {
                override fun func(result: Optional<PersonnelItem>?) {
                    result?.value?.let {
                        _performUiEvent.call(
                            PersonnelCreateEditUiEvent.OnSaveSuccessful(
                                PersonnelItemViewEntity.Mapper().fromEntity(it)
                            )
                        )
                    }
                    // SUCCESS is emitted even when the result holds no item, in which case
                    // OnSaveSuccessful is not sent.
                    _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    val permissionChanged = t is PermissionsChangedError
                    // When permissions changed but writing personnel is still allowed, the same
                    // request is sent again with the same item and image; each further
                    // PermissionsChangedError with write access repeats this.
                    if (permissionChanged &&
                        (t as PermissionsChangedError).userInfo.permissions.getCanWritePersonnel()
                    ) {
                        addPersonnel(personnelItem, imageUri)
                    } else {
                        _performUiEvent.call(
                            PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(t))
                        )
                        // The permission-denied event follows the error state only for an
                        // unauthorized error or a change that removed write access.
                        if (t is UnauthorizedError || permissionChanged) {
                            _performUiEvent.call(
                                PersonnelCreateEditUiEvent
                                    .ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                            )
                        }
                    }
                }
            }
        )
        unsubscribeOnDestroy(editSub)
    }

    private fun editPersonnel(personnelItem: PersonnelItem, imageUri: Uri?) {
        _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        // The id, restaurant and image file name come from view-model state, because the mapped
        // form entity carries none of them.
        personnelItem.id = personnelId
        personnelItem.restaurant = editedPersonnelRestaurant
        personnelItem.image = _personnelImage.value?.fileName
        val editSub = RxHelper.safeSubscribeIO(
            session.personnelService.editPersonnel(personnelItem, imageUri),
            object : RxHelper.RxSubscriber<Optional<PersonnelItem>> {
                override fun func(result: Optional<PersonnelItem>?) {
                    result?.value?.let {
                        _performUiEvent.call(
                            PersonnelCreateEditUiEvent.OnSaveSuccessful(
                                PersonnelItemViewEntity.Mapper().fromEntity(it)
                            )
                        )
                    }
                    _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    val permissionChanged = t is PermissionsChangedError
                    if (permissionChanged &&
                        (t as PermissionsChangedError).userInfo.permissions.getCanWritePersonnel()
                    ) {
                        // Retries the edit under the same rule as addPersonnel: a permission
                        // change that still allows writing personnel.
                        editPersonnel(personnelItem, imageUri)
                    } else {
                        _performUiEvent.call(
                            PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(t))
                        )
                        if (t is UnauthorizedError || permissionChanged) {
                            _performUiEvent.call(
                                PersonnelCreateEditUiEvent
                                    .ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                            )
                        }
                    }
                }
            }
        )
        unsubscribeOnDestroy(editSub)
    }

    // permissions; 6 is the personnel UI permission id
    private fun PermissionItem?.getCanWritePersonnel() =
        this?.getUIPermission(Permissions.PermissionType.Personnel)?.canWrite.orFalse()

    /**
     * Roles loading retries on this read check, while add and edit use the write check.
     */
    private fun PermissionItem?.getCanReadPersonnel() =
        this?.getUIPermission(Permissions.PermissionType.Personnel)?.canRead.orFalse()

    private fun loadRoles() {
        _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val loadSub = RxHelper.safeSubscribeIO(
            session.getUserRolesByInvitationCode(invitationCode, false),
            object : RxHelper.RxSubscriber<Optional<List<Role>?>> {
                override fun func(t: Optional<List<Role>?>) {
                    t.value?.let {
                        // Only editable roles are kept, so positions index the filtered list, not
                        // the server list.
                        _roles.value = it
                            .filter { it.isEditable }

                            .map { RoleViewEntity.Mapper().fromEntity(it) }
                        // Runs after _roles.value is assigned so updatedSelectedRolePosition works
                        // on the new list.
                        selectedRolePosition = updatedSelectedRolePosition()
                    }
                    _performUiEvent.call(PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(t: Throwable) {
                    val permissionChanged = t is PermissionsChangedError
                    if (permissionChanged &&
                        (t as PermissionsChangedError).userInfo.permissions.getCanReadPersonnel()
                    ) {
                        // Retries loading roles when a permission change still leaves read access
                        // to personnel.
                        loadRoles()
                    } else {
                        _performUiEvent.call(
                            PersonnelCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(t))
                        )
                        if (t is UnauthorizedError || permissionChanged) {
                            _performUiEvent.call(
                                PersonnelCreateEditUiEvent
                                    .ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                            )
                        }
                    }
                }
            }
        )
        unsubscribeOnDestroy(loadSub)
    }

    /**
     * Example: one role gives 0; in edit mode with roles of ids [3, 7] and a bundle role of id 7
     * gives 1, and a role absent from the list gives -1 from indexOfFirst; in create mode with
     * several roles the result is Int.NO_ITEM.
     */
    private fun updatedSelectedRolePosition(): Int {
        return when {
            _roles.value.orEmpty().size == 1 -> 0
            _isEditMode -> {
                _roles.value.orEmpty().indexOfFirst { it.id == _personnelRoleBundle.value?.selectedRole?.id }
            }
            else -> Int.NO_ITEM
        }
    }

    /**
     * The selector is enabled only when there is more than one role to choose from.
     */
    private fun createPersonnelRoleViewBundle(selectedRole: RoleViewEntity?) =
        PersonnelRoleViewBundle(
            selectedRole = selectedRole,
            isSelectorEnabled = _roles.value.orEmpty().size > 1
        )

    // validation: keys are input field ids, values are error codes where 0 means valid
    private fun validateInfo(isPhoneNumberValid: Boolean, isPhoneNumberEmpty: Boolean): Boolean {
        val firstName = _personnelFirstName.value?.trim()
        val lastName = _personnelLastName.value?.trim()
        val email = _personnelEmail.value?.email?.trim()
        // Insertion order is first name, last name, email, phone, role, which is the order the
        // ValidateViews event receives.
        val validationMap = LinkedHashMap<Int, Int>()
        validationMap[0] =
            if (firstName.isNullOrEmpty()) 1 else 0
        validationMap[1] =
            if (lastName.isNullOrEmpty()) 2 else 0
        validationMap[3] = when {
            email.isNullOrEmpty() -> 3
            // Example: an email that is present but fails Utils.isEmailValid gets code 4; an empty
            // or null one gets 3 before the format check runs.
            !Utils.isEmailValid(email) -> 4
            else -> 0
        }
        validationMap[2] = when {
            // A valid phone number wins over the empty flag; otherwise an empty number gets 5 and
            // any other invalid number gets 6.
            isPhoneNumberValid -> 0
            isPhoneNumberEmpty -> 5
            else -> 6
        }
        // The role passes only when a position other than Int.NO_ITEM is stored; the position's
        // range is not checked.
        validationMap[4] =
            if (selectedRolePosition != Int.NO_ITEM) 0 else 7
        _performUiEvent.call(PersonnelCreateEditUiEvent.ValidateViews(validationMap))
        // Returns true only when every field's code is 0.
        return validationMap.values
            .all { it == 0 }
    }

    /**
     * Keys of the SavedStateHandle entries this class writes; the personnel id and invitation code
     * are read under literal keys instead.
     */
    companion object {
        const val KEY_IMAGE = "KEY_IMAGE"
        const val KEY_INPUT_FIRST_NAME = "KEY_INPUT_FIRST_NAME"
        const val KEY_INPUT_LAST_NAME = "KEY_INPUT_LAST_NAME"
        const val KEY_INPUT_EMAIL = "KEY_INPUT_EMAIL"
        const val KEY_INPUT_PHONE_NUMBER = "KEY_INPUT_PHONE_NUMBER"
        const val KEY_PERSONNEL_ROLE = "KEY_PERSONNEL_ROLE"
        const val KEY_ROLES = "KEY_ROLES"
        const val KEY_SELECTED_ROLE_POSITION = "KEY_SELECTED_ROLE_POSITION"
        const val KEY_PERSONNEL_RESTAURANT = "KEY_PERSONNEL_RESTAURANT"
        const val KEY_VALIDATION = "KEY_VALIDATION"
    }
}
