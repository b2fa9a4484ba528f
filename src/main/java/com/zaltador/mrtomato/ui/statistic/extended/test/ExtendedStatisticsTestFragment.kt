/*
 * Shows a list of extended test statistics loaded by its view model and turns the model's events
 * into UI actions. The loading state drives the swipe-refresh spinner and the list contents.
 * Filter events are passed on to the parent fragment or open a category picker, and a user event
 * opens a personnel statistics screen. updateItems and onScrollToTop use the adapter assigned in
 * onSetUpViews, so that setup must run before any data event or scroll request arrives. onResume
 * asks for a non-forced refresh, while pull-to-refresh asks for a forced one.
 */
package com.zaltador.mrtomato.ui.statistic.extended.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentStatisticsExtendedTestBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.PositionItemSpacesDecoration
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.Filterable
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.statistic.extended.test.adapter.ExtendedStatisticsTestRecyclerAdapter
import com.zaltador.mrtomato.ui.statistic.extended.test.adapter.ExtendedStatisticsTestsListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.extended.test.entity.FilterBundle
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.TomatoApp

class ExtendedStatisticsTestFragment : BaseFragment(), OnScrollToTopListener, Filterable {

    companion object {
        fun newInstance(): ExtendedStatisticsTestFragment = ExtendedStatisticsTestFragment()
    }

    private lateinit var adapter: ExtendedStatisticsTestRecyclerAdapter

    /**
     * The view model is built by a factory that takes the app session, and viewModels scopes it to
     * this fragment.
     */
    private val viewModel: ExtendedStatisticsTestViewModel by viewModels {
        ExtendedStatisticsTestViewModelFactory(TomatoApp.getInstance().session)
    }

    /**
     * The binding is created on first access by inflating the layout, and onCreateView hands back
     * its root.
     */
    private val binding: FragmentStatisticsExtendedTestBinding by viewBinding {
        FragmentStatisticsExtendedTestBinding.bind(inflateView(R.layout.fragment_statistics_extended_test, true))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.StatisticsRestaurantTest

    override fun onSetUpViews() {
        // Pull-to-refresh passes true, unlike the false passed from onResume.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.updateItems(true)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The gray line drawable is set only if the resource resolves; otherwise the decoration
        // keeps its default divider.
        val divider = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let { setDrawable(it) }
        }
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.addItemDecoration(PositionItemSpacesDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))

        adapter = ExtendedStatisticsTestRecyclerAdapter()
        // Item clicks go straight to the view model, which answers through
        // onShowStatisticsForUserEvent.
        adapter.onItemClick = viewModel::showWaiterInfo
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
                // A failed load still submits whatever data the state carries, so earlier results
                // can stay on screen.
                LoadingState.Status.FAILED -> {
                    updateItems(dataState.data)
                    hideLoading()
                    // The error toast appears only while resumed, so a failure delivered in the
                    // background shows no toast.
                    if (isResumed) showToast(dataState.error)
                }
                else -> Unit
            }
        })
        viewModel.onFilterAvailableEvent.observe(viewLifecycleOwner, EventObserver {
            setFilterAvailable(it)
        })
        viewModel.onFilterStateChangeEvent.observe(viewLifecycleOwner, EventObserver {
            setFilterState(it)
        })
        viewModel.onFilterShowEvent.observe(viewLifecycleOwner, EventObserver {
            showCategoryPicker(it)
        })
        viewModel.onShowStatisticsForUserEvent.observe(viewLifecycleOwner, EventObserver {
            navigateToPersonnelInfo(it.userItemWithRole, it.quizMode)
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateItems(false)
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // The parent is told only while this fragment is resumed, and the state is keyed by
        // getClassName. If the parent is not a FilterHolderListener, the safe cast yields null and
        // nothing is sent.
        if (isResumed) {
            (this.parentFragment as? FilterHolderListener)?.setFilterAvailable(getClassName(), isAvailable)
        }
    }

    private fun setFilterState(isFilterState: Boolean) {
        if (isResumed) {
            (this.parentFragment as? FilterHolderListener)?.setFilterState(getClassName(), isFilterState)
        }
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(items: List<ExtendedStatisticsTestsListItemPresentationEntity>?) {
        // The callback runs after the list diff is committed, so scrolling to position 0 lands on
        // the new first item.
        adapter.submitList(items) {
            try {
                // The view may be gone by the time the diff finishes, and viewLifecycleOwner is
                // read only after view is checked for null.
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    // An empty or null list gives nothing to scroll to.
                    if (!items.isNullOrEmpty()) {
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            } catch (t: Throwable) {
                // Any failure while scrolling is logged instead of crashing the fragment.
                Logger.logErrorMessage(t.message, t)
            }
        }
    }

    private fun showCategoryPicker(filterValues: FilterBundle) {
        val pickerItems = ArrayList<String>().apply {
            // Each label is added in the same order as filterValues.values, so a picked position
            // indexes back into that list. For example, the entry at position 0 with id 0 becomes
            // the general-test label, and picking it reports position 0.
            filterValues.values.forEach { category ->
                this.add(
                    if (category.id == 0) {
                        // это общий тест
                        getString(R.string.GENERAL_TEST)
                    } else {
                        category.name.toString()
                    }
                )
            }
        }
        val transaction = childFragmentManager.beginTransaction()
        // defaultPosition sets which entry the picker shows as preselected.
        val fragment = PickerDialogFragment.newInstance(
            getString(R.string.CHOOSE_CATEGORY), pickerItems, filterValues.defaultPosition
        )
        fragment.setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
            override fun onConfirmResult(position: Int) {
                // The view model gets only the index, not the label, so it must map the index
                // through the same values order.
                viewModel.onResultsCategoryChanged(position)
            }
        })
        fragment.show(
            transaction, PickerDialogFragment::class.java.name
        )
    }

    private fun navigateToPersonnelInfo(userItemWithRole: UserItemWithRoleViewEntity, quizMode: Int) {
        // If router is null, nothing happens.
        router?.navigateTo(AppScreens.StatisticsByPersonnelScreen(userItemWithRole, quizMode))
    }

    override fun onScrollToTop() {
        // The adapter must have at least one item before the scroll to position 0.
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    override fun onShowFilter(fragment: Fragment) {
        // The passed fragment is not used; the view model replies with onFilterShowEvent, which
        // opens the picker.
        viewModel.onFilter()
    }

    /**
     * The filter state is pushed from view model events instead, so this callback does nothing.
     */
    override fun onFilterAvailableStateUpdate() = Unit

}
