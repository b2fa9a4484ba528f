/*
 * Shows a refreshable list of exam statistics entries and opens a per-person statistics screen
 * when an entry is tapped. Items are requested from the view model on every resume and on
 * swipe-to-refresh. Three event streams then drive the screen: data states fill the list and
 * toggle the refresh spinner, filter availability goes to the parent fragment, and a user-selected
 * event triggers navigation. The adapter field is lateinit and assigned in onSetUpViews, so
 * updateItems and onScrollToTop depend on that having run first.
 */
package com.zaltador.mrtomato.ui.statistic.extended.exams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsExtendedExamsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.PositionItemSpacesDecoration
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.statistic.extended.exams.adapter.ExtendedStatisticsExamsListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.extended.exams.adapter.ExtendedStatisticsExamsRecyclerAdapter

class ExtendedStatisticsExamsFragment : BaseFragment(), OnScrollToTopListener {

    /**
     * Built by a factory that receives the app session, and scoped to this fragment.
     */
    private val viewModel: ExtendedStatisticsExamsViewModel by viewModels(factoryProducer = {
        ExtendedStatisticsExamsViewModelFactory(TomatoApp.getInstance().session)
    })

    /**
     * Wraps the view that inflateView produces for the exams layout; onCreateView hands back its
     * root.
     */
    private val binding by viewBinding(viewBinder = { FragmentStatisticsExtendedExamsBinding.bind(inflateView(R.layout.fragment_statistics_extended_exams, true)) })

    private lateinit var adapter: ExtendedStatisticsExamsRecyclerAdapter

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey
        = AnalyticsModule.AppScreenKey.StatisticsRestaurantCertification

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only on first creation, with isRefresh false so the view model
        // can tell it apart from a user swipe.
        viewModel.updateItems(isRefresh = false)
    }

    override fun onSetUpViews() {
        // A user swipe requests the same items with isRefresh true.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems(isRefresh = true)
        }
        with(binding.recyclerView) {
            val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            layoutManager = LinearLayoutManager(this@ExtendedStatisticsExamsFragment.context)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
            // This spacing decoration applies in addition to the divider added above.
            addItemDecoration(PositionItemSpacesDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))

            // Inside this block a bare adapter would mean the RecyclerView's property, so both
            // sides are qualified to store one instance in the field and attach that same instance
            // to the list.
            this@ExtendedStatisticsExamsFragment.adapter = ExtendedStatisticsExamsRecyclerAdapter().apply {
                // A tap goes to the view model, which can answer through
                // onShowStatisticsForUserEvent below.
                onItemClick = viewModel::onShowWaiterInfo
            }
            this.adapter = this@ExtendedStatisticsExamsFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onDataStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver { dataState: DataState<List<ExtendedStatisticsExamsListItemPresentationEntity>> ->
                when (dataState.status) {
                    LoadingState.Status.SUCCESS -> {
                        updateItems(dataState.data)
                        hideLoading()
                    }
                    LoadingState.Status.RUNNING -> {
                        showLoading()
                    }
                    // The list still takes whatever data the failed state carries, and submitting
                    // null clears it. The toast appears only while the fragment is resumed.
                    LoadingState.Status.FAILED -> {
                        updateItems(dataState.data)
                        hideLoading()
                        if (isResumed) {
                            showToast(dataState.error)
                        }
                    }
                    // A cold state loads nothing, so the spinner is just stopped.
                    LoadingState.Status.COLD -> {
                        hideLoading()
                    }
                }
            }
        )
        viewModel.onFilterStateChangeEvent.observe(
            viewLifecycleOwner,
            EventObserver { availableFilter ->
                setFilterAvailable(availableFilter)
            }
        )
        viewModel.onShowStatisticsForUserEvent.observe(
            viewLifecycleOwner,
            EventObserver { userInfoStatistics ->
                navigateToPersonnelInfo(userInfoStatistics.userItemWithRole, userInfoStatistics.quizMode)
            }
        )
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // Only a resumed fragment reports filter availability. The report reaches the parent only
        // if the parent implements FilterHolderListener, and it is keyed by className.
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(className, isAvailable)
        }
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(items: List<ExtendedStatisticsExamsListItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    private fun navigateToPersonnelInfo(userItemWithRole: UserItemWithRoleViewEntity, quizMode: Int) {
        router?.navigateTo(AppScreens.StatisticsByPersonnelScreen(userItemWithRole, quizMode))
    }

    override fun onScrollToTop() {
        // An empty list is not scrolled.
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs nothing passed in to be created.
         */
        fun newInstance(): ExtendedStatisticsExamsFragment {
            return ExtendedStatisticsExamsFragment()
        }
    }
}
