/*
 * Chooses which statistics screen the container shows from the statistics access level of the
 * session role, and emits one-shot events that carry the back flag. The last level applied is kept
 * in the SavedStateHandle, so an event fires only when the level changes. updatePermissions runs
 * on every fragment resume and on every session data change.
 */
package com.zaltador.mrtomato.ui.statistic

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData

class StatisticsContainerViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        private const val KEY_ACCESS_LEVEL_TYPE = "KEY_ACCESS_LEVEL_TYPE"
    }

    /**
     * Defaults to false when the arguments hold no flag.
     */
    private val backBehaviorEnabled: Boolean =
        handle.get<Boolean>(StatisticsCommon.KEY_ARG_BACK_BEHAVIOR_ENABLED) ?: false

    /**
     * Starts at -1 when the handle has no stored value; the stored level is restored with the
     * handle.
     */
    private val _accessLevelType = handle.getLiveData<Int>(KEY_ACCESS_LEVEL_TYPE, -1)

    private val _onShowSimpleStatisticsAction: EventMutableLiveData<Boolean> = EventMutableLiveData()
    val onShowSimpleStatisticsEvent: EventLiveData<Boolean> = _onShowSimpleStatisticsAction.asEventLiveData()

    private val _onShowExtendedStatisticsAction: EventMutableLiveData<Boolean> = EventMutableLiveData()
    val onShowExtendedStatisticsEvent: EventLiveData<Boolean> = _onShowExtendedStatisticsAction.asEventLiveData()

    private val _onShowPermissionDeniedAction: EventMutableLiveData<Boolean> = EventMutableLiveData()
    val onShowPermissionDeniedEvent: EventLiveData<Boolean> = _onShowPermissionDeniedAction.asEventLiveData()

    /**
     * Re-running the check here means a role change while the screen is open switches the
     * displayed statistics.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions()
    }

    fun updatePermissions() {
        val permissions = session.sessionData.permissions
        // Level 1 opens extended statistics, levels 2 and 3 (also the fallback) open simple statistics
        val currentAccessType = permissions?.role?.statAccessLevel ?: Permissions.StatisticsAccessLevelType.NotAvailable
        // For example, two resumes with OnlyOwn: the first stores the level and emits the simple
        // event, and the second finds the level equal and emits nothing.
        if (_accessLevelType.value != currentAccessType) {
            _accessLevelType.value = currentAccessType
            when (currentAccessType) {
                Permissions.StatisticsAccessLevelType.UseSystemAccessLevelSettings -> _onShowExtendedStatisticsAction.call(
                    backBehaviorEnabled
                )
                Permissions.StatisticsAccessLevelType.OnlyOwn -> _onShowSimpleStatisticsAction.call(
                    backBehaviorEnabled
                )
                Permissions.StatisticsAccessLevelType.NotAvailable -> _onShowSimpleStatisticsAction.call(
                    backBehaviorEnabled
                )
            }
        }
    }
}
