/*
 * Shows the form for creating a restaurant, or a location when the chain type is 2, and passes
 * user actions to RestRegistrationCreationViewModel, which is built from the app session and a
 * saved-state handle. Clicks send trimmed field text, currency requests and photo picks to the
 * view model. Its LiveData values and UI events come back through the observers set in
 * onInitObservers. These drive the field text, photo, currency label, loading overlay, field
 * errors and navigation. Typed text is pushed to the view model in onPause, and the photo picker
 * answers through onActivityResult using request code 542, the same code selectPhoto sends.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.databinding.FragmentRestRegCreationBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.CurrencyViewEntity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.data.RestRegistrationCreationTextInputData
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.data.RestRegistrationCreationUiEvent
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class RestRegistrationCreationFragment : BaseFragment() {

    /**
     * The binding is inflated from the fragment's own layoutInflater, not the inflater and
     * container given to onCreateView, which only returns its root.
     */
    private val binding: FragmentRestRegCreationBinding by viewBinding { FragmentRestRegCreationBinding.inflate(layoutInflater) }
    /**
     * The factory lambda receives the handle from savedStateViewModels and pairs it with the
     * session read from the app singleton when the factory runs.
     */
    private val viewModel: RestRegistrationCreationViewModel by savedStateViewModels { handle ->
        val session = TomatoApp.getInstance().session
        RestRegistrationCreationViewModel(session, handle)
    }
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey
        = AnalyticsModule.AppScreenKey.RegistrationManagerCreateRestaurant

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.mediaPlacementView.setOnClickListener { selectPhoto() }
        binding.flCurrency.setOnClickListener { viewModel.onSelectCurrency() }
        // Field text is read at click time, so the view model checks what is on screen rather than
        // the last copy saved in onPause.
        binding.nextBtn.setOnClickListener { viewModel.onNext(getTextInputData()) }
    }

    /**
     * Each field is trimmed, so whitespace-only input arrives as an empty string. The same
     * snapshot serves both the next button and onPause.
     */
    private fun getTextInputData(): RestRegistrationCreationTextInputData {
        return RestRegistrationCreationTextInputData(
            restaurantName = binding.restNameET.text.toString().trim(),
            address = binding.restAddressET.text.toString().trim(),
            description = binding.descriptionET.text.toString().trim(),
            website = binding.websiteET.text.toString().trim(),
            social = binding.socialET.text.toString().trim(),
        )
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // when a new view is created.
        viewModel.textInputData.observe(viewLifecycleOwner) { setTextInputData(it) }
        viewModel.chainType.observe(viewLifecycleOwner) { setViewsToChainType(it) }
        viewModel.currencies.observe(viewLifecycleOwner) { setCurrencies(it) }
        // The LiveData holds a wrapper whose value may be null, and that null is passed on to
        // setImageURI.
        viewModel.restaurantImageUri.observe(viewLifecycleOwner) { setImageUri(it.value) }
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) { performUiEvent(it) }
    }

    /**
     * Chain type 2 gets the location wording. Every other value, including unexpected ones, falls
     * back to the restaurant wording.
     */
    private fun setViewsToChainType(chainType: Int) {
        with(binding) {
            when (chainType) {
                2 -> {
                    toolBar.title = getString(R.string.CREATE_LOCATION)
                    restNameInputLayout.hint = getString(R.string.LOCATION_NAME)
                }
                else -> {
                    toolBar.title = getString(R.string.CREATE_RESTAURANT)
                    restNameInputLayout.hint = getString(R.string.RESTAURANT_NAME)
                }
            }
        }
    }

    /**
     * Only fields whose text differs from the given value are rewritten, so fields that already
     * match are left as they are.
     */
    private fun setTextInputData(textInputData: RestRegistrationCreationTextInputData) {
        with(binding) {
            restNameET.updateTextIfNotEquals(textInputData.restaurantName)
            restAddressET.updateTextIfNotEquals(textInputData.address)
            descriptionET.updateTextIfNotEquals(textInputData.description)
            websiteET.updateTextIfNotEquals(textInputData.website)
            socialET.updateTextIfNotEquals(textInputData.social)
        }
    }

    private fun performUiEvent(uiEvent: RestRegistrationCreationUiEvent) {
        when (uiEvent) {
            is RestRegistrationCreationUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is RestRegistrationCreationUiEvent.SelectCurrency -> showCurrencyPicker(uiEvent.currenciesList)
            is RestRegistrationCreationUiEvent.DisplayValidationResults -> validateViews(uiEvent.validationData)
            is RestRegistrationCreationUiEvent.NavigateToPendingConfirmation -> goToPendingConfirmation()
            is RestRegistrationCreationUiEvent.NavigateToRestaurantSelection -> navigateToRestaurantSelection()
        }
    }

    /**
     * COLD and SUCCESS only hide the overlay. FAILED shows the throwable as a toast before hiding
     * it.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.FAILED -> {
                showToast(loadingState.throwable)
                hideLoading()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 542 with RESULT_OK is handled. A cancelled pick or an empty result
        // leaves the current photo unchanged.
        if (requestCode == 542 && resultCode == Activity.RESULT_OK) {
            // Only the first URI is used, which matches the single-image selection requested in
            // selectPhoto.
            val uri = MediaPicker.obtainResult(data)?.firstOrNull()
            uri?.let { viewModel.onPhotoSelected(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving here keeps typed text in the view model when the fragment leaves the foreground,
        // so the textInputData observer can refill the fields later.
        viewModel.saveTextInputData(getTextInputData())
    }

    private fun selectPhoto() {
        // If router is null, no picker opens. Passing this fragment and 542 routes the result back
        // to onActivityResult.
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                542,
            ),
        )
    }

    private fun setImageUri(uri: Uri?) {
        binding.photoImageView.setImageURI(uri)
    }

    /**
     * The first entity marked selected supplies the label. With none selected, the empty-currency
     * message is shown in tm_gray_40 instead of tm_gray_100.
     */
    private fun setCurrencies(currencies: List<CurrencyViewEntity>) {
        val selectedCurrency = currencies.find { it.isSelected }
        binding.tvCurrency.text = selectedCurrency?.name ?: getString(R.string.ERROR_EMPTY_CURRENCY)
        val textCurrencyColorRes = if (selectedCurrency != null) R.color.tm_gray_100 else R.color.tm_gray_40
        binding.tvCurrency.setTextColor(ContextCompat.getColor(binding.tvCurrency.context, textCurrencyColorRes))
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * Both navigation targets are opened with newRootScreen rather than navigateTo, so each
     * becomes the new root screen.
     */
    private fun goToPendingConfirmation() {
        router?.newRootScreen(AppScreens.PendingConfirmationScreen())
    }

    private fun navigateToRestaurantSelection() {
        router?.newRootScreen(
            AppScreens.RestaurantSelectionScreen(
                true,
                false,
            ),
        )
    }

    private fun showCurrencyPicker(currencies: List<CurrencyViewEntity>) {
        val fragmentManager = childFragmentManager
        val ft = fragmentManager.beginTransaction()

        // With no selected currency, indexOfFirst returns -1, so the picker starts at index 0. For
        // [A, B selected, C] it starts at 1.
        var result = currencies.indexOfFirst { it.isSelected }
        if (result < 0) {
            result = 0
        }
        val dialog = PickerDialogFragment.newInstance(
            getString(R.string.SELECT_CURRENCY),
            currencies.map { it.name },
            result,
        )

        // The confirmed value is an index into the names list built here, so it only matches the
        // view model's list if both keep the same order.
        dialog.setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
            override fun onConfirmResult(newValue: Int) {
                viewModel.onCurrencySelected(newValue)
            }
        })
        // The dialog is shown through childFragmentManager, tagged with the dialog class name.
        dialog.show(ft, PickerDialogFragment::class.java.name)
    }

    /**
     * Keys 0, 1 and 5 map to the name field, the address field and the currency error view, the
     * same mapping getViewByKey uses. Other keys are ignored. A null error string clears the shown
     * error, so fields that now pass lose their earlier message.
     */
    private fun validateViews(validationData: ValidationData) {
        validationData.forEach {
            val errorString = getErrorString(it.value.errorId, validationData.chainType)
            when (it.key) {
                0 -> {
                    binding.restNameInputLayout.error = errorString
                }
                1 -> {
                    binding.restAddressInputLayout.error = errorString
                }
                5 -> {
                    binding.tvCurrencyError.text = errorString
                    binding.tvCurrencyError.isVisible = errorString != null
                    // The divider turns tm_red_50 while the currency has an error and returns to
                    // tm_gray_100 once it is cleared.
                    val currencyColorDivRes = if (errorString == null) R.color.tm_gray_100 else R.color.tm_red_50
                    val currencyColorDiv = ContextCompat.getDrawable(requireContext(), currencyColorDivRes)
                    binding.currencyDivider.background = currencyColorDiv
                }
            }
        }
        scrollToTopError(validationData)
    }

    /**
     * Id 11 depends on the chain type and gives the empty-location or empty-restaurant title
     * message. Any other unlisted id, including 0, returns null.
     */
    private fun getErrorString(errorId: Int, chainType: Int): String? {
        return when (errorId) {
            11 -> if (chainType == 2) getString(R.string.ERROR_EMPTY_LOCATION_TITLE) else getString(R.string.ERROR_EMPTY_REST_TITLE)
            12 -> getString(R.string.ERROR_EMPTY_ADDRESS)
            14 -> getString(R.string.ERROR_EMPTY_CURRENCY)
            else -> null
        }
    }

    private fun scrollToTopError(errors: ValidationData) {
        // Entries with errorId 0 are dropped, so only failing fields are candidates. If
        // getHighestIn returns no view relative to the scroll view, nothing scrolls.
        errors.filterValues { it.errorId != 0 }
            .keys
            .mapNotNull { getViewByKey(it) }
            .getHighestIn(binding.scrollView)?.let {
                binding.scrollView.smoothScrollToView(it)
            }
    }

    /**
     * These keys must stay in sync with validateViews. Null or unknown keys give no view and are
     * skipped by mapNotNull.
     */
    private fun getViewByKey(viewKey: Int?): View? {
        return when (viewKey) {
            0 -> binding.restNameInputLayout
            1 -> binding.restAddressInputLayout
            5 -> binding.tvCurrencyError
            else -> null
        }
    }

    companion object {

        /**
         * Creates the fragment without an arguments bundle.
         */
        fun newInstance(): RestRegistrationCreationFragment {
            return RestRegistrationCreationFragment()
        }
    }
}
