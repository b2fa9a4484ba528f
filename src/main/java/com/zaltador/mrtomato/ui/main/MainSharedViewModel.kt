/*
 * Acts as a view model shared by the main screens, turning session-wide signals into one-shot UI
 * events. On creation it subscribes to the session's common error stream, debounced by one second.
 * It maps each error type to an action: session expiry, required update, pending registration,
 * network or geo security block, user deletion, or restaurant change. It also listens to the app
 * socket hub for achievement events and shows them one at a time, queuing the rest until
 * onAchievementDismissed is called. The two security block flags live in the SavedStateHandle so
 * they survive recreation, and logout or session expiry reset them along with the achievement
 * state.
 */
package com.zaltador.mrtomato.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.errors.AppVersionOutOfDateError
import com.zaltador.mrtomato.api.errors.GeoSecurityApiError
import com.zaltador.mrtomato.api.errors.NetworkBlockedError
import com.zaltador.mrtomato.api.errors.RegistrationPendingError
import com.zaltador.mrtomato.api.errors.RestaurantChangedError
import com.zaltador.mrtomato.api.errors.SessionExpiredError
import com.zaltador.mrtomato.api.errors.UserDeletedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.app_hub.AppHubEvent
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.RestaurantGeoSecurityStatusViewEntity
import com.zaltador.mrtomato.ui.security.wifi.entity.RestaurantNetworkSecurityStatusViewEntity
import com.zaltador.mrtomato.utils.orFalse

import java.util.concurrent.TimeUnit

/**
 * The session supplies the error subject, the socket hub and the data clearing used below.
 */
class MainSharedViewModel(
    session: Session,
    savedStateHandle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        /**
         * These are keys into the SavedStateHandle, so renaming them orphans any flag already
         * saved under the old name.
         */
        private const val KEY_NETWORK_SECURITY_BLOCKED = "KEY_NETWORK_SECURITY_BLOCKED"
        private const val KEY_GEOLOCATION_SECURITY_BLOCKED = "KEY_GEOLOCATION_SECURITY_BLOCKED"
    }

    /**
     * These guards make the pending-confirmation and update events fire at most once per instance.
     * They are plain fields rather than saved state, and nothing here resets them.
     */
    private var isPendingAccountConfirmationRequested: Boolean = false
    private var isUpdateOpened: Boolean = false
    /**
     * Both block flags default to false and are restored from saved state. The error handler reads
     * them to ignore repeated block errors.
     */
    private val _isNetworkBlockActive: MutableLiveData<Boolean> =
        savedStateHandle.getLiveData(KEY_NETWORK_SECURITY_BLOCKED, false)
    private val _isGeoSecurityBlockedActive: MutableLiveData<Boolean> =
        savedStateHandle.getLiveData(KEY_GEOLOCATION_SECURITY_BLOCKED, false)

    private val _onUserLoggedInAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _onUserLogOutAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _onSessionExpiredAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _onPendingConfirmationAction: EventMutableLiveDataVoid =
        EventMutableLiveDataVoid()
    private val _onUpdateAvailableAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    private val _onNetworkSecurityBlockAction: EventMutableLiveData<Optional<RestaurantNetworkSecurityStatusViewEntity>> =
        EventMutableLiveData()
    private val _onGeoSecurityBlockAction: EventMutableLiveData<Optional<RestaurantGeoSecurityStatusViewEntity>> =
        EventMutableLiveData()
    private val _checkLocationSettingsAction: EventMutableLiveDataVoid =
        EventMutableLiveDataVoid()
    private val _isLocationSettingsSatisfied: EventMutableLiveData<Boolean> =
        EventMutableLiveData()

    private val _onRestaurantChangedError: EventMutableLiveDataVoid = EventMutableLiveDataVoid()

    /**
     * The active flag is true while one achievement is on screen, and the queue holds the
     * achievements that arrived meanwhile, in arrival order.
     */
    private val _isAchievementActive: MutableLiveData<Boolean> = MutableLiveData()
    private val _achievementsQueue: MutableLiveData<List<LeaderBoardAchievementViewEntity>> =
        MutableLiveData()
    private val _onAchievementEarnedAction = EventMutableLiveData<LeaderBoardAchievementViewEntity>()

    val onUserLoggedInEvent: EventLiveDataVoid = _onUserLoggedInAction.asEventLiveData()
    val onUserLogOutEvent: EventLiveDataVoid = _onUserLogOutAction.asEventLiveData()
    val onSessionExpiredEvent: EventLiveDataVoid = _onSessionExpiredAction.asEventLiveData()
    val onUpdateAvailableEvent: EventLiveDataVoid =
        _onUpdateAvailableAction.asEventLiveData()
    val onPendingConfirmationEvent: EventLiveDataVoid =
        _onPendingConfirmationAction.asEventLiveData()
    /**
     * Each saved block flag is mirrored as an event, so observers receive its value and every
     * later change, including a true restored after recreation.
     */
    val onNetworkSecurityBlockedStateEvent: LiveData<Event<Boolean>> =
        Transformations.map(_isNetworkBlockActive) { Event(it, true) }
    val onGeoSecurityBlockedStateEvent: LiveData<Event<Boolean>> =
        Transformations.map(_isGeoSecurityBlockedActive) { Event(it, true) }
    val onNetworkSecurityBlockEvent: EventLiveData<Optional<RestaurantNetworkSecurityStatusViewEntity>> =
        _onNetworkSecurityBlockAction.asEventLiveData()
    val onGeoSecurityBlockEvent: EventLiveData<Optional<RestaurantGeoSecurityStatusViewEntity>> =
        _onGeoSecurityBlockAction.asEventLiveData()
    val onCheckLocationSettingsEvent: EventLiveDataVoid =
        _checkLocationSettingsAction.asEventLiveData()
    val isLocationSettingsSatisfied: EventLiveData<Boolean> =
        _isLocationSettingsSatisfied.asEventLiveData()

    val onRestaurantChangedError: EventLiveDataVoid = _onRestaurantChangedError.asEventLiveData()

    val onAchievementEarnedEvent: EventLiveData<LeaderBoardAchievementViewEntity> =
        _onAchievementEarnedAction.asEventLiveData()

    init {
        // Hands the inherited compositeSubscription to the session before any subscription below
        // is registered.
        session.mainCompositSubscription = compositeSubscription
        subscribeToAppHubEvents()
        // Debounce drops any error that is followed by another within 1000 ms, so a burst of
        // failing requests yields only the last one. For example, three errors 200 ms apart
        // produce a single callback, 1000 ms after the third.
        val disposable = RxHelper.safeSubscribeIO(
            session.commonAppErrorSubject.debounce(1000L, TimeUnit.MILLISECONDS),
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    // Each check is a separate if rather than an else-if, so one error runs every
                    // branch whose type it matches.
                    if (e is SessionExpiredError) {
                        onSessionExpired()
                    }

                    if (e is AppVersionOutOfDateError) {
                        onUpdateAvailable()
                    }

                    if (e is RegistrationPendingError) {
                        onPendingAccountConfirmation()
                    }

                    // Only the first such error blocks, because the flag is set true before the
                    // event is emitted. Later NetworkBlockedErrors are ignored until
                    // updateNetworkSecurityBlockedState(false), onLogOut or onSessionExpired
                    // clears the flag.
                    if (e is NetworkBlockedError && _isNetworkBlockActive.value.orFalse().not()) {
                        updateNetworkSecurityBlockedState(true)
                        // A missing status is passed on as null and arrives wrapped in an Optional
                        // holding null.
                        blockByNetworkSecurity(e.status?.let {
                            RestaurantNetworkSecurityStatusViewEntity.Mapper().fromEntity(it)
                        })
                    }

                    // Uses the same first-error guard as the network block, but with the geo flag.
                    if (e is GeoSecurityApiError && _isGeoSecurityBlockedActive.value.orFalse().not()) {
                        updateGeoSecurityBlockedState(true)
                        blockByGeoSecurity(e.status?.let {
                            RestaurantGeoSecurityStatusViewEntity.Mapper()
                                .fromEntity(it)
                        })
                    }

                    // Emits the logout event directly, without the flag and achievement resets
                    // that onLogOut performs.
                    if (e is UserDeletedError) {
                        _onUserLogOutAction.call()
                    }

                    if (e is RestaurantChangedError) {
                        _onRestaurantChangedError.call()
                    }
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    private fun subscribeToAppHubEvents() {
        val disposable =
            RxHelper.safeSubscribeIO(session.appSocketHub.onAppHubEventEvent(),
                object : RxHelper.RxSubscriber<AppHubEvent> {
                    override fun func(event: AppHubEvent?) {
                        when (event) {
                            is AppHubEvent.OnReceiveAchievementEvent -> {
                                // If nothing is showing, the achievement is marked active and
                                // shown at once; otherwise it is appended to the queue, which
                                // onAchievementDismissed drains. For example, if A, B and C arrive
                                // together, A is shown and [B, C] is left queued.
                                val achievement =
                                    LeaderBoardAchievementViewEntity.Mapper().fromEntity(event.achievement)
                                if (!_isAchievementActive.value.orFalse()) {
                                    _isAchievementActive.value = true
                                    _onAchievementEarnedAction.call(achievement)
                                } else {
                                    _achievementsQueue.value =
                                        (_achievementsQueue.value.orEmpty()) + achievement
                                }
                            }
                            else -> {}
                        }
                    }
                })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Called when the shown achievement closes. It shows the head of the queue and keeps the
     * active flag true, clearing the flag only once the queue is empty. Continuing the example:
     * the first dismiss shows B with [C] left, the second shows C with [] left, and the third sets
     * active to false.
     */
    fun onAchievementDismissed() {
        val currentList = (_achievementsQueue.value.orEmpty()).toMutableList()
        if (currentList.isEmpty()) {
            _isAchievementActive.value = false
        } else {
            val entity = currentList.removeAt(0).also {
                _achievementsQueue.value = currentList
            }
            _onAchievementEarnedAction.call(entity)
        }
    }

    fun onUserLoggedIn() {
        _onUserLoggedInAction.call()
    }

    /**
     * Resets both saved block flags and the achievement state before emitting, so a later login
     * starts unblocked with no queued achievements.
     */
    fun onLogOut() {
        _isNetworkBlockActive.value = false
        _isGeoSecurityBlockedActive.value = false
        _isAchievementActive.value = false
        _achievementsQueue.value = null
        _onUserLogOutAction.call()
    }

    /**
     * Performs the same resets as onLogOut, after first clearing the session's stored data.
     */
    private fun onSessionExpired() {
        session.clearSessionData()
        _isNetworkBlockActive.value = false
        _isGeoSecurityBlockedActive.value = false
        _isAchievementActive.value = false
        _achievementsQueue.value = null
        _onSessionExpiredAction.call()
    }

    /**
     * Only the first AppVersionOutOfDateError emits; later ones are dropped for the life of this
     * instance.
     */
    private fun onUpdateAvailable() {
        if (!isUpdateOpened) {
            isUpdateOpened = true
            _onUpdateAvailableAction.call()
        }
    }

    /**
     * Public so that screens can clear a block. Setting it to false lets the error handler react
     * to the next NetworkBlockedError.
     */
    fun updateNetworkSecurityBlockedState(isBlocked: Boolean) {
        _isNetworkBlockActive.value = isBlocked
    }

    fun updateGeoSecurityBlockedState(isBlocked: Boolean) {
        _isGeoSecurityBlockedActive.value = isBlocked
    }

    /**
     * Wraps the nullable status in Optional so that a null status still travels as an event value.
     */
    fun blockByNetworkSecurity(status: RestaurantNetworkSecurityStatusViewEntity?) {
        _onNetworkSecurityBlockAction.call(Optional(status))
    }

    fun blockByGeoSecurity(status: RestaurantGeoSecurityStatusViewEntity?) {
        _onGeoSecurityBlockAction.call(Optional(status))
    }

    /**
     * checkLocationSettings and onGeoSettingsSatisfied relay a request and its boolean answer
     * through this shared model as one-shot events.
     */
    fun checkLocationSettings() {
        _checkLocationSettingsAction.call()
    }

    fun onGeoSettingsSatisfied(satisfied: Boolean) {
        _isLocationSettingsSatisfied.call(satisfied)
    }

    /**
     * Applies the same once-only guard as onUpdateAvailable, here for RegistrationPendingError.
     */
    private fun onPendingAccountConfirmation() {
        if (!isPendingAccountConfirmationRequested) {
            isPendingAccountConfirmationRequested = true
            _onPendingConfirmationAction.call()
        }
    }
}
