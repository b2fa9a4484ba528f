/*
 * Drives a paged stories viewer over the news feed. Feed pages come from session.feedService,
 * either as answers to loadNewsFeed or as pushes from primaryFeedItemsPageObservable, and both
 * pass through applyNewsFeedUpdate into per-id maps. A chain of MediatorLiveData then merges feed
 * items, user data, permissions, social content, media state and comment-edit state into wrapper
 * entities, and from those into FeedStoryItemsViewEntity. The chain also picks the starting page
 * and derives whether previous and next are possible. Reaction and comment typing pass through 300
 * ms debounced PublishSubjects before they change the maps; clicks become event streams.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.feed.FeedItemsPage
import com.zaltador.mrtomato.api.dao.feed.FeedUpdate
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.feed.state.MediaState
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedParams
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.ItemReactionTypeChange
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseContentFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.ChecklistFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.CustomNewsFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.DailySpecialFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.EtiquetteBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedItemsPageViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedSocialContentViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.MenuItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.WineItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MaterialBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.replaceFirstWith
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class FeedStoriesViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session) {

    companion object {
        /**
         * Page size, used as the default count in loadNewsFeed and in the PermissionsChangedError
         * retry.
         */
        const val ITEMS_PER_PAGE_COUNT = 20

        const val KEY_NEWS_PARAMS = "KEY_NEWS_PARAMS"
        const val KEY_NEWS_FEED_HAS_MORE_ITEMS = "KEY_NEWS_FEED_HAS_MORE_ITEMS"
    }

    /**
     * Item to open first. updateScrollToPosition looks for it only when no saved page position
     * exists; when the argument is absent, the NO_ITEM fallback is used.
     */
    internal val initialItemId = handle.get<Int?>("KEY_ARG_FEED_ITEM_ID") ?: Int.NO_ITEM

    /**
     * Holds the single in-flight page load. subscribeNewsFeedDisposable disposes the previous load
     * before storing a new one, so only the newest request can reach applyNewsFeedUpdate.
     */
    private var _newsFeedLoadingDisposable: Disposable? = null

    /**
     * Pairs of item id and raw comment text, consumed by subscribeToCommentInputSubject.
     */
    private val feedItemCommentInputSubject: PublishSubject<Pair<Int, String>> =
        PublishSubject.create()
    private val feedItemReactionSubject: PublishSubject<Pair<Int, ItemReactionTypeChange>> =
        PublishSubject.create()

    /**
     * Backed by the SavedStateHandle, so it outlives process recreation. It is null until the
     * scroll mediator first writes it.
     */
    internal val _currentPagePosition: MutableLiveData<Int?> = handle.getLiveData("page_position")

    /**
     * Property initializers and init blocks run top to bottom, so this read sees the handle's
     * stored value before the init block below stores a zeroed FeedParams under the same key.
     */
    private val newsFeedParams = handle.get<FeedParams>(KEY_NEWS_PARAMS) ?: FeedParams(0, 0, 0, 0)
    init {
        handle[KEY_NEWS_PARAMS] = FeedParams(0, 0, 0, 0)
    }

    /**
     * Defaults to true, so canGoNext can allow a step past the loaded items until the first page
     * reports otherwise.
     */
    internal val _newsFeedHasMoreItems: MutableLiveData<Boolean?> = handle.getLiveData(KEY_NEWS_FEED_HAS_MORE_ITEMS, true)

    /**
     * The block passed here rebuilds the user entity from the session and starts a user-info
     * fetch.
     */
    internal val _userData = MutableLiveDataWithActiveCallback<FeedUserItemViewEntity>(true) {
        updateUserData()
        updateUserInfo()
    }
    /**
     * The block calls updatePermissions only when its argument holds no value yet.
     */
    internal val _userPermissions = MutableLiveDataWithActiveCallback<PermissionItem>(true) {
        if (it.value == null) updatePermissions()
    }

    /**
     * Starts as COLD. onLoadNewsFeedMore checks it so that a page load never overlaps a running
     * one.
     */
    private val _newsFeedLoadingState = MutableLiveData(LoadingState.COLD)
    /**
     * The block loads the first page with the defaults: skip 0, seed 0, cache allowed.
     */
    internal val _newsFeedItems = MutableLiveDataWithActiveCallback<List<BaseFeedItemViewEntity>>(true) {
        loadNewsFeed()
    }

    // Social
    internal val _newsSocialContentItems: MutableLiveData<Map<Int, FeedSocialContentViewEntity>> = MutableLiveData()
    /**
     * Keyed by feed item id, like the two maps around it. onNewsFeedUpdated clears it on a
     * first-page load and otherwise copies it forward unchanged.
     */
    internal val _newsMediaStateItems: MutableLiveData<Map<Int, MediaState>> = MutableLiveData()
    /**
     * Written by applyNewCommentChange and sendComment; onSendComment reads it to find the text to
     * post.
     */
    internal val _newsEditCommentStateItems: MutableLiveData<Map<Int, EditCommentState>> = MutableLiveData()
    /**
     * Mirrors _userPermissions but passes on only non-null, changed values. It feeds the per-item
     * permissions in each wrapper.
     */
    internal val _socialPermissions: MediatorLiveData<PermissionItem> = object : MediatorLiveData<PermissionItem>() {
            init {
                addSource(_userPermissions.distinctUntilChanged()) {
                    if(it != null) {
                        updateSocialPermission(it)
                    }
                }
            }

        private fun updateSocialPermission(item: PermissionItem) {
            value = item
        }
    }

    /**
     * Rebuilds the whole wrapper list whenever any of its six sources changes. Each wrapper looks
     * up its social, media and edit state by the item's id.
     */
    internal val _storiesItemsMediator: MediatorLiveData<List<FeedItemWrapperViewEntity>> =
        MediatorLiveData<List<FeedItemWrapperViewEntity>>().apply {
            // The labeled lambda lets the return@update inside map abandon the whole rebuild when
            // _userData is null, so no partial list is published. For example, if items arrive
            // before user data, nothing is emitted; the later _userData change triggers a full
            // rebuild.
            val update = update@{
                val socialContentItems = _newsSocialContentItems.value.orEmpty()
                val mediaStateItems = _newsMediaStateItems.value.orEmpty()
                val editCommentStateItems = _newsEditCommentStateItems.value.orEmpty()
                // Items with a null id get null social content, media state and edit state.
                value = _newsFeedItems.value.orEmpty().map { feedItem ->
                    FeedItemWrapperViewEntity(
                        feedItem = feedItem,
                        currentUser = _userData.value ?: return@update,
                        permissions = FeedItemPermissionsViewEntity(_socialPermissions.value),
                        feedSocialContent = feedItem.id?.let { socialContentItems[it] },
                        mediaState = feedItem.id?.let { mediaStateItems[it] },
                        editCommentState = feedItem.id?.let { editCommentStateItems[it] }
                    )
                }
            }
            // distinctUntilChanged keeps repeated equal values from triggering rebuilds.
            addSource(_socialPermissions.distinctUntilChanged()) { update() }
            addSource(_userData.distinctUntilChanged()) { update() }
            addSource(_newsFeedItems.distinctUntilChanged()) { update() }
            addSource(_newsSocialContentItems.distinctUntilChanged()) { update() }
            addSource(_newsMediaStateItems.distinctUntilChanged()) { update() }
            addSource(_newsEditCommentStateItems.distinctUntilChanged()) { update() }
        }

    /**
     * Stays unset until the items mediator has produced a list. From then on it adds hasMore and
     * list-level permissions.
     */
    internal val _storiesMediator: MediatorLiveData<FeedStoryItemsViewEntity> =
        MediatorLiveData<FeedStoryItemsViewEntity>().apply {
            val update = {
                val storyItems = _storiesItemsMediator.value
                if (storyItems != null) {
                    value = FeedStoryItemsViewEntity(
                        items = storyItems,
                        hasMore = _newsFeedHasMoreItems.value.orFalse(),
                        permissions = FeedItemPermissionsViewEntity(_userPermissions.value)
                    )
                }
            }
            addSource(_userPermissions.distinctUntilChanged()) { update() }
            addSource(_newsFeedHasMoreItems.distinctUntilChanged()) { update() }
            addSource(_storiesItemsMediator.distinctUntilChanged()) { update() }
        }

    /**
     * Holds both programmatic scroll targets and positions reported by the pager, which is why
     * goPrevious and goToNext read their base position from it.
     */
    internal val _scrollToPositionMediator: MediatorLiveData<StoryScrollToPositionBundle> = object : MediatorLiveData<StoryScrollToPositionBundle>() {
        init {
            // Keeps the saved page position in sync with the current scroll position.
            addSource(distinctUntilChanged()) {
                // Because this source is the mediator itself, every value set by goPrevious,
                // goToNext or onPagePositionChanged reaches the saved position.
                _currentPagePosition.value = it.position
            }
            addSource(_storiesMediator.distinctUntilChanged()) {
                updateScrollToPosition(it)
            }
        }

        // Runs on every stories change but acts only once, as the existing guard notes.
        private fun updateScrollToPosition(stories: FeedStoryItemsViewEntity) {
            // Only the first non-empty stories update picks the starting page.
            if (value != null || stories.items.isEmpty()) {
                return
            }

            // Precedence is saved position, then the index of initialItemId, then 0. With no saved
            // position and initialItemId at index 3, the result is 3; if the id is absent,
            // indexOfFirst gives -1, takeIf turns it into null, and the result is 0.
            val position = _currentPagePosition.value
                ?: stories.items.indexOfFirst { it.feedItem.id == initialItemId }.takeIf { it >= 0 }
                ?: 0

            // Uses smoothScroll false, unlike the user-driven moves below, which use true.
            value = StoryScrollToPositionBundle(position = position, smoothScroll = false)
        }

    }

    val stories: LiveData<FeedStoryItemsViewEntity> = _storiesMediator.asLiveData()

    /**
     * True only when a position is known and is greater than 0, which keeps goPrevious from
     * producing a negative position.
     */
    private val _canGoPrevious = object : MediatorLiveData<Boolean>() {
        init {
            addSource(_scrollToPositionMediator) {
                updateCanGoPrevious()
            }

            addSource(_storiesMediator.distinctUntilChanged()) {
                updateCanGoPrevious()
            }
        }

        private fun updateCanGoPrevious() {
            val idxScreen = _scrollToPositionMediator.value?.position
            if (idxScreen == null) {
                value = false
                return
            }

            value = idxScreen > 0
        }

    }

    /**
     * Recomputed on each scroll or stories change, from the position, the loaded list and hasMore.
     */
    private val _canGoNext = object : MediatorLiveData<Boolean>() {
        init {
            addSource(_scrollToPositionMediator) {
                updateCanGoNext()
            }

            addSource(_storiesMediator.distinctUntilChanged()) {
                updateCanGoNext()
            }
        }

        private fun updateCanGoNext() {
            val idxScreen = _scrollToPositionMediator.value?.position
            val storyItems = _storiesItemsMediator.value
            if (idxScreen == null || storyItems == null) {
                value = false
                return
            }

            // With 20 items loaded, position 18 gives true because 19 is a valid index. Position
            // 19 depends only on _newsFeedHasMoreItems being exactly true.
            value = idxScreen + 1 in storyItems.indices || _newsFeedHasMoreItems.value == true
        }

    }

    /**
     * Actions raised by onItemClick, onShowComments and onClose, exposed below through
     * asEventLiveData.
     */
    private val _onShowMaterialAction = EventMutableLiveData<MaterialBundle>()
    private val _onShowDailySpecialAction = EventMutableLiveData<Int>()
    private val _onShowChecklistAction = EventMutableLiveData<Int>()
    private val _onShowCustomNewsAction = EventMutableLiveData<Int>()
    private val _onShowCommentsAction = EventMutableLiveData<CommentsBundle>()
    private val _onExitAction = EventMutableLiveDataVoid()
    /**
     * Created once and shared by onNewsFeedUpdated and onSingleNewsFeedItemUpdated.
     */
    private val feedItemsPageViewEntityMapper by lazy { FeedItemsPageViewEntity.Mapper() }

    internal val onShowMaterialEvent = _onShowMaterialAction.asEventLiveData()
    val onShowDailySpecialEvent = _onShowDailySpecialAction.asEventLiveData()
    val onShowChecklistEvent = _onShowChecklistAction.asEventLiveData()
    val onShowCustomNewsEvent = _onShowCustomNewsAction.asEventLiveData()
    val onShowCommentsEvent = _onShowCommentsAction.asEventLiveData()
    val scrollToPosition = _scrollToPositionMediator.asLiveData()
    val canGoPrevious = _canGoPrevious.asLiveData()
    val canGoNext = _canGoNext.asLiveData()

    val onExitEvent = _onExitAction.asEventLiveData()

    /**
     * Runs after every property above is initialized, so the subscriptions find their subjects and
     * live data already created.
     */
    init {
        subscribeToStoriesChanges()
        subscribeToCommentInputSubject()
        subscribeToReactionSubject()
    }

    /**
     * A session change refreshes the user entity and permissions. The permission change also flows
     * through _socialPermissions into a wrapper rebuild.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updateUserData()
        updatePermissions()
    }

    /**
     * Continues from the nextSkip and nextSeed that the previous response stored, and bypasses the
     * cached version.
     */
    fun onLoadNewsFeedMore() {
        if (_newsFeedLoadingState.value.isNotRunning()) {
            loadNewsFeed(skip = newsFeedParams.nextSkip, seed = newsFeedParams.nextSeed,
                getCachedVersionIfAvailable = false)
        }
    }

    /**
     * Steps back one page with smooth scrolling. The guard relies on _canGoPrevious, so the
     * position stays at 0 or above.
     */
    fun goPrevious() {
        if (_canGoPrevious.value.orFalse()) {
            _scrollToPositionMediator.value = StoryScrollToPositionBundle(
                position = _scrollToPositionMediator.value?.position.orZero() - 1,
                smoothScroll = true
            )
        }
    }

    /**
     * When only hasMore allowed the move, the new position equals the loaded item count, one past
     * the last loaded item.
     */
    fun goToNext() {
        if (_canGoNext.value.orFalse()) {
            _scrollToPositionMediator.value = StoryScrollToPositionBundle(
                position = _scrollToPositionMediator.value?.position.orZero() + 1,
                smoothScroll = true
            )
        }
    }

    /**
     * Skips positions already held, so a pager echo of a value set here does not emit again. A
     * null current value counts as 0, so reporting 0 before any value is set is ignored.
     */
    fun onPagePositionChanged(position: Int) {
        if (_scrollToPositionMediator.value?.position.orZero() != position) {
            _scrollToPositionMediator.value = StoryScrollToPositionBundle(
                position = position,
                smoothScroll = true
            )
        }
    }

    /**
     * Chooses the event from the item's type string. A null type, a type that does not match the
     * expected subclass, or an unlisted type produces no event.
     */
    fun onItemClick(item: BaseFeedItemViewEntity) {
        when (item.feedItemType ?: return) {
            "MenuItemReminderFeedItem",
            "MenuItemAddedFeedItem",
            "MenuItemEditedFeedItem" -> {
                val it = item as? MenuItemBaseFeedItemViewEntity ?: return
                // Category id and item id fall back to 0 when null; the same applies to the wine
                // and etiquette branches below.
                _onShowMaterialAction.call(MaterialBundle(
                    1,
                    it.menuItemMenuCategoryId.orZero(),
                    it.menuItemMenuCategoryName,
                    it.menuItemId.orZero()))
            }
            "WineItemReminderFeedItem",
            "WineItemAddedFeedItem",
            "WineItemEditedFeedItem" -> {
                val it = item as? WineItemBaseFeedItemViewEntity ?: return
                _onShowMaterialAction.call(MaterialBundle(
                    6,
                    it.wineItemWineCategoryId.orZero(),
                    it.wineItemWineCategoryName,
                    it.wineItemId.orZero()))
            }
            "EtiquetteReminderFeedItem",
            "EtiquetteAddedFeedItem",
            "EtiquetteEditedFeedItem" -> {
                val it = item as? EtiquetteBaseFeedItemViewEntity ?: return
                _onShowMaterialAction.call(MaterialBundle(
                    2,
                    it.etiquetteEtiquetteCategoryId.orZero(),
                    it.etiquetteEtiquetteCategoryName,
                    it.etiquetteId.orZero()))
            }
            "CustomNewsFeedItem" -> {
                val it = item as? CustomNewsFeedItemViewEntity ?: return
                // Custom news sends the item id, while daily special and checklist send their own
                // ids; in each case a null id sends nothing.
                it.id?.let(_onShowCustomNewsAction::call)
            }
            "DailySpecial" -> {
                val it = item as? DailySpecialFeedItemViewEntity ?: return
                it.dailySpecialId?.let(_onShowDailySpecialAction::call)
            }
            "ChecklistFeedItem" -> {
                val it = item as? ChecklistFeedItemViewEntity ?: return
                it.checklistId?.let(_onShowChecklistAction::call)
            }
        }
    }

    /**
     * Only queues the change; the map and the server are updated after the debounce in
     * subscribeToReactionSubject.
     */
    fun onReactionChanged(feedItemId: Int, change: ItemReactionTypeChange) {
        Log.d("ContentFeedItem", "REACTION CHANGED: $change")
        feedItemReactionSubject.onNext(Pair(feedItemId, change))
    }

    /**
     * Items without an id are ignored.
     */
    fun onCommentInputChanged(item: BaseFeedItemViewEntity, newComment: String) {
        item.id?.let { itemId ->
            feedItemCommentInputSubject.onNext(Pair(itemId, newComment))
        }
    }

    /**
     * Needs a stored edit state whose body is non-blank and not already SENDING. It marks the
     * state SENDING before the request, so a second tap is rejected. On success it clears to NONE
     * and opens comments; on failure it restores the previous state with its text.
     */
    fun onSendComment(item: BaseFeedItemViewEntity) {
        val itemId = item.id ?: return

        val items = _newsEditCommentStateItems.value ?: return
        val editCommentState = items[itemId] ?: return
        val message = editCommentState.commentBody
        val isSending = editCommentState.state == EditCommentState.State.SENDING
        val isInvalidComment = message?.trim().isNullOrEmpty()

        if (isSending || isInvalidComment)
            return

        sendComment(itemId, editCommentState.copy(state = EditCommentState.State.SENDING))

        unsubscribeOnDestroy(RxHelper.safeSubscribe(session.feedService.sendFeedItemComment(0, itemId, message.orEmpty()),
            {
                sendComment(itemId, EditCommentState(null, EditCommentState.State.NONE))
                // Opens comments from whatever the social map currently holds for this item.
                onShowComments(item = item, addComment = false)
            },
            {
                sendComment(itemId, editCommentState)
            }
        ))

    }

    /**
     * Opens nothing unless the social map has a non-empty comment list for the item.
     */
    fun onShowComments(item: BaseFeedItemViewEntity, addComment: Boolean) {
        val itemId = item.id ?: return
        _newsSocialContentItems.value
            ?.get(itemId)
            ?.comments
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val commentsBundle = CommentsBundle(0, itemId, it, addComment)
                _onShowCommentsAction.call(commentsBundle)
            }
    }

    fun onClose() {
        _onExitAction.call()
    }

    private fun subscribeToStoriesChanges() {
        // Routes pushed updates through the same applyNewsFeedUpdate path as requested pages, so
        // lastSkip decides between replace and append for them too.
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.feedService.primaryFeedItemsPageObservable) { feedUpdate ->
            applyNewsFeedUpdate(feedUpdate)
        })
    }

    private fun subscribeToCommentInputSubject() {
        // The debounce keeps only the last pair after a 300 ms pause, and distinctUntilChanged
        // drops a repeat of that pair. Results are observed on the main thread because
        // applyNewCommentChange sets LiveData.value.
        unsubscribeOnDestroy(feedItemCommentInputSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { (itemId, message) -> Observable.just(itemId to message) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (itemId, message) -> applyNewCommentChange(itemId, message) },
                { Log.e("COMMENTS", it.message, it) }
            ))
    }

    private fun subscribeToReactionSubject() {
        // Same pipeline as the comment input, reduced to item id and inputReactionType before
        // applyReactionChange.
        unsubscribeOnDestroy(feedItemReactionSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { (itemId, change) -> Observable.just(itemId to change.inputReactionType) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (itemId, type) -> applyReactionChange(itemId, type) },
                { throwable -> Log.e("ContentFeedItem", "REACTION NOT SENT", throwable) }
            ))
    }

    private fun updatePermissions() {
        _userPermissions.value = session.sessionData.permissions
    }

    /**
     * Copies the current session fields plus the currency symbol into a new entity, which triggers
     * the wrapper rebuild.
     */
    private fun updateUserData() {
        _userData.value = FeedUserItemViewEntity(
            id = session.sessionData.id,
            firstName = session.sessionData.firstName,
            lastName = session.sessionData.lastName,
            image = session.sessionData.image,
            currency = session.currencySymbol
        )
    }

    private fun updateUserInfo() {
        // An id of 0 or below skips the fetch. Both callbacks are empty, so any effect comes from
        // session.getUserInfo itself and failures are dropped.
        if (session.sessionData.id <= 0)
            return

        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.getUserInfo(), {}, {}))
    }

    override fun onCleared() {
        super.onCleared()

        // The page load is kept apart from unsubscribeOnDestroy, so it is disposed here
        // explicitly.
        clearNewsDisposable()
    }

    private fun subscribeNewsFeedDisposable(disposable: Disposable) {
        clearNewsDisposable()
        _newsFeedLoadingDisposable = disposable
    }

    private fun clearNewsDisposable() {
        _newsFeedLoadingDisposable?.takeIf { !it.isDisposed }?.dispose()
        _newsFeedLoadingDisposable = null
    }

    private fun loadNewsFeed(
        skip: Int = 0,
        count: Int = ITEMS_PER_PAGE_COUNT,
        seed: Int = 0,
        getCachedVersionIfAvailable: Boolean = true
    ) {
        // Recorded before the request because onNewsFeedUpdated uses lastSkip == 0 to choose
        // between a full replace and an append.
        newsFeedParams.lastSkip = skip
        newsFeedParams.lastSeed = seed
        _newsFeedLoadingState.value = LoadingState.RUNNING

        val disposable = RxHelper.safeSubscribeIO(
            session.feedService.getFeedItems(0, skip, count, seed, false, getCachedVersionIfAvailable),
            { feedUpdate ->
                applyNewsFeedUpdate(feedUpdate)
                _newsFeedLoadingState.value = LoadingState.SUCCESS
            },
            {
                // A PermissionsChangedError retries the same page with the cache allowed again,
                // with no retry limit. Any other error moves the state to ERROR.
                if (it is PermissionsChangedError) {
                    loadNewsFeed(skip = skip, count = ITEMS_PER_PAGE_COUNT, seed = seed)
                } else {
                    _newsFeedLoadingState.value = LoadingState.ERROR(it)
                }
            })

        // Replaces any earlier load; a retry started from the error callback replaces its own
        // failed request the same way.
        subscribeNewsFeedDisposable(disposable)
    }

    private fun applyNewsFeedUpdate(feedUpdate: FeedUpdate) {
        when (feedUpdate) {
            is FeedUpdate.AllItems -> {
                onNewsFeedUpdated(feedUpdate.feedItemsPage)
            }
            is FeedUpdate.SingleItem -> {
                onSingleNewsFeedItemUpdated(feedUpdate)
            }
        }
    }

    /**
     * A first page, where lastSkip is 0, clears all three maps and replaces the list. Later pages
     * append only the items beyond the current count: with 20 items held and a mapped page of 30,
     * the first 20 are dropped and 10 are appended, for 30 in total.
     */
    private fun onNewsFeedUpdated(feedItemsPage: FeedItemsPage) {
        val items = feedItemsPageViewEntityMapper.fromEntity(feedItemsPage)
        val isFirstLoad = newsFeedParams.lastSkip == 0
        if (isFirstLoad) {
            _newsSocialContentItems.value = null
            _newsMediaStateItems.value = null
            _newsEditCommentStateItems.value = null
        }
        _newsFeedItems.value =
            if (isFirstLoad) items.items
            else _newsFeedItems.value.orEmpty() + items.items.drop(_newsFeedItems.value?.size.orZero())
        _newsFeedHasMoreItems.value = items.hasMore
        newsFeedParams.nextSeed = items.seed
        // The next request skips everything already held, and the seed from this response is
        // reused with it.
        newsFeedParams.nextSkip = _newsFeedItems.value?.size.orZero()

        // Media and edit-state maps are copied forward unchanged. The social map gets an entry for
        // each content item with an id, overwriting older entries.
        val socialContentItems = _newsSocialContentItems.value.orEmpty().toMutableMap()
        val mediaStateItems = _newsMediaStateItems.value.orEmpty().toMutableMap()
        val editCommentStateItems = _newsEditCommentStateItems.value.orEmpty().toMutableMap()
        items.items.forEach { feedItemEntity ->
            val baseFeedItemViewEntity =
                feedItemEntity as? BaseContentFeedItemViewEntity ?: return@forEach
            val feedItemId = baseFeedItemViewEntity.id ?: return@forEach
            socialContentItems[feedItemId] = baseFeedItemViewEntity.feedSocialContent
        }

        // Assigned even when unchanged; the mediators' distinctUntilChanged filters out equal
        // maps.
        _newsSocialContentItems.value = socialContentItems.toMap()
        _newsMediaStateItems.value = mediaStateItems.toMap()
        _newsEditCommentStateItems.value = editCommentStateItems.toMap()
    }

    /**
     * Updated replaces the matching item and its social content, but returns without any change if
     * the item is missing from the page, cannot be converted, or is not a content item. Removed
     * deletes the item and its social entry; the media and edit maps are not touched.
     */
    private fun onSingleNewsFeedItemUpdated(feedUpdate: FeedUpdate.SingleItem) {
        val updateId = feedUpdate.id
        val items = _newsFeedItems.value.orEmpty().toMutableList()
        val socialContentItems = _newsSocialContentItems.value.orEmpty().toMutableMap()
        when (feedUpdate) {
            is FeedUpdate.SingleItem.Updated -> {
                val matchedFeedItem = feedUpdate.feedItemsPage.items
                    .firstOrNull { it.id == updateId } ?: return
                val matchedFeedItemViewEntity = feedItemsPageViewEntityMapper
                    .convertItem(matchedFeedItem) ?: return
                val socialContent = (matchedFeedItemViewEntity as? BaseContentFeedItemViewEntity)
                    ?.feedSocialContent ?: return
                items.replaceFirstWith(matchedFeedItemViewEntity) { it.id == updateId }
                socialContentItems[updateId] = socialContent
            }
            is FeedUpdate.SingleItem.Removed -> {
                items.removeAll { it.id == updateId }
                socialContentItems.remove(updateId)
            }
        }

        // Published even when Removed matched nothing.
        _newsFeedItems.value = items
        _newsSocialContentItems.value = socialContentItems
    }

    /**
     * Works on a copy of the item's social entity, publishes it in a new map, then posts the
     * resulting reaction. Items absent from the map are skipped with no request.
     */
    private fun applyReactionChange(feedItemId: Int, inputReactionType: Int) {
        val items = _newsSocialContentItems.value ?: return
        val currentData = items[feedItemId] ?: return

        val socialItem = currentData.copy()
        socialItem.changeReactionValues(inputReactionType)
        _newsSocialContentItems.value = _newsSocialContentItems.value.orEmpty().toMutableMap().also {
            it[feedItemId] = socialItem
        }
        Log.d("ContentFeedItem",
            "REACTION SENT: ${socialItem.reaction}. INPUT: $inputReactionType")
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(
            session.feedService.sendFeedItemReaction(feedItemId, socialItem.reaction)) {})
    }

    private fun applyNewCommentChange(feedItemId: Int, newComment: String) {
        // Empty text gives NONE and anything else gives EDIT, whitespace included; onSendComment
        // is what rejects blank text.
        val state = when {
            newComment.isNotEmpty() -> EditCommentState.State.EDIT
            else -> EditCommentState.State.NONE
        }
        _newsEditCommentStateItems.value = _newsEditCommentStateItems.value.orEmpty().toMutableMap().also {
            it[feedItemId] = EditCommentState(newComment, state)
        }
    }

    /**
     * Only writes the given state for one item into a fresh copy of the map; no request is made
     * here.
     */
    private fun sendComment(feedItemId: Int, newComment: EditCommentState) {
        _newsEditCommentStateItems.value = _newsEditCommentStateItems.value.orEmpty().toMutableMap().also {
            it[feedItemId] = newComment
        }
    }
}
