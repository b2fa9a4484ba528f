/*
 * Shows a certification's statistics broken down by category as a divided vertical list, with
 * pull-to-refresh and a toolbar title supplied by the view model. onSetUpViews wires the toolbar,
 * refresh gesture, list and adapter. onInitObservers subscribes to two one-shot events, one for
 * the title and one for loading state. Loads are requested on every resume and on each swipe, and
 * the loading-state event drives both the spinner and the list contents. Because the adapter is
 * lateinit, onSetUpViews must run before any data event is handled.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsSimpleCertificationCategoriesBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.simple.certification.categories.adapter.CertificationCategoriesStatisticsAdapter
import com.zaltador.mrtomato.ui.statistic.simple.certification.categories.adapter.StatisticsCertificationCategoriesListItemPresentationEntity

class CertificationCategoriesStatisticsFragment : BaseFragment() {

    /**
     * The delegate hands the factory a saved-state handle, which is passed to the view model
     * together with the app-wide session.
     */
    private val viewModel: CertificationCategoriesStatisticsViewModel by savedStateViewModels { handle ->
        CertificationCategoriesStatisticsViewModel(TomatoApp.getInstance().session, handle)
    }
    /**
     * The binding is inflated from the fragment's own layoutInflater, so onCreateView ignores its
     * inflater and container arguments and just returns this root.
     */
    private val binding: FragmentStatisticsSimpleCertificationCategoriesBinding
            by viewBinding { FragmentStatisticsSimpleCertificationCategoriesBinding.inflate(layoutInflater) }
    private lateinit var adapter: CertificationCategoriesStatisticsAdapter

    companion object {

        fun newInstance(certificationStatItem: CertificationStatisticsItemViewEntity): CertificationCategoriesStatisticsFragment =
            CertificationCategoriesStatisticsFragment().apply {
                // bundleOf stores the item under this key and throws IllegalArgumentException if
                // its type cannot be put in a Bundle.
                arguments = bundleOf(
                    "KEY_STATISTICS_DATA" to certificationStatItem
                )
            }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        binding.root

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first, so the list reloads each time the screen
        // returns; the swipe handler passes true instead of false.
        viewModel.updateItems(false)
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            exit()
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems(true)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The divider is added only while a context is attached; if the drawable cannot be loaded,
        // the decoration keeps its default divider.
        context?.let { context ->
            val dividerItemDecoration = DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
            ContextCompat.getDrawable(
                context,
                R.drawable.shape_divider_gray_line
            )?.let { drawable ->
                dividerItemDecoration.setDrawable(drawable)
            }
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
        }
        // The adapter is created here, after the layout manager; updateItems relies on it being
        // initialised.
        adapter =
            CertificationCategoriesStatisticsAdapter()
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onCertificationNameEvent.observe(
            viewLifecycleOwner, EventObserver { value ->
                updateCertificationTitle(value)
            }
        )

        viewModel.onDataStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver { dataState ->
                when (dataState.status) {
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
                        // A failure that arrives while the fragment is not resumed still updates
                        // the list, but shows no toast.
                        if (isResumed) {
                            showToast(dataState.error)
                        }
                    }
                    LoadingState.Status.COLD -> {
                        updateItems(dataState.data)
                        hideLoading()
                    }
                    else -> Unit
                }
            }
        )
    }

    private fun updateCertificationTitle(value: String?) {
        binding.toolBar.title = value
    }

    private fun updateItems(
        items: List<StatisticsCertificationCategoriesListItemPresentationEntity>?
    ) {
        adapter.submitList(items)
    }

    private fun showLoading() {
        // The spinner is set directly rather than left to the gesture, so loads started from
        // onResume also show it.
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun exit() {
        exitCurrent()
    }
}
