/*
 * Backs a personnel list screen: it fetches the invitation code and the personnel list through the
 * session's personnel service, keeps a role filter, and turns user actions into one-shot UI
 * events. The full list feeds two derived streams, the role choices and the filtered list, and the
 * role choices plus the filter id feed the current role. Fetches start lazily when the code or the
 * list is first observed with no value, or on reload. The FAB flag and filter id live in the saved
 * state handle, and the code is bound to it as well.
 */
package com.zaltador.mrtomato.ui.personnel.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.bindWithSavedStateHandle
import com.zaltador.mrtomato.ui.personnel.common.data.MissingInvitationCodeException
import com.zaltador.mrtomato.ui.personnel.list.entity.InvitationCodeState
import com.zaltador.mrtomato.ui.personnel.list.entity.PersonnelListUiEvent
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

class PersonnelListViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Starts from the session's write permission for personnel unless a saved value exists, and is
     * refreshed whenever permissions may have changed.
     */
    private val _fabVisibility = handle.getLiveData(KEY_FAB_VISIBILITY, getCanWritePersonnel(session.sessionData.permissions))
    /**
     * Fetches the code only when the first observer arrives and no value is present yet, so a
     * value already held here avoids a network call.
     */
    private val _invCode = MediatorLiveDataWithActiveCallback<Long>(onFirstActive = {
        if (value == null) loadInvCode()
    }).bindWithSavedStateHandle(handle, KEY_INV_CODE)
    /**
     * Same lazy pattern as the code: the list is fetched only when first observed while still
     * empty, and reload() fetches it again.
     */
    internal val _personnelDataAll = MediatorLiveDataWithActiveCallback<List<PersonnelItemViewEntity>>(onFirstActive = {
        if (value == null) loadPersonnelList()
    })
    /**
     * A value of 0 means no role filter; writes here also go back into the saved state entry, so
     * the choice survives process death.
     */
    internal val _currentFilterRoleId = MediatorLiveData<Int>().apply {
        // two-way binding with the saved state entry
        addSource(
            source = handle.getLiveData<Int>(KEY_CURRENT_FILTER_ROLE_ID, 0),
            onSourceChanged = ::setValue,
            onMediatorChanged = { source -> source.value = value }
        )
    }
    /**
     * These mediators only keep a reference here; they read the fields above when update() runs,
     * which happens after the init block wires their sources.
     */
    internal val _roles = RolesMediator(this)
    private val _currentRoleMediator = CurrentRoleMediator(this)
    private val _personnelDataWithFilterMediator = PersonnelDataWithFilterMediator(this)
    private val _inviteCodeLoadingState = MutableLiveData<LoadingState>()

    private val _performUiEvent = EventMutableLiveData<PersonnelListUiEvent>()

    val fabVisibility = _fabVisibility.asLiveData()
    /**
     * Recomputed when either the code or its loading state changes, so the view always gets both
     * together; a missing loading state is shown as COLD.
     */
    val invCodeState = MediatorLiveData<InvitationCodeState>()
        .apply {
            addSource(_inviteCodeLoadingState) {
                value = InvitationCodeState(
                    _invCode.value,
                    _inviteCodeLoadingState.value ?: LoadingState.COLD
                )
            }
            addSource(_invCode) {
                value = InvitationCodeState(
                    _invCode.value,
                    _inviteCodeLoadingState.value ?: LoadingState.COLD
                )
            }
        }
        .asLiveData()
    val personnelDataWithFilter = _personnelDataWithFilterMediator.asLiveData()
    /**
     * Suppresses repeated emissions of an equal role, since the mediator recomputes on both filter
     * and role list changes.
     */
    val currentRole = _currentRoleMediator.distinctUntilChanged()
    val performUiEvent = _performUiEvent.asEventLiveData()

    /**
     * Must stay below the property declarations, because initializers run in textual order and the
     * fields used here would otherwise still be null. Each source is wrapped in
     * distinctUntilChanged so an equal value does not trigger a recomputation.
     */
    init {
        _personnelDataWithFilterMediator.addSource(_personnelDataAll.distinctUntilChanged()) {
            _personnelDataWithFilterMediator.update()
        }
        _personnelDataWithFilterMediator.addSource(_currentFilterRoleId.distinctUntilChanged()) {
            _personnelDataWithFilterMediator.update()
        }

        // RolesMediator.update() may reset the filter id to 0, which in turn re-runs the filtered
        // list and current role mediators through their filter sources.
        _roles.addSource(_personnelDataAll.distinctUntilChanged()) {
            _roles.update()
        }

        _currentRoleMediator.addSource(_currentFilterRoleId.distinctUntilChanged()) {
            _currentRoleMediator.update()
        }
        _currentRoleMediator.addSource(_roles.distinctUntilChanged()) {
            _currentRoleMediator.update()
        }
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        onPossiblePermissionsChanges(userInfo.permissions)
    }

    /**
     * Unlike the lazy loaders, this fetches both the code and the list again even when values are
     * already present.
     */
    fun reload() {
        onPossiblePermissionsChanges(session.sessionData.permissions)
        loadInvCode()
        loadPersonnelList()
    }

    /**
     * Copies an already loaded code; without one, the tap retries the fetch instead.
     */
    fun onCodeClick() {
        val invCode = _invCode.value
        if (invCode != null) {
            _performUiEvent.call(PersonnelListUiEvent.CopyToClipboard(invCode.toString()))
        } else
            loadInvCode()
    }

    /**
     * Navigation needs an invitation code; without one an error state with
     * MissingInvitationCodeException is shown instead.
     */
    fun onAddPersonnel() {
        val code = _invCode.value
        if (code != null)
            _performUiEvent.call(
                PersonnelListUiEvent.NavigateToCreateEditPersonnel(
                    personnelId = Int.NO_ITEM,
                    invCode = code
                )
            )
        else
            _performUiEvent.call(
                PersonnelListUiEvent.DisplayLoadingState(
                    LoadingState.ERROR(MissingInvitationCodeException())
                )
            )
    }

    /**
     * The position indexes the filtered list, not the full one; an out-of-range position does
     * nothing.
     */
    fun onPersonnelClick(position: Int) {
        personnelDataWithFilter.value?.getOrNull(position)?.apply {
            _performUiEvent.call(
                PersonnelListUiEvent.NavigateToPreviewPersonnel(
                    personnelId = this.id,
                    invCode = _invCode.value
                )
            )
        }
    }

    /**
     * The menu only opens for users who can write personnel; deletion is disabled on the row whose
     * id equals the signed-in user's id.
     */
    fun onPersonnelLongClick(position: Int) {
        val canWrite = getCanWritePersonnel(session.sessionData.permissions)
        if (canWrite) {
            personnelDataWithFilter.value?.getOrNull(position)?.apply {
                val isCurrentUser = id == session.sessionData.id
                _performUiEvent.call(
                    PersonnelListUiEvent.ShowPersonnelMoreMenu(
                        position = position,
                        personnel = this,
                        isEditingEnabled = true,

                        isDeletingEnabled = !isCurrentUser

                    )
                )
            }
        }
    }

    fun onEditPersonnel(position: Int) {
        personnelDataWithFilter.value?.getOrNull(position)?.apply {
            val code = _invCode.value
            if (code != null)
                _performUiEvent.call(
                    PersonnelListUiEvent.NavigateToCreateEditPersonnel(
                        personnelId = this.id,
                        invCode = code
                    )
                )
            else
                _performUiEvent.call(
                    PersonnelListUiEvent.DisplayLoadingState(
                        LoadingState.ERROR(MissingInvitationCodeException())
                    )
                )
        }
    }

    /**
     * The position is resolved against the filtered list each time this runs, including on the
     * retry below.
     */
    fun deletePersonnel(position: Int) {
        personnelDataWithFilter.value?.getOrNull(position)?.apply {
            _performUiEvent.call(PersonnelListUiEvent.DisplayLoadingState(LoadingState.RUNNING))
            val disposable = RxHelper.safeSubscribeIO(
                session.personnelService.deletePersonnel(this.id),
                RxHelper.RxSubscriber<Optional<Boolean>> {
                    _performUiEvent.call(PersonnelListUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    // Reloads the whole list so the deleted entry disappears and the role choices
                    // are rebuilt.
                    loadPersonnelList()
                },
                RxHelper.RxSubscriber<Throwable> {
                    val isPermissionsChanged = it is PermissionsChangedError
                    // When the error reports changed permissions that still allow writing, the
                    // delete is simply attempted again; otherwise the error is shown.
                    if (isPermissionsChanged && getCanWritePersonnel((it as PermissionsChangedError).userInfo.permissions))
                        deletePersonnel(position)
                    else {
                        _performUiEvent.call(PersonnelListUiEvent.DisplayLoadingState(LoadingState.ERROR(it)))
                        // Unauthorized or changed permissions additionally show a permission
                        // denied error.
                        if (it is UnauthorizedError || isPermissionsChanged)
                            _performUiEvent.call(
                                PersonnelListUiEvent.ShowPermissionDeniedError(
                                    Permissions.AccessDeniedType.PermissionAccessRead
                                )
                            )
                    }
                }
            )
            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * Does nothing until at least one role entry exists; the currently selected role, or an empty
     * role if none matches, is passed as the preselection.
     */
    fun onFilter() {
        val roleList = _roles.value
        if (!roleList.isNullOrEmpty()) {
            val role = roleList.firstOrNull { it.id == _currentFilterRoleId.value.orZero() } ?: RoleViewEntity.basicEmpty()
            _performUiEvent.call(PersonnelListUiEvent.ShowFilter(roleList, role))
        }
    }

    /**
     * The position indexes the role list shown by onFilter; the filter id is written only when it
     * actually changes, which then updates the saved state and the derived mediators.
     */
    fun onFilterItemSelected(position: Int) {
        val itemPicked = _roles.value?.getOrNull(position)
        if (itemPicked != null && _currentFilterRoleId.value.orZero() != itemPicked.id)
            _currentFilterRoleId.value = itemPicked.id
    }

    fun onBack() {
        _performUiEvent.call(PersonnelListUiEvent.Exit)
    }

    private fun onPossiblePermissionsChanges(permissions: PermissionItem?) {
        val canWritePersonnel = getCanWritePersonnel(permissions)
        _fabVisibility.value = canWritePersonnel
    }

    // 6 is the UI permission of the personnel section
    private fun getCanWritePersonnel(permissions: PermissionItem?) =
        permissions?.getUIPermission(Permissions.PermissionType.Personnel)?.canWrite.orFalse()

    private fun getCanReadPersonnel(permissions: PermissionItem?) =
        permissions?.getUIPermission(Permissions.PermissionType.Personnel)?.canRead.orFalse()

    /**
     * The loading state is set before the code, so observers of invCodeState first see SUCCESS
     * with the previous code and then the new code.
     */
    private fun loadInvCode() {
        _inviteCodeLoadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.personnelService.getWaiterCode(),
            RxHelper.RxSubscriber<Optional<Long>> {
                val code = it.value
                // A response without a code counts as an error rather than a success.
                if (code != null) {
                    _inviteCodeLoadingState.value = LoadingState.SUCCESS
                    _invCode.value = code
                } else
                    _inviteCodeLoadingState.value =
                        LoadingState.ERROR(MissingInvitationCodeException())
            },
            RxHelper.RxSubscriber<Throwable> {
                _inviteCodeLoadingState.value = LoadingState.ERROR(it)
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * If the response holds no list, the full list becomes null: the role choices then stay as
     * they were, and the filtered list becomes empty.
     */
    private fun loadPersonnelList() {
        _performUiEvent.call(PersonnelListUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val disposable = RxHelper.safeSubscribeIO(
            session.personnelService.getPersonnelList(),
            RxHelper.RxSubscriber<Optional<List<PersonnelItem>>> { optional ->
                _personnelDataAll.value = optional.value?.map {
                    PersonnelItemViewEntity.Mapper().fromEntity(it)
                }
                _performUiEvent.call(PersonnelListUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
            },
            RxHelper.RxSubscriber<Throwable> {
                val isPermissionsChanged = it is PermissionsChangedError
                // On changed permissions that still allow reading, the fetch is retried; otherwise
                // the error and, where relevant, a permission denied error are shown.
                if (isPermissionsChanged && getCanReadPersonnel((it as PermissionsChangedError).userInfo.permissions))
                    loadPersonnelList()
                else {
                    _performUiEvent.call(PersonnelListUiEvent.DisplayLoadingState(LoadingState.ERROR(it)))
                    if (it is UnauthorizedError || isPermissionsChanged)
                        _performUiEvent.call(
                            PersonnelListUiEvent.ShowPermissionDeniedError(
                                Permissions.AccessDeniedType.PermissionAccessRead
                            )
                        )
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    companion object {
        const val KEY_FAB_VISIBILITY = "KEY_FAB_VISIBILITY"
        const val KEY_INV_CODE = "KEY_INV_CODE"
        const val KEY_CURRENT_FILTER_ROLE_ID = "KEY_CURRENT_FILTER_ROLE_ID"
    }
}
