/*
 * Gives the game screen the app locale and session headers as LiveData, and applies permission
 * JSON sent back from the game. Both values are republished whenever session data changes or
 * permissions are applied, and the activity can request either one directly. Creating the view
 * model also sends a game usage statistics request and ignores its result.
 */
package com.zaltador.mrtomato.ui.game

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.google.gson.Gson
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

class UnityGameViewModel(session: Session, val handle: SavedStateHandle) : BaseSessionViewModel(session) {

    private val _appLocale: MutableLiveData<String> by lazy {
        MutableLiveDataWithActiveCallback(true) {
            updateLanguageData()
        }
    }
    private val _appHeaders: MutableLiveData<Map<String, String>> by lazy {
        MutableLiveDataWithActiveCallback(true) {
            updateHeadersData()
        }
    }

    /**
     * Drops repeats, so setting the same locale again does not notify the activity again.
     */
    val onAppLocaleChanged: LiveData<String> =
        Transformations.distinctUntilChanged(_appLocale)

    // Headers are passed on as "key,value" lines
    val onAppHeadersChanged: LiveData<String> =
        Transformations.map(_appHeaders) { m ->
            StringBuilder().apply {
                // A map of A→1 and B→2 becomes the lines "A,1" and "B,2", each ending in a
                // newline, so a trailing newline always remains. A null map gives an empty string.
                m?.forEach { (key, value) ->
                    append("${key},${value}")
                    append("\n")
                }
            }.toString()
        }

    init {
        RxHelper.safeSubscribe(
            session.leaderBoardService.sendGameUsageStatistics(),
            {

            },
            {

            }
        )
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updateLanguageData()
        updateHeadersData()
    }

    @MainThread
    fun updateLanguageData() {
        _appLocale.value = session.localeService.getAppLocale()
    }

    @MainThread
    fun updateHeadersData() {
        _appHeaders.value = session.headers
    }

    @MainThread
    fun onPermissionsChanged(permissionsString: String) {
        val gson = Gson()
        // A null parse result leaves the session untouched. Otherwise the session is updated
        // first, so the republished locale and headers read the new user data.
        val userInfo = gson.fromJson(permissionsString, UserInfo::class.java)
        if (userInfo != null) {
            session.updateUserData(userInfo)
            updateLanguageData()
            updateHeadersData()
        }
    }
}
