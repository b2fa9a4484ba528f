/*
 * Shows one staff member's practice statistics as a refreshable list. newInstance packs the user
 * entity into the arguments, and the view model is built from the app session and saved state.
 * Each resume and each pull-to-refresh asks the view model to reload. Loading states arrive
 * through onDataStateChangedEvent, and the observer switches the swipe spinner on or off and
 * passes item lists to the adapter. The adapter is created in onSetUpViews, so updateItems relies
 * on that having run before any state is delivered.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice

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
import com.zaltador.mrtomato.databinding.FragmentStatisticsByPersonnelPracticeBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.PositionItemSpacesDecoration
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.adapter.PersonnelPracticeStatisticRecyclerAdapter
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.adapter.PersonnelStatisticsPracticeListItemPresentationEntity

class ByPersonnelPracticeStatisticsFragment : BaseFragment() {

    companion object {
        fun newInstance(userItemWithRole: UserItemWithRoleViewEntity): ByPersonnelPracticeStatisticsFragment {
            val fragment = ByPersonnelPracticeStatisticsFragment()
            // bundleOf accepts only types a Bundle can hold, so the user entity must be Parcelable
            // or Serializable or this call throws IllegalArgumentException.
            fragment.arguments = bundleOf("KEY_USER_DATA" to userItemWithRole)
            return fragment
        }
    }

    /**
     * Assigned only in onSetUpViews; calling updateItems before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PersonnelPracticeStatisticRecyclerAdapter

    /**
     * The factory receives the saved state handle, so the view model can be rebuilt with it after
     * process death.
     */
    private val viewModel: PersonnelPracticeStatisticsViewModel by savedStateViewModels { savedState ->
        PersonnelPracticeStatisticsViewModel(TomatoApp.getInstance().session, savedState)
    }

    /**
     * Inflates from the fragment's own layoutInflater; the inflater and container passed to
     * onCreateView are not used.
     */
    private val binding by viewBinding {
        FragmentStatisticsByPersonnelPracticeBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    /**
     * Reloads with false on every return to the screen, while a user swipe reloads with true.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateItems(false)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return AnalyticsModule.AppScreenKey.StatisticsRestaurantUserPractice
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems(true)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The divider keeps the platform default drawable when the gray line shape cannot be
        // resolved.
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            if (drawable != null) this.setDrawable(drawable)
        })

        binding.recyclerView.addItemDecoration(PositionItemSpacesDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
        adapter = PersonnelPracticeStatisticRecyclerAdapter()
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { dataState ->
            when (dataState.status) {
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    updateItems(dataState.data)
                    hideLoading()
                }
                // A failure still submits dataState.data, so items delivered with the error are
                // shown, and null clears the list.
                LoadingState.Status.FAILED -> {
                    updateItems(dataState.data)
                    hideLoading()
                    // The error toast appears only while the fragment is resumed; failures
                    // delivered in the background update the list without a toast.
                    if (isResumed) {
                        showToast(dataState.error)
                    }
                }
                else -> Unit
            }
        })
    }

    private fun updateItems(items: List<PersonnelStatisticsPracticeListItemPresentationEntity>?) {
        // submitList(null) empties the adapter.
        adapter.submitList(items)
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }
}
