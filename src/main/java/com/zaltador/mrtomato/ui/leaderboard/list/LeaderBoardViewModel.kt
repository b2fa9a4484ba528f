/*
 * View model for a restaurant leaderboard screen. It subscribes to the session's leaderboard
 * update stream and maps each update to view entities. From each update it derives the list of
 * roles to filter by and stores the items. A mediator joins the items with the selected role
 * filter into a sorted, filtered list for the view. Loading, filter and back-navigation flags are
 * exposed as one-shot LiveData events, and the selected filter and back flag live in
 * SavedStateHandle.
 */
package com.zaltador.mrtomato.ui.leaderboard.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoard
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardItemViewEntity
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardViewEntity
import com.zaltador.mrtomato.ui.leaderboard.list.entity.LeaderBoardDataViewModel
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse

import java.util.Calendar

class LeaderBoardViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    // <editor-fold defaultstate="collapsed" desc="Fields">

    private val _isBackNavigationEnabled: MutableLiveData<Boolean> = handle.getLiveData("KEY_ARG_BACK_BEHAVIOR_ENABLED", false)

    /**
     * Acts as the "all roles" entry: getItemsByRole compares a role's id with this one's id to
     * skip filtering, and onLeaderBoardUpdated puts it first in the role list.
     */
    private val defaultRole: RoleViewEntity = RoleViewEntity.basicEmpty()

    private val _loadingStateLiveData: MutableLiveData<LoadingState> = MutableLiveData()

    /**
     * Restored from saved state, so a chosen filter survives process recreation; it falls back to
     * defaultRole.
     */
    private val _currentFilterRoleLiveData: MutableLiveData<RoleViewEntity> = handle.getLiveData("KEY_BUNDLE_FILTER", defaultRole)

    private val _roles:MutableLiveData<List<RoleViewEntity>> = MutableLiveData()

    // Loads data on first activation when nothing has been loaded yet
    private val _itemsLiveData: MutableLiveData<List<LeaderBoardItemViewEntity>> by lazy {
        MutableLiveDataWithActiveCallback<List<LeaderBoardItemViewEntity>> {
            if (_itemsLiveData.value == null) {
                loadData()
            }
        }
    }

    /**
     * Building the mediator reads _itemsLiveData, which forces its lazy initializer to run here.
     */
    private val _itemsMediatorLiveData = MediatorLiveData<LeaderBoardDataViewModel>().apply {
        // A role change passes moveToTop as true, while an item refresh passes false.
        addSource(_currentFilterRoleLiveData) {
            _currentFilterRoleLiveData.value?.let {
                value = getItemsByRole(it, _itemsLiveData.value, true)
            }
        }

        addSource(_itemsLiveData) {
            _currentFilterRoleLiveData.value?.let {
                value = getItemsByRole(it, _itemsLiveData.value, false)
            }
        }
    }

    private val _openItemAction: EventMutableLiveData<LeaderBoardItemViewEntity> = EventMutableLiveData()

    private val _onFilterAction: EventMutableLiveData<Pair<List<RoleViewEntity>, Int>> = EventMutableLiveData()

    private val _onExiAction = EventMutableLiveDataVoid()

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Properties">

    val onBackNavigationEnabled: LiveData<Boolean> = _isBackNavigationEnabled.distinctUntilChanged()

    val onExitEvent: EventLiveDataVoid = _onExiAction.asEventLiveData()

    /**
     * The flag given to Event is true only while the status is RUNNING.
     */
    val loadingStateEvent: LiveData<Event<LoadingState>> = _loadingStateLiveData.map { Event(it, it.status == LoadingState.Status.RUNNING) }

    val currentRoleEvent: LiveData<Event<RoleViewEntity>> = _currentFilterRoleLiveData.map { Event(it, true) }

    val itemsUpdatedEvent: LiveData<Event<LeaderBoardDataViewModel>> = _itemsMediatorLiveData.map { Event(it, true) }

    val openItemEvent: EventLiveData<LeaderBoardItemViewEntity> = _openItemAction.asEventLiveData()

    val showFilterEvent: EventLiveData<Pair<List<RoleViewEntity>, Int>> = _onFilterAction.asEventLiveData()

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Initialization">

    init {
        subscribeToUpdates()
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Service Methods">

    private fun subscribeToUpdates() {
        // onBackpressureLatest keeps only the newest pending update when the subscriber lags
        // behind.
        val leaderBoardUpdatesSubscriber = session.leaderBoardService.leaderBoardPublishSubject
            .onBackpressureLatest()
            .map {
                LeaderBoardViewEntity.Mapper().fromEntity(it)
            }

        val disposable = RxHelper.safeSubscribeIO(leaderBoardUpdatesSubscriber, object: RxHelper.RxSubscriber<LeaderBoardViewEntity> {
            override fun func(leaderBoard: LeaderBoardViewEntity) {
                onLeaderBoardUpdated(leaderBoard)
                // Each update sets SUCCESS, which is how the RUNNING state set by updateData ends.
                _loadingStateLiveData.value = LoadingState.SUCCESS
            }
        })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Skips the request while one is already RUNNING. A null state, before any load, lets it
     * through.
     */
    fun loadData() {
        _loadingStateLiveData.value?.let {
            if (it.status == LoadingState.Status.RUNNING) return
        }
        updateData()
    }

    private fun updateData() {
        _loadingStateLiveData.value = LoadingState.RUNNING
        val restId = session.sessionData.restId
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2 and the request uses 3.
        val month = now.get(Calendar.MONTH) + 1
        val sourceLiveData = session.leaderBoardService.getRestaurantLeaderBoard(restId, year, month)

        val disposable = RxHelper.safeSubscribeIO(sourceLiveData, object: RxHelper.RxSubscriber<Optional<LeaderBoard>> {
            override fun func(optional: Optional<LeaderBoard>) {

            }
        }, object: RxHelper.RxSubscriber<Throwable> {

            // Any error sets the ERROR state. A PermissionsChangedError also starts a new request,
            // which sets RUNNING again.
            override fun func(error: Throwable) {
                _loadingStateLiveData.value = LoadingState.ERROR(error)
                if (error is PermissionsChangedError)
                    updateData()
            }
        })

        unsubscribeOnDestroy(disposable)
    }

    private fun onLeaderBoardUpdated(leaderBoard: LeaderBoardViewEntity) {
        val roles = mutableListOf<RoleViewEntity>()
        // Roles are built only when items exist. A null item list leaves roles empty, and onFilter
        // then does nothing.
        if (leaderBoard.items != null) {
            roles.add(0, defaultRole)
            // Distinct roles are sorted by id. Users with role ids 3, 1 and 3 give [defaultRole,
            // 1, 3]. Removing duplicates depends on RoleViewEntity equality.
            roles.addAll(leaderBoard.items.orEmpty()
                .mapNotNull { it.user?.role }
                .toSet()
                .sortedBy { it.id })
        }

        _roles.value = roles.toList()

        // A selected role that no longer appears in the roles is reset to "all". This happens
        // before the items are set, so the mediator sees the new role while it still holds the old
        // items.
        if (_currentFilterRoleLiveData.value !in roles) {
            _currentFilterRoleLiveData.value = defaultRole
        }

        _itemsLiveData.value = leaderBoard.items
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Utils">

    private fun getItemsByRole(role: RoleViewEntity, items: List<LeaderBoardItemViewEntity>?, moveToTop: Boolean): LeaderBoardDataViewModel {
        // Each returned item is a copy whose isCurrentUser flag is true when its user id equals
        // the session user's id.
        val currentUserId = session.sessionData.id

        val itemsAds = mutableListOf<LeaderBoardItemViewEntity>()
        if(items != null) {
            // With the default role, all items are kept, including those with no user. Otherwise
            // only items whose user's role id matches are kept, so role id 2 keeps just role-2
            // users. Both branches sort by rankInRestaurant.
            if(role.id == defaultRole.id) {
                itemsAds.addAll(items
                    .sortedBy { it.rankInRestaurant }
                    .map { it.copy(isCurrentUser =  it.user?.id == currentUserId)})
            } else {
                itemsAds.addAll(items
                    .filter { it.user?.role?.id == role.id }
                    .sortedBy { it.rankInRestaurant }
                    .map { it.copy(isCurrentUser =  it.user?.id == currentUserId)})
            }
        }
        return LeaderBoardDataViewModel(itemsAds, moveToTop)
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Handlers">

    fun onItemSelected(item: LeaderBoardItemViewEntity) {
        _openItemAction.call(item)
    }

    /**
     * Opening the filter is refused while loading, so the role list is not shown while it may
     * still change.
     */
    fun onFilter() {
        _loadingStateLiveData.value?.let {
            if (it.status == LoadingState.Status.RUNNING) return
        }

        _roles.value?.let { roles->
            if(roles.isNullOrEmpty()) return
        }
        // Sends the roles together with the index of the current filter's role, found by id. If
        // "all" and role 1 are listed and role 1 is current, the event carries position 1.
        _roles.value?.let { roles->
            roles.indexOfFirstAndExecute({ role -> role.id == _currentFilterRoleLiveData.value?.id }, { position, _ ->
                _onFilterAction.call(Pair(roles, position))
            })
        }

    }


    fun onFilterItemSelected(position:Int) {
        // A position outside the role list is ignored, because getOrNull returns null.
        val role = _roles.value?.getOrNull(position) ?: return
        // Sets the role only when its id differs, so choosing the current role again does not
        // trigger a moveToTop refresh.
        if(_currentFilterRoleLiveData.value == null || _currentFilterRoleLiveData.value!!.id != role.id) {
            _currentFilterRoleLiveData.value = role
        }
    }

    fun onBack() {
        // Exit is emitted only when the saved back flag is true. orFalse treats a missing value as
        // false.
        if (_isBackNavigationEnabled.value.orFalse()) {
            _onExiAction.call()
        }
    }

    // </editor-fold>
}
