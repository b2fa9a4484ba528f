/*
 * Holds the account screen's state: chain type, the current tab page, loaded restaurant info and
 * restaurant write permission. A CanEditMediator combines page, permission and info into an edit
 * flag that is recomputed whenever any of them changes. onEdit fires a one-shot event with the
 * restaurant info under the same rule, and session updates refresh chain type and permission.
 */
package com.zaltador.mrtomato.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged

import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.utils.orFalse

class AccountInfoViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {
    private val _chainType = MutableLiveData(session.sessionData.chainType)
    val onChainTypeChanged: LiveData<Int> = _chainType.distinctUntilChanged()

    /**
     * Stored in the SavedStateHandle under "KEY_PAGE" so the page is restored after recreation,
     * starting at 0; it is internal because CanEditMediator reads it.
     */
    internal val _currentPage: MutableLiveData<Int> = handle.getLiveData("KEY_PAGE", 0)
    val onPageChanged: LiveData<Int> = _currentPage.distinctUntilChanged()

    internal val _restaurantInfo = MutableLiveData<RestaurantInfo?>()
    internal val _canWriteRestaurant = MutableLiveData(getCanWriteRestaurant(session.sessionData.permissions))

    /**
     * Each source is filtered by distinctUntilChanged, so update runs only on real changes; for
     * example, page 1 with write permission but no info yet gives false.
     */
    private val _canEdit = CanEditMediator(this).apply {
        addSource(_currentPage.distinctUntilChanged()) { update() }
        addSource(_canWriteRestaurant.distinctUntilChanged()) { update() }
        addSource(_restaurantInfo.distinctUntilChanged()) { update() }
    }
    val onCanEditChanged: LiveData<Boolean> = _canEdit.distinctUntilChanged()

    private val _onEditRestaurantInfoAction = EventMutableLiveData<RestaurantInfo>()
    val onEditRestaurantInfo: EventLiveData<RestaurantInfo> = _onEditRestaurantInfoAction.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        _chainType.value = session.sessionData.chainType
        _canWriteRestaurant.value = getCanWriteRestaurant(session.sessionData.permissions)
    }

    /**
     * A null at any step, such as no permission item or no Restaurants entry, gives false.
     */
    private fun getCanWriteRestaurant(permissionItem: PermissionItem?): Boolean = permissionItem
            ?.getUIPermission(Permissions.PermissionType.Restaurants)
            ?.canWrite
            .orFalse()

    fun onTabPositionChanged(position: Int) {
        // Writing only on a real change avoids re-notifying observers and rewriting the saved
        // state.
        if (_currentPage.value == null || _currentPage.value != position) {
            _currentPage.value = position
        }
    }

    fun updateRestaurantInfo(info: RestaurantInfo) {
        _restaurantInfo.value = info
    }

    fun onEdit() {
        val position = _currentPage.value ?: 0
        val canWrite = _canWriteRestaurant.value.orFalse()
        // Repeats the mediator's rule so the event cannot fire off the restaurant page; with no
        // info loaded, nothing is emitted.
        if (position == 1 && canWrite) {
            _restaurantInfo.value?.let { _onEditRestaurantInfoAction.call(it) }
        }
    }
}
