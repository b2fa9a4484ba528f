/*
 * Shows a two-field form for setting a new password during recovery, then swaps to a success view
 * that has a sign-in button. Each edit to either field is sent to the view model, and the view
 * model's password LiveData values are written back into the fields. Taps on save and sign-in also
 * go straight to the view model. The view model replies through one stream of UI events, which
 * become loading-overlay changes, per-field error messages, the swap to the success view, or a
 * move to email login. Fields and error kinds arrive as plain integers, which the fragment maps to
 * views and strings.
 */
package com.zaltador.mrtomato.ui.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentChangePasswordBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.password.data.RecoveryChangePasswordUiEvent
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class RecoveryChangePasswordFragment : BaseFragment() {

    companion object {
        /**
         * Either argument may be null and is stored as-is under its fixed key; nothing in this
         * class reads these keys back.
         */
        fun newInstance(email: String?, restoreCode: String?): RecoveryChangePasswordFragment {
            val fragment = RecoveryChangePasswordFragment()
            fragment.arguments = bundleOf(
                "KEY_ARG_EMAIL" to email,
                "KEY_ARG_RESTORE_CODE" to restoreCode
            )
            return fragment
        }
    }

    private val binding by viewBinding { FragmentChangePasswordBinding.inflate(layoutInflater) }

    /**
     * Builds the view model from the app-wide session and the SavedStateHandle that the
     * savedStateViewModels delegate passes in.
     */
    private val viewModel by savedStateViewModels { savedStateHandle ->
        with(TomatoApp.getInstance()) {
            RecoveryChangePasswordViewModel(
                session, savedStateHandle
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.saveBtn.setOnClickListener { viewModel.save() }
        binding.loginBtn.setOnClickListener { viewModel.onSignIn() }
        // Every change, including text set from code, sends the whole current text to the view
        // model; a null Editable becomes a null password.
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setPassword(s?.toString())
            }
        })
        binding.passwordConfirmEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setPasswordConfirmation(s?.toString())
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // Observing with viewLifecycleOwner stops the updates once the view is destroyed, so they
        // never reach a dead binding.
        viewModel.password.observe(viewLifecycleOwner) { setPassword(it) }
        viewModel.passwordConfirmation.observe(viewLifecycleOwner) { setPasswordConfirmation(it) }
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) { performUiEvent(it) }
    }

    private fun setPassword(password: String?) {
        // Setting an EditText's text fires afterTextChanged again, which pushes the value back to
        // the view model, so the write-back goes through updateTextIfNotEquals and not a plain
        // setText.
        binding.passwordEditText.updateTextIfNotEquals(password)
    }

    private fun setPasswordConfirmation(passwordConfirmation: String?) {
        binding.passwordConfirmEditText.updateTextIfNotEquals(passwordConfirmation)
    }

    private fun performUiEvent(uiEvent: RecoveryChangePasswordUiEvent) {
        when (uiEvent) {
            is RecoveryChangePasswordUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is RecoveryChangePasswordUiEvent.DisplayValidationResults -> validateViews(uiEvent.validationData)
            is RecoveryChangePasswordUiEvent.NavigateToSignIn -> navigateSignIn()
            is RecoveryChangePasswordUiEvent.ShowPasswordChangedView -> showPasswordChangedView()
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS only hide the overlay; FAILED also shows a toast built from the stored
        // throwable.
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> {
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                showToast(loadingState.throwable)
            }
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
        }
    }

    private fun validateViews(validationData: ValidationData) {
        // Entries with a field id other than 1 or 2 are skipped, and a field that has no entry
        // keeps its earlier error; for example, the pair (2, a type whose errorId is 3) shows the
        // mismatch message on the confirmation field only.
        validationData.forEach { (fieldId: Int, errorType: ValidationErrorType) ->
            // 1 - password field, 2 - password confirmation field
            when (fieldId) {
                1 -> setPasswordError(errorType.errorId)
                2 -> setPasswordConfirmError(errorType.errorId)
            }
        }
    }

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.ChangePassword

    private fun showLoading() {
        // GONE takes the overlay out of the layout as well as hiding it.
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    // 1 - empty password, 2 - password too short
    private fun setPasswordError(errorId: Int) {
        // Any other id, including 3, sets the error to null, so a mismatch code sent for this
        // field clears its message and shows nothing.
        binding.passwordInputLayout.error = when (errorId) {
            1 -> getString(R.string.ERROR_EMPTY_PASSWORD)
            2 -> getString(R.string.ERROR_SHORT_PASSWORD)
            else -> null
        }
    }

    // 1 - empty password, 2 - password too short, 3 - passwords do not match
    private fun setPasswordConfirmError(errorId: Int) {
        // Ids outside 1 to 3 clear the error in the same way.
        binding.passwordConfirmInputLayout.error = when (errorId) {
            1 -> getString(R.string.ERROR_EMPTY_PASSWORD)
            2 -> getString(R.string.ERROR_SHORT_PASSWORD)
            3 -> getString(R.string.ERROR_PASSWORDS_DO_NOT_MATCH)
            else -> null
        }
    }

    private fun showPasswordChangedView() {
        // Nothing in this fragment reverses this swap, so later events only affect the hidden
        // form.
        binding.changePasswordView.isGone = true
        binding.passwordChangedView.isVisible = true
    }

    private fun navigateSignIn() {
        // Swaps the current screen for email login; if router is null, the safe call skips
        // navigation without any error.
        router?.replaceScreen(AppScreens.EmailLoginScreen())
    }

}
