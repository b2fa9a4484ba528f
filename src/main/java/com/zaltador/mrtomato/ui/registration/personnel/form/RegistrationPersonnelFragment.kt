/*
 * Backs the staff registration form: view model LiveData values are written into the edit texts,
 * checkbox, country code picker and role row, and the same views are read back into a
 * PersonnelRegistrationInputData when the fragment pauses and when the user signs up. Sign-up
 * results arrive as loading-state events, where a ValidationErrors failure carries errors keyed by
 * integers 0 to 7 that are mapped to fields, messages and a scroll target. Role picking is a round
 * trip: the view model asks for the picker, the dialog reports a position, and the chosen role
 * comes back through onRoleSelected. Navigation goes through the nullable router, so every jump is
 * skipped while it is null.
 */
package com.zaltador.mrtomato.ui.registration.personnel.form

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.CountryCodePickerInputData
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.databinding.FragmentRegistrationPersonnelBinding
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.registration.common.PhoneNumberValidation
import com.zaltador.mrtomato.ui.registration.personnel.form.data.PersonnelRegistrationInputData
import com.zaltador.mrtomato.ui.registration.personnel.form.validation.ValidationViews
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.getInputData
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.setInputData
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

import java.util.Locale

class RegistrationPersonnelFragment : BaseFragment() {

    companion object {
        /**
         * Stores the invitation code and roles under literal keys; whatever reads these arguments
         * must use the same "KEY_CODE" and "KEY_ROLES" strings.
         */
        fun newInstance(
            invitationCode: Long,
            roles: ArrayList<RoleViewEntity>
        ) = RegistrationPersonnelFragment().apply {
            arguments = bundleOf(
                "KEY_CODE" to invitationCode,
                "KEY_ROLES" to roles
            )
        }
    }

    /**
     * Inflated from the fragment's own layoutInflater rather than the inflater passed to
     * onCreateView, which just returns this root.
     */
    private val binding by viewBinding { FragmentRegistrationPersonnelBinding.inflate(layoutInflater) }

    /**
     * Built with the app-wide session plus a saved-state handle, so the view model can keep form
     * state across process recreation.
     */
    private val viewModel by savedStateViewModels { handle ->
        RegistrationPersonnelViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Set by the span's onClick so that the text view's own click listener, which also fires for a
     * tap on the link, skips toggling the checkbox.
     */
    private var termsLinkClicked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.RegistrationOther

    override fun onSetUpViews() {
        binding.run {
            toolBar.setNavigationOnClickListener { viewModel.onBack() }
            // Links the phone field to the picker, so isValidFullNumber judges the country code
            // and the typed number together.
            ccp.registerCarrierNumberEditText(phoneEditText)
            rolesView.setOnClickListener { viewModel.onSelectRole() }
            // Tapping the text outside the link toggles the checkbox the same way tapping the box does.
            termsTextView.setOnClickListener {
                // Consumes the flag, so the next tap outside the link toggles the box again.
                if (termsLinkClicked) termsLinkClicked = false else termsCheckbox.toggle()
            }
            registerBtn.setOnClickListener { onNext() }
            loginPlacementView.setOnClickListener { goToLogin() }
        }
        setupTermsTextView()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.run {
            isRolesSelectorEnabled.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setRoleSelectorEnabled)
            // EventObserver delivers each role selection once, so a re-created view does not
            // reapply a stale pick.
            onRoleSelected.observe(viewLifecycleOwner, EventObserver { setRole(it.value) })
            firstName.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setFirstName)
            lastName.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setLastName)
            email.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setEmail)
            password.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setPassword)
            passwordConfirmed.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setPasswordConfirmed)
            countryCodePickerInputData.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setCountryCodePickerInputData)
            areTermsAccepted.observe(viewLifecycleOwner, this@RegistrationPersonnelFragment::setAreTermsAccepted)
            displayLoadingState.observeEvent(viewLifecycleOwner, this@RegistrationPersonnelFragment::handleLoadingState)
            showRolePicker.observe(viewLifecycleOwner, EventObserver { (roles, role) ->
                this@RegistrationPersonnelFragment.showRolePicker(roles, role)
            })
            openTermsAndConditions.observeEvent(viewLifecycleOwner, this@RegistrationPersonnelFragment::onTermsAndConditionsClick)
            goToHomeEvent.observeEvent(viewLifecycleOwner) { navigateToHome() }
            goToOnBoarding.observeEvent(viewLifecycleOwner) { navigateToOnBoarding() }
            // A null router means the exit request is dropped.
            exit.observeEvent(viewLifecycleOwner) { router?.exit() }
        }
    }

    /**
     * Each setter below goes through updateTextIfNotEquals rather than assigning text directly,
     * since these observers fire again whenever onPause pushes the current fields back into the
     * view model.
     */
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
        binding.termsCheckbox.isChecked = areTermsAccepted
    }

    /**
     * Pushes the visible form into the view model so that the field observers can restore it when
     * the view is rebuilt.
     */
    override fun onPause() {
        super.onPause()
        viewModel.saveInputData(getInputData())
    }

    private fun goToLogin() {
        router?.backTo(AppScreens.EmailLoginScreen())
    }

    private fun onNext() {
        // Old messages are cleared before the new attempt; any fresh errors come back later
        // through a FAILED loading state.
        clearValidationResults()
        viewModel.onSignUp(getInputData(), getPhoneNumberValidation())
    }

    private fun clearValidationResults() {
        // Builds an entry for every ValidationViews value; displayValidationResults turns an
        // errorId of 0 into a cleared error.
        displayValidationResults(
            ValidationData.createWithNoErrors(ValidationViews.values())
        )
    }

    /**
     * Every text field is trimmed, passwords included, so leading or trailing spaces in a password
     * never reach the view model.
     */
    private fun getInputData(): PersonnelRegistrationInputData = PersonnelRegistrationInputData(
        firstName = binding.firstNameEditText.text.toString().trim(),
        lastName = binding.lastNameEditText.text.toString().trim(),
        email = binding.emailEditText.text.toString().trim(),
        password = binding.passwordEditText.text.toString().trim(),
        passwordConfirmed = binding.passwordConfirmEditText.text.toString().trim(),
        countryCodePickerInputData = binding.ccp.getInputData(),
        areTermsAccepted = binding.termsCheckbox.isChecked
    )

    private fun getPhoneNumberValidation(): PhoneNumberValidation = PhoneNumberValidation(
        binding.phoneEditText.text?.isEmpty().orFalse(),
        binding.ccp.isValidFullNumber
    )


    private fun setupTermsTextView() {
        val fullText = getString(R.string.I_AGREE_TO_TERMS_AND_CONDITIONS)
        val coloredPart = getString(R.string.I_AGREE_TO_TERMS_AND_CONDITIONS_COLORED_PART)

        val text = try {
            val endIndex = fullText.indexOf(coloredPart)
            // If the part is missing, indexOf gives -1, the range 0..-2 throws, and text becomes
            // null; a part at index 0 gives an empty prefix.
            fullText.substring(0..endIndex - 1)
        } catch (exception: StringIndexOutOfBoundsException) {
            null
        }

        val clickableSpannableString = object : ClickableSpan() {
            override fun onClick(widget: View) {
                termsLinkClicked = true
                viewModel.onTermsAndConditionsClick()
            }

            // Sets only the color and skips super, so the link is drawn without the default
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.tm_green_50)
            }
        }

        val spannableStringBuilder = SpannableStringBuilder()
        if (text != null) {
            spannableStringBuilder.append(text).append(
                coloredPart,
                clickableSpannableString,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // Fallback when the prefix could not be found: the whole sentence becomes the link.
            spannableStringBuilder.append(fullText, clickableSpannableString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.termsTextView.run {
            this.text = SpannedString(spannableStringBuilder)
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS only hide the overlay; RUNNING first hides the keyboard so it does not
        // cover the overlay; FAILED reports the error before hiding.
        when (loadingState.status) {
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> {
                hideKeyboard()
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                handleError(loadingState.throwable)
                hideLoading()
            }
        }
    }

    private fun handleError(error: Throwable?) {
        // A ValidationErrors goes to the form fields, any other throwable becomes a toast, and a
        // null error matches neither branch, so nothing is shown.
        when (error) {
            is ValidationErrors -> applyValidation(error.validationData)
            is Throwable -> showToast(error)
        }
    }

    private fun onTermsAndConditionsClick(locale: String) {
        // The locale codes "uk", "be" and "ru" select the first privacy policy URL resource; every
        // other value, including an empty one, selects the second.
        val url = when (locale) {
            "uk", "be", "ru" -> getString(R.string.URL_PRIVACY_POLICY_TOMATO_IO)
            else -> getString(R.string.URL_PRIVACY_POLICY_TOMATO_COM)
        }
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
    }

    private fun navigateToHome() {
        // Replaces the whole back stack, so Back cannot return to the filled-in form; the
        // onboarding jump below works the same way.
        router?.newRootScreen(AppScreens.HomeNavigationScreen())
    }

    private fun navigateToOnBoarding() {
        router?.newRootScreen(AppScreens.OnBoardingScreen())
    }

    private fun applyValidation(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    private fun displayValidationResults(validationData: ValidationData) {
        // Keys 0 to 7 match the ones in getValidationViewByKey; other keys are ignored. An errorId
        // of 0 maps to a null string, which clears that layout's error.
        validationData.forEach {
            when (it.key) {
                0 -> binding.firstNameInputLayout.error = it.value.errorId.getErrorString()
                1 -> binding.lastNameInputLayout.error = it.value.errorId.getErrorString()
                2 -> binding.emailInputLayout.error = it.value.errorId.getErrorString()
                3 -> setPhoneNumberError(it.value.errorId)
                4 -> binding.passwordInputLayout.error = it.value.errorId.getErrorString()
                5 -> binding.passwordConfirmInputLayout.error = it.value.errorId.getErrorString()
                6 -> setRoleError(it.value.errorId)
                7 -> {
                    // The terms error has no message here; only its visibility follows the error
                    // code.
                    binding.termsErrorText.isVisible = it.value.errorId != 0
                }
            }
        }
    }

    private fun scrollToTopError(validationData: ValidationData) {
        // Collects the views whose entries carry a nonzero errorId, e.g. errors under keys 2 and 4
        // give the email and password layouts, and scrolls to the view getHighestIn returns, if
        // any.
        val errorViews = validationData
            .filter { it.value.errorId != 0 }
            .keys
            .mapNotNull { viewKey ->
                viewKey.getValidationViewByKey()
            }
        errorViews.getHighestIn(binding.scrollView)?.let {
            binding.scrollView.smoothScrollToView(it)
        }
    }

    /**
     * Must stay in step with the key mapping in displayValidationResults; an unknown key yields
     * null and is dropped by mapNotNull.
     */
    private fun Int.getValidationViewByKey(): View? = when (this) {
        0 -> binding.firstNameInputLayout
        1 -> binding.lastNameInputLayout
        2 -> binding.emailInputLayout
        3 -> binding.phoneNumberInputLayout
        4 -> binding.passwordInputLayout
        5 -> binding.passwordConfirmInputLayout
        6 -> binding.rolesView
        7 -> binding.termsLayout
        else -> null
    }

    private fun setRole(role: RoleViewEntity?) {
        binding.roleTextView.run {
            // A null role shows the prompt text in the gray_40 color; a chosen role shows its name
            // in gray_100.
            this.text = role?.name ?: getString(R.string.SPECIFY_ROLE)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (role == null) R.color.tm_gray_40 else R.color.tm_gray_100
                )
            )
        }
    }

    private fun setRoleSelectorEnabled(enabled: Boolean) {
        binding.run {
            rolesView.isEnabled = enabled
            // The indicator is hidden along with disabling, so a locked role row shows no expand
            // arrow.
            expandIndicatorImageView.isVisible = enabled
        }
    }

    private fun showRolePicker(roles: List<RoleViewEntity>, selectedRole: RoleViewEntity?) {
        // The manager's default role is hidden, whatever locale its name is in
        val excludedRoleNames = resources
            .getStringArray(R.array.ARRAY_LOCALES)
            .map { getStringByLocal(requireContext(), R.string.MANAGER_DEFAULT_ROLE_NAME, it) }

        // The match ignores case by uppercasing both sides in the default locale, e.g. a role
        // named "manager" is dropped if any locale's default role name uppercases to "MANAGER".
        val formattedRoles = roles
            .filterNot { role ->
                role.name.uppercase(Locale.getDefault()) in
                    excludedRoleNames.map { name -> name.uppercase(Locale.getDefault()) }
            }

        // The dialog opens at the selected role's position in the filtered list, or at 0 when no
        // role there has that id.
        val chosenRolePosition = formattedRoles
            .indexOfFirst { it.id == selectedRole?.id }
            .takeIf { it >= 0 } ?: 0

        PickerDialogFragment
            .newInstance(
                titleText = getString(R.string.SPECIFY_ROLE),
                items = formattedRoles.map { it.name },
                defaultItemPosition = chosenRolePosition
            ).apply {
                onConfirmListener = object : PickerDialogFragment.OnConfirmListener {
                    override fun onConfirmResult(position: Int) {
                        // getOrNull means an out-of-range position is reported as a null role
                        // instead of throwing.
                        val result = formattedRoles.getOrNull(position)
                        viewModel.onRoleSelected(result)
                    }
                }
            }
            .show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    /**
     * Reads one string resource in the given locale through a separate configuration context,
     * leaving the fragment's own configuration unchanged.
     */
    private fun getStringByLocal(context: Context, id: Int, locale: String): String {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale(locale))
        val localizedContext: Context = context.createConfigurationContext(configuration)
        return localizedContext.resources.getString(id)
    }

    private fun setPhoneNumberError(error: Int) {
        binding.run {
            phoneNumberErrorTextView.run {
                // A code of 0 gives null text and hides the view, which removes its space from the
                // layout.
                setText(error.getErrorString())
                isVisible = error != 0
            }
            // The message is shown below the field; the layout only gets the error state
            phoneNumberInputLayout.error = if (error == 0) null else " "
        }
    }

    private fun setRoleError(error: Int) {
        binding.roleErrorText.run {
            setText(error.getErrorString())
            // INVISIBLE keeps the row's space reserved, so showing or clearing the role error does
            // not shift the layout, unlike the phone error.
            visibility = if (error == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Codes 1 to 10 map to messages, with 10 reusing the role prompt text; 0 and any other code
     * give null, which the callers use to clear an error.
     */
    private fun Int.getErrorString(): String? = when (this) {
        1 -> getString(R.string.ERROR_EMPTY_F_NAME)
        2 -> getString(R.string.ERROR_EMPTY_L_NAME)
        3 -> getString(R.string.ERROR_EMPTY_EMAIL)
        4 -> getString(R.string.ERROR_EMPTY_PASSWORD)
        5 -> getString(R.string.ERROR_SHORT_PASSWORD)
        6 -> getString(R.string.ERROR_PASSWORDS_DO_NOT_MATCH)
        7 -> getString(R.string.ERROR_ENTER_CORRECT_EMAI_ADDRESS)
        8 -> getString(R.string.ERROR_EMPTY_PHONE)
        9 -> getString(R.string.ERROR_INVALID_PHONE)
        10 -> getString(R.string.SPECIFY_ROLE)
        else -> null
    }

    private fun showLoading() {
        // The loading view is an included layout, so its root is what gets shown or hidden.
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    override fun onBackPressed() {
        // System Back takes the same path as the toolbar's navigation button.
        viewModel.onBack()
    }
}
