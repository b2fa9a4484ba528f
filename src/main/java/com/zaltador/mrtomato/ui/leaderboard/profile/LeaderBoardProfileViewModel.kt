/*
 * Backs a leaderboard profile screen for the user whose id comes from saved state, exposing
 * loading state, profile data and exit requests as LiveData. The profile LiveData is built lazily,
 * and its first active observer triggers a cache read followed by reload(). reload() asks the
 * leaderboard service for the current year and month off the main thread, then publishes the
 * mapped profile and a success or error state. Requests are handed to unsubscribeOnDestroy so they
 * share the ViewModel's lifetime.
 */
package com.zaltador.mrtomato.ui.leaderboard.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardItemViewEntity

import io.reactivex.disposables.Disposable

import java.util.Calendar

class LeaderBoardProfileViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * A missing id falls back to 0, which is still sent to the service.
     */
    private val userId: Int = handle.get<Int>("KEY_BUNDLE_USER_ID") ?: 0

    private val _loadingStateLiveData = MutableLiveData(LoadingState.COLD)

    // Fills itself from the cache the first time it becomes active while still empty
    private val _leaderBoardLiveData: MutableLiveData<LeaderBoardItemViewEntity> by lazy {
        MutableLiveDataWithActiveCallback<LeaderBoardItemViewEntity>(
            onFirstActive = {
                if (_leaderBoardLiveData.value == null) {
                    // Checking for null keeps a value that is already set from being replaced by
                    // the cached copy.
                    loadUserProfileFromCache()
                }
            }
        )
    }

    private val _onExitAction = EventMutableLiveDataVoid()

    val loadingStateEvent: LiveData<Event<LoadingState>> = _loadingStateLiveData.map { data ->
        Event(data, data.status == LoadingState.Status.RUNNING)
    }

    val leaderBoardDataEvent: LiveData<Event<LeaderBoardItemViewEntity>> =  _leaderBoardLiveData.map {data ->
        Event(data, true)
    }

    val onExitEvent = _onExitAction.map { it }

    private fun loadUserProfileFromCache() {
        session.leaderBoardService.getUserProfileLeaderBoard(userId)?.let {
            _leaderBoardLiveData.value = LeaderBoardItemViewEntity.Mapper().fromEntity(it)
        }
        // Runs whether or not a cached entry existed, so the cached value is only shown until
        // fresh data arrives.
        reload()
    }

    fun reload() {
        // A call made while a request is RUNNING is ignored, so at most one request from here is
        // in flight.
        if (_loadingStateLiveData.value?.status != LoadingState.Status.RUNNING) {
            _loadingStateLiveData.value = LoadingState.RUNNING
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so January becomes 1 here.
            val month = calendar.get(Calendar.MONTH) + 1
            val disposable: Disposable = RxHelper.safeSubscribeIO(
                session.leaderBoardService
                    .getUserProfileLeaderBoard(userId, year, month),
                {
                    // A result with a null value sets the data to null, replacing any cached
                    // profile.
                    _leaderBoardLiveData.value = it.value?.let { dad ->
                        LeaderBoardItemViewEntity.Mapper().fromEntity(dad)
                    }
                    _loadingStateLiveData.value = LoadingState.SUCCESS
                },
                {
                    // On failure the last published profile stays as it is.
                    _loadingStateLiveData.value = LoadingState.ERROR(it)
                }
            )
            unsubscribeOnDestroy(disposable)
        }
    }

    fun back(){
        _onExitAction.call()
    }
}
