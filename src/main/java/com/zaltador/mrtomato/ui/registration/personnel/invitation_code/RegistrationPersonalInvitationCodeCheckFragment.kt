/*
 * Shows the invitation-code step of personnel registration and passes everything the user does to
 * the view model. Each edit is sent to the view model, and the view model's code is written back
 * into the field. The next button starts the check, and the login link returns to the email login
 * screen. Loading, input-error and navigation events from the view model drive the loading
 * overlay, the input error text and the move to the sign-up form. Listeners are set in
 * onSetUpViews, and observers are bound in onInitObservers to the view lifecycle.
 */
package com.zaltador.mrtomato.ui.registration.personnel.invitation_code

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.InvalidCodeError
import com.zaltador.mrtomato.databinding.FragmentRegistrationInvitationCodeCheckBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.registration.personnel.invitation_code.data.PersonnelRegistrationNavigationBundle
import com.zaltador.mrtomato.ui.registration.personnel.invitation_code.validation.RegistrationPersonalInvitationCodeCheckError
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class RegistrationPersonalInvitationCodeCheckFragment : BaseFragment() {

    /**
     * The view model is built from the app session and the saved-state handle, and the handle is
     * where the entered code is kept.
     */
    private val viewModel by savedStateViewModels { handle ->
        RegistrationPersonalInvitationCodeCheckViewModel(
            session = TomatoApp.getInstance().session,
            handle = handle
        )
    }

    /**
     * Inflated with the fragment's own layoutInflater, so onCreateView ignores the inflater and
     * container it is given.
     */
    private val binding by viewBinding { FragmentRegistrationInvitationCodeCheckBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        // Reported as the analytics screen key while this fragment is shown.
        return AnalyticsModule.AppScreenKey.RegistrationOtherInvitationCodeConfirm
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }

        val editText = binding.invitationCodeEditText

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit, including a paste or clearing the field, sends the whole current text to
            // the view model.
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateCode(s.toString())
            }
        })
        binding.nextRegisterBtn.setOnClickListener {
            viewModel.onNext()
        }

        binding.loginPlacementView.setOnClickListener { backToLogin() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The code and the edit text feed each other, so the value is written back through
        // updateTextIfNotEquals rather than set directly.
        viewModel.code.observe(viewLifecycleOwner, ::updateCode)
        viewModel.displayLoadingState.observeEvent(viewLifecycleOwner, ::handleLoadingState)
        viewModel.displayValidationResults.observeEvent(viewLifecycleOwner, ::setInvitationCodeError)
        viewModel.navigateToSignUpForm.observeEvent(viewLifecycleOwner, ::navigateToSignUpForm)
    }

    private fun updateCode(code: String) {
        binding.invitationCodeEditText.updateTextIfNotEquals(code)
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                // An InvalidCodeError gets no toast, because the view model reports it as an
                // INVALID input error under the field instead.
                if (loadingState.throwable !is InvalidCodeError) {
                    showToast(loadingState.throwable)
                }

                hideLoading()
            }
            // COLD is the view model's starting state, so the overlay is hidden when the screen
            // first appears.
            LoadingState.Status.SUCCESS,
            LoadingState.Status.COLD -> hideLoading()
        }
    }

    private fun setInvitationCodeError(error: RegistrationPersonalInvitationCodeCheckError) {
        // Validation posts NONE for a well-formed code, which clears any earlier error before the
        // server request starts.
        binding.invitationCodeInputLayout.error = when(error) {
            RegistrationPersonalInvitationCodeCheckError.EMPTY -> {
                getString(R.string.ERROR_EMPTY_INVITE_CODE)
            }
            RegistrationPersonalInvitationCodeCheckError.INVALID -> {
                getString(R.string.ERROR_INVALID_INVITATION_CODE)
            }
            RegistrationPersonalInvitationCodeCheckError.NONE -> {
                null
            }
        }
    }

    private fun navigateToSignUpForm(navigationBundle: PersonnelRegistrationNavigationBundle) {
        // Opens the sign-up form with the code as a Long and the roles mapped for display, and
        // does nothing if no router is available.
        router?.navigateTo(
            AppScreens.PersonnelRegistrationScreen(
                navigationBundle.invitationCode,
                navigationBundle.roles
            )
        )
    }

    private fun backToLogin() {
        // Goes back to the existing email login screen in the stack.
        router?.backTo(AppScreens.EmailLoginScreen())
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = RegistrationPersonalInvitationCodeCheckFragment()
    }
}
