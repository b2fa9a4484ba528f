/*
 * Runs the manager sign-up form: it copies view model state into the input views and sends what
 * the user typed back to the view model. onSetUpViews wires the listeners. onInitObservers pushes
 * each LiveData value into its view and turns one-shot events into loading, dialogs and
 * navigation. onPause stores a snapshot of the fields, and the register button sends the same
 * snapshot to onSignUp after clearing old errors. A failed load shows either per-field validation
 * messages, with a scroll to an error, or an error dialog whose retry submits again. Validation
 * keys 0 to 7 link each field to its layout, both in displayValidationResults and in
 * getValidationViewByKey.
 */
package com.zaltador.mrtomato.ui.registration.manager.form

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.UnavailableRestaurantForRoleError
import com.zaltador.mrtomato.databinding.FragmentRegistrationManagerBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.registration.common.PhoneNumberValidation
import com.zaltador.mrtomato.ui.registration.manager.form.data.ManagerRegistrationInputData
import com.zaltador.mrtomato.ui.registration.manager.form.validation.ValidationViews
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.getInputData
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.setInputData
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class RegistrationManagerFragment : BaseFragment() {

    companion object {

        fun newInstance() = RegistrationManagerFragment()
    }

    /**
     * The factory lambda builds the view model from the app-wide session and the argument that
     * savedStateViewModels passes in.
     */
    private val viewModel by savedStateViewModels {
        val session = TomatoApp.getInstance().session
        RegistrationManagerViewModel(session, it)
    }

    private val binding by viewBinding { FragmentRegistrationManagerBinding.inflate(layoutInflater) }

    /**
     * Set by the terms span's onClick and read by the terms text view's click listener. After a
     * tap on the link, the listener only resets the flag. A tap on any other part of the text
     * toggles the checkbox.
     */
    private var termsLinkClicked = false

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.RegistrationManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.run {
            // Links the phone field to the picker, so ccp.getInputData and ccp.isValidFullNumber
            // reflect the number typed there.
            ccp.registerCarrierNumberEditText(phoneEditText)
            toolBar.setNavigationOnClickListener { onBackPressed() }
            // The checkbox only reports to the view model. The visible invitation-code layout
            // follows from the isRestaurantInSystem observer.
            invitationCodeCheckbox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setIsRestaurantInSystem(isChecked)
            }
            // Makes the whole invitation row act as the checkbox's tap target.
            invitationCodeLayout.setOnClickListener {
                invitationCodeCheckbox.toggle()
            }
            termsTextView.setOnClickListener {
                // A tap on the link lands here too, so the flag keeps that tap from also toggling
                // the terms checkbox.
                if (termsLinkClicked) termsLinkClicked = false else termsCheckbox.toggle()
            }
            loginPlacementView.setOnClickListener { goToLogin() }
            registerBtn.setOnClickListener { onNext() }
            setupTermsTextView()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.run {
            chainTypeData.observe(viewLifecycleOwner) { setChainType(it) }
            firstName.observe(viewLifecycleOwner) { setFirstName(it) }
            lastName.observe(viewLifecycleOwner) { setLastName(it) }
            email.observe(viewLifecycleOwner) { setEmail(it) }
            password.observe(viewLifecycleOwner) { setPassword(it) }
            passwordConfirmed.observe(viewLifecycleOwner) { setPasswordConfirmed(it) }
            countryCodePickerInputData.observe(viewLifecycleOwner) { setCountryCodePickerInputData(it) }
            areTermsAccepted.observe(viewLifecycleOwner) { setAreTermsAccepted(it) }
            restaurantCode.observe(viewLifecycleOwner) { setInvitationCode(it) }
            isRestaurantInSystem.observe(viewLifecycleOwner) { setViewsToIsRestaurantInSystem(it) }
            displayLoadingState.observeEvent(viewLifecycleOwner) { handleLoadingState(it) }
            goToRestaurantRegistrationEvent.observeEvent(viewLifecycleOwner) { navigateToRestaurantRegistration() }
            openTermsAndConditionsEvent.observeEvent(viewLifecycleOwner) { onTermsAndConditionsClick(it) }
            goToHomeEvent.observeEvent(viewLifecycleOwner) { navigateToHome() }
            goToOnBoardingEvent.observeEvent(viewLifecycleOwner) { navigateToOnBoarding() }
            exit.observeEvent(viewLifecycleOwner) { router?.exit() }
        }
    }

    private fun setChainType(chainType: Int) {
        // Chain type 2 gets the location wording, every other type the restaurant wording
        binding.invitationCodeTextView.text = if (chainType != 2) {
            getString(R.string.SECURITY_CODE_COMMENT_MANAGER_RESTAURANT)
        } else {
            getString(R.string.SECURITY_CODE_COMMENT_MANAGER_LOCATION)
        }
    }

    private fun setFirstName(firstName: String) {
        binding.firstNameEditText.updateTextIfNotEquals(firstName)
    }

    private fun setLastName(lastName: String) {
        binding.lastNameEditText.updateTextIfNotEquals(lastName)
    }

    private fun setEmail(email: String) {
        binding.emailEditText.updateTextIfNotEquals(email)
    }

    private fun setPassword(password: String) {
        binding.passwordEditText.updateTextIfNotEquals(password)
    }

    private fun setPasswordConfirmed(passwordConfirmed: String) {
        binding.passwordConfirmEditText.updateTextIfNotEquals(passwordConfirmed)
    }

    private fun setCountryCodePickerInputData(countryCodePickerInputData: CountryCodePickerInputData) {
        binding.ccp.setInputData(countryCodePickerInputData)
    }

    private fun setAreTermsAccepted(areTermsAccepted: Boolean) {
        // The terms checkbox has no listener of its own. Its state is only read back in
        // getInputData.
        binding.termsCheckbox.isChecked = areTermsAccepted
    }

    private fun setInvitationCode(invitationCode: String) {
        binding.invitationCodeEditText.updateTextIfNotEquals(invitationCode)
    }

    private fun setViewsToIsRestaurantInSystem(isRestaurantInSystem: Boolean) {
        binding.run {
            // A CompoundButton fires its change listener only when the value changes. Echoing the
            // view model's value back therefore does not call setIsRestaurantInSystem again in a
            // loop.
            invitationCodeCheckbox.isChecked = isRestaurantInSystem
            setInvitationCodeLayoutVisibility(isRestaurantInSystem)
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause hands the current field contents to the view model. The observers above are
        // what write stored values back into the views.
        viewModel.saveInputData(getInputData())
    }

    private fun goToLogin() {
        router?.backTo(AppScreens.EmailLoginScreen())
    }

    private fun onNext() {
        // Runs a no-error ValidationData for every ValidationViews entry through
        // displayValidationResults, so messages from the previous attempt do not stay next to
        // corrected fields.
        clearValidationResults()
        viewModel.onSignUp(getInputData(), getPhoneNumberValidation())
    }

    private fun clearValidationResults() {
        displayValidationResults(ValidationData.createWithNoErrors(ValidationViews.values()))
    }

    /**
     * Text fields are trimmed, and that includes both password fields. For example, " abc " is
     * submitted as "abc".
     */
    private fun getInputData(): ManagerRegistrationInputData {
        val firstName = binding.firstNameEditText.text.toString().trim()
        val lastName = binding.lastNameEditText.text.toString().trim()
        val email = binding.emailEditText.text.toString().trim()
        val password = binding.passwordEditText.text.toString().trim()
        val passwordConfirmed = binding.passwordConfirmEditText.text.toString().trim()
        val countryCodePickerInputData = binding.ccp.getInputData()
        val isTermAccepted = binding.termsCheckbox.isChecked
        val invitationCode = binding.invitationCodeEditText.text.toString().trim()
        val isRestaurantInSystem = binding.invitationCodeCheckbox.isChecked
        return ManagerRegistrationInputData(
            firstName,
            lastName,
            email,
            password,
            passwordConfirmed,
            countryCodePickerInputData,
            isTermAccepted,
            invitationCode,
            isRestaurantInSystem
        )
    }

    /**
     * The first flag says whether the phone field is empty. The second says whether the picker
     * judges the full number valid.
     */
    private fun getPhoneNumberValidation(): PhoneNumberValidation {
        return PhoneNumberValidation(
            binding.phoneEditText.text?.isEmpty().orFalse(),
            binding.ccp.isValidFullNumber
        )
    }

    private fun setupTermsTextView() {
        val fullText = getString(R.string.I_AGREE_TO_TERMS_AND_CONDITIONS)
        val termsAndPrivacyText = getString(R.string.I_AGREE_TO_TERMS_AND_CONDITIONS_COLORED_PART)
        val startPart = try {
            fullText.substring(0, fullText.indexOf(termsAndPrivacyText))
        } catch (e: StringIndexOutOfBoundsException) {
            null
        }

        val termsAndPolicyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Raises the flag before the text view's own click listener runs for the same tap.
                termsLinkClicked = true
                // The page itself is opened when openTermsAndConditionsEvent arrives, in
                // onTermsAndConditionsClick.
                viewModel.onTermsAndConditionsClick()
            }

            // super is not called, so the span skips the default link styling (link color and
            // underline). Only this color is applied.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(requireContext(), R.color.tm_green_50)
            }
        }
        val termsString = with(SpannableStringBuilder()) {
            if (startPart != null) {
                append(startPart)
                append(termsAndPrivacyText, termsAndPolicyClickableSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                append(fullText, termsAndPolicyClickableSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Freezes the builder into an immutable spanned copy before it is assigned to the
            // view.
            SpannedString(this)
        }

        binding.termsTextView.text = termsString
        // Without this movement method, the TextView would not send taps to the ClickableSpan.
        binding.termsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setInvitationCodeLayoutVisibility(isVisible: Boolean) {
        binding.invitationCodeInputLayout.isVisible = isVisible
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                // The keyboard is hidden before the overlay appears, so it does not stay over the
                // loading view.
                hideKeyboard()
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                // The error is shown before the overlay is hidden. A FAILED state with no
                // throwable just hides the overlay.
                handleError(loadingState.throwable)
                hideLoading()
            }
        }
    }

    private fun handleError(error: Throwable?) {
        when (error) {
            is ValidationErrors -> {
                applyValidation(error.validationData)
            }
            else -> {
                // A null error is ignored.
                error?.let { showErrorDialog(it) }
            }
        }
    }

    private fun onTermsAndConditionsClick(locale: String) {
        // Locales "ru", "uk" and "be" get one policy URL resource. Every other locale string,
        // including an empty one, gets the other.
        val terms = when (locale) {
            "ru", "uk", "be" -> {
                getString(R.string.URL_PRIVACY_POLICY_TOMATO_IO)
            }
            else -> {
                getString(R.string.URL_PRIVACY_POLICY_TOMATO_COM)
            }
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(terms)))
    }

    private fun navigateToHome() {
        router?.newRootScreen(AppScreens.HomeNavigationScreen())
    }

    private fun navigateToOnBoarding() {
        router?.newRootScreen(AppScreens.OnBoardingScreen())
    }

    private fun navigateToRestaurantRegistration() {
        router?.newRootScreen(AppScreens.RestaurantRegistrationPropositionScreen())
    }

    private fun applyValidation(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    private fun displayValidationResults(validationData: ValidationData) {
        // Each key picks a field using the same numbering as getValidationViewByKey. Keys outside
        // 0 to 7 are ignored. For example, key 2 with errorId 7 puts the incorrect-email message
        // on the email layout. An errorId with no string, such as 0, clears that layout's error.
        validationData.forEach { (errorKey, validationErrorType) ->
            when (errorKey) {
                0 -> binding.firstNameInputLayout.error =
                    getErrorString(validationErrorType.errorId)
                1 -> binding.lastNameInputLayout.error =
                    getErrorString(validationErrorType.errorId)
                2 -> binding.emailInputLayout.error =
                    getErrorString(validationErrorType.errorId)
                3 -> setPhoneNumberError(validationErrorType.errorId)
                4 -> binding.passwordInputLayout.error =
                    getErrorString(validationErrorType.errorId)
                5 -> binding.passwordConfirmInputLayout.error =
                    getErrorString(validationErrorType.errorId)
                6 -> {
                    binding.invitationCodeInputLayout.error = getErrorString(validationErrorType.errorId)
                }
                7 -> {
                    // The terms error has one fixed text, so only whether errorId is non-zero
                    // matters.
                    binding.termsErrorText.isVisible = validationErrorType.errorId != 0
                }
            }
        }
    }

    /**
     * Only entries with a non-zero errorId are kept. Each key is mapped to its layout, and
     * getHighestIn picks one of those views relative to scrollView. The scroll runs only if a view
     * comes back.
     */
    private fun scrollToTopError(validationData: ValidationData) {
        val errorKeys = validationData
            .filterValues { it.errorId != 0 }
            .keys
        val errorViews = errorKeys.mapNotNull { getValidationViewByKey(it) }
        errorViews
            .getHighestIn(binding.scrollView)
            ?.let { binding.scrollView.smoothScrollToView(it) }
    }

    /**
     * Must stay numbered in step with displayValidationResults. Unknown keys return null and are
     * dropped by mapNotNull.
     */
    private fun getValidationViewByKey(viewKey: Int): View? {
        return when (viewKey) {
            0 -> binding.firstNameInputLayout
            1 -> binding.lastNameInputLayout
            2 -> binding.emailInputLayout
            3 -> binding.phoneNumberInputLayout
            4 -> binding.passwordInputLayout
            5 -> binding.passwordConfirmInputLayout
            6 -> binding.invitationCodeInputLayout
            7 -> binding.termsLayout
            else -> null
        }
    }

    private fun setPhoneNumberError(errorId: Int) {
        binding.run {
            // The phone message appears in a separate text view beneath the layout.
            phoneNumberErrorTextView.text = getErrorString(errorId)
            phoneNumberErrorTextView.isVisible = errorId != 0
            // A single space puts the layout into its error state without showing a second copy of
            // the message. null clears that state.
            phoneNumberInputLayout.error = if (errorId == 0) null else " "
        }
    }

    private fun getErrorString(errorId: Int): String? {
        // Ids 10 to 12, 0 and any other unlisted value map to null. Setting null on a
        // TextInputLayout error clears it.
        return when (errorId) {
            1 -> getString(R.string.ERROR_EMPTY_F_NAME)
            2 -> getString(R.string.ERROR_EMPTY_L_NAME)
            3 -> getString(R.string.ERROR_EMPTY_EMAIL)
            4 -> getString(R.string.ERROR_EMPTY_PASSWORD)
            5 -> getString(R.string.ERROR_SHORT_PASSWORD)
            6 -> getString(R.string.ERROR_PASSWORDS_DO_NOT_MATCH)
            7 -> getString(R.string.ERROR_ENTER_CORRECT_EMAI_ADDRESS)
            8 -> getString(R.string.ERROR_EMPTY_PHONE)
            9 -> getString(R.string.ERROR_INVALID_PHONE)
            13 -> getString(R.string.ERROR_INVALID_INVITATION_CODE)
            else -> null
        }
    }

    override fun onBackPressed() {
        // Back is handed to the view model, not the router. Leaving the screen follows from the
        // exit event observed above.
        viewModel.onBack()
    }

    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    private fun showErrorDialog(throwable: Throwable) {
        val errorText = ErrorParser.getLocalizedString(requireContext(), throwable)
        ErrorDialogFragment.newInstance(
            message = errorText,
            withRetry = throwable !is UnavailableRestaurantForRoleError
        ).apply {
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    // A retry calls onNext, which reads the fields again and submits their current
                    // contents rather than the input that failed.
                    onNext()
                }
            })
            // The dialog is shown in the child fragment manager and tagged with its class name.
            show(
                this@RegistrationManagerFragment.childFragmentManager.beginTransaction(),
                ErrorDialogFragment::class.java.name
            )
        }
    }
}
