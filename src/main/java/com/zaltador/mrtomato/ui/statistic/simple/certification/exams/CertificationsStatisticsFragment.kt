/*
 * Shows a swipe-to-refresh list of certification statistics and opens a detail screen for a tapped
 * certification. The view model is built from the app session and is asked for items on every
 * resume and on each swipe. The fragment reacts to three one-shot events from the view model:
 * loading state drives the spinner and the list contents, filter availability is passed to the
 * parent fragment, and item selection triggers navigation. The adapter is lateinit and assigned
 * only in onSetUpViews, so updateItems and onScrollToTop depend on that having run first.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.exams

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
import com.zaltador.mrtomato.databinding.FragmentStatisticsSimpleCertificationsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.simple.certification.exams.adapter.CertificationsStatisticsAdapter
import com.zaltador.mrtomato.ui.statistic.simple.certification.exams.adapter.StatisticsCertifacationsListItemPresentationEntity

class CertificationsStatisticsFragment : BaseFragment(),
    OnScrollToTopListener {

    companion object {
        fun newInstance(): CertificationsStatisticsFragment {
            return CertificationsStatisticsFragment()
        }
    }

    /**
     * The factory gets the current session from the application singleton, so the view model is
     * created with it.
     */
    private val viewModel by viewModels<CertificationsStatisticsViewModel> {
        CertificationsStatisticsViewModelFactory(
            TomatoApp.getInstance().session
        )
    }
    private val binding by viewBinding {
        FragmentStatisticsSimpleCertificationsBinding.bind(
            inflateView(R.layout.fragment_statistics_simple_certifications, true)
        )
    }
    private lateinit var adapter: CertificationsStatisticsAdapter

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    /**
     * The view comes from the binding delegate, so the layout is inflated there and not from the
     * inflater passed in.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, with isRefresh false to tell it apart from
        // the user's swipe, which passes true.
        viewModel.updateItems(isRefresh = false)
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.updateItems(true) }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@CertificationsStatisticsFragment.context)
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            // If the drawable cannot be resolved, the divider keeps its default look.
            drawable?.let { divider.setDrawable(it) }
            binding.recyclerView.addItemDecoration(divider)
            this@CertificationsStatisticsFragment.adapter = CertificationsStatisticsAdapter()
            // Clicks go to the view model instead of navigating directly; navigation happens only
            // when onShowStatisticsForItemEvent fires.
            this@CertificationsStatisticsFragment.adapter.onItemClick = viewModel::onShowMoreInfo
            // Inside with, the unqualified receiver is the RecyclerView, so this@with sets its
            // adapter while the fragment's field of the same name is qualified explicitly.
            this@with.adapter = this@CertificationsStatisticsFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onFilterAvailableEvent.observe(viewLifecycleOwner, EventObserver {
            setFilterAvailable(it)
        })
        // Each status stops or starts the same swipe spinner, so both the initial load and a
        // manual refresh use it as the loading indicator.
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    updateItems(state.data)
                    hideLoading()
                }
                // A failed load still submits whatever data the state carries, possibly null, and
                // shows the error only if the fragment is resumed so a hidden page raises no
                // toast.
                LoadingState.Status.FAILED -> {
                    updateItems(state.data)
                    hideLoading()
                    if (isResumed) {
                        showToast(state.error)
                    }
                }
                else -> {}
            }
        })
        viewModel.onShowStatisticsForItemEvent.observe(viewLifecycleOwner, EventObserver {
            showStatisticsByCertification(it)
        })
    }

    private fun updateItems(certificationStatItems: List<StatisticsCertifacationsListItemPresentationEntity>?) {
        adapter.submitList(certificationStatItems)
    }

    private fun showStatisticsByCertification(certification: CertificationStatisticsItemViewEntity) {
        router?.navigateTo(AppScreens.StatisticsScreen.CertificationsCategoriesStatisticsScreen(certification))
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // The flag is dropped unless the fragment is resumed and its parent implements
        // FilterHolderListener; className identifies this child to the parent.
        if (isResumed) (parentFragment as? FilterHolderListener)?.setFilterAvailable(
            childName = className,
            isAvailable = isAvailable
        )
    }
    /**
     * Scrolls only when the list has items, so an empty list is left alone.
     */
    override fun onScrollToTop() { if (adapter.itemCount > 0) binding.recyclerView.scrollToPosition(0) }
}
