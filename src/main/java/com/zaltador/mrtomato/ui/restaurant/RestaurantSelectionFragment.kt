/*
 * Shows a list of restaurants or locations and passes each item click to the view model. The
 * fragment only renders state: it observes the view model's LiveData and applies chain type,
 * highlight flag, list and back-icon visibility. One-shot UI events drive the loading overlay,
 * replace the navigation root, trigger logout through the activity-scoped view model, or exit. The
 * adapter is shared between the list setup and the highlight and list observers. newInstance
 * stores the launch flags in the arguments bundle.
 */
package com.zaltador.mrtomato.ui.restaurant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentRestaurantSelectionBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.main.MainSharedViewModel
import com.zaltador.mrtomato.ui.restaurant.adapter.RestaurantSelectionAdapter
import com.zaltador.mrtomato.ui.restaurant.data.RestaurantSelectionUiEvent
import com.zaltador.mrtomato.ui.restaurant.data.RestaurantSelectionViewEntity
import com.zaltador.mrtomato.utils.addItemDividerVertical

class RestaurantSelectionFragment : BaseFragment() {

    /**
     * The binding is inflated from the fragment's own layoutInflater, not the one passed to
     * onCreateView, which simply returns its root.
     */
    private val binding by viewBinding { FragmentRestaurantSelectionBinding.inflate(layoutInflater) }

    /**
     * The view model is built from the app-wide session and a saved-state handle, so it can keep
     * state across process recreation.
     */
    private val viewModel: RestaurantSelectionViewModel by savedStateViewModels { handle ->
        RestaurantSelectionViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Scoped to the host activity, so it is shared with other screens there; this fragment uses it
     * only to log out.
     */
    private val mainSharedViewModel by activityViewModels<MainSharedViewModel>()

    /**
     * Lazy, so the view model is first touched when the adapter is first used; item clicks go
     * straight to onRestaurantClick.
     */
    private val adapter by lazy { RestaurantSelectionAdapter(viewModel::onRestaurantClick) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        // Back taps are routed to the view model rather than popping the screen directly.
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDividerVertical(requireContext())
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers use viewLifecycleOwner so they detach when the view is destroyed and not when
        // the fragment is.
        viewModel.chainType.observe(viewLifecycleOwner, ::setChainType)
        viewModel.shouldHighlightSelectedRestaurant.observe(viewLifecycleOwner, ::setShouldHighlightSelectedRestaurant)
        viewModel.restaurantsList.observe(viewLifecycleOwner, ::setRestaurantsList)
        viewModel.isBackBehaviourAvailable.observe(viewLifecycleOwner, ::setBackBehaviour)
        // Events go through observeEvent so each one is handled as a single action, not replayed
        // as state.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::performUiEvent)
    }

    private fun setChainType(chainType: Int) {
        // Only codes 1 and 2 are handled; any other value leaves the toolbar title and info text
        // as they were.
        when (chainType) {
            1 -> {
                binding.toolBar.title = getString(R.string.RESTAURANT_SELECTION)
                binding.textViewInfo.text = getString(R.string.RESTAURANT_SELECTION_DESC)
            }
            2 -> {
                binding.toolBar.title = getString(R.string.LOCATION_SELECTION)
                binding.textViewInfo.text = getString(R.string.LOCATION_SELECTION_DESC)
            }
        }
    }

    private fun setShouldHighlightSelectedRestaurant(shouldHighlight: Boolean) {
        // This only assigns the adapter property; it does not resubmit the list.
        adapter.shouldHighlightSelectedRestaurant = shouldHighlight
    }

    private fun setRestaurantsList(restaurants: List<RestaurantSelectionViewEntity>) {
        // Each emission hands the whole list to the adapter.
        adapter.submitList(restaurants)
    }

    private fun setBackBehaviour(isBackBehaviourEnabled: Boolean) {
        if (isBackBehaviourEnabled) {
            binding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        } else {
            // Clearing the icon removes the back tap target, even though the click listener stays
            // set.
            binding.toolBar.navigationIcon = null
        }
    }

    private fun performUiEvent(uiEvent: RestaurantSelectionUiEvent) {
        when (uiEvent) {
            is RestaurantSelectionUiEvent.DisplayLoadingState -> {
                handleLoadingState(uiEvent.loadingState)
            }
            is RestaurantSelectionUiEvent.NavigateToOnboarding -> {
                navigateToOnBoarding()
            }
            is RestaurantSelectionUiEvent.NavigateToRestaurantRegistration -> {
                navigateToRestaurantRegistration()
            }
            is RestaurantSelectionUiEvent.NavigateToHomeScreen -> {
                navigateToHomeScreen()
            }
            is RestaurantSelectionUiEvent.Logout -> {
                mainSharedViewModel.onLogOut()
            }
            is RestaurantSelectionUiEvent.Exit -> {
                exitCurrent()
            }
        }
    }

    private fun navigateToRestaurantRegistration() {
        // newRootScreen replaces the whole stack, so the user cannot go back here; if router is
        // null, nothing happens.
        router?.newRootScreen(AppScreens.RestaurantRegistrationPropositionScreen())
    }

    private fun navigateToHomeScreen() {
        router?.newRootScreen(AppScreens.HomeNavigationScreen())
    }

    private fun navigateToOnBoarding() {
        router?.newRootScreen(AppScreens.OnBoardingScreen())
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both just hide the overlay; FAILED also shows the throwable as a toast.
        when (loadingState.status) {
            LoadingState.Status.COLD -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                showLoading()
            }
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                showToast(loadingState.throwable)
            }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        // GONE rather than INVISIBLE, so the overlay takes no layout space.
        binding.loadingView.root.visibility = View.GONE
    }

    companion object {
        fun newInstance(isAfterLogin: Boolean, isAutoLogin: Boolean): RestaurantSelectionFragment {
            return RestaurantSelectionFragment().apply {
                // isAfterLogin is stored under the back-behaviour key, so a screen opened after
                // login gets that flag as true.
                arguments = bundleOf(
                    "KEY_BACK_BEHAVIOUR_ENABLED" to isAfterLogin,
                    "KEY_IS_AUTO_LOGIN" to isAutoLogin
                )
            }
        }
    }
}
