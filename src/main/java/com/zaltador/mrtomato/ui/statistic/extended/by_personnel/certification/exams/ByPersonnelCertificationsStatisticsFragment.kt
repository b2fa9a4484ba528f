/*
 * Shows one user's certification statistics as a list and lets the user open the categories screen
 * for one certification. The view model is built from the app session and a saved-state handle. It
 * reloads on every resume and on each swipe-to-refresh. Its data-state events drive the swipe
 * spinner and hand the rows to the adapter. Row clicks go to the view model, and the fragment
 * navigates only when onShowStatisticsForItemEvent fires. newInstance stores the user in the
 * arguments under KEY_USER_DATA.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams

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
import com.zaltador.mrtomato.databinding.FragmentStatisticsByPersonnelCertificationsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams.adapter.ByPersonnelCertificationsStatisticsAdapter
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams.adapter.ByPersonnelStatisticsCertifacationsListItemPresentationEntity

class ByPersonnelCertificationsStatisticsFragment : BaseFragment() {

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey
        = AnalyticsModule.AppScreenKey.StatisticsRestaurantUserCertification

    private val viewModel: ByPersonnelCertificationsStatisticsViewModel by savedStateViewModels { handle ->
        ByPersonnelCertificationsStatisticsViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Assigned only in onSetUpViews, so that must run before any data-state event reaches
     * updateItems; otherwise accessing the property throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ByPersonnelCertificationsStatisticsAdapter

    private val binding: FragmentStatisticsByPersonnelCertificationsBinding by viewBinding {
        // Inflated with the fragment's own layoutInflater and no parent container; onCreateView
        // only returns the root of this binding.
        FragmentStatisticsByPersonnelCertificationsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from the categories screen, so the list is
        // reloaded each time; isRefresh = false marks it apart from a swipe.
        viewModel.updateItems(isRefresh = false)
    }

    override fun onSetUpViews() {
        with(binding) {
            swipeToRefreshLayout.setOnRefreshListener {
                viewModel.updateItems(isRefresh = true)
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                // The custom divider is set only when the drawable resolves; if it returns null,
                // the decoration keeps its default divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                    ?.let { setDrawable(it) }
                binding.recyclerView.addItemDecoration(this)
            }
            adapter = ByPersonnelCertificationsStatisticsAdapter().apply {
                // Clicks are not turned into navigation here; the fragment navigates only when the
                // view model later emits onShowStatisticsForItemEvent.
                onItemClick = viewModel::onShowMoreInfo
            }
            recyclerView.adapter = adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                LoadingState.Status.COLD -> {
                    hideLoading()
                }
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.FAILED -> {
                    // A failed state still submits its data, so whatever rows it carries are shown
                    // next to the error toast.
                    updateItems(it.data)
                    hideLoading()
                    // The toast is shown only while the fragment is resumed, so a failure that
                    // arrives in the background updates the list silently.
                    if (isResumed) showToast(it.error)
                }
                LoadingState.Status.SUCCESS -> {
                    updateItems(it.data)
                    hideLoading()
                }
                else -> {}
            }
        })
        viewModel.onShowStatisticsForItemEvent.observe(viewLifecycleOwner, EventObserver {
            showStatisticsByCertification(
                userItemWithRole = it.userItemWithRoleViewEntity,
                certification = it.certificationStatisticsItem
            )
        })
    }

    private fun updateItems(
        certificationStatItems: List<ByPersonnelStatisticsCertifacationsListItemPresentationEntity>?
    ) {
        // The nullable list from the loading state is passed to the adapter unchanged.
        adapter.submitList(certificationStatItems)
    }

    private fun showStatisticsByCertification(
        userItemWithRole: UserItemWithRoleViewEntity,
        certification: CertificationStatisticsItemViewEntity
    ) {
        // router is nullable; when it is null the tap does nothing.
        router?.navigateTo(
            AppScreens.StatisticsByPersonnelCertificationCategoriesScreen(
                userItemWithRole = userItemWithRole,
                certificationStatItem = certification,
            )
        )
    }

    private fun showLoading() {
        with(binding) {
            // The swipe-refresh spinner is the only loading indicator, for both automatic loads
            // and manual refreshes.
            swipeToRefreshLayout.isRefreshing = true
        }
    }

    private fun hideLoading() {
        with(binding) {
            swipeToRefreshLayout.isRefreshing = false
        }
    }

    companion object {
        fun newInstance(userItemWithRole: UserItemWithRoleViewEntity) =
            ByPersonnelCertificationsStatisticsFragment().apply {
                // bundleOf accepts only types a Bundle can store, such as Parcelable or
                // Serializable, and throws IllegalArgumentException for any other type of value.
                arguments = bundleOf("KEY_USER_DATA" to userItemWithRole)
            }
    }
}
