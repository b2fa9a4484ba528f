/*
 * Shows one custom news item on a collapsing-toolbar screen: a swipeable media pager with tab
 * dots, a title, a linkified description and a more menu for editing and deleting. The fragment is
 * a thin view over CustomNewsPreviewViewModel. Observers push title, description, media, page
 * position and write permission into the views. Menu clicks, page swipes and media taps go back to
 * the view model, which answers with one-shot UI events that handleUiEvent dispatches.
 * mediaAdapter is lateinit, so setUpMediaViewPager must run before any observer reaches
 * setMediaPagePosition. After a successful edit, the result is passed on to the target fragment.
 */
package com.zaltador.mrtomato.ui.feed2.news.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.databinding.FragmentNewsPreviewBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.ui.feed2.entity.CreateEditNewsBundle
import com.zaltador.mrtomato.ui.feed2.news.view.entity.CustomNewsPreviewUiEvent
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.ui.media.viewer.internal.ViewPagerMediaAdapter

class CustomNewsPreviewFragment : BaseFragment(), OnShowMediaItemListener {

    companion object {
        private const val KEY_ARG_FEED_ITEM_ID = "KEY_ARG_FEED_ITEM_ID"
        /**
         * The same code is used to open the edit screen, to match its result in onActivityResult,
         * and to forward that result to the target fragment.
         */
        private const val REQ_CODE_EDIT = 358

        /**
         * The id is only placed in the arguments bundle; nothing in this class reads it back.
         */
        fun newInstance(feedItemId: Int): CustomNewsPreviewFragment {
            return CustomNewsPreviewFragment().apply {
                arguments = bundleOf(
                    KEY_ARG_FEED_ITEM_ID to feedItemId
                )
            }
        }
    }

    /**
     * Inflated without a parent container; onCreateView returns its root as the fragment's view.
     */
    private val binding by viewBinding { FragmentNewsPreviewBinding.inflate(layoutInflater) }

    /**
     * Replaced on every media update in setMedia, so any reference held elsewhere can go stale.
     */
    private lateinit var mediaAdapter: ViewPagerMediaAdapter

    /**
     * Built with the app session and a SavedStateHandle, so it is tied to this fragment's saved
     * state.
     */
    private val viewModel: CustomNewsPreviewViewModel by savedStateViewModels { handle ->
        CustomNewsPreviewViewModel(TomatoApp.getInstance().session, handle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        setUpToolbar()
        setUpMediaViewPager()
    }

    private fun setUpToolbar() {
        // A transparent expanded title hides collapsing-toolbar title text while expanded; the
        // visible title is titleTextView.
        binding.collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(binding.collapsingToolbar.context, R.color.transparent)
        )

        with(binding.toolBar) {
            setNavigationOnClickListener { onBackPressed() }
            inflateMenu(R.menu.custom_news_preview_menu)
            // Routes toolbar menu clicks through onOptionsItemSelected, so the toolbar and the
            // options menu share one handler.
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // action_more is consumed here and returns true; the menu itself appears only when the
        // view model sends a ShowMoreMenu event.
        return if (item.itemId == R.id.action_more) {
            viewModel.onMoreClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setUpMediaViewPager() {
        mediaAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaAdapter
        // With autoRefresh true, the tabs repopulate whenever the pager's adapter or its data
        // changes, including the adapter swap in setMedia.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The view model echoes this position through currentMediaPagePosition;
                // setMediaPagePosition ignores an equal value, which stops the round trip from
                // looping.
                viewModel.setCurrentMediaPagePosition(position)
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.mediaItemsWithCurrentPosition.observe(viewLifecycleOwner) { (mediaObjects, pagePosition) ->
            setMedia(mediaObjects, pagePosition)
        }
        viewModel.title.observe(viewLifecycleOwner) { setTitle(it) }
        viewModel.description.observe(viewLifecycleOwner) { setDescriptionText(it) }
        viewModel.currentMediaPagePosition.observe(viewLifecycleOwner) { setMediaPagePosition(it) }
        viewModel.canWriteCustomNews.observe(viewLifecycleOwner) { setMoreMenuItemVisibility(it) }

        observeEvent(viewModel.performUiEvent, viewLifecycleOwner) { handleUiEvent(it) }
    }

    private fun showDeleteConfirmation(itemName: String?) {
        DeleteConfirmationDialog(requireContext(), itemName).apply {
            setActionListener(object : ParametricActionListener<Boolean> {
                override fun onAction(action: ParametricActionListener.Action?, param: Boolean?) {
                    when (action) {
                        // Only DELETE triggers deletion; any other action and the Boolean param
                        // are ignored.
                        ParametricActionListener.Action.DELETE -> viewModel.onDeleteCustomNews()
                        else -> {
                        }
                    }
                }
            })
        }.show()
    }

    private fun handleLoadingError(throwable: Throwable?) {
        showToast(throwable)
    }

    private fun setMedia(media: List<MediaObject>, position: Int) {
        // A fresh adapter is attached before the items are set, and then the saved position is
        // restored. With 3 items and position 2, the pager opens on the third page.
        mediaAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaAdapter
        mediaAdapter.setItems(media)
        mediaAdapter.notifyDataSetChanged()
        setMediaPagePosition(position)

        // Keeps every page alive, e.g. 3 for 3 items. With no media this sets 0, which ViewPager
        // raises to its default of 1.
        binding.viewPager.offscreenPageLimit = mediaAdapter.count
    }

    private fun setTitle(title: String?) {
        binding.titleTextView.text = title
    }

    private fun setDescriptionText(text: String?) {
        binding.descriptionTextView.text = text
        // Runs after the text is set because it scans the TextView's current text; null text
        // yields no links.
        Linkify.addLinks(
            binding.descriptionTextView,
            Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES
        )
    }

    private fun setMediaPagePosition(position: Int) {
        // Skips out-of-range positions: with 2 items, position 3 leaves the current page
        // unchanged.
        if (binding.viewPager.currentItem != position && position < mediaAdapter.count) {
            binding.viewPager.currentItem = position
        }
    }

    private fun setMoreMenuItemVisibility(canWriteCustomNews: Boolean) {
        // findItem can return null if the menu lacks action_more, hence the safe call.
        binding.toolBar.menu.findItem(R.id.action_more)?.isVisible = canWriteCustomNews
    }

    private fun handleUiEvent(uiEvent: CustomNewsPreviewUiEvent) {
        when (uiEvent) {
            CustomNewsPreviewUiEvent.Exit -> exitCurrent()
            is CustomNewsPreviewUiEvent.NavigateToEditCustomNews -> navigateToEditCustomNews(uiEvent.createEditNewsBundle)
            is CustomNewsPreviewUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is CustomNewsPreviewUiEvent.ShowMediaItemsFullScreen -> showMediaItemsFullScreen(uiEvent.mediaItemsBundle)
            is CustomNewsPreviewUiEvent.ShowMoreMenu -> showMoreMenu(uiEvent.moreMenuBundle)
            is CustomNewsPreviewUiEvent.ShowPermissionDeniedError -> {
                showPermissionDeniedError(uiEvent.accessDeniedType, uiEvent.intItemAccessType)
            }
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            // COLD and SUCCESS both just hide the overlay; FAILED also hides it before showing the
            // error toast.
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingState.throwable)
            }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun navigateToEditCustomNews(createEditNewsBundle: CreateEditNewsBundle) {
        getRouter()?.navigateTo(
            AppScreens.CustomNewsCreateEditScreen(
                createEditNewsBundle.feetType,
                createEditNewsBundle.itemId,
                this,
                REQ_CODE_EDIT
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the edit request counts; cancelled edits are ignored.
        if (requestCode == REQ_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            viewModel.onCustomNewsEdited()
            // Forwards the result with the same code so the screen that opened this preview also
            // learns of the edit.
            targetFragment?.onActivityResult(REQ_CODE_EDIT, Activity.RESULT_OK, data)
        }
    }

    private fun showMediaItemsFullScreen(mediaItemsBundle: MediaItemsBundle) {
        getRouter()?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(
                mediaItemsBundle.position,
                mediaItemsBundle.mediaObjects
            )
        )
    }

    private fun showMoreMenu(moreMenuBundle: MoreMenuBundle) {
        with(
            MoreMenuBottomSheetDialogFragment.newInstance(
                moreMenuBundle.title,
                moreMenuBundle.subtitle,
                moreMenuBundle.mediaFile,
                R.drawable.no_photo,
                moreMenuBundle.isEditingEnabled,
                isDeleteEnabled = moreMenuBundle.isDeletingEnabled
            )
        ) {
            // `listener` belongs to the dialog created in `with`, so this object receives its edit
            // and delete callbacks.
            listener = (object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    viewModel.onEditCustomNews()
                }

                override fun onDelete() {
                    // The bundle decides whether a confirmation dialog comes first; otherwise
                    // deletion starts at once.
                    if (moreMenuBundle.isDeletingNeedConfirmation) {
                        showDeleteConfirmation(moreMenuBundle.title)
                    } else {
                        viewModel.onDeleteCustomNews()
                    }
                }
            })
            // Inside `with`, `this` is the dialog, so the qualified `this` is needed to reach the
            // fragment's child manager. No tag is given.
            show(this@CustomNewsPreviewFragment.childFragmentManager, null)
        }
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        // The listener object is the `with` receiver, so `this` below passes it as the dialog's
        // dismiss listener.
        with(object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(dismissed: Boolean) {
                // A read denial means the item cannot be shown, so dismissing the dialog leaves
                // the screen; other denial types just close the dialog.
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                    viewModel.onBack()
                }
            }
        }) {
            // Resolves to the one-argument inherited overload that takes a bundle, not to this
            // method.
            showPermissionDeniedError(
                PermissionDeniedErrorDialogBundle(
                    accessDeniedType, intItemAccessType, onDismissListener = this
                )
            )
        }
    }

    override fun onShowMediaItem(mediaPosition: Long) {
        // The media position is passed to the view model, which replies with
        // ShowMediaItemsFullScreen.
        viewModel.onShowMediaItems(mediaPosition)
    }

    override fun onBackPressed() {
        // System back and toolbar navigation both call exitCurrent, the same as an Exit event.
        exitCurrent()
    }
}
