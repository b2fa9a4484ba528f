/*
 * Shows a ranked list of people and passes every user action (back, filter, pull-to-refresh, row
 * tap) to LeaderBoardViewModel, which answers through observable events. onSetUpViews wires the
 * toolbar, the swipe-to-refresh layout and the RecyclerView adapter. onInitObservers maps each
 * view model stream to a UI change. The adapter is created during view setup and used by the items
 * observer, so views must be set up before any items are delivered. The chosen role filter appears
 * as the toolbar subtitle and as a colored badge on the filter action view, and choosing a new
 * role goes through a picker dialog back to the view model.
 */
package com.zaltador.mrtomato.ui.leaderboard.list

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentLeaderBoardBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardItemViewEntity
import com.zaltador.mrtomato.ui.leaderboard.list.adapter.LeaderBoardRecyclerAdapter
import com.zaltador.mrtomato.ui.leaderboard.list.entity.LeaderBoardDataViewModel
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orFalse

class LeaderBoardFragment : BaseFragment() {

    companion object {
        /**
         * Defaults to false. The flag is stored in arguments under a literal string key, so any
         * reader must use exactly the same string.
         */
        fun newInstance(backBehaviorEnabled: Boolean = false): LeaderBoardFragment {
            return LeaderBoardFragment().apply {
                arguments = bundleOf(
                    "KEY_ARG_BACK_BEHAVIOR_ENABLED" to backBehaviorEnabled
                )
            }
        }
    }

    /**
     * The binding is inflated without a parent, and onCreateView only returns its root.
     */
    private val binding by viewBinding { FragmentLeaderBoardBinding.inflate(layoutInflater) }

    /**
     * The view model is built from the app session and the SavedStateHandle that
     * savedStateViewModels supplies.
     */
    private val viewModel by savedStateViewModels { handle ->
        LeaderBoardViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Assigned in onSetUpViews. If items arrive before that, updateLeaderBordData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leaderBoardRecyclerAdapter: LeaderBoardRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on host menu callbacks. The toolbar also inflates the same menu on its own in
        // onSetUpViews.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.leaderboard_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Clicks from both the host menu and the toolbar end up here. The filter action only asks the
     * view model, which replies through showFilterEvent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                viewModel.onFilter()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.LeaderBoard
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { viewModel.onBack() }
            // The toolbar keeps its own copy of the menu, which is why updateFilterRole looks up
            // the filter item through toolBar.menu.
            toolBar.inflateMenu(R.menu.leaderboard_menu)
            toolBar.setOnMenuItemClickListener { menuItem ->
                onOptionsItemSelected(menuItem)
            }
            // The filter item uses a custom action view, and item click callbacks do not fire for
            // it. A click listener on the view therefore re-dispatches to onOptionsItemSelected.
            toolBar.menu?.findItem(R.id.action_filter)?.let { menuItem ->
                menuItem.actionView?.setOnClickListener {
                    onOptionsItemSelected(menuItem)
                }
            }
            swipeToRefreshLayout.setOnRefreshListener {
                viewModel.loadData()
            }
            leaderBoardRecyclerAdapter = LeaderBoardRecyclerAdapter()
            // Row taps are sent to the view model by position. It answers with openItemEvent.
            leaderBoardRecyclerAdapter.onItemClickForPositionAction = viewModel::onItemSelected
            recyclerView.layoutManager = LinearLayoutManager(context)
            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the divider keeps its default look.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                itemDecoration.setDrawable(it)
            }
            recyclerView.addItemDecoration(itemDecoration)
            recyclerView.adapter = leaderBoardRecyclerAdapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // A null icon hides the back arrow, but the navigation click listener stays attached.
            onBackNavigationEnabled.observe(viewLifecycleOwner, Observer { enabled ->
                if (enabled) {
                    binding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white)
                } else {
                    binding.toolBar.navigationIcon = null
                }
            })
            onExitEvent.observeEvent(viewLifecycleOwner) { exitCurrent() }
            // Statuses other than the four listed leave the spinner as it is.
            loadingStateEvent.observe(viewLifecycleOwner, EventObserver { state ->
                when (state.status) {
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.COLD,
                    LoadingState.Status.SUCCESS,
                    LoadingState.Status.FAILED -> hideLoading()
                    else -> Unit
                }
            })
            itemsUpdatedEvent.observe(viewLifecycleOwner, EventObserver { model ->
                updateLeaderBordData(model)
            })
            currentRoleEvent.observe(viewLifecycleOwner, EventObserver { roleViewEntity ->
                updateFilterRole(roleViewEntity)
            })
            showFilterEvent.observe(viewLifecycleOwner, EventObserver { pair ->
                showRolePicker(pair.first, pair.second)
            })
            openItemEvent.observe(viewLifecycleOwner, EventObserver { item ->
                showWaiterLeaderBordProfile(item)
            })
        }
    }

    private fun updateFilterRole(role: RoleViewEntity) {
        with(binding.toolBar) {
            // Role id 0 means no filter: the subtitle shows the all-personnel string and the badge
            // is hidden.
            subtitle = if (role.id == 0) {
                getString(R.string.ALL_PERSONNEL)
            } else {
                role.name
            }
            val hasRole = role.id != 0
            var color = Color.WHITE
            if (hasRole) {
                // fontColor is stored without the leading '#', so the code adds it. For example,
                // "FF0000" parses as "#FF0000" (red). A null value or a parse failure falls back
                // to white.
                color = role.fontColor?.let {
                    try {
                        Color.parseColor("#${it}")
                    } catch (error: Throwable) {
                        Logger.logErrorMessage("Error parsing role backgroundColor: $it", error)
                        Color.WHITE
                    }
                } ?: Color.WHITE
            }
            menu?.findItem(R.id.action_filter)?.let { roleFilterMenuItem ->
                val filterViewGroup = roleFilterMenuItem.actionView as? ViewGroup
                filterViewGroup?.let { viewGroup ->
                    val badgeView = viewGroup.findViewById<FrameLayout>(R.id.badge_view)
                    if (hasRole) {
                        val shape = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setColor(color)
                            // Draws a white outline 2 pixels wide around the oval.
                            setStroke(2, Color.WHITE)
                        }
                        // The background is only replaced when a role is set. With no role, the
                        // visibility line below hides the badge.
                        badgeView?.background = shape
                    }
                    badgeView?.visibility = if (hasRole) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun updateLeaderBordData(data: LeaderBoardDataViewModel?) {
        // The commit callback runs after the diff has been applied, so scrolling to position 0
        // reaches the new first item. Null data clears the list.
        leaderBoardRecyclerAdapter.submitList(data?.items) {
            // The view may already be gone when the list diff finishes
            try {
                // The callback can run after the view is destroyed. This check and the catch block
                // keep it from crashing.
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    // Null data or a null flag counts as false, so the list stays where it is.
                    if (data?.moveToTopAfterUpdate.orFalse()) {
                        binding.recyclerView.scrollToPosition(0)
                        binding.appBarLayout.setExpanded(true)
                    }
                }
            } catch (error: Throwable) {
                Logger.logErrorMessage(error.message, error)
            }
        }
    }

    private fun showRolePicker(items: List<RoleViewEntity>?, defaultItemPosition: Int) {
        // Titles are added in the same order as items, so the index the picker returns also
        // indexes items. A null name becomes an empty title, and null items give an empty picker.
        val values = mutableListOf<String>().apply {
            items?.forEach { entity ->
                val title = if (entity.id == 0) {
                    getString(R.string.ALL_PERSONNEL)
                } else entity.name ?: ""
                add(title)
            }
        }
        childFragmentManager.beginTransaction().let { transaction ->
            val pickerDialog = PickerDialogFragment.newInstance(
                getString(R.string.SPECIFY_ROLE),
                values,
                defaultItemPosition
            )
            pickerDialog.setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
                override fun onConfirmResult(position: Int) {
                    // Sends the confirmed index back to the view model, which owns the role list.
                    viewModel.onFilterItemSelected(position)
                }
            })
            // The class name is used as the tag, and show commits the transaction.
            pickerDialog.show(transaction, PickerDialogFragment::class.java.name)
        }
    }

    private fun showWaiterLeaderBordProfile(item: LeaderBoardItemViewEntity) {
        // Rows without a user do nothing. If getRouter returns null, no navigation happens either.
        item.user?.let { user ->
            getRouter()?.navigateTo(AppScreens.LeaderBoardProfileScreen(user.id))
        }
    }

    private fun showLoading() {
        with(binding) {
            // Loading only drives the swipe spinner. A pull gesture turns the spinner on by itself
            // before loadData runs.
            swipeToRefreshLayout.isRefreshing = true
        }
    }

    private fun hideLoading() {
        with(binding) {
            swipeToRefreshLayout.isRefreshing = false
        }
    }

    /**
     * The hardware back button goes through the same view model path as the toolbar arrow. The
     * screen only closes when onExitEvent fires and calls exitCurrent.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

}
