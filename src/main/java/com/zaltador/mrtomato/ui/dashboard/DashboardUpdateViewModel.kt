/*
 * Serves as a shared trigger for refreshing the dashboard sections: each section has a private
 * event source and a read-only view of it. updateAll fires every one of them in one call. The
 * events carry no payload, so observers react only to the fact that a refresh was requested.
 */
package com.zaltador.mrtomato.ui.dashboard

import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid

class DashboardUpdateViewModel : BaseViewModel() {

    /**
     * One writable source per section, private so that only this class can fire refreshes.
     */
    private val _updateGeneralInfo: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _updateGeneralStatistics: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _updateChecklistsAnalytics: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _updateCertificationsAnalytics: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _updateQuestionsAnalytics: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _updateUsersActivity: EventMutableLiveDataVoid = EventMutableLiveDataVoid()

    /**
     * Read-only views that observers can listen to but cannot fire.
     */
    val updateGeneralInfo: EventLiveDataVoid = _updateGeneralInfo.asEventLiveData()
    val updateGeneralStatistics: EventLiveDataVoid = _updateGeneralStatistics.asEventLiveData()
    val updateChecklistsAnalytics: EventLiveDataVoid = _updateChecklistsAnalytics.asEventLiveData()
    val updateCertificationsAnalytics: EventLiveDataVoid = _updateCertificationsAnalytics.asEventLiveData()
    val updateQuestionsAnalytics: EventLiveDataVoid = _updateQuestionsAnalytics.asEventLiveData()
    val updateUsersActivity: EventLiveDataVoid = _updateUsersActivity.asEventLiveData()

    /**
     * Fires all six refresh events in declaration order, from general info through users activity.
     */
    fun updateAll() {
        _updateGeneralInfo.call()
        _updateGeneralStatistics.call()
        _updateChecklistsAnalytics.call()
        _updateCertificationsAnalytics.call()
        _updateQuestionsAnalytics.call()
        _updateUsersActivity.call()
    }
}
