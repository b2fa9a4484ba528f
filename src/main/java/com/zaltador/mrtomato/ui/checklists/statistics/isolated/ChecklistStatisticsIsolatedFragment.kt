/*
 * Shows a refreshable list of checklist statistics, with a toolbar filter action that carries a
 * badge. The fragment sends user actions (back, filter tap, pull to refresh, item tap) to the view
 * model and draws the one-shot events it emits. Those events cover the loading state with its
 * items, whether the filter can be used and is in effect, a request to open the filter screen, and
 * exit. The filter screen is opened with this fragment as its target, so its result returns
 * through onActivityResult and goes to viewModel.onFilterChanged. Data is reloaded on every
 * resume, including the return from the filter or details screens.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.isolated

import android.app.Activity
import android.content.Intent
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

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticsInputFilter
import com.zaltador.mrtomato.databinding.FragmentChecklistsStatisticsIsolatedBinding
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.ui.checklists.statistics.adapter.CheckListStatisticsItemPresentationEntity
import com.zaltador.mrtomato.ui.checklists.statistics.adapter.ChecklistStatisticsListAdapter
import com.zaltador.mrtomato.ui.checklists.statistics.details.entity.ChecklistStatisticsDetailsArg
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class ChecklistStatisticsIsolatedFragment : BaseFragment() {

    /**
     * The view model is built by a factory that gets the app-wide session, so its data source
     * comes from TomatoApp rather than from fragment arguments.
     */
    private val viewModel: ChecklistStatisticsIsolatedViewModel by viewModels<ChecklistStatisticsIsolatedViewModel> {
        ChecklistStatisticsIsolatedViewModelFactory(TomatoApp.getInstance().session)
    }

    /**
     * Created from the fragment's own layoutInflater, and onCreateView hands back its root, so the
     * container argument there is not used.
     */
    private val binding by viewBinding { FragmentChecklistsStatisticsIsolatedBinding.inflate(layoutInflater) }

    /**
     * Assigned only in onSetUpViews, so any data event that reaches updateItems before that would
     * throw on this lateinit property.
     */
    private lateinit var adapter: ChecklistStatisticsListAdapter

    companion object {
        fun newInstance() = ChecklistStatisticsIsolatedFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the host never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.statistics_check_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Both the host options menu and the toolbar's own listeners send taps here; the filter item
     * is consumed by returning true, and anything else falls through to the base handling.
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 6 is the request code passed to the filter screen
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // A null intent or a missing extra under this key skips the update silently, so the
            // key must match the one the filter screen writes.
            data?.getParcelableExtra<ChecklistStatisticOutFilter>("KEY_CHECKLIST_STATISTIC_FILTER")
                ?.let {
                viewModel.onFilterChanged(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.reload()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            viewModel.onBack()
        }
        // The toolbar gets its own copy of the same menu, and setFilterAvailable and
        // setFilterState look up the filter item in this toolbar menu.
        binding.toolBar.inflateMenu(R.menu.statistics_check_list_menu)
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }
        // A menu item with a custom action view gets its taps on that view instead of through the
        // menu listener, so the view is wired back to onOptionsItemSelected by hand.
        binding.toolBar
            .menu
            ?.findItem(R.id.action_filter)
            ?.let { menuItem ->
                menuItem.actionView?.setOnClickListener {
                    onOptionsItemSelected(menuItem)
                }
            }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }
        binding.recyclerView.run {
            val lm = LinearLayoutManager(this@ChecklistStatisticsIsolatedFragment.context)
            layoutManager = lm
            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                lm.orientation
            )
            // If the gray-line drawable cannot be resolved, the decoration keeps its default
            // divider.
            ContextCompat
                .getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                ?.let { dividerDrawable ->
                    dividerItemDecoration.setDrawable(dividerDrawable)
                }
            addItemDecoration(dividerItemDecoration)
        }
        adapter = ChecklistStatisticsListAdapter().apply {
            // Tapping a row hands its statistic entity to showDetails.
            onItemClick = this@ChecklistStatisticsIsolatedFragment::showDetails
        }
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Availability is applied before the active state. For example, isAvailable=false with
        // isActive=true first removes the badge and then draws it again, so the red dot still
        // shows on a disabled item.
        viewModel.onFilterStateChangeEvent.observe(viewLifecycleOwner, EventObserver { filterState ->
            setFilterAvailable(filterState.isAvailable)
            setFilterState(filterState.isActive)
        })
        viewModel.onFilterEvent.observe(viewLifecycleOwner, EventObserver { filter ->
            onShowFilter(filter)
        })
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { dataState ->
            when (dataState.status) {
                LoadingState.Status.COLD -> {
                    hideLoading()
                }
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS -> {
                    updateItems(dataState.data)
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    updateItems(dataState.data)
                    hideLoading()
                    showToast(dataState.error)
                }
            }
        })
        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver {
            exit()
        })
    }

    private fun updateItems(items: List<CheckListStatisticsItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun onShowFilter(filter: ChecklistStatisticsInputFilter) {
        // If no router is present the call does nothing. Request code 6 and this fragment as
        // target tie the result to the check in onActivityResult.
        router?.navigateTo(
            AppScreens.ChecklistStatisticsFilterScreen(
                filter = filter,
                targetFragment = this,
                requestCode = 6
            )
        )
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // The safe call before let means a missing item reaches the block as null, and the inner
        // safe call then skips the assignment.
        binding.toolBar
            .menu
            ?.findItem(R.id.action_filter)
            .let { menuItem ->
                menuItem?.isEnabled = isAvailable
            }
        binding.toolBar
            .menu
            ?.findItem(R.id.action_filter)
            ?.let { menuItem ->
                val actionView = menuItem.actionView
                (actionView as? ViewGroup)?.also { actionRoot ->
                    val badge = actionRoot.findViewById<FrameLayout?>(R.id.badge_view)
                    // mutate() gives this icon its own drawable state, so the tint does not leak
                    // to other views that share the same resource. The icon is white when the
                    // filter can be used and green_70 when it cannot.
                    actionRoot.findViewById<AppCompatImageView?>(R.id.icon_image_view)?.apply {
                        drawable?.let {
                            val drawable = DrawableCompat.wrap(it.mutate())
                            DrawableCompat.setTint(
                                drawable,
                                ContextCompat.getColor(
                                    requireContext(),
                                    if (isAvailable) {
                                        R.color.tm_white
                                    } else {
                                        R.color.tm_green_70
                                    }
                                )
                            )
                            setImageDrawable(drawable)
                        }
                    }
                    // A disabled filter always loses its badge here, whatever the active state
                    // was.
                    if (!isAvailable) {
                        badge?.background?.let {
                            badge.background = null
                        }
                    }
                }
            }
    }

    private fun setFilterState(isActive: Boolean) {
        binding.toolBar
            .menu
            ?.findItem(R.id.action_filter)
            ?.also { menuItem ->
                (menuItem.actionView as? ViewGroup)?.also { actionRoot ->
                    val badge = actionRoot.findViewById<FrameLayout?>(R.id.badge_view)
                    if (isActive) {
                        // A background is built only when none exists, so repeated active events
                        // keep the same badge instead of making a new one. The badge is a red oval
                        // with a 2-pixel white stroke.
                        badge?.background ?: run {
                            badge?.background =
                                GradientDrawable().apply {
                                    shape = GradientDrawable.OVAL
                                    setColor(ContextCompat.getColor(requireContext(), R.color.tm_red_50))
                                    setStroke(2, Color.WHITE)
                                }
                        }
                    } else {
                        // Turning the filter off removes the badge by clearing the background,
                        // which lets a later active event draw it again.
                        badge?.background?.let {
                            badge.background = null
                        }
                    }
                }
            }
    }

    private fun showDetails(statisticItem: ChecklistStatisticViewEntity) {
        // The whole row entity goes to the details screen wrapped in FullItem, so that screen gets
        // this item's data directly.
        router?.navigateTo(
            AppScreens.ChecklistsStatisticsDetailsScreen(
                arg = ChecklistStatisticsDetailsArg.FullItem(statisticItem)
            )
        )
    }

    private fun exit() {
        exitCurrent()
    }
}
