/*
 * Shows stories full screen in a swipeable ViewPager2 and hands every user action to
 * FeedStoriesViewModel, which holds the state. The view model's stories LiveData becomes a list of
 * story pages, with a loading page at the end when more can be fetched. The canGoPrevious and
 * canGoNext flags show or hide the arrow buttons, and scrollToPosition moves the pager. Page
 * changes are reported back through onPagePositionChanged, so position flows in both directions.
 * One-shot events from the view model open detail screens through the router or close this
 * fragment.
 */
package com.zaltador.mrtomato.ui.feed2.stories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentFeedStoriesBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.feed2.stories.adapter.FeedStoriesFullScreenListAdapter
import com.zaltador.mrtomato.ui.feed2.stories.adapter.FeedStoryFullScreenPresentationEntity

class FeedStoriesFragment : BaseFragment() {
    /**
     * The view model gets the app session plus whatever the savedStateViewModels delegate passes
     * in as it.
     */
    private val viewModel: FeedStoriesViewModel by savedStateViewModels {
        FeedStoriesViewModel(
            TomatoApp.getInstance().session,
            it
        )
    }
    private val binding: FragmentFeedStoriesBinding by viewBinding {
        FragmentFeedStoriesBinding.inflate(layoutInflater)
    }
    /**
     * Lazy, so the callbacks are wired on first use, in onSetUpViews or the first stories
     * emission. Each callback is a method reference into the view model, so clicks, closing,
     * paging, reactions and comments are all handled there and not in the adapter.
     */
    private val adapter by lazy {
        FeedStoriesFullScreenListAdapter().apply {
            onStoryCallback = viewModel::onItemClick
            onStoryCloseCallback = viewModel::onClose
            onLoadMoreStoryItems = viewModel::onLoadNewsFeedMore
            onReactionChangedCallback = viewModel::onReactionChanged
            onCommentInputChanged = viewModel::onCommentInputChanged
            onSendComment = viewModel::onSendComment
            onShowComments = viewModel::onShowComments
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * The arrow buttons only ask the view model to move. The pager itself changes only when
     * scrollToPosition emits.
     */
    override fun onSetUpViews() {
        super.onSetUpViews()
        binding.previousBtn.setOnClickListener {
            viewModel.goPrevious()
        }
        binding.nextBtn.setOnClickListener {
            viewModel.goToNext()
        }

        with(binding.viewPager2) {
            adapter = this@FeedStoriesFragment.adapter
            // Fires for swipes and for setCurrentItem calls alike, so the view model also sees
            // positions it asked for itself.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    viewModel.onPagePositionChanged(position)
                }
            })
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.stories.observe(viewLifecycleOwner) { wrapperViewEntity ->
            val items = mutableListOf<FeedStoryFullScreenPresentationEntity>()

            // An empty list clears the pager, and no loading page is added even when hasMore is
            // true. With 3 stories and hasMore true, the pager gets 4 pages, the last a
            // LoadingStoryItem.
            if (wrapperViewEntity.items.isNotEmpty()) {
                val storiesItemViewList = wrapperViewEntity.items.map { story ->
                    FeedStoryFullScreenPresentationEntity.StoryItem(story)
                }
                items.addAll(storiesItemViewList)

                if (wrapperViewEntity.hasMore) {
                    items.add(
                        FeedStoryFullScreenPresentationEntity.LoadingStoryItem(
                            wrapperViewEntity.hasMore
                        )
                    )
                }
            }

            adapter.submitList(items)
        }
        // A materialType other than 1, 2 or 6 matches no branch, so that event opens nothing.
        observeEvent(viewModel.onShowMaterialEvent, viewLifecycleOwner) {
            // 1 - menu item, 2 - etiquette standard, 6 - wine menu item
            when (it.materialType) {
                1 -> showMenuItem(it.categoryId, it.categoryName, it.itemId)
                2 -> showEtiquette(it.categoryId, it.categoryName, it.itemId)
                6 -> showWineMenuItem(it.categoryId, it.categoryName, it.itemId)
            }
        }
        observeEvent(viewModel.onShowDailySpecialEvent, viewLifecycleOwner, this::showDailySpecial)
        observeEvent(viewModel.onShowChecklistEvent, viewLifecycleOwner, this::showChecklist)
        observeEvent(viewModel.onShowCustomNewsEvent, viewLifecycleOwner, this::showNews)
        observeEvent(viewModel.onShowCommentsEvent, viewLifecycleOwner, this::showComments)
        viewModel.canGoPrevious.observe(
            viewLifecycleOwner
        ) {
            binding.previousBtn.isVisible = it
        }
        viewModel.canGoNext.observe(
            viewLifecycleOwner
        ) {
            binding.nextBtn.isVisible = it
        }
        // A position is applied only if it is inside the adapter's current list. For example,
        // position 5 with 5 items, or any position before a list is submitted, is dropped rather
        // than kept for later.
        viewModel.scrollToPosition.observe(
            viewLifecycleOwner
        ) { bundle ->
            if (adapter.itemCount > 0 && with(bundle.position) {
                    this >= 0 && adapter.itemCount > this
                }
            ) {
                binding.viewPager2.setCurrentItem(bundle.position, bundle.smoothScroll)
            }
        }
        observeEvent(viewModel.onExitEvent, viewLifecycleOwner) { exitCurrent() }
    }

    /**
     * This method and the wine and etiquette variants below pass null as the fourth argument and
     * turn practice on. With no router, getRouter() is null and nothing opens.
     */
    private fun showMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        getRouter()?.navigateTo(
            AppScreens.DishMenuItemPreviewScreen(
                categoryId, categoryName, menuItemId, null,
                practiceEnabled = true
            )
        )
    }

    private fun showWineMenuItem(categoryId: Int, categoryName: String?, itemId: Int) {
        getRouter()?.navigateTo(
            AppScreens.WineMenuItemPreviewScreen(
                categoryId, categoryName, itemId, null,
                practiceEnabled = true
            )
        )
    }

    private fun showEtiquette(categoryId: Int, categoryName: String?, standardId: Int) {
        getRouter()?.navigateTo(
            AppScreens.StandardPreviewScreen(
                categoryId, categoryName, standardId, null,
                practiceEnabled = true
            )
        )
    }

    private fun showDailySpecial(specialId: Int) {
        getRouter()?.navigateTo(
            AppScreens.SpecialScreen(specialId)
        )
    }

    private fun showChecklist(checklistId: Int) {
        getRouter()?.navigateTo(
            AppScreens.ChecklistPreviewScreen(checklistId = checklistId)
        )
    }

    /**
     * This fragment and request code 358 go to the news screen. The code 358 is the one
     * onActivityResult checks for.
     */
    private fun showNews(newsId: Int) {
        getRouter()?.navigateTo(
            AppScreens.CustomNewsPreviewScreen(newsId, this, 358)
        )
    }

    private fun showComments(payload: CommentsBundle) {
        getRouter()?.navigateTo(
            AppScreens.CommentsScreen(
                payload.feedItemType,
                payload.itemId,
                payload.comments,
                payload.showKeyboard
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with code 358 goes on to targetFragment. Any other result stops after
        // super, and nothing is sent if targetFragment is null.
        if (resultCode == Activity.RESULT_OK && requestCode == 358) {
            targetFragment?.onActivityResult(358, Activity.RESULT_OK, data)
        }
    }

    companion object {
        /**
         * A null feedItemId is stored as it is under the argument key.
         */
        fun newInstance(
            feedItemId: Int?
        ): FeedStoriesFragment {
            return FeedStoriesFragment().apply {
                arguments = bundleOf("KEY_ARG_FEED_ITEM_ID" to feedItemId)
            }
        }
    }
}
