/*
 * Shows the user's checklists in a two-column grid, driven by a ChecklistsViewModel that the
 * parent fragment owns. Taps, long presses, swipe-to-refresh, the filter menu item and the
 * parent's add, update, filter and scroll-to-top callbacks are all passed on to the view model.
 * The view model answers through event streams, and the fragment turns these into router
 * navigation, dialogs, toasts, the refresh spinner and calls back to the parent through
 * FilterHolderListener and CategoriesCallback. The adapter is lateinit and is only assigned in
 * onSetUpViews, so updateItems and onScrollToTop rely on that method having run first.
 */
package com.zaltador.mrtomato.ui.checklists.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentChecklistsBinding
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.checklists.list.adapter.CheckListsAdapter
import com.zaltador.mrtomato.ui.checklists.list.entity.CheckListsPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.Filterable
import com.zaltador.mrtomato.ui.common.navigation.OnAddListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

class ChecklistsFragment : BaseFragment(), OnAddListener, Filterable, OnScrollToTopListener, OnUpdateListener {

    companion object {

        fun newInstance(): ChecklistsFragment {
            return ChecklistsFragment()
        }
    }

    // the view model is shared with the parent fragment
    private val viewModel by viewModels<ChecklistsViewModel>(
        ownerProducer = {
            requireParentFragment()
        },
        factoryProducer = {
            val session = TomatoApp.getInstance().session
            CheckListsViewModelFactory(session, this)
        }
    )

    /**
     * The binding is created lazily on first access from the view returned by inflateView, and
     * onCreateView hands its root to the framework.
     */
    private val binding: FragmentChecklistsBinding by viewBinding {
        FragmentChecklistsBinding.bind(inflateView(R.layout.fragment_checklists, true))
    }
    /**
     * Assigned in onSetUpViews; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CheckListsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.checklists_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The filter item is handled here and reported as consumed by returning true; any other item
     * falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                viewModel.onFilter()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again when the user comes back from the
        // preview or create/edit screens.
        viewModel.update()
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.update() }
        adapter = CheckListsAdapter()
        // These are bound references, so clicks go straight to the shared view model, which
        // decides between navigation and the more-menu.
        adapter.onClick = viewModel::onShowItem
        adapter.onLongClick = viewModel::onShowMoreMenu
        // Two columns: checklist cells take one span, so two sit side by side in a row, and any
        // other view type takes both spans and fills a whole row.
        val manager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) : Int {
                    return when (adapter.getItemViewType(position)) {
                        R.layout.cell_checklist_item -> 1
                        else -> 2
                    }
                }

            }
        }
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Each stream is observed with viewLifecycleOwner, so observers are removed when the view
        // is destroyed and are added again when it is recreated.
        viewModel.onEditEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            setEditEnabled(it)
        })
        viewModel.onPracticeEnabledStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            setPracticeBtnVisible(it)
        })
        viewModel.onFilterEnabledChangeEvent.observe(viewLifecycleOwner, EventObserver {
            setFilterAvailable(it)
        })
        viewModel.onFilterStateChangeStateEvent.observe(viewLifecycleOwner, EventObserver {
           setFiltered(it)
        })
        viewModel.onCreateItemEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToCreateCategory()
        })
        viewModel.onEditItemEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToEditItem(it.id)
        })
        viewModel.onShowItemEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToItem(it.id)
        })
        viewModel.onMoreMenuForCategoryEvent.observe(viewLifecycleOwner, EventObserver {
            showMoreMenu(it)
        })
        viewModel.onPermissionDeniedEvent.observe(viewLifecycleOwner, EventObserver {
            showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
        })
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            // SUCCESS and FAILED both submit whatever data the state carries, so a failed load can
            // still show data. The toast is skipped unless the fragment is resumed.
            when (it.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    updateItems(it.data)
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    updateItems(it.data)
                    hideLoading()
                    if (isResumed) {
                        showToast(it.error)
                    }
                }
            }
        })
        viewModel.onDeletingItemStateEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    if (isResumed) {
                        // When a delete is rejected with UnauthorizedError, the user sees the
                        // write-permission dialog, with intItemAccessType left at its default of
                        // 0; any other error is shown as a toast.
                        if (it.throwable is UnauthorizedError) {
                            showPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                        } else {
                            showToast(it.throwable)
                        }
                    }
                }
            }
        })
    }

    private fun setFiltered(useFilter: Boolean) {
        // Parent updates are sent only while the fragment is resumed, and getClassName() tells the
        // parent which child is reporting its filter state.
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterState(getClassName(), useFilter)
        }
    }

    private fun updateItems(items: List<CheckListsPresentationEntity>?) {
        // Replaces the adapter's contents with the items from the latest loading state, which may
        // be null.
        adapter.submitList(items)
    }

    private fun showMoreMenu(menuBundle: MoreMenuBundle) {
        // The bottom sheet gets the checklist placeholder drawable as its default image and shows
        // only the edit and delete options the bundle allows.
        val dialogFragment = MoreMenuBottomSheetDialogFragment.newInstance(
            menuBundle.title,
            menuBundle.subtitle,
            menuBundle.mediaFile,
            R.drawable.ic_checklist_placeholder,
            menuBundle.isEditingEnabled,
            isDeleteEnabled = menuBundle.isDeletingEnabled
        )
        // Both callbacks send menuBundle.position back to the view model, so it finds the target
        // item by its position in the list and not by its id.
        dialogFragment.listener = (object : MoreMenuBottomSheetDialogFragment.Listener {

            override fun onEdit() {
                viewModel.onEdit(menuBundle.position)
            }

            override fun onDelete() {
                // When the bundle asks for confirmation, deletion waits for the confirmation
                // dialog; a null title is shown there as an empty string.
                if (menuBundle.isDeletingNeedConfirmation) {
                    showDeleteConfirmationDialog(menuBundle.position, menuBundle.title.orEmpty())
                } else {
                    viewModel.onDelete(menuBundle.position)
                }
            }

        })
        // The sheet is attached to childFragmentManager, so it belongs to this fragment and not to
        // the activity.
        dialogFragment.show(childFragmentManager, dialogFragment.tag)
    }

    private fun showDeleteConfirmationDialog(position: Int, name: String) {
        val dialog = DeleteConfirmationDialog(requireContext(), name)
        dialog.setActionListener(object : ParametricActionListener<Boolean> {
            override fun onAction(action: ParametricActionListener.Action?, params: Boolean?) {
                // The dialog closes for any action, but only DELETE goes on to delete; any other
                // action, or null, just returns.
                dialog.dismiss()
                when (action) {
                    ParametricActionListener.Action.DELETE -> {
                        viewModel.onDelete(position)
                    }
                    else -> return
                }
            }

        })
        dialog.show()
    }

    private fun setEditEnabled(isEnabled: Boolean) {
        // Tells a parent that implements CategoriesCallback whether to show its add button for
        // this child. The call is skipped when the fragment is not resumed.
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onAddBtnVisibilityChanged(getClassName(), isEnabled)
        }
    }


    private fun navigateToCreateCategory() {
        router?.navigateTo(AppScreens.ChecklistCreateEditScreen())
    }

    private fun navigateToItem(itemId: Int) {
        router?.navigateTo(AppScreens.ChecklistPreviewScreen(itemId))
    }

    private fun navigateToEditItem(itemId: Int) {
        router?.navigateTo(AppScreens.ChecklistCreateEditScreen(itemId))
    }

    /**
     * Wraps both values in the bundle that the inherited showPermissionDeniedError overload takes;
     * intItemAccessType defaults to 0.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, intItemAccessType: Int = 0) {
        showPermissionDeniedError(PermissionDeniedErrorDialogBundle(accessDeniedType, intItemAccessType))
    }

    private fun showLoading() {
        // The swipe-to-refresh spinner is the only loading indicator, and data loads and deletes
        // both use it.
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun exit() {
        router?.exit()
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(getClassName(), isAvailable)
        }
    }

    private fun setPracticeBtnVisible(isEnable: Boolean) {
        // Tells a parent that implements CategoriesCallback whether to show its practice button
        // for this child, and only while this fragment is resumed.
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeVisible(getClassName(), isEnable)
        }
    }

    override fun onAdd() {
        viewModel.onAddNew()
    }

    override fun onUpdate() {
        viewModel.update()
    }

    override fun onFilterAvailableStateUpdate() {
        // do nothing
    }

    /**
     * The fragment argument is ignored; the filter request goes to the view model exactly as the
     * menu item does.
     */
    override fun onShowFilter(fragment: Fragment) {
        viewModel.onFilter()
    }

    override fun onScrollToTop() {
        // Scrolls to the first item only when the adapter has at least one item, so an empty list
        // leaves the view unchanged.
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
