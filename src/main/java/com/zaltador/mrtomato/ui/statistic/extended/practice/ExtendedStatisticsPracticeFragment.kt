/*
 * Shows a pull-to-refresh list of practice statistics supplied by a fragment-scoped view model,
 * and sends item taps back to that view model, which answers with an event that opens a per-person
 * statistics screen. onSetUpViews wires the refresh layout, decorations and adapter, and
 * onInitObservers turns loading-state events into spinner changes and list submissions. Each
 * resume calls updateItems(false), while a swipe calls updateItems(true). Filter availability from
 * the view model reaches the parent fragment only while this fragment is resumed.
 */
package com.zaltador.mrtomato.ui.statistic.extended.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsExtendedPracticeBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.PositionItemSpacesDecoration
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.statistic.extended.practice.adapter.ExtendedStatisticsPracticeListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.extended.practice.adapter.ExtendedStatisticsPracticeRecyclerAdapter

class ExtendedStatisticsPracticeFragment : BaseFragment(), OnScrollToTopListener {

    companion object {
        fun newInstance() = ExtendedStatisticsPracticeFragment()
    }

    /**
     * The factory gets the session held by the TomatoApp singleton, so every instance of this
     * fragment shares that session.
     */
    private val viewModel: ExtendedStatisticsPracticeViewModel by viewModels {
        ExtendedStatisticsPracticeViewModelFactory(
            TomatoApp.getInstance().session
        )
    }

    /**
     * The delegate builds the binding from the view returned by BaseFragment's inflateView, and
     * onCreateView only returns its root.
     */
    private val binding: FragmentStatisticsExtendedPracticeBinding by viewBinding {
        FragmentStatisticsExtendedPracticeBinding.bind(
            inflateView(
                R.layout.fragment_statistics_extended_practice, true
            )
        )
    }

    /**
     * Assigned in onSetUpViews, so updateItems and onScrollToTop throw
     * UninitializedPropertyAccessException if reached before setup.
     */
    private lateinit var adapter: ExtendedStatisticsPracticeRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.StatisticsRestaurantPractice
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.updateItems(true) }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // When the drawable lookup returns null, the divider keeps its default drawable.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            ?.let { dividerItemDecoration.setDrawable(it) }
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // The _4sdp dimension is converted to whole pixels before it is passed to the decoration.
        val spaceDecoration = PositionItemSpacesDecoration(
            resources.getDimensionPixelSize(R.dimen._4sdp)
        )
        binding.recyclerView.addItemDecoration(spaceDecoration)

        this.adapter = ExtendedStatisticsPracticeRecyclerAdapter()
        // A bound method reference, so a tap calls the view model directly, and the reply arrives
        // later through onShowStatisticsForUserEvent.
        adapter.onItemClick = viewModel::onShowWaiterInfo
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // COLD and RUNNING only change the spinner. SUCCESS and FAILED both submit states.data, so
        // a failure still shows whatever data the state carries, which may be null.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner,
            EventObserver { states ->
                when (states.status) {
                    LoadingState.Status.COLD -> hideLoading()
                    LoadingState.Status.RUNNING -> {
                        showLoading()
                    }
                    LoadingState.Status.SUCCESS -> {
                        updateItems(states.data)
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        updateItems(states.data)
                        hideLoading()
                        // The toast is skipped when the event arrives while the fragment is not
                        // resumed.
                        if (isResumed) {
                            showToast(states.error)
                        }
                    }
                }
            })
        viewModel.onFilterStateChangeEvent.observe(
            viewLifecycleOwner, EventObserver(::setFilterAvailable)
        )
        viewModel.onShowStatisticsForUserEvent.observe(
            viewLifecycleOwner, EventObserver {
                navigateToPersonnelInfo(it.userItemWithRole, it.quizMode)
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first display.
        viewModel.updateItems(false)
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // Updates outside the resumed state are dropped, and a parent that is not a
        // FilterHolderListener is ignored by the safe cast. className identifies this fragment to
        // the parent.
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(
                className, isAvailable
            )
        }
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(items: List<ExtendedStatisticsPracticeListItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    private fun navigateToPersonnelInfo(
        userItemWithRole: UserItemWithRoleViewEntity,
        quizMode: Int
    ) {
        // With a null router the navigation is skipped silently.
        router?.navigateTo(
            AppScreens.StatisticsByPersonnelScreen(
                userItemWithRole, quizMode
            )
        )
    }

    override fun onScrollToTop() {
        // With no items there is no position 0, so scrolling is skipped.
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
