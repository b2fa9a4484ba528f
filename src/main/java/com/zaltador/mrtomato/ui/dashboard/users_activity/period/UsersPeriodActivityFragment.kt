/*
 * Shows the top active and top non-active users for one dashboard period, each in its own
 * RecyclerView with an empty-state card. Data comes from a view model keyed by the period argument
 * and held by the grandparent fragment, arriving as dataState events that handleData splits
 * between the two adapters. Each status is also forwarded to the parent when it is a
 * LoadingStateListener. The parent can refresh through onUpdate or request a forced reload on the
 * next resume through forceUpdateOnResume. Create instances through newInstance, since
 * requireArguments throws when no arguments are set.
 */
package com.zaltador.mrtomato.ui.dashboard.users_activity.period

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.api.dao.dashboard.TopUsers
import com.zaltador.mrtomato.databinding.FragmentDashboardUsersPeriodActivityBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.LoadingStateListener
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateKeyedViewModels
import com.zaltador.mrtomato.ui.dashboard.common.ForceUpdateOnResumeOwner
import com.zaltador.mrtomato.ui.dashboard.users_activity.period.adapter.UsersPeriodActivityAdapter
import com.zaltador.mrtomato.utils.onScrollStateChanged
import com.zaltador.mrtomato.utils.orFalse

class UsersPeriodActivityFragment : BaseFragment(), OnUpdateListener,
    ForceUpdateOnResumeOwner {

    /**
     * Consumed once in onResume and then reset, so a forced update applies to a single resume
     * only.
     */
    override var forceUpdateOnResume = false

    // One view model per period, stored in the grandparent fragment
    private val viewModel: UsersPeriodActivityViewModel by savedStateKeyedViewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        key = { "${UsersPeriodActivityViewModel::class.java.name}_KEY_PERIOD_${requireArguments().getInt("KEY_PERIOD", DashboardPeriods.YEAR)}" },
    ) { UsersPeriodActivityViewModel(TomatoApp.getInstance().session, it) }

    /**
     * Inflated from the fragment's own layoutInflater rather than the container, and returned as
     * is from onCreateView.
     */
    private val binding by viewBinding { FragmentDashboardUsersPeriodActivityBinding.inflate(layoutInflater) }

    /**
     * Each list has its own adapter instance so that its submitted items stay separate.
     */
    private val topActiveAdapter by lazy { UsersPeriodActivityAdapter() }
    private val topNonActiveAdapter by lazy { UsersPeriodActivityAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag is read before it is cleared, so the view model sees the pending force request.
        viewModel.update(forceUpdateOnResume)
        forceUpdateOnResume = false
    }

    /**
     * Scroll state is only reported when the direct parent implements the listener; otherwise
     * nothing is attached.
     */
    override fun onSetUpViews() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.let { listener ->
            binding.nestedScrollView.onScrollStateChanged(listener)
        }
        setupTopActiveRecyclerView()
        setupTopNonActiveRecyclerView()
    }

    override fun onUpdate() {
        viewModel.onUpdate()
    }

    override fun onInitObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, EventObserver { _dataState ->
            (parentFragment as? LoadingStateListener)?.onLoadingStateUpdated(
                _dataState.status,
                _dataState.error
            )
            when (_dataState.status) {
                LoadingState.Status.FAILED -> handleError(_dataState.error)
                LoadingState.Status.SUCCESS -> handleData(_dataState)
                else -> {}
            }
        })
    }

    private fun handleError(error: Throwable?) {
        // A failure that arrives while the fragment is not resumed shows no toast.
        if (isResumed) showToast(error)
    }

    private fun handleData(_dataState: DataState<TopUsers>) {
        topActiveAdapter.submitList(_dataState.data?.active)
        topNonActiveAdapter.submitList(_dataState.data?.notActive)
        // Null data or a null list gives false through orFalse, so that list stays visible with
        // its card hidden; only a non-null empty list, e.g. active = [], shows
        // cardViewNoActiveUsers.
        val activeIsEmpty = _dataState.data?.active?.isEmpty().orFalse()
        val nonActiveIsEmpty = _dataState.data?.notActive?.isEmpty().orFalse()
        binding.recyclerViewTopActiveUsers.isVisible = !activeIsEmpty
        binding.recyclerViewTopNonActiveUsers.isVisible = !nonActiveIsEmpty
        binding.cardViewNoActiveUsers.isVisible = activeIsEmpty
        binding.cardViewNoNonActiveUsers.isVisible = nonActiveIsEmpty
    }

    private fun setupTopActiveRecyclerView() {
        binding.recyclerViewTopActiveUsers.apply {
            // A layout manager can't be shared between RecyclerViews, so each list creates its
            // own.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = topActiveAdapter
        }
    }

    private fun setupTopNonActiveRecyclerView() {
        binding.recyclerViewTopNonActiveUsers.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = topNonActiveAdapter
        }
    }

    companion object {

        /**
         * The "KEY_PERIOD" value also selects the view model key; if it is absent, that key falls
         * back to YEAR.
         */
        fun newInstance(period: Int) = UsersPeriodActivityFragment().apply {
            arguments = bundleOf(
                "KEY_PERIOD" to period,
            )
        }
    }
}
