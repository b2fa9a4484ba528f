/*
 * Shows the wine menu categories in a two-column grid and hands every user action to
 * WineCategoriesViewModel, which answers through observed events that this fragment turns into
 * navigation, dialogs, loading indicators and callbacks to its parent fragment. Taps, long
 * presses, pull-to-refresh and the parent-driven add, practice, scroll-to-top and update calls all
 * go into the view model. Results come back through the observers registered in onInitObservers.
 * The list reloads on every resume, on pull-to-refresh and on onUpdate. Because adapter is
 * lateinit, any path that reads it before onSetUpViews has run would throw.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.category.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentWineCategoriesBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.DeleteDependencyItemsErrorDialogFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.category.list.adapter.WineCategoriesAdapter
import com.zaltador.mrtomato.ui.categories.menu.wine.category.list.entity.WineMenuCategoriesPresentationEntity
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

import com.zaltador.mrtomato.TomatoApp

/**
 * Sits as a page inside a parent container, which calls it through the four listener interfaces
 * and is told about button and filter state through CategoriesCallback and FilterHolderListener.
 */
class WineCategoriesFragment:
        BaseFragment(),
        OnAddListener,
        OnPracticeListener,
        OnScrollToTopListener,
        OnUpdateListener {


    companion object {

        fun newInstance(): Fragment {
            return WineCategoriesFragment()
        }
    }

    /**
     * onCreateView returns this binding's root and does not use the inflater it is given.
     */
    private val binding by viewBinding { FragmentWineCategoriesBinding.bind(inflateView(R.layout.fragment_wine_categories, true)) }
    /**
     * The lambda's argument is passed straight through as the second constructor argument, next to
     * the app-wide session.
     */
    private val viewModel by savedStateViewModels {
        WineCategoriesViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Assigned only in onSetUpViews; the span lookup, updateItems and onScrollToTop all depend on
     * it being set.
     */
    private lateinit var adapter: WineCategoriesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.WineCategories
    }

    /**
     * Pull-to-refresh triggers the same reload as onResume and onUpdate; the spinner is stopped by
     * hideLoading when the data event arrives.
     */
    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems()
        }

        adapter = WineCategoriesAdapter()
        adapter.onDailySpecialsClickAction = { viewModel.onSpecials() }
        adapter.onCategoryClick = { viewModel.onShowItemsForCategory(it) }
        adapter.onCategoryLongClick = { viewModel.onShowMoreMenu(it) }
        // Two spans per row, so category cells sit two across while every other row fills the
        // width.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter's view types are compared with layout resource ids. A
                // cell_category_item takes 1 of 2 spans, and any other type, such as the
                // daily-specials entry, takes both.
                return when (adapter.getItemViewType(position)) {
                    R.layout.cell_category_item -> 1
                    else -> 2
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        // Adds the same pixel gap, taken from the _4sdp dimension, around every item.
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // Each observer is bound to viewLifecycleOwner, so it stops receiving events once the view
        // is destroyed.
        viewModel.onEditEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            setEditEnabled(it)
        })

        // One flag drives both the enabled and the visible state of the parent's practice button.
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
            navigateToEditCategory(it.id)
        })

        viewModel.onShowItemsForCategoryEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToCategory(it.id, it.name)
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

        // Loading list data uses the non-blocking pull-to-refresh indicator rather than the
        // full-screen overlay.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading(false)
                LoadingState.Status.SUCCESS -> {
                    updateItems(it.data)
                    hideLoading()
                }
                // On failure the list is still updated with whatever data the state carries before
                // the error is reported.
                LoadingState.Status.FAILED -> {
                    updateItems(it.data)
                    hideLoading()
                    // The error toast is skipped when the fragment is not resumed, so a failure
                    // that arrives while the page is hidden stays silent.
                    if (!isResumed) return@EventObserver
                    showToast(it.error)
                }
            }
        })

        // Deleting uses the blocking overlay so the grid cannot be used while the request runs.
        viewModel.onDeletingItemStateEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading(true)
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    if (!isResumed) return@EventObserver

                    // ItemLinkedError lists the items that still depend on the category.
                    // UnauthorizedError is shown as a write-permission denial. Any other error
                    // becomes a toast.
                    when (it.throwable) {
                        is ItemLinkedError -> showCustomQuestionsLinkedDialog(it.throwable.dependencyItems)
                        is UnauthorizedError -> showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                        else -> showToast(it.throwable)
                    }
                }
            }
        })
    }

    /**
     * Reloads on each return to the foreground, so edits made on the create/edit or items screens
     * show up when navigating back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateItems()
    }

    /**
     * Parent callbacks are sent only while resumed, so a page that is not in front cannot change
     * the shared add button. getClassName tells the parent which child is reporting.
     */
    private fun setEditEnabled(enabled: Boolean) {
        if (!isResumed) return
        (parentFragment as? CategoriesCallback)?.onAddBtnVisibilityChanged(getClassName(), enabled)
    }

    /**
     * true shows the full-screen loading overlay; false shows only the swipe-refresh spinner.
     */
    private fun showLoading(blocking: Boolean) {
        if (blocking) {
            binding.loadingView.root.visibility = View.VISIBLE
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Clears both indicators whichever one was shown.
     */
    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(items: List<WineMenuCategoriesPresentationEntity>?) {
        adapter.submitList(items)
    }

    private fun navigateToSpecials() {
        router?.navigateTo(AppScreens.SpecialsContainerCategoriesListScreen(true))
    }

    private fun navigateToEditCategory(categoryId: Int) {
        router?.navigateTo(AppScreens.WineCategoryCreateEditScreen(categoryId))
    }

    private fun navigateToCategory(categoryId: Int, categoryName: String?) {
        router?.navigateTo(AppScreens.WineMenuItemsListScreen(categoryId, categoryName))
    }

    /**
     * Only the DELETE action deletes; any other action, including a null one, is ignored. The
     * adapter position is passed back so the view model can resolve the category.
     */
    private fun showDeleteConfirmationDialog(position: Int, name: String?) {
        DeleteConfirmationDialog(requireContext(), name)
            .apply { setActionListener(object : ParametricActionListener<Boolean> {

                override fun onAction(action: ParametricActionListener.Action?, b: Boolean?) {
                    when (action) {
                        ParametricActionListener.Action.DELETE -> {
                            viewModel.onDeleteCategory(position)
                        }
                        else -> {}
                    }
                }
            })
            }
            .show()
    }

    /**
     * Shown on the child fragment manager with the class name as its tag.
     */
    private fun showCustomQuestionsLinkedDialog(dependencyItems: ArrayList<ItemLinkedError.DependencyItem>) {
        DeleteDependencyItemsErrorDialogFragment
            .newInstance(dependencyItems)
            .show(childFragmentManager.beginTransaction(), DeleteDependencyItemsErrorDialogFragment::class.java.name)
    }

    /**
     * intItemAccessType defaults to 0 for the delete-failure path, which has no item access type
     * of its own.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, intItemAccessType: Int = 0) {
        showPermissionDeniedError(PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
        ))
    }

    private fun navigateToCreateCategory() {
        router?.navigateTo(AppScreens.WineCategoryCreateEditScreen())
    }

    /**
     * Like setEditEnabled, this is dropped while the fragment is not resumed.
     */
    private fun setPracticeBtnVisible(isPracticeVisible: Boolean) {
        if (!isResumed) return
        (parentFragment as? CategoriesCallback)?.onPracticeVisible(getClassName(), isPracticeVisible)
    }

    private fun setPracticeBtnEnabled(isPracticeEnabled: Boolean) {
        if (!isResumed) return
        (parentFragment as? CategoriesCallback)?.onPracticeEnabled(getClassName(), isPracticeEnabled)
    }

    private fun navigateToPractice(quizBundle: QuizBundle) {
        router?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    /**
     * The bottom sheet shows the category's title and media, with no_category_small as its
     * fallback image. Edit and delete are switched on by the bundle's flags. Both actions report
     * back to the view model by the bundle's position.
     */
    private fun showMoreMenu(menuBundle: MoreMenuBundle) {
        MoreMenuBottomSheetDialogFragment.newInstance(
                menuBundle.title,
                getString(R.string.BAR_CATEGORY),
                menuBundle.mediaFile,
                R.drawable.no_category_small,
                menuBundle.isEditingEnabled,
                isDeleteEnabled = menuBundle.isDeletingEnabled).apply {
            listener = object : MoreMenuBottomSheetDialogFragment.Listener {

                override fun onEdit() {
                    viewModel.onEditCategory(menuBundle.position)
                }

                // When the bundle asks for confirmation, the delete request goes through
                // showDeleteConfirmationDialog first; otherwise it is sent at once.
                override fun onDelete() {
                    if (menuBundle.isDeletingNeedConfirmation) {
                        showDeleteConfirmationDialog(menuBundle.position, menuBundle.title)
                    } else {
                        viewModel.onDeleteCategory(menuBundle.position)
                    }
                }
            }
        }
                .let { it.show(childFragmentManager, it.tag) }
    }

    /**
     * Reports filter availability to a parent that implements FilterHolderListener; other parents
     * get nothing.
     */
    private fun setFilterAvailable(available: Boolean) {
        if (!isResumed) return
        (parentFragment as? FilterHolderListener)?.setFilterAvailable(getClassName(), available)
    }

    /**
     * Called by the parent's add button; the view model replies with onCreateCategoryEvent, which
     * opens the create screen.
     */
    override fun onAdd() {
        viewModel.onAddNew()
    }

    /**
     * Called by the parent's practice button; the view model replies with onStartPracticeEvent
     * carrying the QuizBundle.
     */
    override fun onPractice() {
        viewModel.onPractice()
    }

    /**
     * The jump to the top is skipped when the list is empty.
     */
    override fun onScrollToTop() {
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Lets the parent force the same reload that pull-to-refresh does.
     */
    override fun onUpdate() {
        viewModel.updateItems()
    }
}
