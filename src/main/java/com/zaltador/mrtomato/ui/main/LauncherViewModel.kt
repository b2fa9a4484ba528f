/*
 * Drives the launcher screen by deciding which first screen to open and turning pending deep-link
 * URIs and push-notification ids into one-shot navigation events for the view. Those inputs and a
 * few flags live in the SavedStateHandle, so they are kept if the Activity is recreated. Rx
 * subscriptions made in init watch network connectivity and the API request counter. onResume
 * starts Wi-Fi scanning and location updates, and onPause stops them. Each resume also runs
 * applyInitialAppState, which picks the first screen only once per saved state and may then call
 * processIncomingData to consume the stored inputs. Login registers this device's Firebase token
 * with the notification service, and logout deactivates it.
 */
package com.zaltador.mrtomato.ui.main

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.google.firebase.messaging.FirebaseMessaging
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.NotFoundError
import com.zaltador.mrtomato.model.ConnectionService.ConnectionState
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.geolocation.GeoLocationService
import com.zaltador.mrtomato.model.geolocation.LocationEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.main.entity.ChangePasswordBundle
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class LauncherViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {
    /**
     * Stored in the handle so the agreement is not opened twice while it is already on screen,
     * even across recreation.
     */
    private val _isTermsAndConditionsShowed = handle.getLiveData(KEY_IS_TERMS_AND_CONDITIONS_SHOWED, false)

    /**
     * Pending inputs, each null when nothing is waiting. processIncomingData clears only the entry
     * it actually handles.
     */
    private val _dataUri = handle.getLiveData(KEY_DATA_URI, (null as Uri?))
    private val _specialIdNotification = handle.getLiveData(KEY_SPECIAL_ID, (null as String?))
    private val _newsIdNotification = handle.getLiveData(KEY_NEWS_ID, (null as String?))
    private val _messengerChatIdNotification = handle.getLiveData(KEY_MESSENGER_CHAT_ID, (null as String?))
    private val _checklistApprovalNotification = handle.getLiveData(KEY_CHECKLIST_SESSION_ID, (null as String?))
    /**
     * Starts true and is set to false by applyInitialAppState, so the first-screen choice runs
     * once. Because it is saved in the handle, it stays false after recreation.
     */
    private val _initialState = handle.getLiveData(KEY_INITIAL_STATE, true)

    /**
     * Not stored in the handle, so it only reports the progress of a check that is currently
     * running.
     */
    private val _incomingDataProcessingState = MutableLiveData<LoadingState>()
    private val _onPendingConfirmationAction = EventMutableLiveDataVoid()
    private val _onLoginAction = EventMutableLiveDataVoid()
    private val _onChangePasswordAction = EventMutableLiveData<ChangePasswordBundle>()
    private val _navigateToRestaurantSelectionScreen = EventMutableLiveDataVoid()
    private val _onOpenLocationRegistrationAction = EventMutableLiveDataVoid()
    private val _onOpenHomeAction = EventMutableLiveDataVoid()
    private val _onOpenAgreementAction = EventMutableLiveDataVoid()
    private val _onGameNotificationAction = EventMutableLiveDataVoid()
    private val _onPlayGameAction = EventMutableLiveDataVoid()
    private val _connectionState = MutableLiveData(ConnectionState.CONNECTED)
    private val _onShowSpecialItemAction = EventMutableLiveData<Int>()
    private val _onShowNewsItemAction = EventMutableLiveData<Int>()
    private val _onOpenMessengerChatAction = EventMutableLiveData<Pair<Boolean, String>>()
    private val _onShowChecklistStatisticsAction = EventMutableLiveData<String>()

    /**
     * Wraps every LoadingState in a new Event before the view observes it.
     */
    val onIncomingDataProcessingStateChangedEvent = _incomingDataProcessingState.map { Event(it) }
    val onPendingConfirmationEvent = _onPendingConfirmationAction.asEventLiveData()
    val onLoginActionEvent = _onLoginAction.asEventLiveData()
    val onChangePasswordEvent = _onChangePasswordAction.asEventLiveData()
    val navigateToRestaurantSelectionScreen = _navigateToRestaurantSelectionScreen.asEventLiveData()
    val onLocationRegistrationEvent = _onOpenLocationRegistrationAction.asEventLiveData()
    val onOpenHomeEvent = _onOpenHomeAction.asEventLiveData()
    val onOpenAgreementEvent = _onOpenAgreementAction.asEventLiveData()
    val onShowGameNotificationEvent = _onGameNotificationAction.asEventLiveData()
    val onPlayGameEvent = _onPlayGameAction.asEventLiveData()
    /**
     * Repeated equal states are dropped before wrapping, so the view only sees transitions.
     */
    val onConnectionStateChangedEvent = _connectionState
        .distinctUntilChanged()
        .map { Event(it, true) }
    val onShowSpecialItemEvent = _onShowSpecialItemAction.asEventLiveData()
    val onShowNewsItemEvent = _onShowNewsItemAction.asEventLiveData()
    val onOpenMessengerChatEvent = _onOpenMessengerChatAction.asEventLiveData()
    val onShowChecklistStatisticsEvent = _onShowChecklistStatisticsAction.asEventLiveData()

    /**
     * Kept here so handleShouldShowGameNotification can dispose its own subscription once the
     * count reaches 10.
     */
    private var apiRequestsCountDisposable: Disposable?

    private var processingData = false

    /**
     * The same instance must be passed to subscribe in onResume and to unsubscribe in onPause.
     */
    private val onLocationListener = object : GeoLocationService.OnLocationListener {
        override fun onFailedToGetLocationUpdates(throwable: Throwable) {

        }

        override fun onLocationChanged(location: LocationEntity?) {

        }
    }

    init {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(session.connectionService.isNetworkConnectionAvailableSubject) { state ->
                updateConnectionState(state)
                // On every connectivity emission, notifications are deactivated for each stored
                // user whose userId differs from the session's id.
                val sessionUserId = session.sessionData.id
                session.notificationService.users.items.filter { it.userId != sessionUserId }.forEach {
                    deactivateNotificationsForDevice(it.userId)
                }
            }
        )

        // safeSubscribeIO can return null, hence ?.also. A non-null disposable is both registered
        // for cleanup and kept for early disposal.
        apiRequestsCountDisposable = RxHelper.safeSubscribeIO(session.apiRequestsCountSubject) { count ->
            handleShouldShowGameNotification(count)
        }?.also { unsubscribeOnDestroy(it) }
    }

    /**
     * Acts only when the count equals exactly 10, so counts 9 or 11 do nothing. At 10 the counter
     * subscription is disposed whatever the other checks decide, so the prompt is considered at
     * most once per ViewModel.
     */
    private fun handleShouldShowGameNotification(apiRequestsCount: Int) {
        if (apiRequestsCount == 10) {
            if (session.sessionData.chainType == 1 && !session.gameService.isGameNotificationDisabled(session.sessionData.id)) {
                // With an empty cached dish menu, the menu is fetched and the prompt fires only if
                // the result is non-empty. A null optional or null value counts as empty through
                // orFalse.
                if (session.menuService.dishMenuItems.isNotEmpty()) {
                    _onGameNotificationAction.call()
                } else {
                    unsubscribeOnDestroy(
                        RxHelper.safeSubscribeIO(session.menuService.getAllMenuItems()) { optional ->
                            if (optional?.value?.isNotEmpty().orFalse()) {
                                _onGameNotificationAction.call()
                            }
                        }
                    )
                }
            }

            if (apiRequestsCountDisposable?.isDisposed == false) {
                apiRequestsCountDisposable?.dispose()
            }
        }
    }

    /**
     * This and the other set methods let null overwrite only an empty slot. For example,
     * setDataUri(null) after a link was stored keeps the link until processIncomingData clears it.
     */
    fun setDataUri(dataUri: Uri?) {
        if (_dataUri.value == null || dataUri != null) {
            _dataUri.value = dataUri
        }
    }

    fun setSpecialId(specialId: String?) {
        if (_specialIdNotification.value == null || specialId != null) {
            _specialIdNotification.value = specialId
        }
    }

    fun setNewsId(newsId: String?) {
        if (_newsIdNotification.value == null || newsId != null) {
            _newsIdNotification.value = newsId
        }
    }

    fun setChatId(chatId: String?) {
        if (_messengerChatIdNotification.value == null || chatId != null) {
            _messengerChatIdNotification.value = chatId
        }
    }

    fun setChecklistSessionId(checklistSessionId: String?) {
        if (_checklistApprovalNotification.value == null || checklistSessionId != null) {
            _checklistApprovalNotification.value = checklistSessionId
        }
    }

    /**
     * Handles at most one stored item per call, in this priority: URI, special id, news id, chat
     * id, checklist session. For example, with a news id and a chat id both stored, only the news
     * event fires and the chat id waits for the next call.
     */
    fun processIncomingData() {
        if (processingData) return

        // Non-numeric ids become null here and are skipped, but they stay stored, because only a
        // handled branch clears its entry.
        val specialId = _specialIdNotification.value?.toIntOrNull()
        val newsId = _newsIdNotification.value?.toIntOrNull()
        val chatId = _messengerChatIdNotification.value
        val checklistSessionId = _checklistApprovalNotification.value

        when {
            _dataUri.value != null -> {
                // Read again with ?: return because a LiveData value cannot be smart-cast after
                // the null check.
                val uri = _dataUri.value ?: return
                handleUri(uri)
                // Cleared right after handleUri starts its asynchronous check, so the same link is
                // not handled a second time.
                _dataUri.value = null
            }
            specialId != null -> {
                _onShowSpecialItemAction.call(specialId)
                _specialIdNotification.value = null
            }
            newsId != null -> {
                _onShowNewsItemAction.call(newsId)
                _newsIdNotification.value = null
            }
            chatId != null -> {
                // The Boolean is true when the messenger service reports it is not active.
                _onOpenMessengerChatAction.call(Pair(!session.messengerService.isMessengerActive, chatId))
                _messengerChatIdNotification.value = null
            }
            checklistSessionId != null -> {
                _onShowChecklistStatisticsAction.call(checklistSessionId)
                _checklistApprovalNotification.value = null
            }
        }
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)

        updatePermissions()
    }

    private fun updatePermissions() {
        session.sessionData.permissions?.role?.systemAccessLevel
    }

    /**
     * applyInitialAppState runs on every resume, but it only acts while the initial-state flag is
     * still true.
     */
    fun onResume() {
        val service = session.connectionService
        service.rescanWiFiNetworks()
        service.startScanningWifiNetworksChanges()
        session.geoLocationService.subscribeToLocationChanges(onLocationListener)

        updatePermissions()
        updateUserInfo()

        applyInitialAppState()
    }

    fun onPause() {
        session.connectionService.stopScanningWiFiNetworksChanges()
        session.geoLocationService.unsubscribeFromLocationChanges(onLocationListener)
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun onBackNavigation() {
    }

    /**
     * Only a path containing /reset-password with both email and restoreCode query parameters
     * starts a check. Any other URI is dropped without effect, and the caller still clears it.
     */
    private fun handleUri(uri: Uri?) {
        if (uri != null) {
            val path = uri.path
            if (path != null && path.contains("/reset-password")) {
                uri.getQueryParameter("email")?.also { email ->
                    uri.getQueryParameter("restoreCode")?.also { restoreCode ->
                        _incomingDataProcessingState.value = LoadingState.RUNNING
                        // Set before subscribing, so calls to processIncomingData made during the
                        // check return at once.
                        processingData = true
                        unsubscribeOnDestroy(
                            RxHelper.safeSubscribeIO(
                                session.resetPasswordValidation(email, restoreCode),
                                {
                                    _incomingDataProcessingState.value = LoadingState.SUCCESS
                                    // A non-null result opens password change with the same email
                                    // and code. A null result falls back to applyInitialAppState,
                                    // which acts only if the initial-state flag is still true.
                                    if (it.value != null) {
                                        processingData = false
                                        _onChangePasswordAction.call(ChangePasswordBundle(email, restoreCode))
                                    } else {
                                        processingData = false
                                        applyInitialAppState()
                                    }
                                },
                                {
                                    // An error is reported to the view and falls back to the
                                    // initial flow in the same way as a null result.
                                    _incomingDataProcessingState.value = LoadingState.ERROR(it)
                                    processingData = false
                                    applyInitialAppState()
                                },
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The first matching case picks the screen. Not logged in leads to login; chain or regional
     * access, or write permission with no restaurant, leads to selection; a disabled account leads
     * to pending confirmation; everything else leads to home. For example, a logged-in
     * restaurant-level user with restId 0 and write permission goes to selection.
     */
    private fun applyInitialAppState() {
        if (_initialState.value.orFalse()) {
            // Cleared before dispatching, so a later call from the reset-link fallback does not
            // pick a screen again.
            _initialState.value = false
            when {
                !isLoggedIn() -> {
                    _onLoginAction.call()
                    if (_dataUri.value != null) processIncomingData()
                }
                hasAccessToMultipleRestaurants() -> _navigateToRestaurantSelectionScreen.call()
                canWriteRestaurant() && hasNoRestaurant() -> _navigateToRestaurantSelectionScreen.call()
                session.sessionData.isDisabled -> _onPendingConfirmationAction.call()
                else -> {
                    _onOpenHomeAction.call()
                    // Only the home path drains pending notification data. The login path handles
                    // only a stored reset link (its check is anonymous); the login, selection and
                    // pending-confirmation paths leave the rest stored in the handle for a later
                    // call.
                    processIncomingData()
                }
            }
        }
    }

    /**
     * Needs both a non-zero id and a cookie. An id of 5 with a null cookie counts as logged out.
     */
    private fun isLoggedIn(): Boolean {
        return session.sessionData.id != 0 && session.sessionData.cookie != null
    }

    private fun hasAccessToMultipleRestaurants(): Boolean {
        // Missing permissions or role default to Restaurant level, which is not treated as
        // multi-restaurant access.
        val systemAccessLevel = session.sessionData.permissions?.role?.systemAccessLevel ?: Permissions.SystemAccessLevelType.Restaurant
        return systemAccessLevel == Permissions.SystemAccessLevelType.Chain || systemAccessLevel == Permissions.SystemAccessLevelType.Regional
    }

    /**
     * Either a restId of 0 or a null or empty name counts as having no restaurant.
     */
    private fun hasNoRestaurant(): Boolean = session.sessionData.restId == 0 || session.sessionData.restName.isNullOrEmpty()

    /**
     * Null permissions or no Restaurants UI permission mean no write access.
     */
    private fun canWriteRestaurant(): Boolean = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()

    fun onPendingConfirmation() {
        _onPendingConfirmationAction.call()
    }

    fun onShowAgreementProposition() {
        // Opens the agreement only if it is not already shown and the user has not agreed.
        // onAgreementPropositionClosed resets the flag, so a later call can show it again.
        if (!_isTermsAndConditionsShowed.value.orFalse() && !session.sessionData.isTermsAndConditionsAgreed) {
            _isTermsAndConditionsShowed.value = true
            _onOpenAgreementAction.call()
        }
    }

    fun onAgreementPropositionClosed() {
        _isTermsAndConditionsShowed.value = false
    }

    private fun updateUserInfo() {
        if (session.sessionData.id > 0) {
            // Reload user info each time the screen resumes
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(session.getUserInfo()) {
                    Logger.logDebugMessage("RELOAD user info")
                }
            )
        }
    }

    fun onPlayGame() {
        // Playing always disables future prompts for this user. Closing the prompt disables them
        // only when disableNotification is true.
        session.gameService.markGameNotificationDisabled(session.sessionData.id, true)
        _onPlayGameAction.call()
    }

    fun onCloseGameNotification(disableNotification: Boolean) {
        session.gameService.markGameNotificationDisabled(session.sessionData.id, disableNotification)
    }

    fun onUserLoggedIn() {
        generateFirebaseToken()
    }

    /**
     * Deactivation reads the current session id, so it has to run before clearSessionData.
     */
    fun onLogout() {
        deleteFirebaseInstanceId()

        deactivateNotificationsForDevice(session.sessionData.id)
        session.notificationService.closeAllNotifications()
        session.clearSessionData()

        _onLoginAction.call()
    }

    private fun deleteFirebaseInstanceId() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(Observable.fromCallable { FirebaseMessaging.getInstance().deleteToken() }, {})
        )
    }

    private fun generateFirebaseToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()

        // The token arrives through an asynchronous Task. Nothing is sent if the task fails.
        firebaseMessaging.token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                val userId = session.sessionData.id

                val userWithToken = session.notificationService.users.items.firstOrNull { it.userId == userId && it.active }

                // The token is sent when this user has no active record, when the token changed,
                // or when it has not been sent yet.
                if (userWithToken == null || token != userWithToken.token || !userWithToken.isTokenSent) {
                    val notificationService = session.notificationService
                    // The update uses the id from the app-wide session instance rather than the
                    // userId read above.
                    val appContext = TomatoApp.getInstance()

                    RxHelper.safeSubscribeIO(
                        notificationService.updateNotificationForUser(appContext.session.sessionData.id, token, true),
                        {
                            Logger.logDebugMessage("Token updated")
                        },
                        {
                            // A NotFoundError removes the stored record for that user before the
                            // error is logged.
                            if (it is NotFoundError) {
                                session.notificationService.removeUser(TomatoApp.getInstance().session.sessionData.id)
                            }

                            Logger.logErrorMessage(it?.message, it)
                        },
                    )
                }
            }
        }
    }

    /**
     * Only an active stored record for this userId is updated, reusing its stored token with the
     * active flag set to false. A user with no record or an inactive one is skipped.
     */
    private fun deactivateNotificationsForDevice(userId: Int) {
        val userWithToken = session.notificationService.users.items.firstOrNull { it.userId == userId && it.active }

        if (userWithToken != null) {
            RxHelper.safeSubscribeIO(
                session.notificationService.updateNotificationForUser(userWithToken.userId, userWithToken.token, false),
                {
                    Logger.logDebugMessage("Token updated")
                },
                {
                    if (it is NotFoundError) {
                        session.notificationService.removeUser(userId)
                    }

                    Logger.logErrorMessage(it?.message, it)
                },
            )
        }
    }

    fun onConnectionStateChanged() {
        session.connectionService.onConnectionStateChanged()
    }

    /**
     * DISCONNECTED is written even when it is unchanged. Other states are written only when they
     * differ from the current value.
     */
    private fun updateConnectionState(newConnectionState: ConnectionState) {
        if (newConnectionState == ConnectionState.DISCONNECTED || _connectionState.value != newConnectionState) {
            _connectionState.value = newConnectionState
        }
    }

    /**
     * Both success and error results are ignored. The work itself happens in
     * session.onDownloadCompleted.
     */
    fun onDownloadCompleted(id: Long) {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(session.onDownloadCompleted(id), {}, {})
        )
    }

    companion object {

        /**
         * These strings key persisted handle entries, so renaming one loses any value saved under
         * the old key.
         */
        const val KEY_IS_TERMS_AND_CONDITIONS_SHOWED = "KEY_IS_TERMS_AND_CONDITIONS_SHOWED"
        const val KEY_DATA_URI = "KEY_DATA_URI"
        const val KEY_SPECIAL_ID = "KEY_SPECIAL_ID"
        const val KEY_NEWS_ID = "KEY_NEWS_ID"
        const val KEY_MESSENGER_CHAT_ID = "KEY_MESSENGER_CHAT_ID"
        const val KEY_CHECKLIST_SESSION_ID = "KEY_CHECKLIST_SESSION_ID"
        const val KEY_INITIAL_STATE = "KEY_INITIAL_STATE"
    }
}
