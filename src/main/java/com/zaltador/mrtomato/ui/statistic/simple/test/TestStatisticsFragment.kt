/*
 * Shows test statistics as a divided vertical list fed by TestStatisticsViewModel. Loads are
 * requested from onResume and from the pull-to-refresh gesture. The view model answers through a
 * one-shot data-state event, which toggles the refresh spinner and submits rows to the adapter. A
 * second event reports whether filtering is available, and that is forwarded to the parent
 * fragment. The adapter is lateinit and assigned only in onSetUpViews, so updateItems and
 * onScrollToTop depend on that having run first.
 */
package com.zaltador.mrtomato.ui.statistic.simple.test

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
import com.zaltador.mrtomato.databinding.FragmentStatisticsSimpleTestBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.statistic.simple.test.adapter.StatisticsTestListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.simple.test.adapter.StatisticsTestRecyclerAdapter

class TestStatisticsFragment :

    BaseFragment(),

    OnScrollToTopListener {

    companion object {

        fun newInstance(): Fragment = TestStatisticsFragment()

    }


    /**
     * The view model is scoped to this fragment and built by a factory that receives the
     * application session.
     */
    private val viewModel by viewModels<TestStatisticsViewModel> {

        TestStatisticsViewModelFactory(TomatoApp.getInstance().session)

    }


    private val binding by viewBinding {

        // The binding is created on first access from the statistics layout, so onCreateView
        // simply hands back its root.
        FragmentStatisticsSimpleTestBinding.bind(inflateView(R.layout.fragment_statistics_simple_test, true))

    }

    private lateinit var adapter: StatisticsTestRecyclerAdapter


    /** Public methods */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return binding.root

    }


    override fun onResume() {

        super.onResume()

        // Every resume triggers a non-refresh load, so the data is requested again each time the
        // screen returns to the foreground.
        viewModel.updateItems(isRefresh = false)

    }


    /** BaseFragment implementation */

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.StatisticsRestaurantUserTest


    override fun onSetUpViews() {

        binding.swipeToRefreshLayout.setOnRefreshListener {

            // The swipe path passes isRefresh = true, unlike the automatic load in onResume.
            viewModel.updateItems(isRefresh = true)

        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        // If the drawable cannot be resolved, the decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {

            dividerItemDecoration.setDrawable(it)

        }

        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        adapter = StatisticsTestRecyclerAdapter()

        binding.recyclerView.adapter = adapter

    }


    override fun onInitObservers() {

        super.onInitObservers()

        viewModel.onFilterAvailableEvent.observe(viewLifecycleOwner, EventObserver {

            setFilterAvailable(isAvailable = it)

        })

        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { state ->

            when (state.status) {

                // COLD means no load is under way, so only the spinner is cleared and the rows
                // stay as they are.
                LoadingState.Status.COLD -> {

                    hideLoading()

                }

                LoadingState.Status.SUCCESS -> {

                    updateItems(state.data)

                    hideLoading()

                }

                LoadingState.Status.RUNNING -> {

                    showLoading()

                }

                LoadingState.Status.FAILED -> {

                    // A failed state still submits its data, so the list shows whatever rows the
                    // failure carries.
                    updateItems(state.data)

                    hideLoading()

                    // The toast appears only while resumed, so failures delivered in the
                    // background stay silent.
                    if (isResumed) {

                        showToast(state.error)

                    }

                }

            }

        })

    }


    /** Private methods */

    private fun updateItems(items: List<StatisticsTestListItemPresentationEntity>?) {

        adapter.submitList(items)

    }


    private fun showLoading() {

        binding.swipeToRefreshLayout.isRefreshing = true

    }


    private fun hideLoading() {

        binding.swipeToRefreshLayout.isRefreshing = false

    }


    private fun setFilterAvailable(isAvailable: Boolean) {

        // Only the resumed fragment reports. The as? cast turns the call into a no-op when the
        // parent does not implement FilterHolderListener.
        if (isResumed) {

            (parentFragment as? FilterHolderListener)?.setFilterAvailable(getClassName(), isAvailable)

        }
    }


    /** OnScrollToTopListener */

    override fun onScrollToTop() {

        // Skips scrolling when the list is empty.
        if (adapter.itemCount > 0) {

            binding.recyclerView.scrollToPosition(0)

        }

    }

}
