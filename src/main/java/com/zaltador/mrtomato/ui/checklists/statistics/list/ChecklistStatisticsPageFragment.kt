/*
 * Shows a pull-to-refresh list of checklist statistics driven by a view model whose events this
 * fragment observes. onSetUpViews wires the refresh gesture and the list adapter. onInitObservers
 * turns data-state events into spinner changes, list updates and error toasts, and passes
 * filter-state events to a parent that implements FilterHolderListener. The filter screen is
 * opened through the router with request code 6, and its result comes back through
 * onActivityResult into viewModel.onFilterChanged. Each resume and each swipe calls
 * viewModel.reload.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.databinding.FragmentChecklistsStatisticsListBinding
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.ui.checklists.statistics.adapter.CheckListStatisticsItemPresentationEntity
import com.zaltador.mrtomato.ui.checklists.statistics.adapter.ChecklistStatisticsListAdapter
import com.zaltador.mrtomato.ui.checklists.statistics.details.entity.ChecklistStatisticsDetailsArg
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.FilterState
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.Filterable
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class ChecklistStatisticsPageFragment : BaseFragment(), Filterable {

    companion object {
        fun newInstance() = ChecklistStatisticsPageFragment()
    }

    /**
     * Scoped to this fragment by viewModels and built by the factory from the app session.
     */
    private val viewModel: ChecklistStatisticsPageViewModel by viewModels {
        ChecklistStatisticsPageViewModelFactory(TomatoApp.getInstance().session)
    }
    /**
     * Inflated lazily by the viewBinding delegate, so the first access (in onCreateView) creates
     * the view.
     */
    private val binding: FragmentChecklistsStatisticsListBinding by viewBinding {
        inflateView(R.layout.fragment_checklists_statistics_list, true)
            .let(FragmentChecklistsStatisticsListBinding::bind)
    }

    /**
     * Assigned only in onSetUpViews, so updateItems would throw if a data event arrived before
     * that.
     */
    private lateinit var adapter: ChecklistStatisticsListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code 6 matches the value passed to the filter screen in onShowFilter. Only
        // RESULT_OK with a non-null parcelable under this key reaches the view model. A cancelled
        // result or a missing extra leaves the filter unchanged.
        when (requestCode) {
            6 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.getParcelableExtra<ChecklistStatisticOutFilter>("KEY_CHECKLIST_STATISTIC_FILTER")?.apply {
                            viewModel.onFilterChanged(this)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including returns from the filter or details screens, so the
        // list reflects the current filter.
        viewModel.reload()
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ChecklistStatisticsPageFragment.context)
            val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // If the drawable lookup returns null, the decoration keeps its default divider.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.apply {
                dividerItemDecoration.setDrawable(this)
            }
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
            // The adapter is kept in the field so updateItems can submit lists later, and a row
            // click opens the details screen.
            this@ChecklistStatisticsPageFragment.adapter = ChecklistStatisticsListAdapter().apply {
                onItemClick = {
                    showDetails(it)
                }
            }
            this.adapter = this@ChecklistStatisticsPageFragment.adapter
        }
    }

    /**
     * Left empty because filter availability reaches the parent through the filter-state observer
     * instead.
     */
    override fun onFilterAvailableStateUpdate() {
        // do nothing
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onFilterStateChangeEvent.observe(
            viewLifecycleOwner,
            EventObserver { filterState: FilterState ->
                setFilterAvailable(isAvailable = filterState.isAvailable)
                setFilterState(isActive = filterState.isActive)
            }
        )

        viewModel.onDataStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver { dataState: DataState<List<CheckListStatisticsItemPresentationEntity>> ->
                when (dataState.status) {
                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.SUCCESS -> {
                        updateItems(dataState.data)
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        updateItems(dataState.data)
                        hideLoading()
                        showToast(dataState.error)
                    }
                    // RUNNING shows the spinner, which is the only place it is switched on apart
                    // from the user's own swipe.
                    LoadingState.Status.RUNNING -> showLoading()
                    else -> Unit
                }
            }
        )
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

    private fun setFilterAvailable(isAvailable: Boolean) {
        // The parent is told only while this page is resumed and only if it implements
        // FilterHolderListener, with this class's name as the key.
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(getClassName(), isAvailable)
        }
    }

    private fun setFilterState(isActive: Boolean) {
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterState(getClassName(), isActive)
        }
    }

    /**
     * Passes the whole clicked item to the details screen wrapped as FullItem.
     */
    private fun showDetails(statisticItem: ChecklistStatisticViewEntity) {
        router?.navigateTo(
            AppScreens.ChecklistsStatisticsDetailsScreen(
                ChecklistStatisticsDetailsArg.FullItem(statisticItem)
            )
        )
    }

    override fun onShowFilter(fragment: Fragment) {
        // The view model decides whether to run this lambda and what value it supplies. That value
        // goes to the filter screen together with the target fragment and request code 6, which
        // onActivityResult checks for.
        viewModel.onFilter {
            router?.navigateTo(
                AppScreens.ChecklistStatisticsFilterScreen(
                    it,
                    fragment,
                    6
                )
            )
        }
    }
}
