/*
 * Shows one category's menu items in a two-column grid and sends every user action to
 * DishMenuItemsListViewModel. The view model answers through LiveData events, and the fragment
 * observes them to redraw the list, show or hide loading, navigate, or open menus and dialogs.
 * Navigation to preview, create and edit screens passes this fragment as the target with request
 * code 13 or 14, and onActivityResult reloads the list when such a screen returns RESULT_OK. The
 * adapter is a lateinit field set in setupRecyclerView, so it must be assigned before any list
 * event reaches updateItems.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentDishesListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.DeleteDependencyItemsErrorDialogFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.item.list.details.CategoryDishesRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.menu.dish.item.list.details.DishListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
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
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

/**
 * Holds no list state of its own: items, permissions and navigation decisions all come from the
 * view model's events.
 */
class DishMenuItemsListFragment : BaseFragment() {

    /**
     * Inflated with the fragment's own layoutInflater, not the inflater handed to onCreateView,
     * which only returns this binding's root.
     */
    private val binding by viewBinding { FragmentDishesListBinding.inflate(layoutInflater) }
    /**
     * Built with the application session plus the value the savedStateViewModels lambda supplies
     * as its argument.
     */
    private val viewModel: DishMenuItemsListViewModel by savedStateViewModels {
        DishMenuItemsListViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Assigned in setupRecyclerView; read by updateItems, by the span lookup and by the recycler
     * view itself.
     */
    private lateinit var recyclerAdapter: CategoryDishesRecyclerAdapter

    companion object {

        /**
         * The category name may be null and is stored as given, next to the id, under the two
         * string keys in the argument bundle.
         */
        fun newInstance(categoryId: Int, categoryName: String?): DishMenuItemsListFragment {
            val fragment = DishMenuItemsListFragment()
            fragment.arguments = bundleOf(
                "KEY_CATEGORY_ID" to categoryId,
                "KEY_ARG_CATEGORY_NAME" to categoryName,
            )

            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.MenuItems

    /**
     * Code 13 comes back from the create screen, and 14 from the preview and edit screens. Any
     * other code, or a result other than RESULT_OK, leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                13, 14 -> viewModel.update()
            }
        }

    }

    /**
     * The swipe gesture and a successful result from a child screen both lead to viewModel.update,
     * so a refresh always goes through the view model.
     */
    override fun onSetUpViews() {
        binding.run {
            toolBar.setNavigationOnClickListener { viewModel.back() }

            floatingActionButton.setOnClickListener {
                viewModel.onAdd()
            }

            takeQuizBtn.setOnClickListener {
                viewModel.onTakeQuiz()
            }

            swipeToRefreshLayout.setOnRefreshListener {
                viewModel.update()
            }
        }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerAdapter = CategoryDishesRecyclerAdapter()
        recyclerAdapter.run {
            onItemClick = { item ->
                viewModel.onShowMenuItem(item)
            }
            onItemLongClick = { item ->
                viewModel.onShowMoreMenu(item)
            }
        }

        // The grid has two spans; the lookup below decides how many of them each row element
        // takes.
        val layoutManager = GridLayoutManager(context, 2)
        // Menu item cells take one column, every other row spans the full width
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Checked against the layout id that the adapter returns as view type. With three
                // menu items followed by another kind of row, the items take positions 1+1 and
                // then 1, and the other row needs 2 spans, so it starts a fresh full-width row.
                return when (recyclerAdapter.getItemViewType(position)) {
                    R.layout.cell_menu_item -> 1
                    else -> 2
                }
            }
        }

        binding.recyclerView.run {
            this.layoutManager = layoutManager
            // Spacing between cells is one _4sdp dimension converted to pixels.
            addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
            adapter = recyclerAdapter
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so no callback touches the binding after the
     * view is destroyed.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.run {
            categoryNameChangeEvent.observe(viewLifecycleOwner, EventObserver {
                setTopText(it)
            })
            onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
                // Loading the list uses only the swipe indicator, so the list stays usable while
                // it refreshes.
                when(it.status) {
                    LoadingState.Status.COLD -> {
                        hideLoading()
                    }
                    LoadingState.Status.RUNNING -> {
                        showLoading(false)
                    }
                    LoadingState.Status.SUCCESS -> {
                        updateItems(it.data)
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        // On failure it still submits it.data, so whatever items the failed state
                        // carries stay on screen.
                        updateItems(it.data)
                        // Losing read access opens the permission dialog, and that dialog closes
                        // the screen when it is dismissed; other errors only show a toast.
                        when (it.error) {
                            is PermissionsChangedError, is UnauthorizedError -> {
                                showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                            }
                            else -> showToast(it.error)
                        }
                    }
                }
            })
            onShowItemEvent.observe(viewLifecycleOwner, EventObserver {
                navigateToPreviewItem(it)
            })
            onCreateItemEvent.observe(viewLifecycleOwner, EventObserver {
                navigateToCreateItem(it.categoryId, it.categoryName)
            })
            onEditItemEvent.observe(viewLifecycleOwner, EventObserver {
                navigateToEditItem(it.categoryId, it.categoryName, it.itemId)
            })
            onMoreMenuForItemEvent.observe(viewLifecycleOwner, EventObserver {
                showMoreMenu(it)
            })
            // Deleting uses the blocking overlay instead, which keeps the user from acting on the
            // list while the request runs.
            onDeletingItemStateEvent.observe(viewLifecycleOwner, EventObserver {
                when(it.status) {
                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading(true)
                    LoadingState.Status.SUCCESS -> {
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        // A write-permission failure keeps the user on the screen. ItemLinkedError
                        // lists the items that still depend on the one being deleted instead of
                        // showing a toast.
                        when (val throwable = it.throwable) {
                            is PermissionsChangedError -> {
                                showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                            }
                            is UnauthorizedError -> {
                                showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                            }
                            is ItemLinkedError -> {
                                showCustomQuestionsLinkedDialog(throwable.dependencyItems)
                            }
                            else -> showToast(it.throwable)
                        }
                    }
                }
            })
            onEditEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
                setAddButtonVisible(it)
            })
            onPracticeEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
                setPracticeBtnVisible(it)
            })
            onStartPracticeEvent.observe(viewLifecycleOwner, EventObserver {
                navigateToQuiz(it)
            })
            onPermissionDeniedEvent.observe(viewLifecycleOwner, EventObserver {
                showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
            })
            onExitEvent.observe(viewLifecycleOwner, EventObserver {
                exit()
            })
        }
    }

    private fun setTopText(text: String?) {
        binding.categoryTitleTextView.text = text
    }

    private fun updateItems(items: List<DishListItemPresentationEntity>?) {
        recyclerAdapter.submitList(items)
    }

    /**
     * Blocking shows the full loading overlay; otherwise only the pull-to-refresh spinner runs.
     */
    private fun showLoading(blocking: Boolean) {
        if (blocking) {
            binding.loadingView.root.visibility = View.VISIBLE
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Clears both indicators whichever one was shown, so the list and delete observers can share
     * it.
     */
    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * The category name is sent both as the category name and as the screen title. Request code 14
     * makes a successful return reload the list.
     */
    private fun navigateToPreviewItem(bundle: PreviewMenuItemBundle) {
        router?.navigateTo(
            AppScreens.DishMenuItemPreviewScreen(
                categoryId = bundle.categoryId,
                categoryName = bundle.categoryName,
                menuItemId = bundle.menuItemId,
                title = bundle.categoryName,
                practiceEnabled = bundle.practiceEnabled,
                previewItemsIds = bundle.previewItemsIds,
                targetFragment = this,
                requestCode = 14
            )
        )
    }

    /**
     * Request code 13 marks a return from the create flow in onActivityResult.
     */
    private fun navigateToCreateItem(categoryId: Int, categoryName: String?) {
        router?.navigateTo(
            AppScreens.DishMenuItemCreateEditScreen(
                categoryId = categoryId,
                targetFragment = this,
                requestCode = 13
            )
        )
    }

    /**
     * Opens the same screen as creation, but with a menu item id, and shares request code 14 with
     * preview.
     */
    private fun navigateToEditItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        router?.navigateTo(
            AppScreens.DishMenuItemCreateEditScreen(
                categoryId = categoryId,
                menuItemId = menuItemId,
                targetFragment = this,
                requestCode = 14
            )
        )
    }

    private fun navigateToQuiz(quizBundle: QuizBundle) {
        router?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    /**
     * The sheet's callbacks act on the list position captured in the bundle, not on an item
     * reference, so the view model resolves the item when the callback fires.
     */
    private fun showMoreMenu(moreMenuBundle: MoreMenuBundle) {
        MoreMenuBottomSheetDialogFragment.newInstance(
            title = moreMenuBundle.title,
            subtitle = moreMenuBundle.subtitle,
            mediaObject = moreMenuBundle.mediaFile,
            resId = R.drawable.no_dish_small,
            isEditEnabled = moreMenuBundle.isEditingEnabled,
            isDeleteEnabled = moreMenuBundle.isDeletingEnabled
        ).apply {
            listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    viewModel.onEditMenuItem(moreMenuBundle.position)
                }
                override fun onDelete() {
                    // A confirmation dialog is shown only when the bundle asks for one; otherwise
                    // deletion starts right away.
                    if (moreMenuBundle.isDeletingNeedConfirmation) {
                        showDeleteConfirmation(moreMenuBundle.position, moreMenuBundle.title)
                    } else {
                        viewModel.onDeleteItem(moreMenuBundle.position)
                    }
                }
            }
        }.also { it.show(childFragmentManager, it.tag) }
    }

    /**
     * Only the DELETE action starts deletion. Any other action, or a null one, closes the dialog
     * with no effect.
     */
    private fun showDeleteConfirmation(position: Int, itemName: String?) {
        val confirmDialog = DeleteConfirmationDialog(requireContext(), itemName)
        confirmDialog.setActionListener(object : ParametricActionListener<Boolean> {
            override fun onAction(action: ParametricActionListener.Action?, parameter: Boolean?) {
                when (action) {
                    ParametricActionListener.Action.DELETE -> {
                        viewModel.onDeleteItem(position)
                    }
                    else -> {}
                }
            }
        })
        confirmDialog.show()
    }

    /**
     * DialogFragment.show with a transaction commits that transaction itself. The class name
     * serves as the fragment tag.
     */
    private fun showCustomQuestionsLinkedDialog(dependencyItems: ArrayList<ItemLinkedError.DependencyItem>) {
        childFragmentManager.beginTransaction().apply {
            DeleteDependencyItemsErrorDialogFragment.newInstance(dependencyItems)
                .show(
                    this,
                    DeleteDependencyItemsErrorDialogFragment::class.java.name
                )
        }
    }

    /**
     * Toggles the container around the quiz button rather than the button, so its surrounding
     * space also collapses when hidden.
     */
    private fun setPracticeBtnVisible(visible: Boolean) {
        binding.takeQuizPlacementView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The floating action button's show and hide animate, instead of switching visibility at once.
     */
    private fun setAddButtonVisible(visible: Boolean) {
        if (visible) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    /**
     * When the caller gives no item access type, the dialog receives 0. On dismiss, only a read
     * denial calls viewModel.back; a write denial leaves the user on the list.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, intItemAccessType: Int = 0) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isDismissed: Boolean) {
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            viewModel.back()
                        }
                    }
                }
            )
        )
    }

    /**
     * Goes through BaseFragment's exitCurrent when the view model raises its exit event.
     */
    private fun exit() {
        exitCurrent()
    }

}
