/*
 * Shows a category's custom questions as a list and passes user actions to
 * CustomQuestionsListViewModel, which answers through one-shot events that this fragment observes.
 * Swipe-to-refresh and every resume ask the model to reload. Load and delete states switch either
 * the pull-to-refresh spinner or a blocking overlay, and loaded items go into the recycler
 * adapter. A click opens a question preview and a long click starts selection mode, whose state
 * drives the toolbar title, icon, delete action and add button. Permission errors open a denial
 * dialog; dismissing a read denial leaves the screen.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentCustomQuestionsListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.questions.question.list.adapter.CustomQuestionListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.questions.question.list.adapter.CustomQuestionsRecyclerAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment

class CustomQuestionsListFragment : BaseFragment() {

    companion object {
        /**
         * A null categoryId is stored as 0, while categoryName is stored as given and may be null.
         */
        fun newInstance(categoryId: Int?, categoryName: String?): CustomQuestionsListFragment {
            val fragment = CustomQuestionsListFragment()
            fragment.arguments = bundleOf(
                "KEY_CATEGORY_ID" to (categoryId ?: 0),
                "KEY_CATEGORY_NAME" to categoryName
            )
            return fragment
        }
    }

    private lateinit var recyclerAdapter: CustomQuestionsRecyclerAdapter

    /**
     * The view model is created lazily with the app session and the value the savedStateViewModels
     * factory passes in.
     */
    private val viewModel by savedStateViewModels {
        CustomQuestionsListViewModel(
            TomatoApp.getInstance().session,
            it
        )
    }

    /**
     * Inflated with the fragment's own layoutInflater; onCreateView ignores its inflater and
     * container and just returns this root.
     */
    private val binding by viewBinding {
        FragmentCustomQuestionsListBinding.inflate(layoutInflater)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.CustomQuestionsItems
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enables the options-menu callbacks, so the same menu resource is inflated both here and
        // directly into the toolbar in onSetUpViews.
        setHasOptionsMenu(true)
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            viewModel.back()
        }
        binding.toolBar.apply {
            inflateMenu(R.menu.custom_questions_menu)
            // Toolbar menu clicks reuse onOptionsItemSelected, so the delete action is handled in
            // one place whichever menu raised it.
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }
        binding.floatingActionButton.setOnClickListener {
            viewModel.onAdd()
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.update()
        }
        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.custom_questions_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete_selection -> {
                // Nothing is deleted here; the model replies with onDeletingConfirmationEvent
                // carrying the count, which opens showDeleteConfirmation.
                viewModel.onDeleteSelectedItemsWithConfirmation()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, including on return from the preview or edit screens.
        viewModel.update()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CustomQuestionsListFragment.context)
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    // If the drawable can't be loaded, the decoration keeps its default divider.
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_divider_gray_line
                    )
                        ?.let { setDrawable(it) }
                }
            )
        }
        // recyclerAdapter is lateinit and is only assigned here, so this must run before any data
        // event reaches updateItems.
        recyclerAdapter = CustomQuestionsRecyclerAdapter().apply {
            onItemClick = viewModel::onItemSelected
            onItemLongClick = viewModel::onItemSelectedForEdit
        }
        binding.recyclerView.adapter = recyclerAdapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onEditModeStateEvent.observe(viewLifecycleOwner, EventObserver {
            updateEditMode(it)
        })
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            // List loads use the non-blocking pull-to-refresh spinner, while deletes use the
            // blocking overlay.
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
                    // On failure, whatever list the state still carries is submitted before the
                    // error is shown.
                    updateItems(it.data)
                    hideLoading()

                    // Both permission errors count as a read denial, whose dialog sends the user
                    // back once dismissed.
                    when (it.error) {
                        is PermissionsChangedError,
                        is UnauthorizedError -> {
                            showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                        }
                        else -> {
                            showToast(it.error)
                        }
                    }
                }
            }
        })
        viewModel.onShowItemEvent.observe(viewLifecycleOwner, EventObserver {
            // A question without a category is opened with category id 0.
            navigateToItem(it.questionCategory?.id ?: 0, it.id)
        })
        viewModel.onCreateItemEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToCreateItem(it.categoryId)
        })
        viewModel.onDeletingConfirmationEvent.observe(viewLifecycleOwner, EventObserver {
            showDeleteConfirmation(it)
        })
        viewModel.onDeletingItemStateEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                LoadingState.Status.COLD -> {
                    hideLoading()
                }
                LoadingState.Status.RUNNING -> {
                    // Deleting shows the full overlay, which covers the list until the state
                    // leaves RUNNING.
                    showLoading(true)
                }
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    // Both errors map to a write denial, which leaves the list open after the
                    // dialog is dismissed.
                    if (it.throwable is PermissionsChangedError) {
                        showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                    } else if (it.throwable is UnauthorizedError) {
                        showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                    } else {
                        showToast(it.throwable)
                    }
                }
            }
        })
        viewModel.onEditEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            setAddVisible(it)
        })
        viewModel.onPracticeEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
        })
        viewModel.onStartPracticeEvent.observe(viewLifecycleOwner, EventObserver {
        })
        viewModel.onPermissionDeniedEvent.observe(viewLifecycleOwner, EventObserver {
            showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
        })
        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver {
            exit()
        })
    }

    /**
     * The count serves both as the plural selector and as the format argument, so 3 picks the
     * plural form for 3 and inserts "3".
     */
    private fun showDeleteConfirmation(itemsCount: Int) {
        DeleteConfirmationDialog(
            requireContext(),
            resources.getQuantityString(R.plurals.QUESTIONS_SELECTED, itemsCount, itemsCount)
        ).apply {
            setActionListener(object : ParametricActionListener<Boolean> {
                override fun onAction(action: ParametricActionListener.Action?, parameter: Boolean?) {
                    // Only DELETE confirms the removal; a null action or any other action closes
                    // the dialog without changes.
                    action?.let {
                        when (it) {
                            ParametricActionListener.Action.DELETE -> {
                                viewModel.onDeleteSelectedItemsConfirmed()
                            }
                            else -> {}
                        }
                    }
                }
            })
        }.show()
    }

    private fun setAddVisible(isEditEnabled: Boolean) {
        if (isEditEnabled) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    private fun updateEditMode(editModeState: CustomQuestionsListViewModel.EditModeState) {
        binding.categoryTitleTextView.text = editModeState.categoryName
        // Selection mode is signalled by a non-null list, even an empty one. Example:
        // selectedItems = [] gives editMode true and selectionCount 0, so the title uses the
        // plural for 0 and the delete action stays hidden.
        val editMode: Boolean = editModeState.selectedItems != null
        val selectionCount: Int = editModeState.selectedItems?.size ?: 0

        binding.toolBar.title = if (editMode) {
            resources.getQuantityString(R.plurals.QUESTIONS_SELECTED, selectionCount, selectionCount)
        } else {
            resources.getString(R.string.CATEGORY)
        }
        // The menu item is looked up safely; if the toolbar has no menu or no such item, its
        // visibility is simply not changed.
        binding.toolBar.menu?.findItem(R.id.action_delete_selection)?.isVisible = editMode && selectionCount > 0
        binding.toolBar.setNavigationIcon(
            if (editMode) {
                R.drawable.ic_icon_close_white
            } else {
                R.drawable.ic_arrow_back_white
            }
        )
        // Pull-to-refresh is switched off for as long as items are being selected.
        binding.swipeToRefreshLayout.isEnabled = !editMode

        // In selection mode the add button is always hidden; outside it, the button follows
        // isEditEnabled, as setAddVisible does.
        if (editMode) {
            binding.floatingActionButton.hide()
        } else if (editModeState.isEditEnabled) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    private fun updateItems(items: List<CustomQuestionListItemPresentationEntity>?) {
        recyclerAdapter.submitList(items)
    }

    /**
     * true shows the full-screen overlay; false only starts the swipe-refresh spinner.
     */
    private fun showLoading(isBlocking: Boolean) {
        if (isBlocking) {
            binding.loadingView.root.visibility = View.VISIBLE
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
        }
    }

    private fun hideLoading() {
        // Both indicators are cleared whichever one was shown, so COLD, SUCCESS and FAILED need no
        // record of the loading style.
        binding.loadingView.root.visibility = View.GONE
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun navigateToCreateItem(categoryId: Int) {
        // If getRouter() returns null, the navigation is silently skipped.
        getRouter()?.navigateTo(AppScreens.CustomQuestionEditFragmentScreen(categoryId))
    }
    private fun navigateToItem(categoryId: Int, customQuestionId: Int) {
        getRouter()?.navigateTo(AppScreens.CustomQuestionPreviewFragmentScreen(categoryId, customQuestionId))
    }

    /**
     * The back button goes through the same viewModel.back() as the toolbar's navigation icon;
     * this fragment calls exit() only when onExitEvent arrives.
     */
    override fun onBackPressed() {
        viewModel.back()
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int = 0
    ) {
        val dismissListener = object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(isError: Boolean) {
                // Only read denials trigger viewModel.back() on dismissal, because a list the user
                // can't read has nothing to show.
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                    viewModel.back()
                }
            }
        }
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = dismissListener
            )
        )
    }

    private fun exit() {
        // Leaves the screen through the base fragment's exitCurrent; reached only from
        // onExitEvent.
        exitCurrent()
    }
}
