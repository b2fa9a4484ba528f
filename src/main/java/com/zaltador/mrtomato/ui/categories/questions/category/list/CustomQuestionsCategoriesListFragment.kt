/*
 * Shows the user's custom question categories in a two-column grid and hands every user action to
 * CustomQuestionsCategoriesListViewModel, which replies through one-shot events. onSetUpViews
 * connects the toolbar, pull-to-refresh, item clicks and the floating button to view-model calls,
 * and onResume asks for a fresh load. onInitObservers turns each event into grid updates, loading
 * indicators, router navigation, dialogs or callbacks to a parent CategoriesCallback. The adapter
 * is lateinit and assigned in onSetUpViews, so the span lookup and updateItems would throw if they
 * ran before that method. List loads use the swipe spinner, deletes use a blocking overlay, and
 * hideLoading clears both.
 */
package com.zaltador.mrtomato.ui.categories.questions.category.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentCategoriesCustomQuestionsListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.categories.questions.category.list.adapter.CustomQuestionsCategoriesItemsRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.questions.category.list.adapter.CustomQuestionsCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnAddListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

/**
 * Implementing OnAddListener lets a host trigger creation through onAdd, which takes the same path
 * as the floating button.
 */
class CustomQuestionsCategoriesListFragment : BaseFragment(), OnAddListener {

    companion object {
        fun newInstance() = CustomQuestionsCategoriesListFragment()
    }

    private lateinit var adapter: CustomQuestionsCategoriesItemsRecyclerAdapter
    /**
     * The view model is built lazily by the delegate from the app session plus the value the
     * delegate passes in as it.
     */
    private val viewModel: CustomQuestionsCategoriesListViewModel by savedStateViewModels {
        CustomQuestionsCategoriesListViewModel(
            TomatoApp.getInstance().session,
            it
        )
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater, so onCreateView ignores its
     * inflater and container and returns the binding root.
     */
    private val binding by viewBinding { FragmentCategoriesCustomQuestionsListBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.CustomQuestionsCategories

    override fun onSetUpViews() {
        binding.apply {
            toolBar.setNavigationOnClickListener { viewModel.onBack() }
            // Pulling to refresh runs the same load that onResume starts.
            swipeToRefreshLayout.setOnRefreshListener { viewModel.updateItems() }

            adapter = CustomQuestionsCategoriesItemsRecyclerAdapter().apply {
                // A tap opens the category's questions and a long press opens the more menu; both
                // go through the view model, which emits the matching event back.
                onItemClick = viewModel::onShowItemsForCategory
                onItemLongClick = viewModel::onShowMoreMenu
            }
            recyclerView.adapter = adapter
            recyclerView.layoutManager =
                GridLayoutManager(context, 2).apply {
                    // Category cells take one column, any other item spans the whole row
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // For example, a position whose view type is cell_category_item takes 1 of
                        // the 2 spans, so two categories share a row, while any other view type
                        // takes both spans and fills the row alone.
                        override fun getSpanSize(position: Int) = when (adapter.getItemViewType(position)) {
                            R.layout.cell_category_item -> 1

                            else -> 2
                        }
                    }
                }
            recyclerView.addItemDecoration(
                SpacesItemDecoration(
                    resources.getDimensionPixelSize(R.dimen._4sdp)
                )
            )

            floatingActionButton.setOnClickListener { viewModel.onAddNew() }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume means returning from the create or edit screen shows the
        // changed list without a manual refresh.
        viewModel.updateItems()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onEditEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver(::setEditEnabled)
        )

        viewModel.onPracticeEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // One flag drives both the enabled and the visible state of the parent's practice
                // button.
                setPracticeBtnEnabled(it)
                setPracticeBtnVisible(it)
            }
        )

        viewModel.onCreateCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver { navigateToCreateCategory() }
        )

        viewModel.onEditCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver { navigateToEditCategory(it.id) }
        )

        viewModel.onShowItemsForCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver { navigateToCategory(it.id, it.name) }
        )

        viewModel.onMoreMenuForCategoryEvent.observe(
            viewLifecycleOwner,
            EventObserver { showMoreMenu(it) }
        )

        viewModel.onPermissionDeniedEvent.observe(
            viewLifecycleOwner,
            EventObserver { showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType) }
        )

        viewModel.onDataStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // Failed loads still submit it.data, so any list delivered with the failure is
                // shown. The toast appears only while the fragment is resumed.
                when (it.status) {
                    LoadingState.Status.COLD      -> hideLoading()
                    LoadingState.Status.RUNNING   -> showLoading(false)
                    LoadingState.Status.SUCCESS   -> {
                        updateItems(it.data)
                        hideLoading()
                    }

                    LoadingState.Status.FAILED -> {
                        updateItems(it.data)
                        hideLoading()
                        if (isResumed) showToast(it.error)
                    }

                    else -> Unit
                }
            }
        )

        viewModel.onDeletingItemStateEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // Deletion uses the blocking overlay rather than the swipe spinner. A failure with
                // UnauthorizedError opens the write-permission dialog, and any other error becomes
                // a toast, again only while resumed.
                when (it.status) {
                    LoadingState.Status.COLD      -> hideLoading()
                    LoadingState.Status.RUNNING   -> showLoading(true)
                    LoadingState.Status.SUCCESS   -> hideLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        if (isResumed) {
                            when (it.throwable) {
                                is UnauthorizedError -> showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                                else -> showToast(it.throwable)
                            }
                        }
                    }

                    else -> Unit
                }
            }
        )

        viewModel.onExitEvent.observe(
            viewLifecycleOwner,
            EventObserver { exit() }
        )
    }

    /**
     * Besides toggling the floating button, the parent is told the new state together with this
     * fragment's class name, so a parent that hosts several lists can tell which one changed.
     */
    private fun setEditEnabled(enabled: Boolean) {
        if (enabled) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }

        (parentFragment as? CategoriesCallback)?.onAddBtnVisibilityChanged(
            getClassName(),
            enabled
        )
    }

    private fun updateItems(items: List<CustomQuestionsCategoriesListItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    /**
     * A blocking load shows the full loading overlay; a non-blocking one only sets the swipe
     * spinner.
     */
    private fun showLoading(blocking: Boolean) {
        when (blocking) {
            true -> binding.loadingView.root.visibility = View.VISIBLE
            else -> binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Both indicators are cleared whichever one was shown, so any status that ends loading can
     * call this.
     */
    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun navigateToCategory(categoryId: Int, categoryName: String?) {
        // getRouter() may return null, and in that case the navigation is skipped without any
        // error.
        getRouter()?.navigateTo(AppScreens.CustomQuestionsListScreen(categoryId, categoryName))
    }

    private fun navigateToCreateCategory() {
        // Without a category id the edit screen is opened for creation; navigateToEditCategory
        // passes an id to edit an existing one.
        getRouter()?.navigateTo(AppScreens.CustomQuestionCategoryEditScreen())
    }

    private fun navigateToEditCategory(categoryId: Int) {
        getRouter()?.navigateTo(AppScreens.CustomQuestionCategoryEditScreen(categoryId))
    }

    /**
     * The sheet uses the category title, the questions title as its second text, the category
     * media with no_photo as the fallback image, and the edit and delete flags from the bundle.
     * The listener refers back to the item by menuBundle.position.
     */
    private fun showMoreMenu(menuBundle: MoreMenuBundle) {
        MoreMenuBottomSheetDialogFragment.newInstance(
            menuBundle.title,
            getString(R.string.QUESTIONS_TITLE),
            menuBundle.mediaFile,
            R.drawable.no_photo,
            menuBundle.isEditingEnabled,
            isDeleteEnabled = menuBundle.isDeletingEnabled
        ).also { dialog ->
            dialog.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() = viewModel.onEditCategory(menuBundle.position)

                // With isDeletingNeedConfirmation true, delete first asks for confirmation; when
                // it is false, onDeleteCategory runs at once for that position.
                override fun onDelete() = when {
                    menuBundle.isDeletingNeedConfirmation -> {
                        showDeleteConfirmationDialog(menuBundle.position, menuBundle.title)
                    }

                    else -> viewModel.onDeleteCategory(menuBundle.position)
                }
            }
            dialog.show(childFragmentManager, dialog.tag)
        }
    }

    private fun showDeleteConfirmationDialog(position: Int, name: String?) {
        DeleteConfirmationDialog(requireContext(), name).also { dialog ->
            dialog.setActionListener(object : ParametricActionListener<Boolean> {
                // Only the DELETE action deletes the category; any other action, including null,
                // does nothing, and value is not used.
                override fun onAction(action: ParametricActionListener.Action?, value: Boolean?) = when (action) {
                    ParametricActionListener.Action.DELETE -> viewModel.onDeleteCategory(position)
                    else -> Unit
                }
            })
            dialog.show()
        }
    }

    override fun onAdd() {
        viewModel.onAddNew()
    }

    private fun setPracticeBtnVisible(visible: Boolean) {
        (parentFragment as? CategoriesCallback)?.onPracticeVisible(
            getClassName(),
            visible
        )
    }

    private fun setPracticeBtnEnabled(enabled: Boolean) {
        (parentFragment as? CategoriesCallback)?.onPracticeEnabled(
            getClassName(),
            enabled
        )
    }

    /**
     * intItemAccessType defaults to 0 for callers that have none, such as the delete failure path.
     * The dismiss listener does nothing, so closing the dialog leaves the screen as it was.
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
                    override fun onDismissed(dismissed: Boolean) = Unit
                }
            )
        )
    }

    private fun exit() {
        // Leaving the screen is handled by exitCurrent from BaseFragment.
        exitCurrent()
    }

}
