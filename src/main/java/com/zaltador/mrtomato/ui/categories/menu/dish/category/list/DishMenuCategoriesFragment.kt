/*
 * Shows the dish menu categories in a two-column grid and connects that list to
 * DishMenuCategoriesViewModel. Taps, long presses, swipe refresh and the parent's add, practice,
 * scroll and update actions go to the view model as calls. The view model's one-shot events come
 * back as navigation, dialogs, loading indicators and callbacks to the parent fragment. Items
 * reach the grid only through onDataStateChangedEvent, which submits each loaded list to the
 * adapter. A delete starts in the more-menu bottom sheet, may pass a confirmation dialog, and
 * reports its outcome on onDeletingItemStateEvent.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.category.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentMenuCategoriesBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.DeleteDependencyItemsErrorDialogFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.category.list.adapter.DishMenuCategoriesRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.menu.dish.category.list.entity.DishMenuCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnAddListener
import com.zaltador.mrtomato.ui.common.navigation.OnPracticeListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

/**
 * The listener interfaces let a parent container drive this list; each override only forwards to
 * the view model or scrolls the grid.
 */
class DishMenuCategoriesFragment : BaseFragment(), OnAddListener, OnPracticeListener,
    OnScrollToTopListener, OnUpdateListener {
    companion object {
        fun newInstance(): Fragment {
            return DishMenuCategoriesFragment()
        }
    }

    /**
     * Built with the app-wide session from TomatoApp; the lambda's single argument is passed
     * through unchanged as the view model's second constructor argument.
     */
    private val viewModel: DishMenuCategoriesViewModel by savedStateViewModels {
        DishMenuCategoriesViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Inflated on first access, so the call in onCreateView is what actually inflates the layout.
     */
    private val binding: FragmentMenuCategoriesBinding by viewBinding {
        FragmentMenuCategoriesBinding.bind(inflateView(R.layout.fragment_menu_categories, true))
    }

    /**
     * Assigned in onSetUpViews; reading it earlier, for example from onScrollToTop or an early
     * list submission, throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DishMenuCategoriesRecyclerAdapter

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.MenuCategories

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The inflater and container arguments are unused because the binding inflates its own
        // view.
        return binding.root
    }

    override fun onSetUpViews() {
        // Pulling to refresh only asks for a reload; the spinner is later stopped by hideLoading
        // when the data state reaches SUCCESS, FAILED or COLD.
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.updateItems() }

        adapter = DishMenuCategoriesRecyclerAdapter()

        adapter.onDailySpecialsClickAction = { viewModel.onSpecials() }
        adapter.onItemClick = { viewModel.onShowItemsForCategory(item = it) }
        adapter.onItemLongClick = { viewModel.onShowMoreMenu(item = it) }

        val gridLayoutManager = GridLayoutManager(context, 2)
        // Category cells take one column, every other row spans the full width
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, a full-width row followed by three category cells lays out as the
            // full-width row, then two categories side by side, then one category with the right
            // half empty.
            override fun getSpanSize(position: Int): Int =
                if (adapter.getItemViewType(position) == R.layout.cell_category_item) 1 else 2
        }
        binding.recyclerView.apply {
            layoutManager = gridLayoutManager
        }
        // Spacing between grid cells comes from a scalable dimension resource, so it is converted
        // to pixels for the current screen.
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                resources.getDimensionPixelSize(R.dimen._4sdp)
            )
        )
        // Set after the layout manager so the span lookup above is in place before the first
        // layout pass.
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onEditEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            setEditEnabled(it)
        })
        // One boolean drives both the enabled and the visible state of the parent's practice
        // button, so they never differ.
        viewModel.onPracticeEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            setPracticeBtnEnabled(it)
            setPracticeBtnVisible(it)
        })
        viewModel.onFilterStateChangeEvent.observe(viewLifecycleOwner, EventObserver {
            setFilterAvailable(it)
        })
        viewModel.onShowDailySpecialsEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToSpecials()
        })
        viewModel.onCreateCategoryEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToCreateCategory()
        })
        viewModel.onEditCategoryEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToEditCategory(categoryId = it.id)
        })
        viewModel.onShowItemsForCategoryEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToCategory(categoryId = it.id, categoryName = it.name)
        })
        viewModel.onStartPracticeEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToPractice(it)
        })
        viewModel.onMoreMenuForCategoryEvent.observe(viewLifecycleOwner, EventObserver {
            showMoreMenu(it)
        })
        viewModel.onPermissionDeniedEvent.observe(viewLifecycleOwner, EventObserver {
            showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
        })
        // Reload progress uses the swipe spinner, not the full-screen overlay. FAILED still
        // submits it.data, so whatever list the failed state carries replaces the grid contents.
        // The toast appears only while the fragment is resumed.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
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
                    updateItems(it.data)
                    hideLoading()
                    if (isResumed) showToast(it.error)
                }
            }
        })
        // Delete progress uses the full-screen overlay. On failure, a linked-items error opens a
        // dialog listing the dependent items, and an unauthorized error shows a write-permission
        // denial. Any other error becomes a toast. None of these appear unless the fragment is
        // resumed.
        viewModel.onDeletingItemStateEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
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
                    if (isResumed) {
                        val error = it.throwable
                        if (error is ItemLinkedError) {
                            showCustomQuestionsLinkedDialog(error.dependencyItems)
                        } else if (error is UnauthorizedError) {
                            showPermissionDeniedError(
                                Permissions.AccessDeniedType.PermissionAccessWrite
                            )
                        } else {
                            showToast(error)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on the edit or items screens appear when the
        // user comes back.
        viewModel.updateItems()
    }

    /**
     * Does nothing when not resumed or when the parent is not a CategoriesCallback; getClassName
     * tells the parent which child the visibility change belongs to.
     */
    private fun setEditEnabled(isEnabled: Boolean) {
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onAddBtnVisibilityChanged(
                getClassName(),
                isEnabled
            )
        }
    }

    /**
     * true shows the blocking overlay used for deletes, false shows the swipe spinner used for
     * reloads.
     */
    private fun showLoading(isFullscreenLoading: Boolean) {
        if (isFullscreenLoading) {
            binding.loadingView.fullScreenLoadingView.visibility = View.VISIBLE
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Clears both indicators whichever one was shown, so one call ends either kind of loading.
     */
    private fun hideLoading() {
        binding.loadingView.fullScreenLoadingView.visibility = View.GONE
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(items: List<DishMenuCategoriesListItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    private fun navigateToSpecials() {
        // router is nullable, so each navigate helper silently does nothing when there is no
        // router.
        router?.navigateTo(
            AppScreens.SpecialsContainerCategoriesListScreen(
                backBehaviorEnabled = true,
            )
        )
    }

    private fun navigateToCreateCategory() {
        // No category id is passed, which is what separates creating a category from editing one
        // below.
        router?.navigateTo(
            AppScreens.MenuCategoryEditScreen(
            )
        )
    }

    private fun navigateToEditCategory(categoryId: Int) {
        router?.navigateTo(
            AppScreens.MenuCategoryEditScreen(
                categoryId = categoryId,
            )
        )
    }

    private fun navigateToCategory(categoryId: Int, categoryName: String?) {
        router?.navigateTo(
            AppScreens.DishMenuItemsListScreen(
                categoryId = categoryId,
                categoryName = categoryName,
            )
        )
    }

    private fun navigateToPractice(quizBundle: QuizBundle) {
        router?.navigateTo(
            AppScreens.QuizScreen(
                quizBundle = quizBundle,
            )
        )
    }

    private fun showCustomQuestionsLinkedDialog(dependencyItems: ArrayList<ItemLinkedError.DependencyItem>) {
        // The dialog's class name is used as the fragment tag.
        DeleteDependencyItemsErrorDialogFragment.newInstance(dependencyItems = dependencyItems)
            .show(
                childFragmentManager.beginTransaction(),
                DeleteDependencyItemsErrorDialogFragment::class.java.name
            )
    }

    /**
     * The delete-failure path passes only the access type, so intItemAccessType falls back to 0
     * there.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int = 0,
    ) {
        // Wraps both values into a PermissionDeniedErrorDialogBundle for the overload that takes a
        // bundle, while the view model's permission event passes both values explicitly.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType
            )
        )
    }

    private fun setPracticeBtnVisible(isPracticeVisible: Boolean) {
        // Like setEditEnabled, this is skipped unless resumed and the parent implements
        // CategoriesCallback.
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeVisible(
                getClassName(),
                isPracticeVisible
            )
        }
    }

    private fun setPracticeBtnEnabled(isPracticeEnabled: Boolean) {
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeEnabled(
                getClassName(),
                isPracticeEnabled
            )
        }
    }

    private fun showMoreMenu(menuBundle: MoreMenuBundle) {
        // The subtitle and drawable are fixed for every category; whether the edit and delete
        // entries are enabled comes from the bundle.
        MoreMenuBottomSheetDialogFragment.newInstance(
            title = menuBundle.title,
            subtitle = getString(R.string.MENU_CATEGORY),
            mediaObject = menuBundle.mediaFile,
            resId = R.drawable.no_category_small,
            isEditEnabled = menuBundle.isEditingEnabled,
            isDeleteEnabled = menuBundle.isDeletingEnabled,
        ).apply {
            // The listener captures menuBundle.position, so edit and delete go back to the view
            // model by list position rather than by item.
            listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    viewModel.onEditCategory(position = menuBundle.position)
                }

                override fun onDelete() {
                    // Some deletes skip confirmation; for example, a bundle with
                    // isDeletingNeedConfirmation false deletes immediately on tap.
                    if (menuBundle.isDeletingNeedConfirmation) {
                        showDeleteConfirmationDialog(menuBundle.position, menuBundle.title)
                    } else {
                        viewModel.onDeleteCategory(position = menuBundle.position)
                    }
                }
            }
        }.let { dialog -> dialog.show(childFragmentManager, dialog.tag) }
    }

    private fun showDeleteConfirmationDialog(position: Int, name: String?) {
        val deleteConfirmationDialog = DeleteConfirmationDialog(
            context = requireContext(),
            itemName = name
        )
        // Only the DELETE action starts the delete; a null or any other action is ignored, and the
        // Boolean value is never read.
        deleteConfirmationDialog.setActionListener(object : ParametricActionListener<Boolean> {
            override fun onAction(action: ParametricActionListener.Action?, value: Boolean?) {
                when (action) {
                    ParametricActionListener.Action.DELETE -> {
                        viewModel.onDeleteCategory(position = position)
                    }
                    else -> {}
                }
            }
        })
        deleteConfirmationDialog.show()
    }

    private fun setFilterAvailable(isFilterVisible: Boolean) {
        // Uses FilterHolderListener rather than CategoriesCallback, so a parent may implement one
        // interface without the other and only receive those calls.
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(
                getClassName(),
                isFilterVisible
            )
        }
    }

    override fun onAdd() {
        viewModel.onAddNew()
    }

    override fun onPractice() {
        viewModel.onPractice()
    }

    override fun onScrollToTop() {
        // The itemCount check skips scrolling when the list is empty, where position 0 does not
        // exist.
        if (adapter.itemCount > 0) binding.recyclerView.scrollToPosition(0)
    }

    override fun onUpdate() {
        // Same reload as a swipe refresh or a resume, triggered by the parent.
        viewModel.updateItems()
    }
}
