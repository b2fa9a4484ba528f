/*
 * Shows a week of availability days in a list, lets the user open one day for editing and applies
 * the week from the toolbar. The view model drives the screen: the fragment passes it day clicks,
 * the apply action and edited days, and reacts to its LiveData and events by refilling the list,
 * toggling the loading overlay, navigating or closing. Edited days come back through
 * onActivityResult under request code 1.
 */
package com.zaltador.mrtomato.ui.scheduling.availability

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAvailabilityBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.scheduling.availability.adapter.AvailabilityDaysAdapter
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.addItemDividerVertical

class AvailabilityFragment : BaseFragment() {

    /**
     * The view model is built by a factory that takes the app session.
     */
    private val viewModel: AvailabilityViewModel by viewModels {
        AvailabilityViewModel.Factory(TomatoApp.getInstance().session)
    }

    private val binding: FragmentAvailabilityBinding by viewBinding {
        FragmentAvailabilityBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so the adapter is first built in onSetUpViews; row clicks go straight to the view
     * model.
     */
    private val availabilityDaysAdapter by lazy {
        AvailabilityDaysAdapter(viewModel::onAvailabilityDayClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding inflates from the fragment's own layoutInflater, so the container is never
        // used for inflation.
        return binding.root
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        setUpToolbar()
        binding.recyclerViewDaysPeriodsCount.adapter = availabilityDaysAdapter
        binding.recyclerViewDaysPeriodsCount.addItemDividerVertical(requireContext())
    }

    private fun setUpToolbar() {
        binding.toolbar.inflateMenu(R.menu.availability_menu)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Menu clicks go through onOptionsItemSelected, so the apply action is handled in one
        // place.
        binding.toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Apply returns true to consume the click; any other item falls through to the
            // superclass.
            R.id.action_apply -> {
                viewModel.onApply()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.availabilityWeek.observe(viewLifecycleOwner) {
            availabilityDaysAdapter.submitList(it)
        }

        viewModel.navigateToAvailabilityDayScreen.observeEvent(viewLifecycleOwner) {
            navigateToAvailabilityDayScreen(it)
        }

        viewModel.displayLoadingState.observeEvent(viewLifecycleOwner) {
            handleLoadingState(it)
        }

        // A successful apply leaves via onBackPressed, while setResultAndExit first notifies the
        // target fragment.
        viewModel.onApplySuccess.observeEvent(viewLifecycleOwner) {
            onBackPressed()
        }

        viewModel.setResultAndExit.observeEvent(viewLifecycleOwner) {
            setResultAndExit()
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            // COLD and SUCCESS both hide the overlay; FAILED shows a toast for the throwable
            // before hiding it.
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.FAILED -> {
                showToast(loadingState.throwable)
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                showLoading()
            }
        }
    }

    private fun navigateToAvailabilityDayScreen(availabilityItem: AvailabilityItemViewEntity) {
        // This fragment is passed as the target with request code 1, so the day screen reports
        // back here; with a null router nothing happens.
        router?.navigateTo(AppScreens.AvailabilityDayScreen(this, REQUEST_CODE_AVAILABILITY_DAY, availabilityItem))
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun setResultAndExit() {
        // The target gets RESULT_OK with request code 1 and null data, before exitCurrent closes
        // this screen.
        targetFragment?.onActivityResult(REQUEST_CODE_AVAILABILITY_DAY, Activity.RESULT_OK, null)
        exitCurrent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results for request code 1 count; a null intent or a missing
        // KEY_AVAILABILITY_ITEM extra is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AVAILABILITY_DAY) {
            data?.getParcelableExtra<AvailabilityItemViewEntity>("KEY_AVAILABILITY_ITEM")?.let {
                viewModel.onAvailabilityDayEdited(it)
            }
        }
    }

    companion object {

        /**
         * One code serves both the outgoing day navigation and the result check.
         */
        private const val REQUEST_CODE_AVAILABILITY_DAY = 1

        fun newInstance(): AvailabilityFragment {
            return AvailabilityFragment()
        }
    }
}
