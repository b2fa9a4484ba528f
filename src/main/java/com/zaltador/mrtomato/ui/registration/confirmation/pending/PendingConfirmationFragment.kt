/*
 * Shows the pending-confirmation screen and moves the user elsewhere once the view model decides
 * where they belong. Observing checkLiveData starts the view model's state check. Each of its
 * three one-shot events then replaces the screen with home, onboarding or email login. The logout
 * button goes through the view model, which clears the session and then fires the login event.
 */
package com.zaltador.mrtomato.ui.registration.confirmation.pending

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentPendingConfirmationBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class PendingConfirmationFragment : BaseFragment() {

    /**
     * The view model receives the session from the TomatoApp singleton plus a saved state handle.
     */
    private val viewModel: PendingConfirmationViewModel by savedStateViewModels { handle -> PendingConfirmationViewModel(TomatoApp.getInstance().session, handle) }

    /**
     * The binding inflates with the fragment's own layoutInflater, so onCreateView ignores the
     * inflater and container it is given.
     */
    private val binding: FragmentPendingConfirmationBinding by viewBinding { FragmentPendingConfirmationBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.logoutBtn.setOnClickListener { viewModel.onLogOut() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The empty observer exists only to make the live data active, which runs the view model's
        // state check; the emitted values are never read.
        viewModel.checkLiveData.observe(viewLifecycleOwner) { }

        viewModel.onNavigateToHomeEvent.observeEvent(viewLifecycleOwner) { navigateToHome() }

        viewModel.onNavigateToOnBoardingEvent.observeEvent(viewLifecycleOwner) { navigateToOnBoarding() }

        viewModel.onLoginEvent.observeEvent(viewLifecycleOwner) { navigateToLogin() }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.RegistrationPendingConfirmation
    }

    /**
     * Navigation
     */

    private fun navigateToHome() {
        // Each navigation call uses a safe call, so nothing happens if getRouter() returns null.
        getRouter()?.replaceScreen(AppScreens.HomeNavigationScreen())
    }

    private fun navigateToOnBoarding() {
        getRouter()?.replaceScreen(AppScreens.OnBoardingScreen())
    }

    private fun navigateToLogin() {
        getRouter()?.replaceScreen(AppScreens.EmailLoginScreen())
    }

    companion object {
        fun newInstance() = PendingConfirmationFragment()
    }
}
