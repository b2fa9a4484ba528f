/*
 * Shows the items of one bar category in a two-column grid and passes every user action to
 * WineMenuItemsListViewModel. The view model answers with one-shot events, and this fragment turns
 * them into loading indicators, dialogs and navigation. onSetUpViews wires the clicks, the
 * expandable add button and pull-to-refresh, and onInitObservers subscribes to the view model's
 * events for the view's lifetime. Create, edit and preview screens are opened with this fragment
 * as target plus a request code, and a RESULT_OK coming back reloads the list through
 * viewModel.update().
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.api.errors.ItemLinkedError.DependencyItem
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentWineMenuItemsListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.DeleteDependencyItemsErrorDialogFragment
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.item.list.adapter.WineListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.list.adapter.WineMenuItemsRecyclerAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.components.ParametricActionListener.Action
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

class WineMenuItemsListFragment : BaseFragment() {

    /**
     * Assigned only in setupRecyclerView. updateItems and the grid's span lookup both read it, so
     * they rely on that setup having run; reading a lateinit property before assignment throws.
     */
    private lateinit var recyclerAdapter: WineMenuItemsRecyclerAdapter
    /**
     * The binding is inflated by the delegate from the fragment's own layoutInflater, not from the
     * inflater handed to onCreateView.
     */
    private val binding by viewBinding { FragmentWineMenuItemsListBinding.inflate(layoutInflater) }
    /**
     * The view model gets the app-wide session and a saved state handle supplied by the
     * savedStateViewModels delegate.
     */
    private val viewModel by savedStateViewModels { handle ->
        WineMenuItemsListViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * The inflater, container and saved state are ignored here; the root comes from the binding
     * delegate.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.WineItems

    companion object {

        /**
         * These codes let onActivityResult recognise results from the screens this fragment
         * opened. Create and edit are handled identically, and the preview screen reuses the edit
         * code, so all three lead to the same reload.
         */
        private const val REQUEST_CODE_CREATE_ITEM = 13
        private const val REQUEST_CODE_EDIT_ITEM = 14

        /**
         * Stores the id and the nullable name under literal string keys. Nothing else in this file
         * reads these keys, so any reader must use the same literals.
         */
        fun newInstance(categoryId: Int, categoryName: String?) =
            WineMenuItemsListFragment().apply {
                arguments = bundleOf(
                    "KEY_CATEGORY_ID" to categoryId,
                    "KEY_ARG_CATEGORY_NAME" to categoryName
                )
            }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK reloads. A cancelled or unknown result leaves the current list untouched,
        // and so does a request code not listed below.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CREATE_ITEM,
                REQUEST_CODE_EDIT_ITEM -> {
                    viewModel.update()
                }
            }
        }
    }

    override fun onSetUpViews() {

        binding.toolBar.setNavigationOnClickListener {
            viewModel.back()
        }

        // Toggles the speed-dial menu: a collapsed button expands and an expanded one collapses.
        binding.floatingActionButton.setOnClickListener {
            updateAddButtonState(!binding.floatingActionButton.isExpanded)
        }

        // Each sub-button tells the view model which kind of item to add and then collapses the
        // menu. The view model replies through onCreateItemEvent, which opens the matching editor.
        binding.addWineFab.setOnClickListener {
            viewModel.onAddWineItem()
            updateAddButtonState(false)
        }

        binding.addCocktailFab.setOnClickListener {
            viewModel.onAddCocktailItem()
            updateAddButtonState(false)
        }

        binding.addBeerFab.setOnClickListener {
            viewModel.onAddBeerItem()
            updateAddButtonState(false)
        }

        binding.addStrongAlcoholFab.setOnClickListener {
            viewModel.onStrongAlcoholItem()
            updateAddButtonState(false)
        }

        binding.addOtherFab.setOnClickListener {
            viewModel.onAddOtherFabItem()
            updateAddButtonState(false)
        }

        binding.takeQuizBtn.setOnClickListener {
            viewModel.onTakeQuiz()
        }

        // A pull re-requests the data; the spinner is cleared again by hideLoading once the data
        // state leaves RUNNING.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.update()
        }

        setupRecyclerView()
    }

    /**
     * isExpanded is written first, and both isActivated and the sub-menu visibility copy it. This
     * keeps the button's look and the sub-menu in step with its expanded state.
     */
    private fun updateAddButtonState(isOpen: Boolean) {
        binding.floatingActionButton.isExpanded = isOpen
        binding.floatingActionButton.isActivated = binding.floatingActionButton.isExpanded
        binding.floatingActionButtonSubMenu.isVisible = binding.floatingActionButton.isExpanded
    }

    private fun setupRecyclerView() {
        recyclerAdapter = WineMenuItemsRecyclerAdapter().apply {
            onItemClick = viewModel::onShowMenuItem
            onItemLongClick = viewModel::onShowMoreMenu
        }
        // The grid has 2 spans. Item cells take 1 span, so two sit side by side; any other view
        // type takes 2 spans and fills a whole row. The adapter's view type is compared against a
        // layout resource id.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                when (recyclerAdapter.getItemViewType(position)) {
                    R.layout.cell_menu_item -> 1
                    else -> 2
                }
        }
        binding.recyclerView.run {
            this.layoutManager = layoutManager
            // Adds uniform spacing between cells, sized from a dimension resource converted to
            // pixels.
            addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
            adapter = recyclerAdapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.categoryNameChangeEvent.observe(
            viewLifecycleOwner,
            EventObserver { categoryName -> setTopText(categoryName) })

        // List loads use the non-blocking swipe spinner. Both SUCCESS and FAILED submit
        // dataState.data, so a failed refresh still shows whatever data it carries. Permission or
        // authorization failures here count as read denials, and dismissing that dialog leaves the
        // screen.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { dataState ->
            when (dataState.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading(false)
                LoadingState.Status.SUCCESS -> {
                    updateItems(dataState.data)
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    updateItems(dataState.data)
                    hideLoading()
                    when (dataState.error) {
                        is PermissionsChangedError, is UnauthorizedError -> {
                            showPermissionDeniedError(
                                Permissions.AccessDeniedType.PermissionAccessRead
                            )
                        }
                        else -> {
                            showToast(dataState.error)
                        }
                    }
                }
            }
        })

        viewModel.onShowItemEvent.observe(
            viewLifecycleOwner,
            EventObserver { navScreenBundle -> navigateToPreviewItem(navScreenBundle) })

        viewModel.onCreateItemEvent.observe(
            viewLifecycleOwner,
            EventObserver { itemBundle ->
                navigateToCreateItem(itemBundle.categoryId, itemBundle.categoryName, itemBundle.itemType)
            })

        viewModel.onEditItemEvent.observe(
            viewLifecycleOwner,
            EventObserver { itemBundle ->
                navigateToEditItem(
                    itemBundle.categoryId,
                    itemBundle.categoryName,
                    itemBundle.itemId,
                    itemBundle.itemType
                )
            })

        viewModel.onMoreMenuForItemEvent.observe(
            viewLifecycleOwner,
            EventObserver { moreMenuBundle ->
                showMoreMenu(moreMenuBundle)
            })

        // Deletion uses the blocking overlay instead of the swipe spinner. Permission and
        // authorization failures are reported as write denials. An ItemLinkedError lists the
        // dependent items that block the delete, and any other error becomes a toast.
        viewModel.onDeletingItemStateEvent.observe(
            viewLifecycleOwner,
            EventObserver { loadingState ->
                when (loadingState.status) {
                    LoadingState.Status.COLD -> {
                        hideLoading()
                    }
                    LoadingState.Status.RUNNING -> {
                        showLoading(true)
                    }
                    LoadingState.Status.SUCCESS -> {
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        when (loadingState.throwable) {
                            is PermissionsChangedError -> {
                                showPermissionDeniedError(
                                    Permissions.AccessDeniedType.PermissionAccessWrite)
                            }
                            is UnauthorizedError -> {
                                showPermissionDeniedError(
                                    Permissions.AccessDeniedType.PermissionAccessWrite)
                            }
                            is ItemLinkedError -> {
                                // Inside this branch the throwable has been matched as
                                // ItemLinkedError, so its dependencyItems can be read directly.
                                showCustomQuestionsLinkedDialog(loadingState.throwable.dependencyItems)
                            }
                            else -> {
                                showToast(loadingState.throwable)
                            }
                        }
                    }
                }
            })

        // Editing rights decide whether the add button is shown at all.
        viewModel.onEditEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver { isEnabled ->
                setAddButtonVisible(isEnabled)
            })

        // Toggles the whole placement view that holds the quiz button, not just the button.
        viewModel.onPracticeEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver { isEnabled ->
                setPracticeBtnVisible(isEnabled)
            })

        viewModel.onStartPracticeEvent.observe(
            viewLifecycleOwner,
            EventObserver { quizBundle ->
                navigateToQuiz(quizBundle)
            })

        // Unlike the error paths above, this event carries its own item access type, which is
        // passed on to the dialog.
        viewModel.onPermissionDeniedEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
            })

        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver { exit() })
    }

    /**
     * Delegates to the base fragment's exitCurrent when the view model requests an exit.
     */
    private fun exit() {
        exitCurrent()
    }

    /**
     * The data from a state event may be null and is handed to the adapter as is.
     */
    private fun updateItems(items: List<WineListItemPresentationEntity>?) {
        recyclerAdapter.submitList(items)
    }

    private fun setTopText(text: String?) {
        binding.categoryTitleTextView.text = text
    }

    /**
     * A blocking load shows the overlay, and a non-blocking one shows only the swipe spinner.
     * hideLoading clears both, whichever one was shown.
     */
    private fun showLoading(isBlocking: Boolean) {
        if (isBlocking) {
            binding.loadingView.root.isVisible = true
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.loadingView.root.isVisible = false
    }

    // Item types 1-3 use the wine editor, 4 the strong alcohol editor, 5 the drink editor.
    private fun navigateToCreateItem(
        categoryId: Int,
        categoryName: String?,
        itemType: Int
    ) {
        // The item type picks the editor. Wine, beer and cocktail share one screen that also
        // receives itemType; for example, BEER opens WineMenuItemCreateEditScreen with itemType
        // set to BEER. Strong alcohol and other drinks get their own screens without a type. Any
        // other value returns before navigating.
        val screen = when (itemType) {
            AlcoholType.WINE, AlcoholType.BEER, AlcoholType.COCKTAIL -> {
                AppScreens.WineMenuItemCreateEditScreen(
                    categoryId = categoryId,
                    itemType = itemType,
                    targetFragment = this,
                    requestCode = REQUEST_CODE_CREATE_ITEM
                )
            }
            AlcoholType.STRONG_ALCOHOL -> {
                AppScreens.BarStrongAlcoholCreateEditScreen(
                    categoryId = categoryId,
                    targetFragment = this,
                    requestCode = REQUEST_CODE_CREATE_ITEM
                )
            }
            AlcoholType.OTHER_DRINK -> {
                AppScreens.BarDrinkCreateEditScreen(
                    categoryId = categoryId,
                    targetFragment = this,
                    requestCode = REQUEST_CODE_CREATE_ITEM
                )
            }
            else -> {
                return
            }
        }
        // router is nullable; when it is null, no navigation happens.
        router?.navigateTo(screen)
    }

    private fun navigateToEditItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int,
        itemType: Int
    ) {
        // Same mapping as for creation, but with the item id and the edit request code. An
        // unrecognised type again returns without navigating.
        val screen = when (itemType) {
            AlcoholType.WINE, AlcoholType.BEER, AlcoholType.COCKTAIL -> {
                AppScreens.WineMenuItemCreateEditScreen(
                    categoryId = categoryId,
                    menuItemId = menuItemId,
                    itemType = itemType,
                    targetFragment = this,
                    requestCode = REQUEST_CODE_EDIT_ITEM
                )
            }
            AlcoholType.STRONG_ALCOHOL -> {
                AppScreens.BarStrongAlcoholCreateEditScreen(
                    categoryId = categoryId,
                    menuItemId = menuItemId,
                    targetFragment = this,
                    requestCode = REQUEST_CODE_EDIT_ITEM
                )
            }
            AlcoholType.OTHER_DRINK -> {
                AppScreens.BarDrinkCreateEditScreen(
                    categoryId = categoryId,
                    menuItemId = menuItemId,
                    targetFragment = this,
                    requestCode = REQUEST_CODE_EDIT_ITEM
                )
            }
            else -> {
                return
            }
        }
        router?.navigateTo(screen)
    }

    private fun navigateToPreviewItem(navBundle: PreviewMenuItemBundle) {
        // The category name is used both as categoryName and as the screen title. The edit request
        // code means a RESULT_OK from the preview also reloads the list.
        router?.navigateTo(
            AppScreens.WineMenuItemPreviewScreen(
                categoryId = navBundle.categoryId,
                categoryName = navBundle.categoryName,
                menuItemId = navBundle.menuItemId,
                title = navBundle.categoryName,
                practiceEnabled = navBundle.practiceEnabled,
                previewItemsIds = navBundle.previewItemsIds,
                targetFragment = this,
                requestCode = REQUEST_CODE_EDIT_ITEM
            )
        )
    }

    private fun showMoreMenu(moreMenuBundle: MoreMenuBundle) {
        // The wine placeholder drawable is passed as the image to use alongside the item's media
        // file. Editing and deleting are shown or allowed according to the flags in the bundle.
        val fragment = MoreMenuBottomSheetDialogFragment.newInstance(
            moreMenuBundle.title,
            moreMenuBundle.subtitle,
            moreMenuBundle.mediaFile,
            R.drawable.ic_wine_placeholder,
            moreMenuBundle.isEditingEnabled,
            isDeleteEnabled = moreMenuBundle.isDeletingEnabled
        )
        // Both callbacks use the position captured when the menu was opened, so the view model
        // resolves the item by that adapter position.
        fragment.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
            override fun onEdit() {
                viewModel.onEditMenuItem(moreMenuBundle.position)
            }

            override fun onDelete() {
                // Some items are deleted right away, and others first need the user to confirm in
                // a dialog named after the item.
                if (moreMenuBundle.isDeletingNeedConfirmation) {
                    showDeleteConfirmation(moreMenuBundle.position, moreMenuBundle.title)
                } else {
                    viewModel.onDeleteItem(moreMenuBundle.position)
                }
            }
        }
        fragment.show(childFragmentManager, fragment.tag)
    }

    private fun showDeleteConfirmation(position: Int, itemName: String?) {
        // Only the DELETE action starts deletion; every other action, including null, is ignored.
        val dialog = DeleteConfirmationDialog(requireContext(), itemName)
        dialog.setActionListener(object : ParametricActionListener<Boolean> {
            override fun onAction(action: Action?, actionParameter: Boolean?) {
                when (action) {
                    Action.DELETE -> viewModel.onDeleteItem(position)
                    else -> {}
                }
            }
        })
        dialog.show()
    }

    private fun showCustomQuestionsLinkedDialog(dependencyItems: ArrayList<DependencyItem>) {
        // Shown through a new child transaction, tagged with the dialog's class name.
        DeleteDependencyItemsErrorDialogFragment
            .newInstance(dependencyItems)
            .show(childFragmentManager.beginTransaction(), DeleteDependencyItemsErrorDialogFragment::class.java.getName())
    }

    private fun setPracticeBtnVisible(isVisible: Boolean) {
        binding.takeQuizPlacementView.isVisible = isVisible
    }

    private fun setAddButtonVisible(isVisible: Boolean) {
        if (isVisible) binding.floatingActionButton.show() else binding.floatingActionButton.hide()
    }

    private fun navigateToQuiz(quizBundle: QuizBundle) {
        router?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    /**
     * intItemAccessType defaults to 0 for the read and write denials raised from the state
     * observers. Only a read denial navigates back on dismissal, because the list cannot be shown
     * without read access; after a write denial the user stays on the list.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int = 0
    ) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType,
                intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isError: Boolean) {
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            viewModel.back()
                        }
                    }
                }
            )
        )
    }

    /**
     * Back first collapses an expanded add menu and consumes the press. Only a press with the menu
     * collapsed reaches the base fragment's handling.
     */
    override fun onBackPressed() {
        if (binding.floatingActionButton.isExpanded) {
            updateAddButtonState(false)
        } else {
            super.onBackPressed()
        }
    }

}
