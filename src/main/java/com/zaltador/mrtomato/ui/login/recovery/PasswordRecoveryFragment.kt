/*
 * Shows the password recovery screen, with an email field, a send button, an entry panel and a
 * check-email panel, all driven by PasswordRecoveryViewModel. Each edit of the field is pushed to
 * the view model, and the view model's email LiveData is written back into the field through
 * updateTextIfNotEquals. Tapping send asks the view model to validate and send. Validation codes
 * become field errors, loading states toggle the overlay, and a successful send swaps the entry
 * panel for the check-email panel. A failed send opens an error dialog whose retry runs the same
 * validate-and-send path again.
 */
package com.zaltador.mrtomato.ui.login.recovery

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.databinding.FragmentPasswordRecoveryBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.login.email_login.validation.EmailLoginValidationErrors
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class PasswordRecoveryFragment : BaseFragment() {

    companion object {

        fun newInstance(): PasswordRecoveryFragment {
            return PasswordRecoveryFragment()
        }
    }

    /**
     * The view model is built from the app session and a SavedStateHandle, so the typed email is
     * kept in saved state.
     */
    private val viewModel: PasswordRecoveryViewModel by savedStateViewModels { handle ->
        PasswordRecoveryViewModel(TomatoApp.getInstance().session, handle)
    }

    private val binding: FragmentPasswordRecoveryBinding by viewBinding {
        FragmentPasswordRecoveryBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout comes from the binding delegate, which inflates it with the fragment's own
        // layoutInflater; the inflater and container passed in are not used.
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.PasswordRecovery
    }

    override fun onSetUpViews() {
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including text written by onEmailChanged below, is sent to the view
                // model.
                viewModel.onEmailChanged(s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.emailRecoveryBtn.setOnClickListener { onRecovery() }
        // The back view and the login button both simply leave this screen.
        binding.backView.setOnClickListener { exitCurrent() }
        binding.loginBtn.setOnClickListener { exitCurrent() }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers are tied to viewLifecycleOwner, so they stop receiving events once the
        // fragment's view is destroyed.
        viewModel.onEmailChanged.observeEvent(viewLifecycleOwner, ::onEmailChanged)
        viewModel.displayLoadingState.observeEvent(viewLifecycleOwner, ::handleLoadingState)
        viewModel.validateEmail.observeEvent(viewLifecycleOwner, ::setEmailError)
        viewModel.showCheckEmailView.observeEvent(viewLifecycleOwner) { showCheckEmailView() }
    }

    private fun onEmailChanged(email: String) {
        // The stored email flows back here, for example after state restoration, and is applied to
        // the field.
        binding.emailEditText.updateTextIfNotEquals(email)
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD is the view model's initial state. SUCCESS only hides the overlay, because the
        // check-email panel is driven by a separate event.
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                // The throwable may be null and is passed on as is to build the message.
                showError(loadingState.throwable)
            }
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun setEmailError(errorId: Int) {
        // Any code not matched here, including the 0 sent after a passing validation, sets the
        // error to null and clears it. For example, 2 shows the invalid-address text, and a later
        // 0 removes it.
        binding.emailInputLayout.error = when (errorId) {
            EmailLoginValidationErrors.ERROR_EMPTY_EMAIL -> {
                getString(R.string.ERROR_EMPTY_EMAIL)
            }
            EmailLoginValidationErrors.ERROR_INVALID_EMAIL -> {
                getString(R.string.ERROR_ENTER_CORRECT_EMAI_ADDRESS)
            }
            else -> null
        }
    }

    private fun onRecovery() {
        viewModel.onRecovery()
    }

    private fun showCheckEmailView() {
        // Nothing in this fragment switches back to the entry panel after this.
        binding.enterRecoveryEmailView.visibility = View.GONE
        binding.checkRecoveryEmailView.visibility = View.VISIBLE
    }

    private fun showError(throwable: Throwable?) {
        val text = ErrorParser.getLocalizedString(requireContext(), throwable)
        // The retry listener calls onRecovery, so a retry validates and sends the email currently
        // held by the view model.
        val dialog = ErrorDialogFragment.newInstance(message = text, withRetry = true)
        dialog.setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
            override fun onRetry() {
                this@PasswordRecoveryFragment.onRecovery()
            }
        })
        // The dialog is shown in the child fragment manager, tagged with the dialog's class name.
        dialog.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }
}
