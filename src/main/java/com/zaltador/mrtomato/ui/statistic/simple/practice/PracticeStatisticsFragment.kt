/*
 * Shows practice statistics as a divided list under a swipe-to-refresh layout, loading items
 * through a view model built from the app-wide session. Resuming triggers a plain reload and a
 * swipe triggers a refresh, and the view model's loading-state events drive both the spinner and
 * the submitted list. Reset clicks from list rows go to the view model, and its reset event opens
 * a confirmation dialog whose confirm action calls resetStatistics. Filter availability is passed
 * up to the parent fragment, but only while this fragment is resumed.
 */
package com.zaltador.mrtomato.ui.statistic.simple.practice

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
import com.zaltador.mrtomato.databinding.FragmentStatisticsSimplePracticeBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.components.BaseConfirmationDialog
import com.zaltador.mrtomato.ui.statistic.simple.practice.adapter.StatisticsPracticeListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.simple.practice.adapter.StatisticsPracticeRecyclerAdapter

class PracticeStatisticsFragment : BaseFragment(), OnScrollToTopListener {

    private lateinit var adapter: StatisticsPracticeRecyclerAdapter
    /**
     * Created lazily on first access, through a factory that receives the session held by the app
     * instance.
     */
    private val viewModel: PracticeStatisticsViewModel by viewModels {
        val session = TomatoApp.getInstance().session
        PracticeStatisticsViewModelFactory(session)
    }

    /**
     * Inflated lazily from the fragment's own layoutInflater, so the container passed to
     * onCreateView is never used.
     */
    private val binding: FragmentStatisticsSimplePracticeBinding by viewBinding {
        FragmentStatisticsSimplePracticeBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onResume() {
        super.onResume()
        // Reloads on every resume with isRefresh false, unlike the swipe gesture, which passes
        // true.
        viewModel.updateItems(isRefresh = false)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.StatisticsUserPractice
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems(isRefresh = true)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The gray divider drawable is applied only if the resource resolves; otherwise the
        // decoration keeps its default drawable.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            ?.let(divider::setDrawable)
        binding.recyclerView.addItemDecoration(divider)

        // adapter is lateinit, so updateItems and onScrollToTop throw if they run before this
        // assignment.
        adapter = StatisticsPracticeRecyclerAdapter()
        adapter.onResetClickListener = viewModel::onReset
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onFilterAvailableEvent.observe(viewLifecycleOwner, EventObserver(::setFilterAvailable))
        // COLD and RUNNING only toggle the spinner, while SUCCESS and FAILED both submit whatever
        // data the state carries before hiding it.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    updateItems(state.data)
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    updateItems(state.data)
                    hideLoading()
                    // A failure that arrives while the fragment is not resumed still updates the
                    // list, but shows no toast.
                    if (isResumed) showToast(state.error)
                }
            }
        })
        viewModel.onResetEvent.observe(viewLifecycleOwner, EventObserver {
            showResetConfirmation()
        })
    }

    private fun updateItems(items: List<StatisticsPracticeListItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun showResetConfirmation() {
        val confirmation = BaseConfirmationDialog(
            context = requireContext(),
            message = getString(R.string.CONFIRMATION_RESET_STATISTICS),
            actionCancel = getString(R.string.CANCEL),
            actionConfirm = getString(R.string.RESET),
        )
        confirmation.setActionListener(object : BaseConfirmationDialog.OnConfirmationListener {
            override fun onConfirm() = viewModel.resetStatistics()
            // Cancelling just dismisses the dialog and leaves the statistics untouched.
            override fun onCancel() = Unit
        })
        confirmation.show()
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // Dropped silently when not resumed or when the parent does not implement
        // FilterHolderListener; className is passed as the key for this screen.
        if (isResumed) (parentFragment as? FilterHolderListener)
            ?.setFilterAvailable(className, isAvailable)
    }

    override fun onScrollToTop() {
        // Skips scrolling when the list is empty.
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return PracticeStatisticsFragment()
        }
    }
}
