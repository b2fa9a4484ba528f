/*
 * Exposes the signed-in user's profile to the UI as LiveData streams. A single user info state,
 * seeded from session data, feeds every per-field stream through distinctUntilChanged and map, so
 * each emission arrives wrapped in an Event. Loading progress is published separately. The state
 * is written by session data change callbacks and by reload, which fetches user info on an IO
 * subscription.
 */
package com.zaltador.mrtomato.ui.account.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.SessionData
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.UserInfoViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils

/**
 * A [ViewModel] storing user info.
 *
 */
class UserInfoViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    private val _loadingState = MutableLiveData<LoadingState>()
    val onLoadingStateEvent = _loadingState.map { Event(it) }

    // Filled from the session data and refreshed from the server once it gets an active observer
    private val _userInfoState: MutableLiveData<UserInfoViewEntity> by lazy {
        MutableLiveDataWithActiveCallback<UserInfoViewEntity>(true) {
            // The session copy is set before reload, so observers have data to show while the
            // server request runs.
            _userInfoState.value = UserInfoViewEntity.Mapper().fromEntity(SessionData.mapper.fromEntity(session.sessionData))
            reload()
        }
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // The state is rebuilt from session.sessionData rather than from the userInfo argument,
        // after the base class has handled the change.
        _userInfoState.value = UserInfoViewEntity.Mapper().fromEntity(SessionData.mapper.fromEntity(session.sessionData))
    }

    /**
     * distinctUntilChanged compares the whole entity, so every field stream emits when any field
     * differs, even if its own field is unchanged.
     */
    val onRestImageChangeEvent: LiveData<Event<MediaObject>> = _userInfoState.distinctUntilChanged()
        .map {
            Event(
                MediaObject(fileName = it.restaurantImage), handleAlways = true
            )
        }

    val onUserAvatarChangeEvent: LiveData<Event<MediaObject>> = _userInfoState.distinctUntilChanged()
        .map {
            // The initials built from first and last name go along with the image file name as a
            // text thumbnail.
            Event(
                MediaObject(fileName = it.image, textThumbnail = Utils.getUserInitialsText(it.firstName, it.lastName)), handleAlways = true
            )
        }

    val onUserNameChangeEvent: LiveData<Event<String>> = _userInfoState.distinctUntilChanged()
        .map { Event(it.getFullName(), handleAlways = true) }

    val onUserRoleChangeEvent: LiveData<Event<String?>> = _userInfoState.distinctUntilChanged()
        .map { Event(it.role, handleAlways = true) }

    val onUserEmailChangeEvent: LiveData<Event<String?>> = _userInfoState.distinctUntilChanged()
        .map { Event(it.email, handleAlways = true) }

    val onUserPhoneChangeEvent: LiveData<Event<String?>> = _userInfoState.distinctUntilChanged()
        .map { Event(it.phoneNumber, handleAlways = true) }

    val onLanguageChanged: LiveData<Event<String>> = _userInfoState.distinctUntilChanged()
        .map { Event(it.language, handleAlways = true) }

    fun reload() {
        // A call made while a request is RUNNING is ignored, so the active callback and error
        // retries never start parallel requests.
        if (_loadingState.value?.status != LoadingState.Status.RUNNING) {
            _loadingState.value = LoadingState.RUNNING
            unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.getUserInfo().map {
                // A missing user info is carried as an empty Optional instead of null.
                it.value?.let { userInfo -> UserInfoViewEntity.Mapper().fromEntity(userInfo) }
                    .let { optional -> Optional(optional) }
            }, object : RxHelper.RxSubscriber<Optional<UserInfoViewEntity>> {
                override fun func(optional: Optional<UserInfoViewEntity>) {
                    // An empty result keeps the previous user info state.
                    optional.value?.let { _userInfoState.value = it }
                    _loadingState.value = LoadingState.SUCCESS
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(e: Throwable) {
                    Logger.logDebugMessage("failed to get user info")
                    _loadingState.value = LoadingState.ERROR(e)
                    // The status was just set to ERROR, so the guard in reload passes and a new
                    // request starts at once.
                    if (e is PermissionsChangedError) {
                        reload()
                    }
                }
            }))
        }
    }
}
