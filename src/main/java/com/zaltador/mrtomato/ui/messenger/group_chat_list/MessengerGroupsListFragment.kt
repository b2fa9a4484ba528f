/*
 * Shows the user's messenger chat groups in a RecyclerView and turns view-model events into UI
 * changes and navigation. User actions, such as tap, long tap, the search item, the add button,
 * pull to refresh, more-menu choices and delete confirmation, are passed to
 * MessengerGroupsListViewModel. The fragment then reacts to one-shot events that onInitObservers
 * subscribes to with the view lifecycle owner. Loading states from both the list load and group
 * deletion drive the swipe-refresh spinner. A PermissionsAccessDeniedError in a failed state opens
 * an error dialog instead of a toast. The view model is told on every resume and pause whether the
 * screen is active.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat_list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupsListBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.messenger.adapter.groups.MessengerGroupsAdapter
import com.zaltador.mrtomato.ui.messenger.adapter.groups.MessengerGroupsPresentationEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupMenuBundle
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupsBundle
import com.zaltador.mrtomato.ui.messenger.group_chat_list.dialog.more_menu.MessengerMoreMenuBottomSheetDialogFragment

import com.zaltador.mrtomato.TomatoApp

class MessengerGroupsListFragment : BaseFragment() {

    /**
     * The delegate passes the saved state handle to the factory lambda, which builds the view
     * model with the app-wide session.
     */
    private val viewModel: MessengerGroupsListViewModel by savedStateViewModels { savedStateHandle ->
        MessengerGroupsListViewModel(TomatoApp.getInstance().session, savedStateHandle)
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater with no parent container, and
     * onCreateView only returns its root.
     */
    private val binding by viewBinding { FragmentMessengerGroupsListBinding.inflate(layoutInflater) }

    /**
     * Created on first use in onSetUpViews. Taps and long taps go straight to the view model,
     * which answers through onShowGroupEvent and onShowGroupMenuEvent rather than by direct
     * navigation here.
     */
    private val adapter: MessengerGroupsAdapter by lazy {
        MessengerGroupsAdapter().apply {
            setOnClick(viewModel::onShowItem)
            setOnLongClick(viewModel::onShowMoreMenuForItem)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment for options-menu callbacks, so host menu selections also reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the view model sees true only while the fragment is resumed.
        viewModel.onActiveStateChanged(true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onActiveStateChanged(false)
    }

    // NOTE: options menu
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The view model decides whether to search and emits onSearchEvent. Returning true marks
        // the item as handled.
        R.id.action_search -> {
            viewModel.onSearch()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // NOTE: init views
    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            exitCurrent()
        }
        // The toolbar inflates its own menu, and its clicks go through onOptionsItemSelected, so
        // toolbar and host menu items share one handler.
        binding.toolBar.inflateMenu(R.menu.messenger_groups_menu)
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }

        binding.swipeToRefreshLayout.setOnRefreshListener {
            // The spinner started by the gesture is switched off again by the loading-state
            // events, not here.
            viewModel.reload()
        }

        binding.floatingActionButton.setOnClickListener {
            viewModel.onAddNew()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MessengerGroupsListFragment.context)
            val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // The gray line drawable is applied only if it resolves; otherwise the decoration
            // keeps its default divider.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.also {
                dividerItemDecoration.setDrawable(it)
            }
            binding.recyclerView.addItemDecoration(dividerItemDecoration)

            // The qualified name is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@MessengerGroupsListFragment.adapter
        }
    }

    // NOTE: init observers
    override fun onInitObservers() {
        super.onInitObservers()
        // The add button is shown or hidden as the view model reports whether editing is allowed.
        observeEvent(viewModel.onEditEnabledStateChangedEvent, viewLifecycleOwner) { isEnabled ->
            setEditEnabled(isEnabled)
        }
        observeEvent(viewModel.onPermissionsDeniedEvent, viewLifecycleOwner) {
            showPermissionDeniedError(it.accessDeniedType)
        }
        observeEvent(viewModel.onGroupItemsLoadingStateEvent, viewLifecycleOwner) {
            // RUNNING shows the spinner and SUCCESS hides it. FAILED hides it and shows either the
            // permission dialog or a toast with the throwable. Any other status is ignored.
            when (it.status) {
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = it.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(throwable.accessDeniedType)
                        }
                        else -> showToast(it.throwable)
                    }
                }
                else -> {}
            }
        }
        observeEvent(viewModel.onGroupItemsChangeEvent, viewLifecycleOwner) {
            updateItems(it)
        }
        observeEvent(viewModel.onSearchEvent, viewLifecycleOwner) {
            navigateToSearch()
        }
        observeEvent(viewModel.onAddNewGroupEvent, viewLifecycleOwner) {
            navigateToAddItem()
        }
        observeEvent(viewModel.onShowGroupEvent, viewLifecycleOwner) {
            navigateToItem(it)
        }
        observeEvent(viewModel.onShowGroupMenuEvent, viewLifecycleOwner) {
            showMoreMenu(it)
        }
        observeEvent(viewModel.onEditGroupEvent, viewLifecycleOwner) {
            navigateToEditItem(it)
        }
        observeEvent(viewModel.onDeletingGroupStateEvent, viewLifecycleOwner) {
            // Deleting uses the same spinner and error handling as loading, so both share the
            // single swipe-refresh indicator.
            when (it.status) {
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = it.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(throwable.accessDeniedType)
                        }
                        else -> showToast(it.throwable)
                    }
                }
                else -> {}
            }
        }
    }

    private fun setEditEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    private fun navigateToSearch() {
        getRouter()?.navigateTo(AppScreens.MessengerGroupsSearchScreen())
    }

    private fun navigateToAddItem() {
        // This fragment is passed as target with request code 10; editing uses 11, which tells the
        // two results apart.
        getRouter()?.navigateTo(
            AppScreens.MessengerGroupCreateParticipantsScreen(
                _targetFragment = this,
                requestCode = 10
            )
        )
    }

    private fun navigateToItem(group: MessengerChatGroupViewEntity) {
        getRouter()?.navigateTo(
            AppScreens.MessengerGroupChatScreen(
                groupId = group.id
            )
        )
    }

    private fun showMoreMenu(menuItem: MessengerGroupMenuBundle) {
        MessengerMoreMenuBottomSheetDialogFragment.newInstance(menuItem).apply {
            // Edit and pin changes go straight to the view model, while delete first asks the user
            // for confirmation.
            callback = (object : MessengerMoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit(messengerGroup: MessengerChatGroupViewEntity) {
                    viewModel.onEdit(messengerGroup)
                }

                override fun onDelete(messengerGroup: MessengerChatGroupViewEntity) {
                    showDeleteConfirmationDialog(messengerGroup)
                }

                override fun onChangePinState(messengerGroup: MessengerChatGroupViewEntity) {
                    viewModel.onChangePinState(messengerGroup)
                }
            })
        }.let { it.show(childFragmentManager, it.tag) }
    }

    private fun showDeleteConfirmationDialog(messengerGroup: MessengerChatGroupViewEntity) {
        DeleteConfirmationDialog(
            context = requireContext(),
            itemName = messengerGroup.name
        ).apply {
            setActionListener(object : ParametricActionListener<Boolean> {
                override fun onAction(
                    action: ParametricActionListener.Action?,
                    parameter: Boolean?
                ) {
                    // The dialog closes on every action; only DELETE reaches the view model, and
                    // any other or null action just dismisses it.
                    dismiss()
                    when (action) {
                        ParametricActionListener.Action.DELETE -> {
                            viewModel.onDelete(messengerGroup)
                        }
                        else -> {}
                    }
                }
            })
        }.show()
    }

    private fun updateItems(bundle: MessengerGroupsBundle) {
        // A null or empty item list counts as empty, and the search item is then disabled.
        val hasItems = !bundle.items.isNullOrEmpty()
        binding.toolBar.menu.findItem(R.id.action_search)?.isEnabled = hasItems

        val list = mutableListOf<MessengerGroupsPresentationEntity>()

        // With items, each group becomes one Item carrying the current query. Without items, the
        // list holds a single EmptyItem instead. For example, null items with search mode on and
        // query "abc" give one EmptyItem with isQueryMode true and query "abc".
        if (hasItems) {
            bundle.items?.let { items ->
                list += items.map {
                    MessengerGroupsPresentationEntity.Item(
                        group = it,
                        query = bundle.query
                    )
                }
            }
        } else {
            list += MessengerGroupsPresentationEntity.EmptyItem(
                isQueryMode = bundle.isSearchMode,
                query = bundle.query
            )
        }

        // The adapter receives the whole new list each time rather than individual changes.
        adapter.submitList(list)
    }

    private fun navigateToEditItem(group: MessengerChatGroupViewEntity) {
        // Arguments are passed by position: the group id, null, this fragment as target, and
        // request code 11.
        getRouter()?.navigateTo(
            AppScreens.MessengerGroupCreateScreen(
                group.id,
                null,
                this,
                11
            )
        )
    }

    // NOTE: utils
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        val title = getString(R.string.ERROR_DENIED)

        val transaction = childFragmentManager.beginTransaction()

        ErrorDialogFragment.newInstance(
            withRetry = accessDeniedType != Permissions.AccessDeniedType.SystemAccessLevel,
            message = title
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    // Only a read-permission denial closes the screen after the dialog is
                    // dismissed, whether or not retry was chosen.
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        exitCurrent()
                    }
                }
            })
        }.show(
            transaction,
            ErrorDialogFragment::class.java.name
        )
    }

    private fun showLoading() {
        // The swipe-refresh spinner doubles as the screen's only loading indicator.
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    companion object {
        /**
         * Takes no arguments, because the view model gets its data from the session and saved
         * state.
         */
        fun newInstance() = MessengerGroupsListFragment()
    }
}
