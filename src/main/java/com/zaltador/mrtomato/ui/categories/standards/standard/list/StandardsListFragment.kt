/*
 * Shows the standards of one category as a two-column grid, with StandardsListViewModel deciding
 * what happens. View clicks go straight to view-model calls, and the view model's one-shot events,
 * unwrapped by EventObserver, drive list updates, loading indicators, navigation and dialogs.
 * Create, edit and preview screens are opened with this fragment as target and request code 1 or
 * 2, and an OK result from any of them makes the view model reload. Deleting goes from a
 * bottom-sheet menu, through an optional confirmation dialog, to the view model, whose
 * deletion-state event reports failures. Read-permission errors call viewModel.back() once their
 * dialog is dismissed.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.list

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
import com.zaltador.mrtomato.databinding.FragmentStandartsListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.DeleteDependencyItemsErrorDialogFragment
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter.StandardItemsRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.standards.standard.list.adapter.StandardsListItemPresentationEntity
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

class StandardsListFragment : BaseFragment() {

    companion object {
        private const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        private const val KEY_ARG_CATEGORY_NAME = "KEY_ARG_CATEGORY_NAME"
        /**
         * Packs the category id and the name into the fragment arguments under the private keys
         * above; a null categoryName is stored as null.
         */
        fun newInstance(categoryId: Int, categoryName: String?) =
            StandardsListFragment().apply {
                arguments = bundleOf(
                    KEY_CATEGORY_ID to categoryId,
                    KEY_ARG_CATEGORY_NAME to categoryName
                )
            }
    }

    /**
     * Built from the application session and the saved-state handle that savedStateViewModels
     * supplies, so the view model can be recreated with the same state.
     */
    private val viewModel: StandardsListViewModel by savedStateViewModels { state ->
        StandardsListViewModel(
            session = TomatoApp.getInstance().session,
            handle = state
        )
    }

    /**
     * Assigned only in setupRecyclerView; the span lookup and updateItems read it, so reaching
     * either before onSetUpViews has run throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerAdapter: StandardItemsRecyclerAdapter

    /**
     * Inflated with the fragment's own layoutInflater rather than the inflater passed to
     * onCreateView, which simply returns this root.
     */
    private val binding: FragmentStandartsListBinding by viewBinding {
        FragmentStandartsListBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.StandardItems

    /**
     * Reloads only on RESULT_OK for request code 1 or 2; a cancelled result or any other request
     * code leaves the current list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 1 is the create request, 2 the edit/preview request
            if (requestCode == 1 || requestCode == 2) {
                viewModel.update()
            }
        }
    }

    /**
     * Back arrow, add button, quiz button and pull-to-refresh all delegate to the view model,
     * which answers through the events observed in onInitObservers.
     */
    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.back() }
        binding.floatingActionButton.setOnClickListener { viewModel.onAdd() }
        binding.takeQuizBtn.setOnClickListener { viewModel.onTakeQuiz() }
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.update() }
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        StandardItemsRecyclerAdapter().apply {
            onItemClick = viewModel::onShowMenuItem
            onItemLongClick = viewModel::onShowMoreMenu
            recyclerAdapter = this
        }
        // The adapter's view type is a layout id. A cell of type cell_menu_item takes 1 of the 2
        // spans, so two such cells share a row, and any other type takes both spans and sits on a
        // row of its own.
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (recyclerAdapter.getItemViewType(position) == R.layout.cell_menu_item) 1 else 2
                }
            }
        }

        with(binding.recyclerView) {
            layoutManager = gridLayoutManager
            // Uses the same spacing value, the _4sdp dimension, for every item decoration on the
            // grid.
            addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
            adapter = recyclerAdapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.categoryNameChangeEvent.observe(viewLifecycleOwner, EventObserver(::setTopText))
        // List loads use the non-blocking pull-to-refresh spinner. A failed load still submits
        // state.data, so whatever list the state carries is shown, and submitList(null) empties
        // the grid. Permission and unauthorized errors open the read-denied dialog; anything else
        // becomes a toast.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading(false)
                LoadingState.Status.SUCCESS -> {
                    updateItems(state.data)
                    hideLoading()
                }

                LoadingState.Status.FAILED -> {
                    updateItems(state.data)
                    hideLoading()
                    when (state.error) {
                        is PermissionsChangedError,
                        is UnauthorizedError,
                        -> showPermissionDeniedError(
                            Permissions.AccessDeniedType.PermissionAccessRead
                        )

                        else -> showToast(state.error)
                    }
                }

                else -> {}
            }
        })
        // Preview, create and edit events each map to one navigation method below; create and edit
        // take their fields from the same bundle type.
        viewModel.onShowItemEvent.observe(viewLifecycleOwner, EventObserver(::navigateToPreviewItem))
        viewModel.onCreateItemEvent.observe(viewLifecycleOwner, EventObserver { standardBundle ->
            navigateToCreateItem(
                categoryId = standardBundle.categoryId,
                categoryName = standardBundle.categoryName
            )
        })
        viewModel.onEditItemEvent.observe(viewLifecycleOwner, EventObserver { standardBundle ->
            navigateToEditItem(
                categoryId = standardBundle.categoryId,
                categoryName = standardBundle.categoryName,
                standardItemId = standardBundle.itemId
            )
        })
        viewModel.onMoreMenuForItemEvent.observe(viewLifecycleOwner, EventObserver(::showMoreMenu))
        // Deletion uses the blocking overlay instead of the refresh spinner. This state reports
        // its error in throwable, not error. ItemLinkedError opens a dialog listing the items that
        // depend on the one being deleted, and permission errors open the write-denied dialog,
        // which leaves the screen open.
        viewModel.onDeletingItemStateEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading(true)
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val error = state.throwable) {
                        is PermissionsChangedError, is UnauthorizedError -> {
                            showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                        }

                        is ItemLinkedError -> {
                            showCustomQuestionsLinkedDialog(error.dependencyItems)
                        }

                        else -> showToast(state.throwable)
                    }
                }

                else -> {}
            }
        })
        // These two events control whether the add button and the quiz placement view are shown.
        viewModel.onEditEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver(::setAddButtonVisible)
        )
        viewModel.onPracticeEnabledStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver(::setPracticeBtnVisible)
        )
        viewModel.onStartPracticeEvent.observe(viewLifecycleOwner, EventObserver(::navigateToQuiz))
        // Unlike the other permission errors, this event supplies its own intItemAccessType.
        viewModel.onPermissionDeniedEvent.observe(
            viewLifecycleOwner,
            EventObserver { showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType) })
        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver { exit() })
    }

    private fun updateItems(items: List<StandardsListItemPresentationEntity>?) {
        recyclerAdapter.submitList(items)
    }

    private fun setTopText(text: String?) {
        binding.categoryTitleTextView.text = text
    }

    /**
     * blocking true shows the full overlay; false only starts the swipe spinner.
     */
    private fun showLoading(blocking: Boolean) {
        if (blocking) {
            binding.loadingView.root.visibility = View.VISIBLE
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Clears both indicators, so it works whichever kind showLoading started.
     */
    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * Opens the edit screen without a standardId and uses request code 1, which onActivityResult
     * treats as a create.
     */
    private fun navigateToCreateItem(categoryId: Int, categoryName: String?) {
        getRouter()?.navigateTo(
            AppScreens.StandardEditScreen(
                categoryId = categoryId,
                targetFragment = this,
                requestCode = 1
            )
        )
    }

    /**
     * Passes the category name as the back title, always enables practice, and hands over
     * previewItemsIds. Request code 2 is shared with edit, so returning from either reloads the
     * list the same way.
     */
    private fun navigateToPreviewItem(bundle: StandardItemPreviewBundle) {
        getRouter()?.navigateTo(
            AppScreens.StandardPreviewScreen(
                categoryId = bundle.categoryId,
                categoryName = bundle.categoryName,
                standardId = bundle.standardItemId,
                backTitle = bundle.categoryName,
                practiceEnabled = true,
                previewItemsIds = bundle.previewItemsIds,
                targetFragment = this,
                requestCode = 2,
            )
        )
    }

    private fun navigateToEditItem(
        categoryId: Int,
        categoryName: String?,
        standardItemId: Int,
    ) {
        getRouter()?.navigateTo(
            AppScreens.StandardEditScreen(
                categoryId = categoryId,
                standardId = standardItemId,
                targetFragment = this,
                requestCode = 2
            )
        )
    }

    private fun navigateToQuiz(quizBundle: QuizBundle) {
        getRouter()?.navigateTo(
            AppScreens.QuizScreen(quizBundle = quizBundle)
        )
    }

    /**
     * The Edit and Delete callbacks use the position captured in the menu bundle. Delete asks for
     * confirmation only when isDeletingNeedConfirmation is set and otherwise deletes right away.
     */
    private fun showMoreMenu(itemMoreMenuBundle: MoreMenuBundle) {
        MoreMenuBottomSheetDialogFragment.newInstance(
            title = itemMoreMenuBundle.title,
            subtitle = itemMoreMenuBundle.subtitle,
            mediaObject = itemMoreMenuBundle.mediaFile,
            resId = R.drawable.no_etiquette,
            isEditEnabled = itemMoreMenuBundle.isEditingEnabled,
            isDeleteEnabled = itemMoreMenuBundle.isDeletingEnabled
        ).apply {
            listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    viewModel.onEditMenuItem(itemMoreMenuBundle.position)
                }

                override fun onDelete() {
                    if (itemMoreMenuBundle.isDeletingNeedConfirmation) {
                        showDeleteConfirmation(
                            itemMoreMenuBundle.position,
                            itemMoreMenuBundle.title
                        )
                    } else {
                        viewModel.onDeleteItem(itemMoreMenuBundle.position)
                    }
                }
            }
        }.let { it.show(childFragmentManager, it.tag) }
    }

    /**
     * Only the DELETE action triggers deletion; a null action, any other action and the Boolean
     * param are ignored.
     */
    private fun showDeleteConfirmation(position: Int, itemName: String?) {
        DeleteConfirmationDialog(context = requireContext(), itemName = itemName).apply {
            setActionListener(object : ParametricActionListener<Boolean> {
                override fun onAction(action: ParametricActionListener.Action?, param: Boolean?) {
                    when (action) {
                        ParametricActionListener.Action.DELETE -> viewModel.onDeleteItem(position)
                        null -> {}
                        else -> {}
                    }
                }
            })
        }.show()
    }

    /**
     * DialogFragment.show(FragmentTransaction, String) adds the dialog and commits the
     * transaction, so the dialog is tagged with its class name and nothing else needs committing
     * here.
     */
    private fun showCustomQuestionsLinkedDialog(dependencyItems: ArrayList<ItemLinkedError.DependencyItem>) {
        childFragmentManager.beginTransaction().apply {
            DeleteDependencyItemsErrorDialogFragment.newInstance(dependencyItems).show(
                this,
                DeleteDependencyItemsErrorDialogFragment::class.java.name
            )
        }
    }

    /**
     * GONE rather than INVISIBLE, so the placement view takes no space in the layout when hidden.
     */
    private fun setPracticeBtnVisible(visible: Boolean) {
        binding.takeQuizPlacementView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Uses the button's own show and hide methods instead of setting visibility directly.
     */
    private fun setAddButtonVisible(visible: Boolean) {
        if (visible) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    /**
     * Callers without an item access type get 0. On dismissal only PermissionAccessRead calls
     * viewModel.back(), since a list the user cannot read has nothing to show; write denials keep
     * the user on the list.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int = 0
    ) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = (object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(dismissed: Boolean) {
                        if ((accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead)) {
                            viewModel.back()
                        }
                    }
                }))
        )
    }

    /**
     * Closes the screen through BaseFragment.exitCurrent when the view model sends onExitEvent.
     */
    private fun exit() {
        exitCurrent()
    }
}
