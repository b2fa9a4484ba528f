/*
 * Drives a preview screen for one custom news post. It loads the post by an id taken from the
 * SavedStateHandle, maps it into title, description and media LiveData, and emits one-shot UI
 * events for menus, navigation, permission errors, loading state and exit. The post and the
 * current media page are mirrored with the handle so they can be restored. The write permission is
 * seeded from the session and recomputed on each session data change. Edit and delete first check
 * item access through the session, and delete then calls the feed service on a subscription tied
 * to the view model's lifetime.
 */
package com.zaltador.mrtomato.ui.feed2.news.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.ui.feed2.entity.CreateEditNewsBundle
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.CustomNewsFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.news.view.entity.CustomNewsPreviewUiEvent
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

class CustomNewsPreviewViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * The active callback starts a load only when no value is present at activation, so a post
     * already set (for example mirrored from the handle) is not fetched again.
     */
    private val _newsItem: MediatorLiveDataWithActiveCallback<CustomNewsFeedItemViewEntity> =
        MediatorLiveDataWithActiveCallback { if (value == null) loadNewsItem() }
    private val _currentMediaPagePosition = MediatorLiveData<Int>()
    /**
     * getLiveData uses the session-derived value only when the handle holds nothing under this
     * key; otherwise the saved flag wins until the next session data change.
     */
    private val _canWriteCustomNews: MutableLiveData<Boolean> = handle.getLiveData(
        KEY_CAN_WRITE_CUSTOM_NEWS,
        getCanWriteCustomNews(session.sessionData.permissions)
    )
    private val _performUiEvent = EventMutableLiveData<CustomNewsPreviewUiEvent>()

    /**
     * Re-emits only when the post changes. The page position is read as a snapshot, so a page
     * change alone does not re-emit here, and a null position becomes 0.
     */
    val mediaItemsWithCurrentPosition: LiveData<Pair<List<MediaObject>, Int>> =
        _newsItem.map {
            it.mediaFiles.orEmpty() to _currentMediaPagePosition.value.orZero()
        }
    val title: LiveData<String?> = _newsItem.map { it.title }
    val description: LiveData<String?> = _newsItem.map { it.text }
    val currentMediaPagePosition: LiveData<Int> = _currentMediaPagePosition.asLiveData()
    val canWriteCustomNews: LiveData<Boolean> = _canWriteCustomNews.asLiveData()
    val performUiEvent: EventLiveData<CustomNewsPreviewUiEvent> = _performUiEvent.asEventLiveData()

    init {
        // Mirror the values between the saved state handle and the live data
        _newsItem.addSource(
            source = handle.getLiveData(KEY_NEWS_ITEM),
            onMediatorChanged = { handleLiveData -> handleLiveData.value = _newsItem.value }
        ) { _newsItem.value = it }
        // setCurrentMediaPagePosition writes to the mediator, and onMediatorChanged copies that
        // value back into the handle under KEY_CURRENT_PAGE_POSITION.
        _currentMediaPagePosition.addSource(
            source = handle.getLiveData(KEY_CURRENT_PAGE_POSITION),
            onMediatorChanged = { handleLiveData -> handleLiveData.value = _currentMediaPagePosition.value }
        ) { _currentMediaPagePosition.value = it }
    }

    /**
     * Recomputes the write flag from the new permissions, so the more menu and its enabled actions
     * follow permission changes while the screen is open.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        onPossiblePermissionsChanges(userInfo.permissions)
        _canWriteCustomNews.value = getCanWriteCustomNews(userInfo.permissions)
    }

    /**
     * Does nothing when writing is not allowed or no post is loaded. Past the guard the flag is
     * true, so editing and deleting are both enabled in the bundle.
     */
    fun onMoreClicked() {
        val canWriteCustomNews = _canWriteCustomNews.value.orFalse()
        if (!canWriteCustomNews) return
        val bundle = _newsItem.value?.run {
            MoreMenuBundle(
                0,
                title,
                mediaFile = mediaFiles?.firstOrNull(),
                isEditingEnabled = canWriteCustomNews,
                isDeletingEnabled = canWriteCustomNews
            )
        } ?: return
        _performUiEvent.call(CustomNewsPreviewUiEvent.ShowMoreMenu(bundle))
    }

    /**
     * Only AVAILABLE opens the editor; any other access type is passed on in the permission-denied
     * event. A post without systemAccessLevel is ignored, and null restaurants are checked as an
     * empty id list.
     */
    fun onEditCustomNews() {
        _newsItem.value?.run {
            val systemAccessLevel = systemAccessLevel ?: return
            val accessDenied = session.getItemAccessType(
                systemAccessLevel,
                restaurants?.map { it.id }.orEmpty()
            )
            if (accessDenied == Permissions.IntItemAccessType.AVAILABLE) {
                _performUiEvent.call(
                    CustomNewsPreviewUiEvent.NavigateToEditCustomNews(
                        CreateEditNewsBundle(0, id)
                    )
                )
            } else {
                _performUiEvent.call(
                    CustomNewsPreviewUiEvent.ShowPermissionDeniedError(
                        Permissions.AccessDeniedType.SystemAccessLevel,
                        accessDenied
                    )
                )
            }
        }
    }

    /**
     * Uses the same access gate as editing, so a denied user sees the same error instead of a
     * delete request.
     */
    fun onDeleteCustomNews() {
        _newsItem.value?.run {
            val systemAccessLevel = systemAccessLevel ?: return
            val accessDenied = session.getItemAccessType(
                systemAccessLevel,
                restaurants?.map { it.id }.orEmpty()
            )
            if (accessDenied == Permissions.IntItemAccessType.AVAILABLE) {
                deleteCustomNews(this)
            } else {
                _performUiEvent.call(
                    CustomNewsPreviewUiEvent.ShowPermissionDeniedError(
                        Permissions.AccessDeniedType.SystemAccessLevel,
                        accessDenied
                    )
                )
            }
        }
    }

    /**
     * A post with a null id sends no request and shows no loading state. On success, SUCCESS is
     * shown and then Exit closes the screen. On error only ERROR is shown and the screen stays
     * open.
     */
    private fun deleteCustomNews(customNewsItem: CustomNewsFeedItemViewEntity) {
        customNewsItem.id?.let { customNewsId ->
            _performUiEvent.call(CustomNewsPreviewUiEvent.DisplayLoadingState(LoadingState.RUNNING))
            val deleteDisposable = RxHelper.safeSubscribeIO(
                session.feedService.removeCustomPost(customNewsId),
                {
                    _performUiEvent.call(CustomNewsPreviewUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    _performUiEvent.call(CustomNewsPreviewUiEvent.Exit)
                },
                { throwable ->
                    _performUiEvent.call(
                        CustomNewsPreviewUiEvent.DisplayLoadingState(
                            LoadingState.ERROR(
                                throwable
                            )
                        )
                    )
                })
            unsubscribeOnDestroy(deleteDisposable)
        }
    }

    fun setCurrentMediaPagePosition(position: Int) {
        _currentMediaPagePosition.value = position
    }

    /**
     * Only the page being shown keeps the playback position; every other file is reset to 0.
     * Example: three files, current page 1 and position 5000 give positions 0, 5000 and 0. The
     * media objects are changed in place, so the loaded post sees the new positions too.
     */
    fun onShowMediaItems(mediaPosition: Long) {
        val mediaFiles = _newsItem.value?.mediaFiles ?: return
        val currentMediaPosition = _currentMediaPagePosition.value.orZero()
        mediaFiles.forEachIndexed { index, mediaObject ->
            mediaObject.mediaPosition = if (index == currentMediaPosition) mediaPosition else 0L
        }
        val mediaItemsBundle = MediaItemsBundle(mediaFiles, currentMediaPosition)
        _performUiEvent.call(CustomNewsPreviewUiEvent.ShowMediaItemsFullScreen(mediaItemsBundle))
    }

    /**
     * Calls loadNewsItem directly, skipping the null check in the active callback, so the edited
     * post replaces the cached one.
     */
    fun onCustomNewsEdited() {
        loadNewsItem()
    }

    fun onBack() {
        _performUiEvent.call(CustomNewsPreviewUiEvent.Exit)
    }

    /**
     * The id is read under a literal key, not a companion constant; without it the screen exits at
     * once. A response whose value is null emits Exit and then SUCCESS. A failure emits ERROR and
     * then Exit.
     */
    private fun loadNewsItem() {
        val customNewsItemId = handle.get<Int>("KEY_ARG_FEED_ITEM_ID")
        if (customNewsItemId == null) {
            _performUiEvent.call(CustomNewsPreviewUiEvent.Exit)
            return
        }
        _performUiEvent.call(CustomNewsPreviewUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val disposable = RxHelper.safeSubscribeIO(
            session.feedService.getCustomNewsFeedItem(customNewsItemId),
            {
                val customNewsItem = it.value
                if (customNewsItem != null) {
                    _newsItem.value = CustomNewsFeedItemViewEntity.Mapper().fromEntity(customNewsItem)
                } else {
                    _performUiEvent.call(CustomNewsPreviewUiEvent.Exit)
                }
                _performUiEvent.call(CustomNewsPreviewUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
            },
            { throwable ->
                _performUiEvent.call(CustomNewsPreviewUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
                _performUiEvent.call(CustomNewsPreviewUiEvent.Exit)
            })
        unsubscribeOnDestroy(disposable)
    }

    private fun onPossiblePermissionsChanges(newPermissions: PermissionItem?) {
        _canWriteCustomNews.value = getCanWriteCustomNews(newPermissions)
    }

    /**
     * A null PermissionItem, a missing UI permission or a null canWrite all give false.
     */
    private fun getCanWriteCustomNews(permissions: PermissionItem?): Boolean {
        return permissions?.getUIPermission(Permissions.PermissionType.NewsFeedCustomNews)?.canWrite.orFalse()
    }

    companion object {
        const val KEY_NEWS_ITEM = "KEY_NEWS_ITEM"
        const val KEY_CURRENT_PAGE_POSITION = "KEY_CURRENT_PAGE_POSITION"
        /**
         * The stored key is "KEY_CAN_EDIT"; changing the string would stop a previously saved flag
         * from being restored.
         */
        const val KEY_CAN_WRITE_CUSTOM_NEWS = "KEY_CAN_EDIT"
    }
}
