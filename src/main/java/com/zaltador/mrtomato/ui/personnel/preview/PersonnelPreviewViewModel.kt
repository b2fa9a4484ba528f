/*
 * Holds the state for a screen that shows one personnel record. The record lives in a mediator
 * live data bound to the saved state handle. The first time it becomes active with no value, it is
 * filled from the session's cached personnel list or, failing that, fetched from the server.
 * Several public live data values map single fields out of that record. A write-permission flag is
 * recomputed whenever session data changes, and one-shot UI events for loading state, navigation
 * and exit go through a separate event stream.
 */
package com.zaltador.mrtomato.ui.personnel.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.bindWithSavedStateHandle
import com.zaltador.mrtomato.ui.personnel.common.data.MissingInvitationCodeException
import com.zaltador.mrtomato.ui.personnel.preview.entity.PersonnelPreviewUiEvent
import com.zaltador.mrtomato.ui.personnel.preview.entity.PersonnelPreviewUiEvent.DisplayLoadingState
import com.zaltador.mrtomato.ui.personnel.preview.entity.PersonnelPreviewUiEvent.Exit
import com.zaltador.mrtomato.ui.personnel.preview.entity.PersonnelPreviewUiEvent.NavigateToPersonnelEdit
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

class PersonnelPreviewViewModel constructor(
  session: Session,
  private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    // -- private backing fields

    private val _canWritePersonnel = MutableLiveData(getCanWritePersonnel(session.sessionData.permissions))
    /**
     * The active callback can run on every activation, so the null check keeps a restored or
     * already loaded record from being reloaded.
     */
    private val _personnelItem = MediatorLiveDataWithActiveCallback<PersonnelItemViewEntity> {
        if (value == null) loadPersonnelItemFromCacheOrServer()
    }.bindWithSavedStateHandle(handle, KEY_PERSONNEL_ITEM)

    private val _performUiEvent = EventMutableLiveData<PersonnelPreviewUiEvent>()

    // -- public live data fields

    val canWritePersonnel = _canWritePersonnel.asLiveData()
    /**
     * A media object is built even when the record or its image name is null, so observers always
     * receive an object rather than null.
     */
    val personnelImage = _personnelItem.map { MediaObject(fileName = it?.image) }
    val personnelFirstName = _personnelItem.map { it?.firstName }
    val personnelLastName = _personnelItem.map { it?.lastName }
    val personnelFullName = _personnelItem.map { it?.fullName }
    val personnelEmail = _personnelItem.map { it?.email }
    val personnelPhoneNumber = _personnelItem.map { it?.phoneNumber }
    val personnelRoleName = _personnelItem.map { it?.role?.name }
    val performUiEvent = _performUiEvent.asEventLiveData()

    // -- getters

    private val personnelId: Int get() = handle.get<Int>("KEY_ARG_PERSONNEL_ID") ?: Int.NO_ITEM
    private val invitationCode: Long? get() = handle.get<Long>("KEY_ARG_INVITATION_CODE")

    // -- overrides

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // The base class handles the update first, then the write flag is rebuilt from the new
        // user info so the edit option follows permission changes.
        onPossiblePermissionsChanges(userInfo.permissions)
    }

    // -- inner functions

    fun onEdit() {
        val invitationCode = invitationCode
        // Without an invitation code, the screen gets an error loading state instead of
        // navigation; the personnel id alone is not enough to open the editor.
        if (invitationCode == null) {
            _performUiEvent.call(DisplayLoadingState(LoadingState.ERROR(MissingInvitationCodeException())))
            return
        }

        _performUiEvent.call(NavigateToPersonnelEdit(personnelId, invitationCode))
    }

    fun onPersonnelItemUpdated(newPersonnelItem: PersonnelItemViewEntity) {
        // Replacing the record updates every mapped field at once, and a non-null value also stops
        // the active callback from triggering another load.
        _personnelItem.value = newPersonnelItem
    }

    fun onBack() {
        _performUiEvent.call(Exit)
    }

    private fun onPossiblePermissionsChanges(permissions: PermissionItem?) {
        _canWritePersonnel.value = getCanWritePersonnel(permissions)
    }

    private fun loadPersonnelItemFromCacheOrServer() {
        // A cache hit sets the record directly, with no loading state event and no network
        // request.
        val itemFromCache = session.personnelService.personnel.firstOrNull {
            it.id == personnelId
        }

        if (itemFromCache != null) {
            _personnelItem.value = PersonnelItemViewEntity.Mapper().fromEntity(itemFromCache)
        } else {
            loadPersonnelItem()
        }
    }

    private fun loadPersonnelItem() {
        _performUiEvent.call(DisplayLoadingState(LoadingState.RUNNING))

        // The subscription is tied to the view model's lifetime, so a pending request is dropped
        // when it is destroyed.
        RxHelper.safeSubscribeIO(
            session.personnelService.getPersonnelList(),
            RxHelper.RxSubscriber<Optional<List<PersonnelItem>>> { optionalList ->
                optionalList.value?.let { list ->
                    val item = list.firstOrNull { it.id == personnelId }
                    // If the list is absent or lacks this id, the record stays null, yet SUCCESS
                    // is still emitted below.
                    if (item != null) {
                        _personnelItem.value = PersonnelItemViewEntity.Mapper()
                            .fromEntity(item)
                    }
                }

                _performUiEvent.call(DisplayLoadingState(LoadingState.SUCCESS))
            },
            RxHelper.RxSubscriber<Throwable> { throwable ->
                _performUiEvent.call(Exit)
                // Exit is sent before the error state, so observers receive both events in that
                // order.
                _performUiEvent.call(DisplayLoadingState(LoadingState.ERROR(throwable)))
            }
        )
            .unsubscribeOnDestroy()
    }

    // UI permission 6 governs the personnel section
    private fun getCanWritePersonnel(permissions: PermissionItem?): Boolean =
        permissions?.getUIPermission(Permissions.PermissionType.Personnel)?.canWrite.orFalse()

    // -- definitions

    companion object {
        // This saved state key lets the shown record survive process recreation through the handle
        // binding.
        const val KEY_PERSONNEL_ITEM = "KEY_PERSONNEL_ITEM"
    }

}
