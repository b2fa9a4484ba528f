/*
 * Shows the role choice screen during registration and turns its taps into navigation. Each button
 * tap goes to the view model, which posts a NavigationFromChooseRoleBundle carrying an integer
 * destination code. The fragment observes that stream and maps 1, 2 and 3 to manager registration,
 * the personnel invitation code check and a return to email login. The toolbar's back action skips
 * the view model and exits the screen directly.
 */
package com.zaltador.mrtomato.ui.registration.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.databinding.FragmentRegistrationChooseRoleBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.registration.role.data.NavigationFromChooseRoleBundle

class RegistrationChooseRoleFragment : BaseFragment() {
    private val viewModel: RegistrationChooseRoleViewModel by viewModels()
    /**
     * The binding is built from the fragment's own layoutInflater, so onCreateView never uses the
     * inflater or container it receives.
     */
    private val binding: FragmentRegistrationChooseRoleBinding by viewBinding {
        FragmentRegistrationChooseRoleBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.RegistrationChooseRole
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { exitCurrent() }
            managerRegisterBtn.setOnClickListener { viewModel.onManagerRegister() }
            personnelRegisterBtn.setOnClickListener { viewModel.onPersonnelRegister() }
            loginPlacementView.setOnClickListener { viewModel.onLogIn() }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.navigateTo.observeEvent(viewLifecycleOwner, ::navigateTo)
    }

    private fun navigateTo(navigationBundle: NavigationFromChooseRoleBundle) {
        // These codes must match the ones the view model sends, and any other code falls into the
        // empty else and does nothing. Because router is nullable, every branch is a no-op when no
        // router is present.
        when (navigationBundle.screenDestination) {
            // Manager registration
            1 -> {
                router?.navigateTo(AppScreens.ManagerRegistrationScreen())
            }

            // Personnel invitation code check
            2 -> {
                router?.navigateTo(AppScreens.PersonnelRegistrationInvitationCodeCheckScreen())
            }

            // Back to login
            3 -> {
                router?.backTo(AppScreens.EmailLoginScreen())
            }

            else -> {}
        }
    }

    companion object {
        fun newInstance(): RegistrationChooseRoleFragment {
            return RegistrationChooseRoleFragment()
        }
    }
}
