/*
 * Shows a scrolling feed in a RecyclerView and passes every list interaction on to
 * NewsFeedViewModel, which owns the data. The fragment observes the view model's feedItems and
 * rebuilds a flat presentation list from it: an optional stories block, then the feed items, then
 * a footer or a single Empty row. It then submits that list to FeedListAdapter. One-shot events
 * from the view model become router navigations. Screens opened with request code 358 report back
 * through onActivityResult, which asks the view model to refresh. The lateinit layoutManager is
 * assigned in onSetUpViews and read by the scroll listener and onFeedItemsChanged, so it must be
 * set before either runs.
 */
package com.zaltador.mrtomato.ui.feed2.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.databinding.FragmentFeedBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnBottomNavigationTabSelectedListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.feed2.entity.FeedStoryItemsViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.FeedViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.FeedListAdapter
import com.zaltador.mrtomato.ui.feed2.home.adapters.FeedListPresentationItem
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

class NewsFeedFragment : BaseFragment(),
    OnScrollToTopListener,
    OnBottomNavigationTabSelectedListener {

    /**
     * The view model is created with the app session plus the value that savedStateViewModels
     * hands to this lambda.
     */
    private val viewModel: NewsFeedViewModel by savedStateViewModels {
        NewsFeedViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * The binding is inflated with the fragment's own layoutInflater, without the container, and
     * onCreateView only returns its root.
     */
    private val binding: FragmentFeedBinding by viewBinding { FragmentFeedBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * Created lazily on first use, and requireContext throws if the fragment is not attached at
     * that point. Each callback forwards straight to a view model method. onLoadMoreItems and the
     * scroll listener both end in onLoadLearningFeedMore.
     */
    private val adapter: FeedListAdapter by lazy {
        FeedListAdapter(requireContext()).apply {
            onStoryCallback = viewModel::onOpenStory
            onAddStoryCallback = viewModel::onAddNews
            onLoadMoreStoryItems = viewModel::onLoadNewsFeedMore
            onItemClick = viewModel::onItemClick
            onMoreMenuClick = viewModel::onShowMoreMenu
            onReactionChangedCallback = viewModel::onReactionChanged
            onShowComments = viewModel::onShowComments
            onMediaPagePositionChanged = viewModel::onMediaPositionChanged
            onMediaContentPositionChanged = viewModel::onMediaContentPositionChanged
            onMediaOpen = viewModel::onMediaClick
            onMediaStateChangedCallback = viewModel::onMediaActiveStateChanged
            onQuestionAnswerCallback = viewModel::onQuizAnswer
            onLoadMoreItems = viewModel::onLoadLearningFeedMore
        }
    }

    /**
     * Assigned in onSetUpViews; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // Fires when the last visible row is within five of the end; with 30 items, any last
            // visible position of 25 or more triggers it. It fires again on every scroll callback
            // while in that range, so the view model sees repeated calls.
            if (lastVisibleItem >= totalItemCount - 5) {
                viewModel.onLoadLearningFeedMore()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; cancelled screens leave the feed as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code used when opening the stories and create/edit news screens
                358 -> {
                    // Missing data or a missing extra both collapse to -1, which is still passed
                    // to updateFeed.
                    val feedType =
                        data?.getIntExtra("KEY_FEED_TYPE", -1)
                            ?: -1
                    viewModel.updateFeed(feedType)
                }
                else -> Unit
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reads isHidden after super, which matches the hidden argument; hiding the fragment
        // pauses all media and showing it resumes them.
        when (isHidden) {
            true -> viewModel.onDisableAllMedia()
            false -> viewModel.onEnableAllMedia()
        }
    }

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.Feed

    override fun onSetUpViews() {
        // Only starts the reload; the spinner itself is driven by the onLoadingFromHeadState
        // observer below.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.onUpdateFromHead()
        }
        layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addOnScrollListener(recyclerViewOnScrollListener)
        binding.toolBar.setOnClickListener {
            // Tapping the toolbar jumps to the top, skipped when the adapter has no rows.
            if (adapter.itemCount > 0) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
        context?.let {
            val dividerItemDecoration = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
            // If the drawable does not resolve, the decoration keeps its default divider.
            ContextCompat.getDrawable(it, R.drawable.shape_divider_feed_items)?.let(dividerItemDecoration::setDrawable)
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
        }

        // Pull-to-refresh is turned off while a media pager scrolls and back on when it stops;
        // mediaState is ignored. Both this and the story-strip callback write the same flag, so
        // the last report wins.
        adapter.onMediaScrollingStateChanged = { mediaState, scrolling ->
            binding.swipeToRefreshLayout.isEnabled = !scrolling
        }

        adapter.onStoryItemsScrollingStateChangedCallback = {
            binding.swipeToRefreshLayout.isEnabled = !it
        }

        // Attached after all callbacks are set, so the first bind already has them.
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Only RUNNING shows the refresh spinner; every other known status hides it, and FAILED
        // also shows the throwable as a toast.
        viewModel.onLoadingFromHeadState.observe(viewLifecycleOwner) { loadingState ->
            when (loadingState.status) {
                LoadingState.Status.COLD -> binding.swipeToRefreshLayout.isRefreshing = false
                LoadingState.Status.RUNNING -> binding.swipeToRefreshLayout.isRefreshing = true
                LoadingState.Status.FAILED -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                    showToast(loadingState.throwable)
                }
                LoadingState.Status.SUCCESS -> binding.swipeToRefreshLayout.isRefreshing = false
                else -> Unit
            }
        }
        viewModel.feedItems.observe(viewLifecycleOwner, ::onFeedItemsChanged)

        viewModel.onOpenStoriesEvent.observeEvent(viewLifecycleOwner, ::openStories)
        viewModel.onAddNewsEvent.observeEvent(viewLifecycleOwner) {
            onAddNewNews(it.feetType)
        }
        // Any other material type matches no branch, so the event is dropped without navigating.
        viewModel.onShowMaterialEvent.observeEvent(viewLifecycleOwner) {
            // Material types: 1 - dish menu, 2 - standards, 6 - wine menu
            when (it.materialType) {
                1 -> showMenuItem(it.categoryId, it.categoryName, it.itemId)
                2 -> showEtiquette(it.categoryId, it.categoryName, it.itemId)
                6 -> showWineMenuItem(it.categoryId, it.categoryName, it.itemId)
            }
        }
        viewModel.onShowDailySpecialEvent.observeEvent(viewLifecycleOwner, ::showDailySpecial)
        viewModel.onShowChecklistEvent.observeEvent(viewLifecycleOwner, ::showChecklist)
        viewModel.onShowCustomNewsEvent.observeEvent(viewLifecycleOwner, ::showNews)
        viewModel.onShowMediaEvent.observeEvent(viewLifecycleOwner) {
            showMedia(it.position, it.mediaItems)
        }
        viewModel.onPracticeEvent.observeEvent(viewLifecycleOwner, ::onPractice)
        viewModel.onShowCommentsEvent.observeEvent(viewLifecycleOwner, ::showComments)
    }

    private fun showMedia(itemPosition: Int, mediaItems: List<MediaObject>) {
        getRouter()?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, mediaItems))
    }

    override fun onBottomNavigationTabSelected(isCurrentTabSelected: Boolean) {
        // Selecting this tab resumes media; selecting another tab pauses it, mirroring
        // onHiddenChanged.
        when (isCurrentTabSelected) {
            true -> viewModel.onEnableAllMedia()
            false -> viewModel.onDisableAllMedia()
        }
    }

    private fun onPractice(quizBundle: QuizBundle) {
        getRouter()?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    private fun showComments(commentsBundle: CommentsBundle) {
        getRouter()?.navigateTo(
            AppScreens.CommentsScreen(
                commentsBundle.feedItemType,
                commentsBundle.itemId,
                commentsBundle.comments,
                commentsBundle.showKeyboard,
            )
        )
    }

    private fun onFeedItemsChanged(feedViewEntity: FeedViewEntity) {

        // View types are compared with layout ids below, so the old first row's type is captured
        // before the new list replaces it. Int.NO_ITEM marks an empty adapter.
        val firstViewType = when {
            adapter.itemCount > 0 -> adapter.getItemViewType(0)
            else -> Int.NO_ITEM
        }
        val feedStoryItems: FeedStoryItemsViewEntity? = feedViewEntity.feedStoryItems
        val isStoriesBlockAvailable = feedStoryItems?.isStoriesBlockAvailable().orFalse()

        // Captured before submitList, so it reflects where the user was on the old list.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val feedListItems = arrayListOf<FeedListPresentationItem>()

        if (feedStoryItems?.isStoriesBlockAvailable().orFalse()) {
            // The non-null assertion relies on the check above having passed only for a present
            // stories entity.
            feedListItems.add(FeedListPresentationItem.StoriesItem(feedStoryItems!!))
        }

        val feedItems = feedViewEntity.feedItems.orEmpty()
        if (feedItems.isNotEmpty()) {
            feedListItems.addAll(feedItems.map(FeedListPresentationItem::FeedItem))
            // The footer follows the items and carries hasMore, so it can show whether more pages
            // exist.
            feedListItems.add(FeedListPresentationItem.FooterItem(feedViewEntity.hasMore, false))
        } else {
            // With no feed items the list ends in a single Empty row and has no footer, even when
            // the stories block is shown.
            feedListItems.add(FeedListPresentationItem.Empty)
        }
        adapter.submitList(feedListItems) {
            // Example: the old list began with a feed item, the new one adds the stories block,
            // and the user was at position 0. Once the new list is applied, the view
            // smooth-scrolls to 0 so the inserted stories row comes into view. If the user had
            // scrolled away, nothing moves.
            if (firstViewType != R.layout.cell_feed_stories &&
                isStoriesBlockAvailable &&
                firstVisibleItemPosition == 0
            ) {
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Uses request code 358 with the parent fragment, the same code onActivityResult checks before
     * refreshing.
     */
    private fun openStories(itemId: Int?) {
        getRouter()?.navigateTo(
            AppScreens.NewsFeedStoriesScreen(
                itemId,
                requireParentFragment(),
                358
            )
        )
    }

    /**
     * The dish, wine and standard preview helpers differ only in the screen class; each passes the
     * same trailing null and true.
     */
    private fun showMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        getRouter()?.navigateTo(
            AppScreens.DishMenuItemPreviewScreen(
                categoryId,
                categoryName,
                menuItemId,
                null,
                true,
            )
        )
    }

    private fun showWineMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        getRouter()?.navigateTo(
            AppScreens.WineMenuItemPreviewScreen(
                categoryId,
                categoryName,
                menuItemId,
                null,
                true,
            )
        )
    }

    private fun showEtiquette(categoryId: Int, categoryName: String?, standardId: Int) {
        getRouter()?.navigateTo(
            AppScreens.StandardPreviewScreen(
                categoryId,
                categoryName,
                standardId,
                null,
                true,
            )
        )
    }

    private fun showDailySpecial(id: Int) {
        getRouter()?.navigateTo(AppScreens.SpecialScreen(id))
    }

    private fun showChecklist(id: Int) {
        getRouter()?.navigateTo(AppScreens.ChecklistPreviewScreen(id))
    }

    private fun showNews(id: Int) {
        getRouter()?.navigateTo(AppScreens.CustomNewsPreviewScreen(id))
    }

    /**
     * Opens the create/edit screen with Int.NO_ITEM as the item id and request code 358, so a
     * successful save comes back through onActivityResult.
     */
    private fun onAddNewNews(feedType: Int) {
        getRouter()?.navigateTo(
            AppScreens.CustomNewsCreateEditScreen(
                feedType,
                Int.NO_ITEM,
                requireParentFragment(),
                358
            )
        )
    }

    private fun updateByChainType(chainType: Int) {

    }

    /**
     * Wraps the denied type and access code into a bundle for the overload that takes one.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int,
    ) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType,
                intItemAccessType
            )
        )
    }

    companion object {
        fun newInstance() = NewsFeedFragment()
    }

    /**
     * Jumps without animation and, unlike the toolbar tap, does not check whether the adapter has
     * rows.
     */
    override fun onScrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }
}
