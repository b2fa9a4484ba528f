/*
 * Drives a feed screen with two parts: a news strip shown as stories and a paged learning list,
 * both loaded from the session's feed service. The load methods record skip and seed in FeedParams
 * and track loading state. Page contents reach the item lists only through the primary and
 * secondary feed observables, where they are merged into a list per feed plus maps keyed by item
 * id for social content, media, comment editing and quiz answers. Chains of MediatorLiveData wrap
 * each item with those states, the current user and permissions, then fold stories and learning
 * items into the one FeedViewEntity exposed as feedItems. The on* methods update the state maps,
 * fire UI events, or send debounced reactions, practice clicks and quiz statistics to the server;
 * each feed keeps a single in-flight page request, which a new load disposes.
 */
package com.zaltador.mrtomato.ui.feed2.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.feed.FeedItemsPage
import com.zaltador.mrtomato.api.dao.feed.FeedUpdate
import com.zaltador.mrtomato.api.dao.feed.state.BaseQuizItemState
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.feed.state.MediaState
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.LocaleService
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.MediaItemsShowBundle
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.feed2.entity.CreateEditNewsBundle
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemPermissionsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedParams
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedUserItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedViewEntity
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
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes.BaseQuizFeedItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MaterialBundle
import com.zaltador.mrtomato.ui.quiz.entity.statistics.BaseQuestionStatisticItemViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.statistics.UserQuizStatisticsViewEntity
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.replaceFirstWith
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Needs the session for feed, statistics, locale and user data; the handle keeps paging params,
 * has-more flags and quiz answer states across recreation.
 */
class NewsFeedViewModel(
    session: Session,
    val handle: SavedStateHandle
): BaseSessionViewModel(session){

    companion object {
        /**
         * Page size sent as count with every feed request, including the retry after a
         * PermissionsChangedError.
         */
        const val ITEMS_PER_PAGE_COUNT = 20

        const val NO_ITEM_POSITION = -1

        /**
         * Keys under which the has-more flags and paging params are stored in the
         * SavedStateHandle.
         */
        const val KEY_NEWS_FEED_HAS_MORE_ITEMS = "KEY_NEWS_FEED_HAS_MORE_ITEMS"
        const val KEY_LEARNING_FEED_HAS_MORE_ITEMS = "KEY_LEARNING_FEED_HAS_MORE_ITEMS"
        const val KEY_NEWS_PARAMS = "KEY_NEWS_PARAMS"
        const val KEY_LEARNING_PARAMS = "KEY_LEARNING_PARAMS"

        const val KEY_LEARNING_FEED_SEED = "KEY_LEARNING_FEED_SEED"
        const val KEY_LEARNING_FEED_SKIP = "KEY_LEARNING_FEED_SKIP"
    }

    /**
     * Restores paging params saved by an earlier instance, else starts at zero; these objects are
     * then mutated in place by the load and merge methods.
     */
    private val newsFeedParams = handle.get<FeedParams>(KEY_NEWS_PARAMS) ?: FeedParams(0, 0, 0, 0)
    private val learningFeedParams = handle.get<FeedParams>(KEY_LEARNING_PARAMS) ?: FeedParams(0, 0, 0, 0)

    init {
        // Right after being read, the handle entries are replaced with fresh zeroed params, so the
        // objects held above are not the ones stored in the handle.
        handle[KEY_NEWS_PARAMS] = FeedParams(0, 0, 0, 0)
        handle[KEY_LEARNING_PARAMS] = FeedParams(0, 0, 0, 0)
    }

    /**
     * Backed by the handle so the flag survives recreation; the default true lets a load-more
     * request pass before any page has answered.
     */
    internal val _newsFeedHasMoreItems = handle.getLiveData(KEY_NEWS_FEED_HAS_MORE_ITEMS, true)
    /**
     * Carries (feed item id, reaction change) pairs from onReactionChanged into the pipeline built
     * in subscribeToReactionSubject.
     */
    private val feedItemReactionSubject = PublishSubject.create<Pair<Int, ItemReactionTypeChange>>()
    internal val _learningFeedHasMoreItems = handle.getLiveData(KEY_LEARNING_FEED_HAS_MORE_ITEMS, true)

    /**
     * Each time it gains an active observer it rebuilds the user entity from session data and also
     * asks the server for fresh user info.
     */
    internal val _userData = MutableLiveDataWithActiveCallback<FeedUserItemViewEntity>(true) {
        updateUserData()
        updateUserInfo()
    }
    /**
     * Fetches permissions on activation only while none are set; later changes arrive through
     * onSessionDataChanged.
     */
    internal val _userPermissions = MutableLiveDataWithActiveCallback<PermissionItem>(true){
        if (it.value == null) updatePermissions()
    }

    /**
     * Checked by onLoadNewsFeedMore so a page request is not started while another is running.
     */
    private val _newsFeedLoadingState = MutableLiveData<LoadingState>(LoadingState.COLD)
    /**
     * The first news page is requested lazily, when this list gets an active observer.
     */
    internal val _newsFeedItems = MutableLiveDataWithActiveCallback<List<BaseFeedItemViewEntity>> {
        loadNewsFeed()
    }
    /**
     * These maps are keyed by feed item id and hold per-item state apart from the items, so a
     * state change does not rebuild the item list itself.
     */
    internal val _newsSocialContentItems = MutableLiveData<Map<Int, FeedSocialContentViewEntity>>()
    internal val _newsMediaStateItems = MutableLiveData<Map<Int, MediaState>>()
    internal val _newsEditCommentStateItems = MutableLiveData<Map<Int, EditCommentState>>()

    /**
     * Head refresh and load-more of the learning feed have separate states; loadLearningFeed sets
     * one to RUNNING and the other to COLD depending on whether skip is zero.
     */
    private val _learningFeedLoadingState = MutableLiveData<LoadingState>(LoadingState.COLD)
    private val _learningFeedMoreLoadingState = MutableLiveData<LoadingState>(LoadingState.COLD)
    /**
     * As with news, the first learning page is requested when this list becomes observed.
     */
    internal val _learningFeedItems = MutableLiveDataWithActiveCallback<List<BaseFeedItemViewEntity>> {
        loadLearningFeed()
    }
    internal val _learningSocialContentItems = MutableLiveData<Map<Int, FeedSocialContentViewEntity>>()
    internal val _learningMediaStateItems = MutableLiveData<Map<Int, MediaState>>()
    /**
     * Global media switch set by onEnableAllMedia and onDisableAllMedia and read by the learning
     * media mediator.
     */
    internal val _mediaCabBeActive = MutableLiveData<Boolean>(false)
    internal val _learningEditCommentStateItems = MutableLiveData<Map<Int, EditCommentState>>()
    /**
     * Quiz answer states keyed by quiz item id, not feed item id, and kept in the handle under
     * "quiz_state" so given answers survive recreation.
     */
    internal val _learningQuestionStateItems = handle.getLiveData<Map<String, BaseQuizItemState>>(
        "quiz_state",
        emptyMap()
    )

    /**
     * Recomputed only when the permission object changes; the wrapper is built even when
     * permissions are still null.
     */
    internal val _socialPermissions = object : MediatorLiveData<FeedItemPermissionsViewEntity>() {
        fun update() {
            value = FeedItemPermissionsViewEntity(_userPermissions.value)
        }
    }.apply {
        addSource(_userPermissions.distinctUntilChanged()) { update() }
    }

    // Wraps every news item together with its current social, media and comment states
    internal val _storiesItemsMediator = MediatorLiveData<List<FeedItemWrapperViewEntity>> ().apply {
        // Labeled lambda so that a missing permission or user value aborts the whole rebuild
        // through return@update, keeping the previous list; wrappers appear only once both values
        // are known.
        val update = update@{
            val socialContentItems = _newsSocialContentItems.value.orEmpty()
            val mediaItems = _newsMediaStateItems.value.orEmpty()
            val editItems = _newsEditCommentStateItems.value.orEmpty()

            // Items without an id get no side state; for the others a missing map entry simply
            // yields null.
            value = _newsFeedItems.value.orEmpty().map { feedItem ->
                val feedItemId = feedItem.id
                FeedItemWrapperViewEntity(
                    feedItem,
                    permissions = _socialPermissions.value ?: return@update,
                    currentUser = _userData.value ?: return@update,
                    feedSocialContent = feedItemId?.let { socialContentItems[it] },
                    mediaState = feedItemId?.let { mediaItems[it] },
                    editCommentState = feedItemId?.let { editItems[it] },
                    questionState = null
                )
            }
        }

        // Each source is distinct-filtered, so setting an equal value again does not rebuild every
        // wrapper.
        addSource(_socialPermissions.distinctUntilChanged()) { update() }
        addSource(_userData.distinctUntilChanged()) { update() }
        addSource(_newsFeedItems.distinctUntilChanged()) { update() }
        addSource(_newsSocialContentItems.distinctUntilChanged()) { update() }
        addSource(_newsMediaStateItems.distinctUntilChanged()) { update() }
        addSource(_newsEditCommentStateItems.distinctUntilChanged()) { update() }
    }
    /**
     * Packs the wrapped news items, the has-more flag and permissions into the stories entity
     * embedded in the feed view.
     */
    internal val _storiesMediator = MediatorLiveData<FeedStoryItemsViewEntity> ().apply {
        // Permissions here are built straight from _userPermissions rather than taken from
        // _socialPermissions; hasMore falls back to false while the flag is null.
        val update = {
            value = FeedStoryItemsViewEntity(
                permissions = FeedItemPermissionsViewEntity(_userPermissions.value),
                hasMore = _newsFeedHasMoreItems.value.orFalse(),
                items = _storiesItemsMediator.value.orEmpty()
            )
        }

        addSource(_userPermissions.distinctUntilChanged()) { update() }
        addSource(_newsFeedHasMoreItems.distinctUntilChanged()) { update() }
        addSource(
            _storiesItemsMediator.distinctUntilChanged()
        ) { update() }
    }

    // Media of the learning feed may only stay active while media is enabled
    internal val _learningMediaStateItemsMediator = object : MediatorLiveData<Map<Int, MediaState>>() {
        // Example: with the switch off, a state with currentPosition 2 and isActive true is
        // emitted as the same state with isActive false; with the switch on, the map passes
        // through unchanged.
        fun update() {
            val mediaItems = _learningMediaStateItems.value.orEmpty()
            value = if (_mediaCabBeActive.value.orFalse()) {
                mediaItems
            } else {
                mediaItems.mapValues { it.value.copy(isActive = false) }
            }
        }
    }.apply {
        // The switch source is not distinct-filtered, so every assignment, even of the same value,
        // re-emits the map.
        addSource(_mediaCabBeActive) { update() }
        addSource(
            _learningMediaStateItems.distinctUntilChanged()
        ) { update() }
    }

    /**
     * Same wrapping as for news, but media state comes through the media mediator and the quiz
     * answer state is attached too.
     */
    internal val _learningItemsMediator = MediatorLiveData<List<FeedItemWrapperViewEntity>>().apply {
        val update = update@{
            val socialContentItems = _learningSocialContentItems.value.orEmpty()
            val mediaItems = _learningMediaStateItemsMediator.value.orEmpty()
            val editItems = _learningEditCommentStateItems.value.orEmpty()
            val questionItems = _learningQuestionStateItems.value.orEmpty()

            value = _learningFeedItems.value.orEmpty().map { feedItem ->
                val feedItemId = feedItem.id
                // Only quiz items have a question id; it indexes the quiz state map, which uses
                // quiz item ids.
                val questionId = (feedItem as? BaseQuizFeedItemViewEntity<*>)?.quizItem?.id
                FeedItemWrapperViewEntity(
                    feedItem,
                    permissions = _socialPermissions.value ?: return@update,
                    currentUser = _userData.value ?: return@update,
                    feedSocialContent = feedItemId?.let { socialContentItems[it] },
                    mediaState = feedItemId?.let { mediaItems[it] },
                    editCommentState = feedItemId?.let { editItems[it] },
                    questionState = questionId?.let { questionItems[it] }
                )
            }
        }
        addSource(_socialPermissions.distinctUntilChanged()) { update() }
        addSource(_userData.distinctUntilChanged()) { update() }
        addSource(_learningFeedItems.distinctUntilChanged()) { update() }
        addSource(_learningSocialContentItems.distinctUntilChanged()) { update() }
        addSource(
            _learningMediaStateItemsMediator.distinctUntilChanged()
        ) { update() }
        addSource(
            _learningEditCommentStateItems.distinctUntilChanged()
        ) { update() }
        addSource(
            _learningQuestionStateItems.distinctUntilChanged()
        ) { update() }
    }

    /**
     * Top-level screen state combining the stories strip with the wrapped learning items; exposed
     * as feedItems.
     */
    private val _feedMediator = MediatorLiveData<FeedViewEntity>().apply {
        // An empty list and false stand in until the learning mediator and has-more flag have
        // values, while stories and permissions may remain null.
        val update = {
            value = FeedViewEntity(
                permissions = _socialPermissions.value,
                feedStoryItems = _storiesMediator.value,
                feedItems = _learningItemsMediator.value.orEmpty(),
                hasMore = _learningFeedHasMoreItems.value.orFalse()
            )
        }
        addSource(_socialPermissions.distinctUntilChanged()) { update() }
        addSource(_storiesMediator.distinctUntilChanged()) { update() }
        addSource(_learningItemsMediator.distinctUntilChanged()) { update() }
        addSource(_learningFeedHasMoreItems.distinctUntilChanged()) { update() }
    }

    /**
     * Each UI action has its own event source, exposed below through asEventLiveData.
     */
    private val _onOpenStoriesAction = EventMutableLiveData<Int>()
    private val _onAddNewsAction = EventMutableLiveData<CreateEditNewsBundle>()
    private val _onShowMaterialAction = EventMutableLiveData<MaterialBundle>()
    private val _onShowDailySpecialAction = EventMutableLiveData<Int>()
    private val _onShowChecklistAction = EventMutableLiveData<Int>()
    private val _onShowCustomNewsAction = EventMutableLiveData<Int>()
    private val _onShowMediaAction = EventMutableLiveData<MediaItemsShowBundle>()
    private val _onPracticeAction = EventMutableLiveData<QuizBundle>()
    private val _onShowCommentsAction = EventMutableLiveData<CommentsBundle>()

    /**
     * In-flight page request per feed, swapped through the subscribe*FeedDisposable methods so a
     * new load disposes the previous one.
     */
    private var _newsFeedLoadingDisposable: Disposable? = null
    private var _learningFeedLoadingDisposable: Disposable? = null

    private var forceUpdate = false
    private var isActiveState = false

    /**
     * Only the learning head-refresh state is exposed; the load-more state stays internal.
     */
    val onLoadingFromHeadState: LiveData<LoadingState> = _learningFeedLoadingState.asLiveData()
    val feedItems: LiveData<FeedViewEntity> = _feedMediator.asLiveData()

    val onOpenStoriesEvent = _onOpenStoriesAction.asEventLiveData()
    val onAddNewsEvent = _onAddNewsAction.asEventLiveData()
    internal val onShowMaterialEvent = _onShowMaterialAction.asEventLiveData()
    val onShowDailySpecialEvent = _onShowDailySpecialAction.asEventLiveData()
    val onShowChecklistEvent = _onShowChecklistAction.asEventLiveData()
    val onShowCustomNewsEvent = _onShowCustomNewsAction.asEventLiveData()
    val onShowMediaEvent = _onShowMediaAction.asEventLiveData()
    val onPracticeEvent = _onPracticeAction.asEventLiveData()
    val onShowCommentsEvent = _onShowCommentsAction.asEventLiveData()


    private var initialLoading: Boolean = true
    private var currentCommentEditItemPosition = -1
    private var loadingState: LoadingState = LoadingState.COLD

    /**
     * Any session data change refreshes the user entity and permissions, which flow through the
     * mediators into feedItems.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)

        updateUserData()
        updatePermissions()
    }

    /**
     * Created on first use, by the first page merge or single-item update.
     */
    private val feedItemsPageViewEntityMapper by lazy {
        FeedItemsPageViewEntity.Mapper()
    }

    /**
     * Only raises forceUpdate and starts no reload; registered in init and removed in onCleared.
     */
    private val onLocaleChangedListener = object : LocaleService.OnLocaleChangedListener {
        override fun onLocaleChanged(locale: String) {
            forceUpdate = true
        }
    }

    fun onEnableAllMedia() {
        _mediaCabBeActive.value = true
    }
    fun onDisableAllMedia() {
        _mediaCabBeActive.value = false
    }

    /**
     * Feed observables are subscribed on creation, so every page the service emits is merged into
     * the lists from the first load on.
     */
    init {
        session.localeService.addListener(onLocaleChangedListener)

        subscribeToNewsFeedChanges()
        subscribeToLearningFeedChanges()
        subscribeToReactionSubject()
    }

    /**
     * 0 reloads the news strip and 1 the learning feed, both from the head; any other value does
     * nothing.
     */
    fun updateFeed(feedType:Int) {
        when(feedType) {
            0 -> loadNewsFeed()
            1 -> loadLearningFeed()
        }
    }

    fun onAddNews() {
        _onAddNewsAction.call(CreateEditNewsBundle(0))
    }

    /**
     * Items without an id open nothing.
     */
    fun onOpenStory(item: BaseFeedItemViewEntity) {
        item.id?.let { itemId ->
            _onOpenStoriesAction.call(itemId)
        }
    }

    /**
     * Guarded only by the learning head state; a news load that is still running is replaced,
     * since loadNewsFeed disposes the previous request.
     */
    fun onUpdateFromHead() {
        if (isNotRunning(_learningFeedLoadingState.value)) {
            loadNewsFeed()
            loadLearningFeed()
        }
    }

    /**
     * Asks for the next page with the skip and seed set by the last onNewsFeedUpdated; ignored
     * while a load runs or once the service has reported no more items.
     */
    fun onLoadNewsFeedMore() {
        if (isNotRunning(_newsFeedLoadingState.value) && _newsFeedHasMoreItems.value.orFalse()) {
            loadNewsFeed(
                skip = newsFeedParams.nextSkip,
                seed = newsFeedParams.nextSeed
            )
        }
    }

    /**
     * Both learning states must be idle, so a load-more cannot overlap a head refresh or another
     * load-more.
     */
    fun onLoadLearningFeedMore() {
        if (isNotRunning(_learningFeedLoadingState.value) &&
            isNotRunning(_learningFeedMoreLoadingState.value) &&
            _learningFeedHasMoreItems.value.orFalse()) {
            loadLearningFeed(
                skip = learningFeedParams.nextSkip,
                seed = learningFeedParams.nextSeed
            )
        }
    }

    /**
     * Dispatches on the item type string; each branch also casts, so a type string paired with an
     * unexpected class does nothing. Types in the last branch, and any type not listed, raise no
     * event.
     */
    fun onItemClick(item: BaseFeedItemViewEntity) {
        when(item.feedItemType) {
            "WineItemReminderFeedItem",
            "WineItemAddedFeedItem",
            "WineItemEditedFeedItem" -> {
                val wineFeedItem = item as? WineItemBaseFeedItemViewEntity

                if (wineFeedItem != null) {
                    // Bundle built from the category id and name and the item id; null ids become
                    // 0 through orZero.
                    _onShowMaterialAction.call(
                        MaterialBundle(
                            6,
                            wineFeedItem.wineItemWineCategoryId.orZero(),
                            wineFeedItem.wineItemWineCategoryName,
                            wineFeedItem.wineItemId.orZero()
                        )
                    )
                }
            }
            "MenuItemEditedFeedItem",
            "MenuItemAddedFeedItem",
            "MenuItemReminderFeedItem" -> {
                val menuFeedItem = item as? MenuItemBaseFeedItemViewEntity

                if (menuFeedItem != null) {
                    _onShowMaterialAction.call(
                        MaterialBundle(
                            1,
                            menuFeedItem.menuItemMenuCategoryId.orZero(),
                            menuFeedItem.menuItemMenuCategoryName,
                            menuFeedItem.menuItemId.orZero()
                        )
                    )
                }
            }
            "CustomNewsFeedItem" -> {
                val customNewsFeedItem = item as? CustomNewsFeedItemViewEntity

                customNewsFeedItem?.id?.let {
                    _onShowCustomNewsAction.call(it)
                }
            }
            "ChecklistFeedItem" -> {
                val checklistChecklistFeedItem = item as? ChecklistFeedItemViewEntity

                checklistChecklistFeedItem?.checklistId?.let {
                    _onShowChecklistAction.call(it)
                }
            }
            "DailySpecial" -> {
                val dailySpecialFeedItem = item as? DailySpecialFeedItemViewEntity

                dailySpecialFeedItem?.dailySpecialId?.let {
                    _onShowDailySpecialAction.call(it)
                }
            }
            "EtiquetteEditedFeedItem",
            "EtiquetteAddedFeedItem",
            "EtiquetteReminderFeedItem" -> {
                val etiquetteFeedItem = item as? EtiquetteBaseFeedItemViewEntity
                if (etiquetteFeedItem != null) {
                    _onShowMaterialAction.call(
                        MaterialBundle(
                            2,
                            etiquetteFeedItem.etiquetteEtiquetteCategoryId.orZero(),
                            etiquetteFeedItem.etiquetteEtiquetteCategoryName,
                            etiquetteFeedItem.etiquetteId.orZero()
                        )
                    )
                }
            }
            "PracticeReminderFeedItem" -> {
                // Practice reminders go to the server first; practice opens only if the server
                // confirms.
                onPractice(item)
            }
            "PracticeWeeklyWinnersFeedItem",
            "PersonnelAddedFeedItem",
            "PersonnelEditedFeedItem",
            "PracticeQuestionMenuItemContainsIngredientFeedItem",
            "PracticeQuestionCookingTimeFeedItem" -> { /*NO ONE CALLBACK*/ }
        }
    }

    fun onReactionChanged(feedItemId: Int, change: ItemReactionTypeChange) {
        Log.d("ContentFeedItem", "REACTION CHANGED: $change")

        // Emitting only; the change is applied after the debounce in subscribeToReactionSubject.
        feedItemReactionSubject.onNext((feedItemId to change))
    }

    fun onShowMoreMenu(item: BaseFeedItemViewEntity) {
    }

    /**
     * Looks only in the learning social content map and always passes feed type 1; with no id or
     * no comments for the item, no event fires.
     */
    fun onShowComments(item: BaseFeedItemViewEntity, autoKeyboardOpenFlag: Boolean) {
        val feedItemId = item.id
        if (feedItemId != null) {
            val feedType = 1
            val comments = _learningSocialContentItems.value?.get(feedItemId)?.comments

            if (comments != null) {
                _onShowCommentsAction.call(
                    CommentsBundle(
                        feedType,
                        feedItemId,
                        comments,
                        autoKeyboardOpenFlag
                    )
                )
            }
        }
    }

    fun onMediaClick(
        feedItem: BaseFeedItemViewEntity,
        contentPosition: Int,
        contentTime: Long
    ) {
        // Items that are not content items, or that have no media, open nothing.
        val feedContent = feedItem as? BaseContentFeedItemViewEntity
        val feedMedia = feedContent?.media
        if (!feedMedia.isNullOrEmpty()) {
            // Only the tapped media keeps its playback time and the others start at 0. Example:
            // three media, contentPosition 1 and contentTime 5000 give positions 0, 5000, 0.
            val showBundle = MediaItemsShowBundle(
                feedMedia.mapIndexed { i, mo ->
                    mo.copy(
                        mediaPosition = if (i == contentPosition) contentTime else 0L
                    )
                },
                contentPosition
            )

            _onShowMediaAction.call(showBundle)
        }
    }

    /**
     * Records which media of the item is shown, creating a default MediaState on first use; the
     * map is copied and reassigned rather than changed in place so the live data emits a new
     * value.
     */
    fun onMediaPositionChanged(
        feedItem: BaseFeedItemViewEntity,
        contentPosition: Int
    ) {
        feedItem.id?.let {
            val map = _learningMediaStateItems.value.orEmpty().toMutableMap()

            val state = (map[it] ?: MediaState()).copy(
                currentPosition = contentPosition
            )

            map[it] = state
            _learningMediaStateItems.value = map
        }
    }

    fun onMediaContentPositionChanged(
        feedItem: BaseFeedItemViewEntity,
        contentPosition: Int,
        contentTime: Long
    ) {
        feedItem.id?.let {
            val map = _learningMediaStateItems.value.orEmpty().toMutableMap()

            val state = (map[it] ?: MediaState()).copy(
                currentPosition = contentPosition
            )
            // Stores the playback time for that media index in the copied state before it is put
            // back in the map.
            state.contentPositions[contentPosition] = contentTime

            map[it] = state
            _learningMediaStateItems.value = map
        }
    }

    /**
     * Per-item active flag; the media mediator still forces it to false while all media are
     * disabled.
     */
    fun onMediaActiveStateChanged(
        feedItem: BaseFeedItemViewEntity,
        isActive: Boolean
    ) {

        feedItem.id?.let {
            val map = _learningMediaStateItems.value.orEmpty().toMutableMap()

            val state = (map[it] ?: MediaState()).copy(
                isActive = isActive
            )

            map[it] = state
            _learningMediaStateItems.value = map
        }
    }

    /**
     * Saves the answer under the quiz item id so the wrapper can show it, then sends the statistic
     * item to the statistics service if the state carries one.
     */
    fun onQuizAnswer(feedItem: BaseFeedItemViewEntity, state: BaseQuizItemState) {
        (feedItem as? BaseQuizFeedItemViewEntity<*>)?.quizItem?.id?.let {
            val map = _learningQuestionStateItems.value.orEmpty().toMutableMap()
            map[it] = state
            _learningQuestionStateItems.value = map
        }
        state.statisticItem?.let {
            onQuestionAnswer(it)
        }
    }

    /**
     * Every change of the primary feed arrives here: AllItems merges a page into the news list,
     * SingleItem patches one entry.
     */
    private fun subscribeToNewsFeedChanges() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.feedService.primaryFeedItemsPageObservable,
                object : RxHelper.RxSubscriber<FeedUpdate> {
                    override fun func(data: FeedUpdate) {
                        when(data) {
                            is FeedUpdate.AllItems -> onNewsFeedUpdated(data.feedItemsPage)
                            is FeedUpdate.SingleItem -> onSingleNewsFeedItemUpdated(data)
                        }

                    }
                }
            )
        )
    }

    /**
     * Same routing for the secondary feed, which backs the learning list.
     */
    private fun subscribeToLearningFeedChanges() {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.feedService.secondaryFeedItemsPageObservable,
                object : RxHelper.RxSubscriber<FeedUpdate> {
                    override fun func(data: FeedUpdate) {
                        when(data) {
                            is FeedUpdate.AllItems -> onLearningFeedUpdated(data.feedItemsPage)
                            is FeedUpdate.SingleItem -> onSingleLearningFeedItemUpdated(data)
                        }
                    }
                }
            )
        )
    }

    private fun subscribeToReactionSubject() {
        // debounce passes a change only after 300 ms without a new one, distinctUntilChanged drops
        // a repeat of the same id and change pair, and the pair is reduced to the id and its input
        // reaction type. Example: three taps 100 ms apart apply only the third.
        val disposable = feedItemReactionSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap {
                Observable.just(
                    Pair(it.first, it.second.inputReactionType)
                )
            }.subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                // Runs on the main thread because it writes live data values.
                applyReactionChange(it.first, it.second)
            }, {
                it.printStackTrace()
            })

        unsubscribeOnDestroy(disposable)
    }

    /**
     * Removes the locale listener and disposes the in-flight page loads; the other subscriptions
     * were handed to unsubscribeOnDestroy.
     */
    override fun onCleared() {
        super.onCleared()
        session.localeService.removeListener(onLocaleChangedListener)

        clearNewsDisposable()
        clearLearningDisposable()
    }

    /**
     * Disposes any still-running news request before storing the new one, so at most one news page
     * load stays alive.
     */
    private fun subscribeNewsFeedDisposable(disposable: Disposable) {
        clearNewsDisposable()

        _newsFeedLoadingDisposable = disposable
    }

    private fun clearNewsDisposable() {
        if (_newsFeedLoadingDisposable?.isDisposed == false)
            _newsFeedLoadingDisposable?.dispose()


        _newsFeedLoadingDisposable = null
    }

    /**
     * Same single-request rule for the learning feed.
     */
    private fun subscribeLearningFeedDisposable(disposable: Disposable) {
        clearLearningDisposable()

        _learningFeedLoadingDisposable = disposable
    }

    private fun clearLearningDisposable() {
        if (_learningFeedLoadingDisposable?.isDisposed == false)
            _learningFeedLoadingDisposable?.dispose()


        _learningFeedLoadingDisposable = null
    }

    /**
     * Assigning this also refreshes _socialPermissions and the stories entity, which observe it.
     */
    private fun updatePermissions() {
        _userPermissions.value = session.sessionData.permissions
    }

    /**
     * Snapshot of the session user plus currency symbol; the wrapper mediators wait for this value
     * before emitting.
     */
    private fun updateUserData() {
        _userData.value = FeedUserItemViewEntity(
            session.sessionData.id,
            session.sessionData.firstName,
            session.sessionData.lastName,
            session.sessionData.image,
            session.currencySymbol
        )
    }

    /**
     * Runs only for a user id above 0; the returned info is not used here.
     */
    private fun updateUserInfo() {
        if (session.sessionData.id > 0) {
            val disposable = RxHelper.safeSubscribeIO(
                session.getUserInfo(),
                { },
                { it.printStackTrace() }
            )
            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * The defaults request the first page: skip 0, 20 items, seed 0.
     */
    private fun loadNewsFeed(
        skip: Int = 0,
        count: Int = ITEMS_PER_PAGE_COUNT,
        seed: Int = 0
    ) {
        // Set before the request because onNewsFeedUpdated reads lastSkip to tell a head page (0)
        // from an appended one.
        newsFeedParams.lastSkip = skip
        newsFeedParams.lastSeed = seed

        _newsFeedLoadingState.value = LoadingState.RUNNING
        // Feed type 0 is the news feed; the success callback only sets the state, and the list
        // itself changes in onNewsFeedUpdated from the primary observable.
        val disposable = RxHelper.safeSubscribeIO(
            session.feedService.getFeedItems(
                0,
                skip,
                count,
                seed,
                true
            ),
            object : RxHelper.RxSubscriber<FeedUpdate> {
                override fun func(data: FeedUpdate) {
                    _newsFeedLoadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(data: Throwable) {
                    // A permissions change retries the same page with the same seed, leaving the
                    // state RUNNING; any other error becomes ERROR.
                    if (data is PermissionsChangedError) {
                        loadNewsFeed(
                            skip = skip,
                            count = ITEMS_PER_PAGE_COUNT,
                            seed = seed
                        )
                    } else
                        _newsFeedLoadingState.value = LoadingState.ERROR(data)
                }
            }
        )

        // Disposes the previous news request and keeps this one.
        subscribeNewsFeedDisposable(disposable)
    }

    /**
     * Merges a delivered news page: a head page clears every state map and replaces the list, and
     * a later page appends.
     */
    private fun onNewsFeedUpdated(feedItemsPage: FeedItemsPage) {
        val feedPage = feedItemsPageViewEntityMapper.fromEntity(feedItemsPage)
        val isFirstPage = newsFeedParams.lastSkip == 0

        if (isFirstPage) {
            _newsSocialContentItems.value = null
            _newsMediaStateItems.value = null
            _newsEditCommentStateItems.value = null
        }

        _newsFeedItems.value = if (isFirstPage) {
            feedPage.items
        } else {
            val currentItems = _newsFeedItems.value.orEmpty()
            // Only page items at indexes at or beyond the current list length are appended.
            // Example: with 20 items shown, a 40-item page adds its last 20, while a 20-item page
            // adds nothing.
            val newItems = feedPage.items.drop(_newsFeedItems.value?.size.orZero())
            currentItems + newItems
        }

        _newsFeedHasMoreItems.value = feedPage.hasMore
        newsFeedParams.nextSeed = feedPage.seed
        // nextSkip is the merged list length (40 after appending 20 to 20) and nextSeed comes from
        // the page; onLoadNewsFeedMore sends both.
        newsFeedParams.nextSkip = _newsFeedItems.value?.size.orZero()

        // The media and edit maps are only copied back; the loop below fills social content,
        // overwriting entries for ids present in this page.
        val socialContentItems = _newsSocialContentItems.value.orEmpty().toMutableMap()
        val mediaItems = _newsMediaStateItems.value.orEmpty().toMutableMap()
        val editItems = _newsEditCommentStateItems.value.orEmpty().toMutableMap()

        // Visits every item of the page, including those not appended by the drop above.
        feedPage.items.forEach {feedItem ->
            (feedItem as? BaseContentFeedItemViewEntity)?.let {
                val feedItemId = it.id

                if (feedItemId != null) {
                    socialContentItems[feedItemId] = it.feedSocialContent
                }
            }
        }

        _newsSocialContentItems.value = socialContentItems.toMap()
        _newsMediaStateItems.value = mediaItems.toMap()
        _newsEditCommentStateItems.value = editItems.toMap()
    }

    /**
     * Patches one news item: a removal drops every item with that id plus its social content, and
     * an update swaps in the converted item with its social content.
     */
    private fun onSingleNewsFeedItemUpdated(feedUpdate: FeedUpdate.SingleItem) {
        val updatedItemId = feedUpdate.id

        val newsPageItems = _newsFeedItems.value.orEmpty().toMutableList()
        val socialContentItems = _newsSocialContentItems.value.orEmpty().toMutableMap()

        when(feedUpdate) {
            is FeedUpdate.SingleItem.Removed -> {
                newsPageItems.removeAll { it.id == updatedItemId }
                socialContentItems.remove(updatedItemId)
            }
            is FeedUpdate.SingleItem.Updated -> {
                // Any missing step (item absent from the page, mapper returns null, not a content
                // item, no social content) returns early and leaves both lists untouched.
                val updatedPageItem = feedUpdate
                    .feedItemsPage.items.firstOrNull{
                        item -> item.id == updatedItemId
                    } ?: return

                val updatedFeedItem = feedItemsPageViewEntityMapper.convertItem(updatedPageItem) ?: return

                val updateContentItem = updatedFeedItem as? BaseContentFeedItemViewEntity ?: return

                val updateSocialContent = updateContentItem.feedSocialContent ?: return

                // replaceFirstWith gets the new item and an id match; the social content is stored
                // under the same id.
                newsPageItems.replaceFirstWith(updatedFeedItem) { it.id == updatedItemId }
                socialContentItems[updatedItemId] = updateSocialContent
            }
        }

        // Assigned even after a removal that matched nothing; the distinct-filtered sources ignore
        // an equal list.
        _newsFeedItems.value = newsPageItems
        _newsSocialContentItems.value = socialContentItems
    }

    private fun loadLearningFeed(
        skip: Int = 0,
        count: Int = ITEMS_PER_PAGE_COUNT,
        seed: Int = 0
    ) {
        // Skip 0 marks a head refresh; any other skip is a load-more, and the two kinds report
        // through different state values.
        val updateFromHead = skip == 0

        if (updateFromHead) {
            _learningFeedLoadingState.value = LoadingState.RUNNING
            _learningFeedMoreLoadingState.value = LoadingState.COLD
        }
        else {
            _learningFeedLoadingState.value = LoadingState.COLD
            _learningFeedMoreLoadingState.value = LoadingState.RUNNING
        }

        // Set before the request, as onLearningFeedUpdated reads lastSkip to decide between
        // replacing and appending.
        learningFeedParams.lastSkip = skip
        learningFeedParams.lastSeed = seed

        // Feed type 1 is the learning feed; the list changes in onLearningFeedUpdated from the
        // secondary observable.
        val disposable = RxHelper.safeSubscribeIO(
            session.feedService.getFeedItems(
                1,
                skip,
                count,
                seed,
                true
            ),
            object : RxHelper.RxSubscriber<FeedUpdate> {
                override fun func(data: FeedUpdate) {
                    if (updateFromHead) {
                        _learningFeedLoadingState.value = LoadingState.SUCCESS
                        _learningFeedMoreLoadingState.value = LoadingState.COLD
                    }
                    else {
                        _learningFeedLoadingState.value = LoadingState.COLD
                        _learningFeedMoreLoadingState.value = LoadingState.SUCCESS
                    }
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(data: Throwable) {
                    // A permissions change retries the same page; otherwise the error goes to the
                    // state of this kind of load and the other state is reset to COLD.
                    if (data is PermissionsChangedError) {
                        loadLearningFeed(
                            skip = skip,
                            count = ITEMS_PER_PAGE_COUNT,
                            seed = seed
                        )
                    } else if (updateFromHead) {
                        _learningFeedLoadingState.value = LoadingState.ERROR(data)
                        _learningFeedMoreLoadingState.value = LoadingState.COLD
                    }
                    else  {
                        _learningFeedLoadingState.value = LoadingState.COLD
                        _learningFeedMoreLoadingState.value = LoadingState.ERROR(data)
                    }
                }
            }
        )

        subscribeLearningFeedDisposable(disposable)
    }

    /**
     * Same merge as onNewsFeedUpdated, with the quiz state map handled like the others.
     */
    private fun onLearningFeedUpdated(feedItemsPage: FeedItemsPage) {
        val feedPage = feedItemsPageViewEntityMapper.fromEntity(feedItemsPage)
        val isFirstPage = learningFeedParams.lastSkip == 0

        if (isFirstPage) {
            _learningSocialContentItems.value = null
            _learningMediaStateItems.value = null
            _learningEditCommentStateItems.value = null
            // Clearing this on a head page also drops the quiz answers kept under "quiz_state" in
            // the handle.
            _learningQuestionStateItems.value = null
        }

        _learningFeedItems.value = if (isFirstPage)
            feedPage.items
        else {
            val currentItems = _learningFeedItems.value.orEmpty()
            // Same append rule as for news: page items already covered by the current length are
            // skipped.
            val newItems = feedPage.items.drop(_learningFeedItems.value?.size.orZero())
            currentItems + newItems
        }

        _learningFeedHasMoreItems.value = feedPage.hasMore
        learningFeedParams.nextSeed = feedPage.seed
        // Next skip equals the merged list length, used by onLoadLearningFeedMore.
        learningFeedParams.nextSkip = _learningFeedItems.value?.size.orZero()

        val socialContentItems = _learningSocialContentItems.value.orEmpty().toMutableMap()
        val mediaItems = _learningMediaStateItems.value.orEmpty().toMutableMap()
        val editItems = _learningEditCommentStateItems.value.orEmpty().toMutableMap()
        val questionItems = _learningQuestionStateItems.value.orEmpty().toMutableMap()

        feedPage.items.forEach {feedItem ->
            (feedItem as? BaseContentFeedItemViewEntity)?.let {
                val feedItemId = it.id

                if (feedItemId != null) {
                    socialContentItems[feedItemId] = it.feedSocialContent
                }
            }
        }

        _learningSocialContentItems.value = socialContentItems.toMap()
        _learningMediaStateItems.value = mediaItems.toMap()
        _learningEditCommentStateItems.value = editItems.toMap()
        _learningQuestionStateItems.value = questionItems.toMap()
    }

    /**
     * Same patching as the news version, applied to the learning lists; media, edit and quiz
     * states for the id are left as they are.
     */
    private fun onSingleLearningFeedItemUpdated(feedUpdate: FeedUpdate.SingleItem) {
        val updatedItemId = feedUpdate.id

        val learningPageItems = _learningFeedItems.value.orEmpty().toMutableList()
        val socialContentItems = _learningSocialContentItems.value.orEmpty().toMutableMap()

        when(feedUpdate) {
            is FeedUpdate.SingleItem.Removed -> {
                learningPageItems.removeAll { it.id == updatedItemId }
                socialContentItems.remove(updatedItemId)
            }
            is FeedUpdate.SingleItem.Updated -> {
                val updatedPageItem = feedUpdate
                    .feedItemsPage.items.firstOrNull{
                            item -> item.id == updatedItemId
                    } ?: return

                val updatedFeedItem = feedItemsPageViewEntityMapper.convertItem(updatedPageItem) ?: return

                val updateContentItem = updatedFeedItem as? BaseContentFeedItemViewEntity ?: return

                val updateSocialContent = updateContentItem.feedSocialContent ?: return

                learningPageItems.replaceFirstWith(updatedFeedItem) { it.id == updatedItemId }
                socialContentItems[updatedItemId] = updateSocialContent
            }
        }

        _learningFeedItems.value = learningPageItems
        _learningSocialContentItems.value = socialContentItems
    }

    /**
     * Reports the practice reminder click; only a true result removes the reminder from the
     * learning list and opens practice with a fixed bundle, while false, empty or an error keeps
     * the item.
     */
    private fun onPractice(feedItem: BaseFeedItemViewEntity) {
        val disposable = RxHelper.safeSubscribeIO(
            session.feedService.sendClickPracticeReminder(feedItem.id),
            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                override fun func(data: Optional<Boolean>) {
                    if (data.value.orFalse()) {
                        // Feed type 1 selects the learning list in removeItem.
                        removeItem(1, feedItem)
                        _onPracticeAction.call(
                            QuizBundle(
                                1,
                                3,
                                QuestionCategoryType.GENERAL,
                                0,
                                0,
                                null,
                                0,
                                null,
                                0,
                                null
                            )
                        )
                    }
                }
            },
            RxHelper.RxSubscriber<Throwable> { it.printStackTrace() }
        )

        unsubscribeOnDestroy(disposable)
    }

    /**
     * Applies a debounced reaction locally first: the item's social content is copied,
     * changeReactionValues updates the copy with the chosen type, and the new map is published
     * before the copy's reaction is sent to the server. Items missing from the learning map get no
     * change.
     */
    private fun applyReactionChange(feedItemId: Int, applyingTypeId: Int) {
        val feedItemSocialContent = _learningSocialContentItems.value?.get(feedItemId)
        if (feedItemSocialContent != null) {
            // Works on a copy, which is then stored under the same id in a new map.
            val resultFeedItemSocialContent = feedItemSocialContent.copy()

            resultFeedItemSocialContent.changeReactionValues(applyingTypeId)

            val items = _learningSocialContentItems.value.orEmpty().toMutableMap().apply {
                this[feedItemId] = resultFeedItemSocialContent
            }

            _learningSocialContentItems.value = items

            // Only the request is fired; its result does not change local state.
            val disposable = RxHelper.safeSubscribeIO(
                session.feedService
                    .sendFeedItemReaction(feedItemId, resultFeedItemSocialContent.reaction)
            ) { }

            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * Wraps the single answered statistic in a statistics entity and saves it; after a true
     * result, delivered one second late by the delay, the user's practice statistics are fetched
     * again and the result is discarded here.
     */
    private fun onQuestionAnswer(statisticItem: BaseQuestionStatisticItemViewEntity) {
        val exampleQuizResult = UserQuizStatisticsViewEntity(
            quizTypeEnum = 1,
            categoryType = 1
        )

        // The entity carries just this one answer.
        exampleQuizResult.addItem(statisticItem)


        val disposable =
            RxHelper.safeSubscribeIO(
                session.statisticsService
                    .saveStatistics(
                        1,
                        UserQuizStatisticsViewEntity.Mapper().toEntity(exampleQuizResult)
                    ).delay(1, TimeUnit.SECONDS),
                object : RxHelper.RxSubscriber<Optional<Boolean>> {
                    override fun func(data: Optional<Boolean>) {
                        if (data.value.orFalse()) {
                            val disposable = RxHelper.safeSubscribeIO(
                                session.statisticsService.getUserPracticeStatistics(session.sessionData.id)
                            ) { }

                            unsubscribeOnDestroy(disposable)
                        }
                    }
                }, RxHelper.RxSubscriber<Throwable> { it.printStackTrace() }
            )

        unsubscribeOnDestroy(disposable)
    }

    /**
     * feedType 1 edits the learning list and any other value the news list; the first item whose
     * id matches is removed by its index in a copied list, which is then assigned back.
     */
    private fun removeItem(feedType: Int, feedItem: BaseFeedItemViewEntity) {
        if (feedType == 1) {
            _learningFeedItems.value?.indexOfFirstAndExecute({ it.id == feedItem.id }) { index, _ ->
                _learningFeedItems.value = _learningFeedItems.value?.toMutableList()?.apply {
                    removeAt(index)
                }
            }
        } else {
            _newsFeedItems.value?.indexOfFirstAndExecute({ it.id == feedItem.id }) { index, _ ->
                _newsFeedItems.value = _newsFeedItems.value?.toMutableList()?.apply {
                    removeAt(index)
                }
            }
        }
    }
}
