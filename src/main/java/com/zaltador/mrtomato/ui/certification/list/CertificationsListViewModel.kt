/*
 * A view model for the certification list screen: it loads the list, tracks the user's
 * certification permissions and turns user actions into one-shot UI events. Items and permissions
 * each live in a lazily built LiveData that is created with a callback to load items or re-read
 * permissions. The public streams drop repeated equal values and wrap each new one in an Event.
 * Every click, menu action and load or delete result is sent through `_performUiEvent`, and the
 * view does the navigation and dialogs. Network work goes through `RxHelper.safeSubscribeIO` and
 * reports RUNNING, SUCCESS or ERROR. It retries on `PermissionsChangedError` while the needed
 * permission still holds, and each subscription is tied to `unsubscribeOnDestroy`.
 */
package com.zaltador.mrtomato.ui.certification.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse

class CertificationsListViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Edit and delete callbacks index into this list, so a position is only meaningful against its
     * current value.
     */
    private val _items: MutableLiveData<List<CertificationItem>> by lazy { MutableLiveDataWithActiveCallback(true) { loadCertificationItems() } }
    private val _permissions: MutableLiveData<UIPermission> by lazy { MutableLiveDataWithActiveCallback(true) { updatePermissions() } }

    /**
     * `distinctUntilChanged` means that re-reading permissions which come out equal (for example
     * after a session change) fires no new `canWrite` event.
     */
    val canWrite: LiveData<Event<Boolean>> = _permissions.distinctUntilChanged().map { Event(it.canWrite, true) }
    /**
     * An equal list set again emits nothing; each distinct list reaches observers wrapped in
     * Optional inside an Event.
     */
    val items: LiveData<Event<Optional<List<CertificationItem>>>> = _items.distinctUntilChanged().map { Event(Optional(it), true) }

    private val _performUiEvent = EventMutableLiveData<CertificationsListUiEvent>()
    val performUiEvent: EventLiveData<CertificationsListUiEvent> = _performUiEvent.asEventLiveData()

    /**
     * The base class handles the session change first, then permissions are re-read so later
     * `canWrite` and `canRead` checks use the new session data.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    /**
     * Permissions are set synchronously before the asynchronous load starts, so the load's retry
     * check on `canRead` sees the fresh value.
     */
    fun reload() {
        updatePermissions()
        loadCertificationItems()
    }

    /**
     * Inactive items are not opened; the view is asked to explain that the item is disabled.
     */
    fun onCertificationItemClick(item: CertificationItem) {
        if(item.isActive) {
            _performUiEvent.call(CertificationsListUiEvent.ShowItemInDialog(item))
        } else {
            _performUiEvent.call(CertificationsListUiEvent.ShowDisabledInfo(item))
        }
    }

    fun onCertificationItemLongClick(item: CertificationItem) {
        // `orFalse` treats a missing permission as no write access, so the menu is not shown. The
        // bundle's index is the item's position in `_items`, the same indexing used as position by
        // the edit and delete handlers.
        if (_permissions.value?.canWrite.orFalse()) {
            _items.value?.indexOfFirstAndExecute({ it.id == item.id }, { index, _ ->
                val bundle = MoreMenuBundle(
                        index,
                        item.name,
                        mediaFile = MediaObject(fileName = item.image),
                        isEditingEnabled = true,
                        isDeletingEnabled = true
                )
                _performUiEvent.call(CertificationsListUiEvent.ShowMoreMenu(bundle))
            })
        }
    }

    fun onEditCertificationItem(position: Int) {
        // A position that no longer exists in the list, for example after a reload shrank it, does
        // nothing. An item with null restaurants is checked with an empty id list.
        _items.value?.getOrNull(position)?.let { item ->
            val access = session.getItemAccessType(item.systemAccessLevel, item.restaurants?.map { it.id } ?: listOf())
            // Any access type other than AVAILABLE is passed to the denial event, so the view can
            // show the specific reason.
            if (access == Permissions.IntItemAccessType.AVAILABLE) {
                _performUiEvent.call(CertificationsListUiEvent.NavigateToAddCertificationCreateEdit(item.id))
            } else {
                _performUiEvent.call(CertificationsListUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, access))
            }
        }
    }

    /**
     * The flow has two steps. A call with `isConfirmed` false checks access and asks for
     * confirmation, and a call with true deletes at once without checking access again here.
     */
    fun onDeleteCertificationItem(position: Int, isConfirmed: Boolean) {
        _items.value?.getOrNull(position)?.let { item ->
            if (isConfirmed) {
                deleteCertificationItem(item, position)
            } else {
                val access = session.getItemAccessType(item.systemAccessLevel, item.restaurants?.map { it.id } ?: listOf())
                if (access == Permissions.IntItemAccessType.AVAILABLE) {
                    _performUiEvent.call(CertificationsListUiEvent.ShowDeleteConfirmationDialog(position, item.name))
                } else {
                    _performUiEvent.call(CertificationsListUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, access))
                }
            }
        }
    }

    fun onAdd() {
        if (_permissions.value?.canWrite.orFalse())
            // This is the same navigation event that editing uses, but it carries `Int.NO_ITEM`
            // instead of an item id.
            _performUiEvent.call(CertificationsListUiEvent.NavigateToAddCertificationCreateEdit(Int.NO_ITEM))
    }

    fun onStartExam(item: CertificationItem) {
        // Only the item's id and name come from the certification; the other arguments are fixed.
        val bundle = QuizBundle(
                3,
                2,
                QuestionCategoryType.CERTIFICATION_CATEGORY,
                0,
                item.id,
                item.name,
                0,
                null,
                0,
                null
        )
        _performUiEvent.call(CertificationsListUiEvent.NavigateToQuizScreen(bundle))
    }

    fun onBack() {
        _performUiEvent.call(CertificationsListUiEvent.Exit)
    }

    private fun updatePermissions() {
        // If the session has no permissions object this stores null, and every `canWrite` or
        // `canRead` check then falls back to false.
        _permissions.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Certifications)
    }

    private fun loadCertificationItems() {
        _performUiEvent.call(CertificationsListUiEvent.DisplayListLoadingState(LoadingState.RUNNING))
        RxHelper.safeSubscribeIO(session.certificationService.updateCertificationItems(),
                object : RxHelper.RxSubscriber<Optional<List<CertificationItem>>> {
                    override fun func(t: Optional<List<CertificationItem>>) {
                        // The list is replaced with whatever the service returned, and the SUCCESS
                        // state is sent after the new value is set.
                        _items.value = t.value
                        _performUiEvent.call(CertificationsListUiEvent.DisplayListLoadingState(LoadingState.SUCCESS))
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable) {
                        val isPermissionChanged = t is PermissionsChangedError
                        // Retry when permissions changed but reading is still allowed
                        if (isPermissionChanged && _permissions.value?.canRead.orFalse()){
                            // Each retry starts a new subscription and sends RUNNING again. This
                            // repeats as long as each attempt fails this way and `canRead` stays
                            // true.
                            loadCertificationItems()
                            return
                        }
                        _performUiEvent.call(CertificationsListUiEvent.DisplayListLoadingState(LoadingState.ERROR(t)))
                        // An unauthorized error, or a permission change that removed read access,
                        // shows a read-access denial after the ERROR state.
                        if (t is UnauthorizedError || isPermissionChanged) {
                            _performUiEvent.call(CertificationsListUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                        }
                    }
                }).unsubscribeOnDestroy()
    }

    /**
     * `position` is only used to tag loading-state events for the row in the view; the item is
     * removed from the list by its id.
     */
    private fun deleteCertificationItem(item: CertificationItem, position: Int) {
        _performUiEvent.call(CertificationsListUiEvent.DisplayDeleteLoadingState(position, LoadingState.RUNNING))
        RxHelper.safeSubscribeIO(session.certificationService.deleteCertificationItem(item),
                object : RxHelper.RxSubscriber<Optional<Boolean>> {
                    override fun func(t: Optional<Boolean>) {
                        // A copy is edited and set instead of changing the current list in place,
                        // so the list object observers already hold stays unchanged.
                        _items.value = _items.value.orEmpty().toMutableList().apply {
                            // The item is looked up by id; if the list was replaced since the
                            // request and no longer holds it, nothing is removed.
                            val index = indexOfFirst { it.id == item.id }
                            if (index in 0 until size) {
                                removeAt(index)
                            }
                        }
                        // SUCCESS carries the position from the request, even if the item sat at
                        // another index when it was removed.
                        _performUiEvent.call(CertificationsListUiEvent.DisplayDeleteLoadingState(position, LoadingState.SUCCESS))
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(t: Throwable) {
                        val isPermissionChanged = t is PermissionsChangedError
                        // Retry when permissions changed but writing is still allowed
                        if (isPermissionChanged && _permissions.value?.canWrite.orFalse()) {
                            // The retry reuses the same item and position, so the view's row state
                            // keeps its tag.
                            deleteCertificationItem(item, position)
                            return
                        }
                        _performUiEvent.call(CertificationsListUiEvent.DisplayDeleteLoadingState(position, LoadingState.ERROR(t)))
                        if (t is UnauthorizedError || isPermissionChanged) {
                            // A write-access denial follows the ERROR state for unauthorized
                            // errors or when write access was lost.
                            _performUiEvent.call(CertificationsListUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                        }
                    }
                }).unsubscribeOnDestroy()
    }

}
