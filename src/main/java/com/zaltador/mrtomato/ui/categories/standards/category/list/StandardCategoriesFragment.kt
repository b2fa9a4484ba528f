/*
 * Shows the standard categories in a two-column grid and acts as a thin view over
 * StandardCategoriesViewModel. onSetUpViews builds the adapter and the grid, and onInitObservers
 * subscribes to the view model's events. User actions from taps, the more menu and the parent's
 * buttons are forwarded to the view model. The view model answers through those events, which
 * become list updates, loading indicators, router navigation, dialogs or callbacks to the parent
 * fragment. The adapter is lateinit and only assigned in onSetUpViews, so the span lookup,
 * updateItems and onScrollToTop all depend on that method having run first.
 */
package com.zaltador.mrtomato.ui.categories.standards.category.list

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
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentCategoriesStandardsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.DeleteDependencyItemsErrorDialogFragment
import com.zaltador.mrtomato.ui.categories.standards.category.list.adapter.StandardsCategoriesRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.standards.category.list.entity.StandardsCategoriesPresentationEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardCategoryViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.DataState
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
 * The four listener interfaces let the hosting fragment drive this page: add, practice and update
 * are forwarded to the view model, and scroll-to-top acts on the recycler directly.
 */
class StandardCategoriesFragment : BaseFragment(), OnAddListener, OnPracticeListener,
    OnScrollToTopListener, OnUpdateListener {

    companion object {
        fun newInstance(): Fragment = StandardCategoriesFragment()
    }

    /**
     * Built lazily from the app-wide session plus the value savedStateViewModels passes into the
     * factory lambda.
     */
    private val viewModel by savedStateViewModels<StandardCategoriesViewModel> {
        StandardCategoriesViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Lazy, so the layout is inflated on first access to binding, which normally happens in
     * onCreateView.
     */
    private val binding by viewBinding {
        FragmentCategoriesStandardsBinding.bind(
            inflateView(R.layout.fragment_categories_standards, true)
        )
    }

    private lateinit var adapter: StandardsCategoriesRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.StandardCategories
    }

    override fun onSetUpViews() {
        // Pull-to-refresh only asks for a reload; the outcome comes back through
        // onDataStateChangedEvent, which also stops the refresh spinner.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems()
        }

        // Taps do not navigate here; they go to the view model, which replies with
        // onShowItemsForCategoryEvent or onMoreMenuForCategoryEvent.
        adapter = StandardsCategoriesRecyclerAdapter().apply {
            onCategoryClick = { viewModel.onShowItemsForCategory(it) }
            onCategoryLongClick = { viewModel.onShowMoreMenu(it) }
        }

        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Category cells take one column, any other row spans the full width
            override fun getSpanSize(position: Int): Int {
                // This works because the adapter reports layout resource ids as view types, so a
                // cell_category_item row gets 1 of 2 spans and sits beside another category, while
                // any other view type returns 2 and fills the row.
                return when (adapter.getItemViewType(position)) {
                    R.layout.cell_category_item -> 1
                    else -> 2
                }
            }
        }

        with(binding.recyclerView) {
            layoutManager = gridLayoutManager
            addItemDecoration(
                SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp))
            )
            // The qualified this is required because inside with(recyclerView) a bare adapter
            // would refer to the RecyclerView's own property and assign it to itself.
            adapter = this@StandardCategoriesFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onEditEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver<Boolean> { setEditEnabled(it) }
        )
        // A single boolean controls both the enabled state and the visibility of the practice
        // button, so the button is never visible while disabled.
        viewModel.onPracticeEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver<Boolean> {
                setPracticeBtnEnabled(it)
                setPracticeBtnVisible(it)
            }
        )
        viewModel.onFilterStateChangeEvent.observe(
            viewLifecycleOwner,
            EventObserver<Boolean> { setFilterAvailable(it) }
        )
        viewModel.onCreateCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver<Unit> { navigateToCreateCategory() }
        )
        viewModel.onEditCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver<StandardCategoryViewEntity> { navigateToEditCategory(it.id) }
        )
        viewModel.onShowItemsForCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver<StandardCategoryViewEntity> {
                navigateToCategory(it.id, it.name)
            }
        )
        viewModel.onStartPracticeEvent.observe(
            viewLifecycleOwner,
            EventObserver<QuizBundle> { navigateToPractice(it) }
        )
        viewModel.onMoreMenuForCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver<MoreMenuBundle> { showMoreMenu(it) }
        )
        viewModel.onPermissionDeniedEvent.observe(
            viewLifecycleOwner,
            EventObserver<PermissionsAccessDeniedError> { showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType) }
        )
        // RUNNING uses the non-blocking swipe indicator. FAILED still submits dataState.data, so
        // whatever list the failed state carries replaces the current one. The error toast is
        // suppressed when the fragment is not resumed.
        viewModel.onDataStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver<DataState<List<StandardsCategoriesPresentationEntity>>> { dataState ->
                when (dataState.status) {
                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading(blocking = false)
                    LoadingState.Status.SUCCESS -> {
                        updateItems(dataState.data)
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        updateItems(dataState.data)
                        hideLoading()
                        if (isResumed) showToast(dataState.error)
                    }
                }
            }
        )
        // Deletion uses the blocking overlay so the list can't be used mid-delete. On failure, an
        // ItemLinkedError opens a dialog listing the items that depend on the category, an
        // UnauthorizedError is shown as a write-permission denial, and anything else becomes a
        // toast, but only while resumed.
        viewModel.onDeletingItemStateEvent.observe(
            viewLifecycleOwner,
            EventObserver<LoadingState> { actionState ->
                when (actionState.status) {
                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading(blocking = true)
                    LoadingState.Status.SUCCESS -> hideLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        if (isResumed) {
                            actionState.throwable.let { throwable ->
                                if (throwable is ItemLinkedError) {
                                    showCustomQuestionsLinkedDialog(throwable.dependencyItems)
                                } else if (throwable is UnauthorizedError) {
                                    showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                                } else {
                                    showToast(throwable)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Reloads on every resume, so coming back from the edit or create screen shows the current
     * data without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateItems()
    }

    /**
     * The parent is told only while resumed, so a value arriving at any other time is not
     * forwarded. getClassName() lets the parent tell which child page sent it.
     */
    private fun setEditEnabled(isEditEnabled: Boolean) {
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onAddBtnVisibilityChanged(getClassName(), isEditEnabled)
        }
    }

    /**
     * The blocking overlay is for actions such as delete, and the swipe indicator is for list
     * loading.
     */
    private fun showLoading(blocking: Boolean) {
        if (blocking) binding.loadingView.root.visibility = View.VISIBLE
        else binding.swipeToRefreshLayout.isRefreshing = true
    }

    /**
     * Clears both indicators whichever one was shown, so COLD or a finished state never leaves a
     * spinner behind.
     */
    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(categories: List<StandardsCategoriesPresentationEntity>?) {
        adapter.submitList(categories)
    }

    /**
     * getRouter() may return null, in which case the navigation is skipped without any error.
     */
    private fun navigateToCreateCategory() {
        getRouter()?.navigateTo(AppScreens.StandardCategoryEditScreen())
    }

    /**
     * The same edit screen as create, but given an id, so it opens an existing category.
     */
    private fun navigateToEditCategory(categoryId: Int) {
        getRouter()?.navigateTo(AppScreens.StandardCategoryEditScreen(categoryId))
    }

    private fun navigateToCategory(categoryId: Int, categoryName: String?) {
        getRouter()?.navigateTo(AppScreens.StandardsListScreen(categoryId, categoryName))
    }

    /**
     * Shown through childFragmentManager with the dialog's class name as its tag.
     */
    private fun showCustomQuestionsLinkedDialog(dependencyItems: ArrayList<ItemLinkedError.DependencyItem>) {
        val transaction = childFragmentManager.beginTransaction()
        DeleteDependencyItemsErrorDialogFragment.newInstance(dependencyItems).show(
            transaction,
            DeleteDependencyItemsErrorDialogFragment::class.java.name
        )
    }

    private fun setPracticeBtnVisible(isPracticeVisible: Boolean) {
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeVisible(getClassName(), isPracticeVisible)
        }
    }

    private fun setPracticeBtnEnabled(isPracticeEnabled: Boolean) {
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeEnabled(getClassName(), isPracticeEnabled)
        }
    }

    private fun navigateToPractice(quizBundle: QuizBundle) {
        getRouter()?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    /**
     * Edit and delete pass only menuBundle.position back to the view model, which resolves which
     * category that is. The subtitle and the fallback drawable are fixed for this page.
     */
    private fun showMoreMenu(menuBundle: MoreMenuBundle) {
        val moreMenuBottomSheetDialogFragment = MoreMenuBottomSheetDialogFragment
            .newInstance(
                title = menuBundle.title,
                subtitle = getString(R.string.STANDARDS_CATEGORY),
                mediaObject = menuBundle.mediaFile,
                resId = R.drawable.no_etiquette,
                isEditEnabled = menuBundle.isEditingEnabled,
                isDeleteEnabled = menuBundle.isDeletingEnabled
            )
        moreMenuBottomSheetDialogFragment.listener = object :
            MoreMenuBottomSheetDialogFragment.Listener {
            override fun onEdit() {
                viewModel.onEditCategory(menuBundle.position)
            }

            override fun onDelete() {
                // When the bundle says confirmation is needed, deletion waits for the user to
                // press DELETE in a separate dialog; otherwise the view model deletes right away.
                if (menuBundle.isDeletingNeedConfirmation) {
                    showDeleteConfirmationDialog(
                        position = menuBundle.position, name = menuBundle.title
                    )
                } else {
                    viewModel.onDeleteCategory(menuBundle.position)
                }
            }
        }
        moreMenuBottomSheetDialogFragment.show(
            childFragmentManager, moreMenuBottomSheetDialogFragment.tag
        )
    }

    /**
     * A null action returns early and any action other than DELETE does nothing, so closing or
     * cancelling the dialog leaves the category alone.
     */
    private fun showDeleteConfirmationDialog(position: Int, name: String?) {
        val deleteConfirmationDialog = DeleteConfirmationDialog(requireContext(), name)
        deleteConfirmationDialog.setActionListener { action, _ ->
            action ?: return@setActionListener
            when (action) {
                ParametricActionListener.Action.DELETE -> viewModel.onDeleteCategory(position)
                else -> {}
            }
        }
        deleteConfirmationDialog.show()
    }

    /**
     * intItemAccessType defaults to 0 for callers that have no item access type, such as the
     * UnauthorizedError path during delete.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int = 0
    ) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType
            )
        )
    }

    /**
     * Like the other parent callbacks, this is forwarded only while resumed, and only if the
     * parent implements FilterHolderListener.
     */
    private fun setFilterAvailable(isFilterAvailable: Boolean) {
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(
                getClassName(), isFilterAvailable
            )
        }
    }

    override fun onAdd() {
        viewModel.onAddNew()
    }

    override fun onPractice() {
        viewModel.onPractice()
    }

    /**
     * Skipped when the adapter is empty, so there is no position 0 to scroll to.
     */
    override fun onScrollToTop() {
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Triggers the same reload as pull-to-refresh and onResume.
     */
    override fun onUpdate() {
        viewModel.updateItems()
    }
}
