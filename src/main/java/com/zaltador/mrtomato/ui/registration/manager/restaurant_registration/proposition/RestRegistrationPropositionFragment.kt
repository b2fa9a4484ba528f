/*
 * Shows the restaurant registration proposition screen: a greeting with the user's first name,
 * texts that switch between restaurant and location creation by chain type, and a next button. A
 * click calls the view model's onNext, which fires onNextEvent back to this fragment. The fragment
 * then replaces the screen with the creation screen. The view model is built from the
 * application's session.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.proposition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentRestRegPropositionBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class RestRegistrationPropositionFragment : BaseFragment() {

    private val binding by viewBinding {
        FragmentRestRegPropositionBinding.inflate(layoutInflater)
    }

    /**
     * The factory lambda passes the TomatoApp instance's session into the view model.
     */
    private val viewModel: RestRegistrationPropositionViewModel by savedStateViewModels<RestRegistrationPropositionViewModel> {
        val tomatoApp = TomatoApp.getInstance()
        val session = tomatoApp.session
        RestRegistrationPropositionViewModel(session)
    }

    companion object {
        fun newInstance() = RestRegistrationPropositionFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.nextBtn.setOnClickListener {
            viewModel.onNext()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Handles each chain type the view model publishes. Any value other than 2, null included,
        // keeps the restaurant texts.
        viewModel.onChainTypeChangedEvent.observe(viewLifecycleOwner, EventObserver { chainType: Int? ->

            // Chain type 2 switches the texts to location creation
            binding.nextBtn.text = when (chainType) {
                2 -> {
                    getString(R.string.CREATE_LOCATION)
                }
                else -> {
                    getString(R.string.CREATE_RESTAURANT)
                }
            }

            binding.text2TV.text = when (chainType) {
                2 -> {
                    getString(R.string.REGISTRATION_LOCATION_T4)
                }
                else -> {
                    getString(R.string.REGISTRATION_REST_T4)
                }
            }
        })

        viewModel.userNameEvent.observe(viewLifecycleOwner, EventObserver { name ->
            setName(name)
        })

        // Navigation happens only when the view model's event arrives, not inside the click
        // listener itself.
        viewModel.onNextEvent.observe(viewLifecycleOwner, EventObserver { onNext() })
    }

    private fun setName(name: String?) {
        // A null name is appended as the literal word null after the space.
        binding.text0TV.text = resources.getString(R.string.REGISTRATION_REST_T0) + " " + name

    }

    private fun onNext() {
        // If router is null, the safe call skips navigation and nothing happens.
        router?.replaceScreen(AppScreens.RestaurantRegistrationCreationScreen())
    }
}
