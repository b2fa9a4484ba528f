/*
 * Runs an email-and-password login screen. Each edit in the two text fields is passed to the view
 * model, which answers through three observed event streams: echoes of field values, navigation
 * requests, and validation or loading updates. The observers are tied to viewLifecycleOwner, so
 * they stop when the view is destroyed. Navigation goes through the nullable router, so any
 * navigation event is dropped when router is null.
 */
package com.zaltador.mrtomato.ui.login.email_login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentLoginBinding
import com.zaltador.mrtomato.api.errors.PasswordMismatchError
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.login.email_login.data.EmailLoginUiEvent

class EmailLoginFragment : BaseFragment() {

    /**
     * The view model receives the app-wide session and the handle supplied by
     * savedStateViewModels.
     */
    private val viewModel by savedStateViewModels { handle ->
        EmailLoginViewModel(TomatoApp.getInstance().session, handle)
    }

    private val binding by viewBinding { FragmentLoginBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding delegate inflates the layout without the container, and its root becomes the
        // fragment's view.
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.Login
    }

    override fun onSetUpViews() {

        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // This fires on every change, including the setText calls in updateEmail and
            // clearInputs, so programmatic edits also reach the view model.
            override fun afterTextChanged(editable: Editable?) =
                viewModel.updateEmail(editable.toString())
        })

        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(editable: Editable?) =
                viewModel.updatePassword(editable.toString())
        })

        binding.forgotPasswordTextView.setOnClickListener { viewModel.onForgotPassword() }

        binding.emailLoginBtn.setOnClickListener { onLogin() }

        binding.registrationPl.setOnClickListener { viewModel.onSignUp() }
    }

    override fun onInitObservers() {

        super.onInitObservers()

        viewModel.onEmailChanged.observeEvent(viewLifecycleOwner) {
            updateEmail(it)
        }

        viewModel.onPasswordChanged.observeEvent(viewLifecycleOwner) {
            updatePassword(it)
        }

        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) {
            performUiEvent(it)
        }
    }

    private fun updateEmail(email: String) {
        if (binding.emailEditText.text.toString() != email) {
            binding.emailEditText.setText(email)
        }
    }

    private fun updatePassword(password: String) {
        if (binding.passwordEditText.text.toString() != password) {
            binding.passwordEditText.setText(password)
        }
    }

    private fun performUiEvent(uiEvent: EmailLoginUiEvent) {
        when (uiEvent) {

            is EmailLoginUiEvent.NavigateToPasswordRecovery -> {
                hideKeyboard()
                router?.navigateTo(AppScreens.PasswordRecoveryScreen())
                // Clearing after navigation also goes through both text watchers, so the view
                // model receives empty email and password values.
                clearInputs()
            }

            is EmailLoginUiEvent.NavigateToRegistrationOptions -> {
                hideKeyboard()
                router?.navigateTo(AppScreens.RegistrationChooseRoleScreen())
                clearInputs()
            }

            is EmailLoginUiEvent.NavigateToRestaurantSelection -> {
                // newRootScreen drops the whole back stack, so Back cannot return to login, while
                // replaceScreen below swaps only the current screen.
                router?.newRootScreen(AppScreens.RestaurantSelectionScreen(true, false))
            }

            is EmailLoginUiEvent.NavigateToPendingConfirmation -> {
                router?.replaceScreen(AppScreens.PendingConfirmationScreen())
            }

            is EmailLoginUiEvent.NavigateToRestaurantRegistration -> {
                router?.newRootScreen(AppScreens.RestaurantRegistrationPropositionScreen())
            }

            is EmailLoginUiEvent.NavigateToHome -> {
                router?.replaceScreen(AppScreens.HomeNavigationScreen())
            }

            is EmailLoginUiEvent.NavigateToOnboarding -> {
                router?.replaceScreen(AppScreens.OnBoardingScreen())
            }

            is EmailLoginUiEvent.ValidateViews -> validateViews(uiEvent.validationData)
            is EmailLoginUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
        }
    }

    private fun validateViews(validationData: ValidationData) {
        // Only the entries present are applied, and keys other than 1 and 2 are ignored. An
        // errorId that getErrorString does not know yields null, which clears that field's error.
        // For example, {1 → errorId 2} shows the invalid-address message on the email field and
        // leaves the password field unchanged.
        for ((key, value) in validationData) {
            val errorString = getErrorString(value.errorId)
            // Key 1 is the email field, key 2 the password field
            when (key) {
                1 -> setEmailAddressError(errorString)
                2 -> setPasswordError(errorString)
            }
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both just hide the overlay, while FAILED hides it and then reports the
        // throwable.
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingState.throwable)
            }
        }
    }

    private fun handleLoadingError(throwable: Throwable?) {
        // A PasswordMismatchError gets the fixed login message; any other throwable, including
        // null, goes to the showToast overload that takes it.
        when (throwable) {
            is PasswordMismatchError -> showToast(R.string.LOGIN_ERR)
            else -> showToast(throwable)
        }
    }

    private fun onLogin() {
        // The keyboard is hidden before the request; validation results and the outcome come back
        // as events handled in performUiEvent.
        hideKeyboard()
        viewModel.login()
    }

    private fun getErrorString(errorId: Int): String? {
        // Maps validation error ids to their messages
        return when (errorId) {
            1 -> getString(R.string.ERROR_EMPTY_EMAIL)
            2 -> getString(R.string.ERROR_ENTER_CORRECT_EMAI_ADDRESS)
            3 -> getString(R.string.ERROR_EMPTY_PASSWORD)
            else -> null
        }
    }

    private fun setEmailAddressError(errorString: String?) {
        binding.emailInputLayout.error = errorString
    }

    private fun setPasswordError(errorString: String?) {
        binding.passwordInputLayout.error = errorString
    }

    private fun clearInputs() {
        // Errors are cleared along with the text so the form is blank when the user returns to
        // this screen.
        binding.emailInputLayout.error = null
        binding.emailEditText.setText("")
        binding.passwordInputLayout.error = null
        binding.passwordEditText.setText("")
    }

    private fun showLoading() {
        // The loading view is an included layout, so its root is what gets shown or hidden.
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    companion object {

        /**
         * The fragment takes no arguments; all of its state lives in the view model.
         */
        fun newInstance() = EmailLoginFragment()
    }
}
