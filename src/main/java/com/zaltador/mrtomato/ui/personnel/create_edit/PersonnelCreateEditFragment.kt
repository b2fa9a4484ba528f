/*
 * Runs the screen for adding or editing one personnel entry, created through newInstance with a
 * personnel id and an optional invitation code. Text watchers and click listeners send user input
 * to PersonnelCreateEditViewModel. The view model's LiveData fields write state back into the
 * views, and its one-shot UI events drive the image picker, the role picker, the loading overlay,
 * validation errors, the permission dialog and exit. The chosen image returns through
 * onActivityResult under REQUEST_CODE_IMAGE_SELECT. A successful save reports the item to the
 * target fragment before the screen closes.
 */
package com.zaltador.mrtomato.ui.personnel.create_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Observer
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentPersonnelCreateEditBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.DisplayLoadingState
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.Exit
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.OnSaveSuccessful
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.SelectImage
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.ShowPermissionDeniedError
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.ShowRolesPicker
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelCreateEditUiEvent.ValidateViews
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelEmailBundle
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelRoleViewBundle
import com.zaltador.mrtomato.ui.personnel.create_edit.data.PersonnelRolesPickerBundle
import com.zaltador.mrtomato.ui.personnel.create_edit.data.validation.ValidationViews
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * Holds no form state of its own: every value shown comes from the view model's observed fields,
 * and every edit is passed straight back to it.
 */
class PersonnelCreateEditFragment : BaseFragment() {

    companion object {
        private const val KEY_ARG_PERSONNEL_ID = "KEY_ARG_PERSONNEL_ID"
        private const val KEY_ARG_INVITATION_CODE = "KEY_ARG_INVITATION_CODE"
        /**
         * Public key under which onSaveSuccessful puts the saved item into the result Intent, so
         * the receiving fragment can read it back.
         */
        const val KEY_PERSONNEL_ITEM = "KEY_PERSONNEL_ITEM"

        /**
         * Passed to the media picker screen in onSelectImage and matched again in onActivityResult
         * to recognise the picked image.
         */
        private const val REQUEST_CODE_IMAGE_SELECT = 542
        /**
         * Sent in the request-code argument of the target fragment's onActivityResult, not as the
         * result code, which is Activity.RESULT_OK.
         */
        private const val RESULT_CODE_DATA_UPDATED = 1

        /**
         * invitationCode may be null and is stored in the arguments as given.
         */
        fun newInstance(
            personnelId: Int,
            invitationCode: Long?
        ): PersonnelCreateEditFragment {
            return PersonnelCreateEditFragment().apply {
                arguments = bundleOf(
                    KEY_ARG_PERSONNEL_ID to personnelId,
                    KEY_ARG_INVITATION_CODE to invitationCode
                )
            }
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater, so the inflater and container given to
     * onCreateView play no part.
     */
    private val binding by viewBinding { FragmentPersonnelCreateEditBinding.inflate(layoutInflater) }

    /**
     * The view model is built from the app-wide session plus the value that savedStateViewModels
     * supplies as `it`.
     */
    private val viewModel: PersonnelCreateEditViewModel by savedStateViewModels {
        TomatoApp.getInstance().run { PersonnelCreateEditViewModel(session, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Only the image request is handled. A cancelled result, null data or an empty selection
     * changes nothing, and of a multi-item selection only the first item reaches onImageSelected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_IMAGE_SELECT -> {
                if (resultCode == Activity.RESULT_OK) {
                    MediaPicker.obtainResult(data)?.firstOrNull()?.also { viewModel.onImageSelected(it) }
                }
            }
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.PersonnelCreateEdit

    override fun onSetUpViews() {
        // Links the country-code picker to the phone field, so ccp.formattedFullNumber and
        // isValidFullNumber combine the chosen country code with the typed digits.
        binding.ccp.registerCarrierNumberEditText(binding.phoneEditText)
        binding.toolBar.setNavigationOnClickListener { onBackPressed() }
        binding.mediaPlacementView.setOnClickListener { viewModel.onSelectImage() }
        binding.deleteImageBtn.setOnClickListener { viewModel.onRemoveImage() }
        binding.saveBtn.setOnClickListener { onSave() }
        binding.rolesView.setOnClickListener { viewModel.onSelectRole() }

        setUpTextWatchers()
    }

    /**
     * Every edit is pushed to the view model at once. For the phone, the raw text is ignored and
     * the ccp's formatted full number is sent instead.
     */
    private fun setUpTextWatchers() {
        binding.firstNameEditText.addTextChangedListener(
            afterTextChanged = { viewModel.setFirstName(it?.toString().orEmpty()) }
        )
        binding.lastNameEditText.addTextChangedListener(
            afterTextChanged = { viewModel.setLastName(it?.toString().orEmpty()) }
        )
        binding.emailEditText.addTextChangedListener(
            afterTextChanged = { viewModel.setEmail(it?.toString().orEmpty()) }
        )
        binding.phoneEditText.addTextChangedListener(
            afterTextChanged = { viewModel.setPhoneNumber(binding.ccp.formattedFullNumber) }
        )
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * attached again when it is recreated.
     */
    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.isEditMode.observe(viewLifecycleOwner, Observer { setViewsToMode(it) })
        viewModel.personnelImage.observe(viewLifecycleOwner, Observer { setImage(it) })
        viewModel.personnelFirstName.observe(viewLifecycleOwner, Observer { setFirstName(it) })
        viewModel.personnelLastName.observe(viewLifecycleOwner, Observer { setLastName(it) })
        viewModel.personnelEmail.observe(viewLifecycleOwner, Observer { setEmailInputField(it) })
        viewModel.personnelPhoneNumber.observe(viewLifecycleOwner, Observer { setPhoneInputField(it) })
        viewModel.personnelRoleBundle.observe(viewLifecycleOwner, Observer { setRoleSelectorView(it) })

        // observeEvent delivers one-shot events such as navigation and dialogs, separate from the
        // LiveData state above.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) { performUiEvent(it) }
    }

    private fun performUiEvent(uiEvent: PersonnelCreateEditUiEvent) {
        when (uiEvent) {
            is Exit -> exitCurrent()
            is SelectImage -> onSelectImage()
            is DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is ShowRolesPicker -> showRolePicker(uiEvent.personnelRolesPickerBundle)
            is OnSaveSuccessful -> onSaveSuccessful(uiEvent.personnelItem)
            is ValidateViews -> validateViews(uiEvent.validationMap)
            is ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType)
        }
    }

    /**
     * COLD and SUCCESS both hide the overlay. FAILED hides it first and then reports the error.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingState.throwable)
            }
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
        }
    }

    /**
     * Unauthorized and permission-changed errors are deliberately not toasted. Any other
     * throwable, including null, goes to showToast.
     */
    private fun handleLoadingError(throwable: Throwable?) {
        when (throwable) {
            is UnauthorizedError,
            is PermissionsChangedError -> { /* NOP */ }
            else -> showToast(throwable)
        }
    }

    /**
     * In edit mode the title reads PERSONNEL_EDIT and the info message is hidden. In add mode the
     * title reads PERSONNEL_ADD and the message is shown.
     */
    private fun setViewsToMode(isEditMode: Boolean) {
        binding.toolBar.title = getString(
            if (isEditMode) R.string.PERSONNEL_EDIT else R.string.PERSONNEL_ADD
        )
        binding.infoMessage.visibility = if (isEditMode) View.GONE else View.VISIBLE
    }

    /**
     * The delete button appears only for a non-empty media object, and no_avatar is the
     * placeholder drawable.
     */
    private fun setImage(mediaObject: MediaObject) {
        binding.deleteImageBtn.visibility = if (mediaObject.isEmpty()) View.GONE else View.VISIBLE
        ImageLoader(mediaObject, R.drawable.no_avatar).loadIntoImageView(this, binding.mediaImageView)
    }

    /**
     * Writing text here fires the afterTextChanged watcher from setUpTextWatchers, which sends the
     * value back to setFirstName.
     */
    private fun setFirstName(firstName: String?) {
        binding.firstNameEditText.updateTextIfNotEquals(firstName)
    }

    private fun setLastName(lastName: String?) {
        binding.lastNameEditText.updateTextIfNotEquals(lastName)
    }

    /**
     * A null email leaves the field's text untouched. Focusable and enabled are written only when
     * they differ from the bundle's isEditable flag.
     */
    private fun setEmailInputField(emailBundle: PersonnelEmailBundle) {
        emailBundle.email?.also { binding.emailEditText.updateTextIfNotEquals(it) }
        if (binding.emailEditText.isFocusable != emailBundle.isEditable) {
            binding.emailEditText.isFocusable = emailBundle.isEditable
        }
        if (binding.emailEditText.isEnabled != emailBundle.isEditable) {
            binding.emailEditText.isEnabled = emailBundle.isEditable
        }
    }

    /**
     * A null number is ignored. Setting ccp.fullNumber changes the phone field and fires its
     * watcher, which sends formattedFullNumber back. The inequality check stops a write when the
     * value already matches.
     */
    private fun setPhoneInputField(phoneNumber: String?) {
        if (phoneNumber != null && binding.ccp.formattedFullNumber != phoneNumber) {
            binding.ccp.fullNumber = phoneNumber
        }
    }

    /**
     * Does nothing if router is null. Passing this fragment and the request code is what routes
     * the picked image back to onActivityResult.
     */
    private fun onSelectImage() {
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                REQUEST_CODE_IMAGE_SELECT
            )
        )
    }

    /**
     * Text colour: enabled with a role gives tm_gray_100, enabled without a role gives tmGrayHint,
     * and disabled gives tmGray. The divider is recoloured only when no role is chosen or the
     * selector is disabled, so an enabled selector with a role keeps its current divider
     * background.
     */
    private fun setRoleSelectorView(roleBundle: PersonnelRoleViewBundle) {
        val enabledColor = ContextCompat.getColor(requireContext(), R.color.tmGrayHint)
        val lightColor = ContextCompat.getColor(requireContext(), R.color.tmGray)
        val darkColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_100)
        val strokeColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_50)
        binding.roleTextView.text = roleBundle.selectedRole?.name ?: getString(R.string.SPECIFY_ROLE)
        binding.roleTextView.setTextColor(
            if (roleBundle.isSelectorEnabled) {
                if (roleBundle.selectedRole != null) darkColor else enabledColor
            } else {
                lightColor
            }
        )
        if (roleBundle.selectedRole == null || !roleBundle.isSelectorEnabled) {
            // An enabled selector without a role gets the tm_gray_50 stroke colour. A disabled one
            // gets tmGray.
            binding.roleDivider.setBackgroundColor(if (roleBundle.isSelectorEnabled) strokeColor else lightColor)
        }
        binding.expandIndicatorImageView.setColorFilter(if (roleBundle.isSelectorEnabled) strokeColor else lightColor)
        binding.rolesView.isEnabled = roleBundle.isSelectorEnabled
    }

    private fun showRolePicker(rolePickerBundle: PersonnelRolesPickerBundle) {
        // The dialog lists rolesNames with initialSelection preselected.
        PickerDialogFragment.newInstance(
            getString(R.string.SPECIFY_ROLE),
            rolePickerBundle.rolesNames,
            rolePickerBundle.initialSelection
        ).apply {
            // The qualified this is needed because inside apply, plain this is the dialog.
            setOnConfirmListener { this@PersonnelCreateEditFragment.viewModel.onRoleSelected(it) }
        }.show(
            childFragmentManager.beginTransaction(),
            PickerDialogFragment::class.java.name
        )
    }

    /**
     * Old errors are cleared before onApply, so only the errors of this attempt stay visible. A
     * null phone text counts as not empty through orFalse.
     */
    private fun onSave() {
        clearViewsValidation()
        viewModel.onApply(
            binding.ccp.isValidFullNumber,
            binding.phoneEditText.text?.isEmpty().orFalse()
        )
    }

    private fun clearViewsValidation() {
        // Maps every entry of ValidationViews.values() to 0, the no-error code, which resets each
        // field's error display.
        displayValidationResults(ValidationViews.values().associateWith { 0 })
    }

    /**
     * Errors are displayed before scrolling.
     */
    private fun validateViews(validationMap: Map<Int, Int>) {
        displayValidationResults(validationMap)
        scrollToTopError(validationMap)
    }

    // Keys: 0 first name, 1 last name, 2 phone, 3 e-mail, 4 role; values are error codes, 0 meaning no error
    private fun displayValidationResults(validationMap: Map<Int, Int>) {
        // Keys outside 0–4 are ignored.
        validationMap.forEach { (viewKey, validationKey) ->
            when (viewKey) {
                0 -> binding.firstNameInputLayout.error = getErrorString(validationKey)
                1 -> binding.lastNameInputLayout.error = getErrorString(validationKey)
                3 -> binding.emailInputLayout.error = getErrorString(validationKey)
                2 -> {
                    binding.phoneNumberErrorTextView.text = getErrorString(validationKey)
                    binding.phoneNumberErrorTextView.visibility =
                        if (validationKey == 0) View.INVISIBLE else View.VISIBLE
                    // The phone layout gets a one-space error when invalid, so it takes on error
                    // styling while the message itself appears in phoneNumberErrorTextView.
                    // INVISIBLE keeps that text view's space reserved.
                    binding.phoneNumberInputLayout.error = if (validationKey == 0) null else " "
                }
                4 -> {
                    binding.roleErrorText.text = getErrorString(validationKey)
                    binding.roleErrorText.visibility =
                        if (validationKey == 0) View.INVISIBLE else View.VISIBLE
                    // The role divider switches between the tm_gray_50 and tm_red_50 resources to
                    // mark the role error.
                    binding.roleDivider.background = ContextCompat.getDrawable(
                        requireContext(),
                        if (validationKey == 0) R.color.tm_gray_50 else R.color.tm_red_50
                    )
                }
            }
        }
    }

    /**
     * Turns an error code into a message. Code 0 or any unknown code yields null, which clears the
     * error. For example, 6 gives ERROR_INVALID_PHONE and 7 gives ERROR_EMPTY_ROLE.
     */
    private fun getErrorString(errorId: Int): String? {
        return when (errorId) {
            1 -> getString(R.string.ERROR_EMPTY_F_NAME)
            2 -> getString(R.string.ERROR_EMPTY_L_NAME)
            3 -> getString(R.string.ERROR_EMPTY_EMAIL)
            4 -> getString(R.string.ERROR_ENTER_CORRECT_EMAI_ADDRESS)
            5 -> getString(R.string.ERROR_EMPTY_PHONE)
            6 -> getString(R.string.ERROR_INVALID_PHONE)
            7 -> getString(R.string.ERROR_EMPTY_ROLE)
            else -> null
        }
    }

    /**
     * For example, {0→0, 2→6, 4→7} leaves keys 2 and 4. Those map to the phone layout and
     * roleErrorText, and the scroll view moves to whichever sits higher. A map with no errors
     * causes no scroll.
     */
    private fun scrollToTopError(validationMap: Map<Int, Int>) {
        val viewsWithError = validationMap
            .filterValues { it != 0 }
            .keys
            .mapNotNull { getValidationViewByKey(it) }

        val highestView = viewsWithError.getHighestIn(binding.nestedScrollView)
        if (highestView != null) {
            binding.nestedScrollView.smoothScrollToView(highestView)
        }
    }

    private fun getValidationViewByKey(viewKey: Int): View? {
        return when (viewKey) {
            0 -> binding.firstNameInputLayout
            1 -> binding.lastNameInputLayout
            3 -> binding.emailInputLayout
            2 -> binding.phoneNumberInputLayout
            // The role error scrolls to its error text rather than to the roles view.
            4 -> binding.roleErrorText
            else -> null
        }
    }

    private fun showLoading() {
        // Loading only toggles the visibility of the included overlay's root view.
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * When the dialog is dismissed, only PermissionAccessRead closes the screen. Other denial
     * types leave the user on the form.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        ErrorDialogFragment.newInstance(message = getString(R.string.ERROR_DENIED)).apply {
            setOnDismissListener {
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                    this@PersonnelCreateEditFragment.exitCurrent()
                }
            }
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * A null item still reports RESULT_OK, but with a null Intent. If there is no target fragment
     * nothing is reported, yet the screen exits in every case.
     */
    private fun onSaveSuccessful(personnelItem: PersonnelItemViewEntity?) {
        val result = personnelItem?.let { Intent().apply { putExtra(KEY_PERSONNEL_ITEM, it) } }
        targetFragment?.onActivityResult(
            RESULT_CODE_DATA_UPDATED,
            Activity.RESULT_OK,
            result
        )
        exitCurrent()
    }
}
