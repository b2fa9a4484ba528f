/*
 * Backs an achievement dialog by reading the achievement saved in the SavedStateHandle, reporting
 * its receipt to the leaderboard service at creation, and exposing the achievement, share state
 * and share media as Event streams. Facebook share data is fetched only on demand, either when its
 * LiveData becomes active or when the user asks to share. The ShareDataState field acts as a gate,
 * so a fetch starts only from NOT_AVAILABLE. A share request made before data arrives sets a flag
 * so that the load result triggers the share. The view reports posting progress through the
 * sharing callbacks, and success or close emits the exit event.
 */
package com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.zaltador.mrtomato.api.dao.leaderboard.share.LeaderBoardFacebookShareData
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.entity.ShareDataState
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.entity.ShareToFacebookDataViewEntity
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity
import com.zaltador.mrtomato.utils.Logger

class AchievementDialogViewModel(
        session: Session,
        handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * The achievement comes from saved state under "KEY_BUNDLE_ACHIEVEMENT"; when absent, no stat
     * is sent and a share load stops right after marking LOADING.
     */
    private val _achievementLiveData: MutableLiveData<LeaderBoardAchievementViewEntity?> =
            handle.getLiveData("KEY_BUNDLE_ACHIEVEMENT")
    /**
     * NOT_AVAILABLE allows a fetch, LOADING and LOADED block further fetches, and the POST_*
     * values mirror the view's sharing callbacks.
     */
    private val _facebookShareDataState = MutableLiveData(ShareDataState.NOT_AVAILABLE)
    // Starts loading the share data once it gets observed while still empty
    private val _facebookShareData: MutableLiveDataWithActiveCallback<LeaderBoardFacebookShareData?> by lazy {
        MutableLiveDataWithActiveCallback<LeaderBoardFacebookShareData?> {
            if (_facebookShareData.value == null) {
                loadFacebookShareData()
            }
        }
    }
    private val _facebookShareMediaData = MutableLiveData<ShareToFacebookDataViewEntity?>()
    private val _onExitEventLiveData = EventMutableLiveDataVoid()


    val achievementDataEvent = Transformations.map(_achievementLiveData) { Event(it) }
    val facebookShareDataStateEvent = Transformations.map(_facebookShareDataState) { Event(it) }
    val facebookShareMediaEvent = Transformations.map(_facebookShareMediaData) { Event(it) }
    val onExitEvent = _onExitEventLiveData.asEventLiveData()

    /**
     * Set when the user asks to share before data is loaded; a later successful load consumes it
     * and shares at once.
     */
    private var shareOnShareDataAvailable = false

    /**
     * Maps the view entity back to the service entity and reports it as received; success and
     * failure are only logged.
     */
    init {
        _achievementLiveData.value?.let { entity ->
            val achievement = LeaderBoardAchievementViewEntity.Mapper().toEntity(entity)
            RxHelper.safeSubscribeIO(
                    RxHelper.fixWithDefReconnect(session.leaderBoardService.sendReceivedAchievementStatItem(achievement)),
                    RxHelper.RxSubscriber {
                        Logger.logDebugMessage(
                                "Achievement received statistics sending success "
                        )
                    },
                    RxHelper.RxSubscriber<Throwable> { e ->
                        Logger.logErrorMessage(
                                "Achievement received statistics sending failed", e
                        )
                    }
            )
        }
    }

    private fun loadFacebookShareData() {
        // Calls made while LOADING or after LOADED return here, so at most one request runs at a
        // time.
        if (_facebookShareDataState.value != ShareDataState.NOT_AVAILABLE) {
            return
        }
        _facebookShareDataState.value = ShareDataState.LOADING
        val achData = _achievementLiveData.value ?: return
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
                session.leaderBoardService.getFacebookPreview(
                        achData.type, achData.value
                ),
                RxHelper.RxSubscriber { responseData ->
                    _facebookShareData.value = responseData.value
                    // A response with a null value returns the state to NOT_AVAILABLE, so a later
                    // share tap or activation can retry.
                    _facebookShareDataState.value = if (responseData.value != null) ShareDataState.LOADED
                    else ShareDataState.NOT_AVAILABLE
                    if (shareOnShareDataAvailable) {
                        shareOnShareDataAvailable = false
                        // The flag is cleared even when the value is null, which drops that
                        // request; an error leaves the flag set for the next load.
                        responseData.value?.let { shareToFacebook(it) }
                    }
                },
                RxHelper.RxSubscriber<Throwable> {
                    // Errors reset both state and data, reopening the NOT_AVAILABLE gate.
                    _facebookShareDataState.value = ShareDataState.NOT_AVAILABLE
                    _facebookShareData.value = null
                }
        ))
    }

    /**
     * Shares cached data directly; otherwise it records the request and starts a load, which
     * returns early if one is already running.
     */
    fun onShareAchievementToFacebook() {
        val fsData = _facebookShareData.value
        if (fsData != null) {
            shareToFacebook(fsData)
        } else {
            shareOnShareDataAvailable = true
            loadFacebookShareData()
        }
    }

    private fun shareToFacebook(facebookShareData: LeaderBoardFacebookShareData?) {
        val locale = session.localeService.getAppLocale()
        // Missing achievement fields fall back to 0, e.g. a null achievement looks up post data
        // for type 0 and media for type 0 and value 0; any missing level leaves the matching
        // view-entity field null.
        val postDataByAchType =
                facebookShareData?.getFacebookPostDataByAchievementType(_achievementLiveData.value?.type ?: 0)
        val mediaDataByAchType =
                postDataByAchType?.getFacebookMediaData(_achievementLiveData.value?.type ?: 0,
                        _achievementLiveData.value?.value ?: 0)
        _facebookShareMediaData.value = ShareToFacebookDataViewEntity(
                mediaDataByAchType?.previewUrl,
                postDataByAchType?.getPostDataForLocale(locale)?.text,
                facebookShareData?.hashtag,
                mediaDataByAchType?.getMediaForLocale(locale)
        )
    }


    fun onStartSharing() {
        _facebookShareDataState.value = ShareDataState.POSTING
    }

    /**
     * A successful post also closes the dialog through the exit event.
     */
    fun onSuccessSharing() {
        _facebookShareDataState.value = ShareDataState.POST_SUCCESS
        _onExitEventLiveData.call()
    }

    fun onCancelSharing() {
        _facebookShareDataState.value = ShareDataState.POST_CANCELED
    }

    fun onErrorSharing() {
        _facebookShareDataState.value = ShareDataState.POST_ERROR
    }

    fun onClose() {
        _onExitEventLiveData.call()
    }

    companion object {
        @Suppress("unused")
        private const val FB_APP_PACKAGE_NAME =
                "com.facebook.katana"
    }
}
