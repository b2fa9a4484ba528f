/*
 * Shows one employee's test statistics in a pull-to-refresh list. The view model is built from the
 * app session and a SavedStateHandle, and the fragment asks it to reload on every resume and on
 * each swipe. Results come back through onDataStateChangedEvent, where each loading status drives
 * the refresh spinner and the adapter contents. Both success and failure hand the state's data to
 * the adapter, but only a failure can add a toast. newInstance places the chosen user in the
 * arguments bundle.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsByPersonnelTestBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test.adapter.PersonnelStatisticsTestListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test.adapter.PersonnelTestStatisticRecyclerAdapter

/**
 * Фрагмент расширенной статистики тестов по отдельному сотруднику
 */
class ByPersonnelTestStatisticsFragment : BaseFragment() {

    private val binding by viewBinding { FragmentStatisticsByPersonnelTestBinding.inflate(layoutInflater) }
    /**
     * Assigned in onSetUpViews, so updateItems must not run before views are set up or the
     * lateinit access throws.
     */
    private lateinit var adapter: PersonnelTestStatisticRecyclerAdapter

    /**
     * The factory lambda runs when viewModel is first used, pairing the shared session with this
     * fragment's saved state.
     */
    private val viewModel by savedStateViewModels<PersonnelTestStatisticsViewModel> { handle: SavedStateHandle ->
        val application = TomatoApp.getInstance()
        PersonnelTestStatisticsViewModel(application.session, handle)
    }
    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.StatisticsRestaurantUserTest

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Reloads each time the screen comes back to the foreground, not only on first creation;
        // isRefresh = false separates these loads from swipe-triggered ones.
        viewModel.updateItems(isRefresh = false)
    }

    override fun onSetUpViews() {
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems(isRefresh = true)
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@ByPersonnelTestStatisticsFragment.context)
            // The divider is added only while a context is attached; if the drawable is missing,
            // the decoration keeps its default look.
            this@ByPersonnelTestStatisticsFragment.context?.let {
                val divider = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
                ContextCompat.getDrawable(it, R.drawable.shape_divider_gray_line)?.let { drawable ->
                    divider.setDrawable(drawable)
                }
                binding.recyclerView.addItemDecoration(divider)
            }
        }

        adapter = PersonnelTestStatisticRecyclerAdapter()
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // Изменение состояния загрузки
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS -> {
                    updateItems(state.data)
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    // Failed states still pass their data to the list, so whatever the state
                    // carries is shown instead of stale rows.
                    updateItems(state.data)
                    hideLoading()
                    // The toast appears only while resumed, so a failure delivered in the
                    // background does not pop up over another screen.
                    if (isResumed) {
                        showToast(state.error)
                    }
                }
                // COLD stops the spinner and leaves the current list unchanged.
                LoadingState.Status.COLD -> {
                    hideLoading()
                }
            }
        })
    }

    /** Обновить данные */
    private fun updateItems(items: List<PersonnelStatisticsTestListItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    /** Показать загрузку */
    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    /** Скрыть загрузку */
    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    companion object {

        fun newInstance(userItemWithRole: UserItemWithRoleViewEntity) : ByPersonnelTestStatisticsFragment {
            return ByPersonnelTestStatisticsFragment().apply {
                // The user travels under the string key "KEY_USER_DATA", which any reader of these
                // arguments must use unchanged.
                arguments = bundleOf(
                    "KEY_USER_DATA" to userItemWithRole
                )
            }
        }
    }
}
