/*
 * Lets the user edit a restaurant's details and hands the edited result back to the fragment that
 * opened it. Text watchers, click handlers and the toolbar menu forward every user action to
 * RestaurantInfoEditViewModel, which holds the state. LiveData observers push that state back into
 * the views. One-shot UI events from the ViewModel drive the screen's side effects: loading,
 * pickers, the permission dialog, returning a result and exiting. Image selection goes out to the
 * media picker screen and returns through onActivityResult under the request code used in
 * selectImage.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentRestInfoEditBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.account.restaurantInfo.edit.data.RestaurantInfoEditUiEvent
import com.zaltador.mrtomato.ui.account.restaurantInfo.validation.RestaurantInfoValidation
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * Holds no form state of its own; every field value lives in the ViewModel and is redrawn from its
 * LiveData.
 */
class RestaurantInfoEditFragment : BaseFragment() {

    companion object {
        /**
         * Used both as the argument key in newInstance and as the extra key of the result intent
         * in setResult.
         */
        private const val KEY_RESTAURANT_INFO = "KEY_RESTAURANT_INFO"

        fun newInstance(restaurantInfo: RestaurantInfo) = RestaurantInfoEditFragment().apply {
            arguments = bundleOf(
                KEY_RESTAURANT_INFO to restaurantInfo
            )
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater and no parent, so the container passed to
     * onCreateView is never used.
     */
    private val binding: FragmentRestInfoEditBinding by viewBinding {
        FragmentRestInfoEditBinding.inflate(layoutInflater)
    }

    /**
     * Built with the app-wide session and a SavedStateHandle supplied by savedStateViewModels.
     */
    private val viewModel: RestaurantInfoEditViewModel by savedStateViewModels { handle ->
        RestaurantInfoEditViewModel(TomatoApp.getInstance().session, handle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        // The toolbar navigation icon and the system back press both end in viewModel.onBack, so
        // both leave the screen the same way.
        binding.toolBar.setNavigationOnClickListener {
            viewModel.onBack()
        }
        binding.toolBar.inflateMenu(R.menu.restaurant_info_edit_menu)
        // Menu clicks are routed to onOptionsItemSelected, where the apply action is handled.
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }

        binding.uploadRestImagePlacementView.setOnClickListener {
            viewModel.onSelectImage()
        }
        binding.deleteImageBtn.setOnClickListener {
            viewModel.onRemoveImage()
        }

        binding.layoutCurrency.setOnClickListener { viewModel.onChangeCurrency() }

        setUpTextWatchers()
    }

    /**
     * Each watcher reports the finished text in afterTextChanged and leaves the other two
     * callbacks empty; a null Editable reaches the ViewModel as null.
     */
    private fun setUpTextWatchers() {
        binding.nameET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setName(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        binding.addressET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setAddress(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        binding.descriptionET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setDescription(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        binding.websiteET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setWebsite(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        binding.socialET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setSocial(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
     * and added again when the view is recreated.
     */
    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.chainType.observe(viewLifecycleOwner) {
            setChainType(it)
        }

        viewModel.imageMediaObj.observe(viewLifecycleOwner) {
            setRestaurantImage(it)
        }

        // These observers write ViewModel values back into the same fields the watchers read,
        // through updateTextIfNotEquals.
        viewModel.name.observe(viewLifecycleOwner) {
            setRestaurantName(it)
        }

        viewModel.address.observe(viewLifecycleOwner) {
            setRestaurantAddress(it)
        }

        viewModel.description.observe(viewLifecycleOwner) {
            setRestaurantDescription(it)
        }

        viewModel.website.observe(viewLifecycleOwner) {
            setRestaurantWebsite(it)
        }

        viewModel.social.observe(viewLifecycleOwner) {
            setRestaurantSocial(it)
        }

        viewModel.currencyName.observe(viewLifecycleOwner) {
            setCurrency(it)
        }

        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) {
            performUiEvent(it)
        }
    }

    /**
     * Dispatches each event type to one handler; SelectImage and ExitEvent carry no data.
     */
    private fun performUiEvent(uiEvent: RestaurantInfoEditUiEvent) {
        when (uiEvent) {
            is RestaurantInfoEditUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is RestaurantInfoEditUiEvent.ShowCurrenciesPicker -> showCurrenciesPicker(uiEvent.currenciesNames, uiEvent.initialSelection)
            is RestaurantInfoEditUiEvent.ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType)
            is RestaurantInfoEditUiEvent.SetResult -> setResult(uiEvent.restaurantInfo)
            is RestaurantInfoEditUiEvent.SelectImage -> selectImage()
            is RestaurantInfoEditUiEvent.ExitEvent -> exitCurrent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for the request code passed to the picker in selectImage, and only
        // RESULT_OK, are handled; a cancelled pick changes nothing.
        if (requestCode == 542 && resultCode == Activity.RESULT_OK) {
            val paths = MediaPicker.obtainResult(data)
            // A null result or an empty list is ignored; if several paths come back, only the
            // first is used.
            paths?.firstOrNull()?.let {
                viewModel.onImageSelected(it)
            }
        }
    }

    /**
     * A chainType of 2 switches the title and the name hint to the location strings; any other
     * value, including 0, uses the restaurant strings.
     */
    private fun setChainType(chainType: Int) {
        binding.toolBar.title = when (chainType) {
            2 -> getString(R.string.LOCATION)
            else -> getString(R.string.RESTAURANT)
        }

        binding.nameInputLayout.hint = when (chainType) {
            2 -> getString(R.string.LOCATION_NAME_CAP)
            else -> getString(R.string.RESTAURANT_NAME_CAP)
        }
    }

    private fun selectImage() {
        val mediaSelection = TomatoMediaSelection.createForSingleImage()
        // The request code 542 must match the check in onActivityResult, or the picked image is
        // never delivered. If router is null, no navigation happens.
        router?.navigateTo(AppScreens.MediaPickerScreen(mediaSelection, this, 542))
    }

    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    private fun setRestaurantImage(imageMediaObj: MediaObject?) {
        // The no_photo drawable is passed as the fallback image.
        val imageLoader = ImageLoader(imageMediaObj, R.drawable.no_photo)
        imageLoader.loadIntoImageView(this, binding.restImageView)

        // The delete button shows only for a non-null object whose isEmpty() returns false; a null
        // object hides it.
        binding.deleteImageBtn.isVisible = imageMediaObj?.isEmpty() == false
    }

    private fun setRestaurantName(name: String?) {
        binding.nameET.updateTextIfNotEquals(name)
    }

    private fun setRestaurantAddress(address: String?) {
        binding.addressET.updateTextIfNotEquals(address)
    }

    private fun setRestaurantDescription(description: String?) {
        binding.descriptionET.updateTextIfNotEquals(description)
    }

    private fun setRestaurantWebsite(website: String?) {
        binding.websiteET.updateTextIfNotEquals(website)
    }

    private fun setRestaurantSocial(social: String?) {
        binding.socialET.updateTextIfNotEquals(social)
    }

    private fun setCurrency(currency: String?) {
        binding.tvCurrency.text = currency
    }

    /**
     * Every status except RUNNING hides the loading view; FAILED also routes its throwable to
     * handleError.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleError(loadingState.throwable)
            }
            LoadingState.Status.COLD -> hideLoading()
        }
    }

    /**
     * Validation failures are shown inline on the fields, not as a toast. UnauthorizedError and
     * PermissionsChangedError get no toast here. Any other non-null throwable is shown as a toast,
     * and a null throwable shows nothing.
     */
    private fun handleError(throwable: Throwable?) {
        if (throwable is ValidationErrors) {
            displayValidationResults(throwable.validationData)
        } else if (throwable !is UnauthorizedError && throwable !is PermissionsChangedError) {
            throwable?.let { showToast(it) }
        }
    }

    override fun onBackPressed() {
        hideKeyboard()
        viewModel.onBack()
    }

    private fun displayValidationResults(validationData: ValidationData) {
        // Keys 1, 2 and 3 go to the name, address and currency views; any other key is skipped.
        validationData.forEach { entry ->
            when (entry.key) {
                // The name error also needs chainType so that its message matches the restaurant
                // or location wording.
                1 -> setRestNameError(entry.value.errorId, validationData.chainType)
                2 -> setAddressNameError(entry.value.errorId)
                3 -> setCurrencyError(entry.value.errorId)
            }
        }
    }

    private fun clearValidationResults() {
        // Runs a no-error ValidationData for every RestaurantInfoValidation view through the
        // normal display path. It is called before onApply so messages from an earlier attempt do
        // not stay on screen.
        displayValidationResults(ValidationData.createWithNoErrors(RestaurantInfoValidation.Views.values()))
    }


    private fun setCurrencyError(errorRes: Int) {
        // The message is always the empty-currency text whatever errorRes holds. Only the
        // visibility depends on errorRes, where 0 means no error.
        binding.tvCurrencyError.text = getString(R.string.ERROR_EMPTY_CURRENCY)
        binding.tvCurrencyError.isVisible = errorRes != 0
        val colorRes = if (errorRes == 0) R.color.tm_gray_100 else R.color.tm_red_50
        // The divider turns red on error and back to gray at 0. If the fragment has no context,
        // the background is set to null.
        binding.currencyDivider.background = context?.let { ContextCompat.getDrawable(it, colorRes) }
    }

    private fun setRestNameError(errorRes: Int, chainType: Int) {
        // Only errorRes 1 shows a message. Any other value, including 0, clears the layout's
        // error.
        binding.nameInputLayout.error = when (errorRes) {
            1 ->
                if (chainType == 2) {
                    getString(R.string.ERROR_EMPTY_LOCATION_TITLE)
                } else {
                    getString(R.string.ERROR_EMPTY_REST_TITLE)
                }
            else -> null
        }
    }

    private fun setAddressNameError(errorRes: Int) {
        // Only errorRes 2 shows the empty-address message; every other value clears the error.
        binding.addressInputLayout.error = when (errorRes) {
            2 -> getString(R.string.ERROR_EMPTY_ADDRESS)
            else -> null
        }
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        // The dialog is not cancelable, so the dismiss listener below runs only when the dialog
        // itself is dismissed.
        val dialog = ErrorDialogFragment.newInstance(message = getString(R.string.ERROR_DENIED)).apply { isCancelable = false }
        dialog.setOnDismissListener {
            // Only a read-access denial closes the screen. Other denial types leave the user on
            // the form after the dialog.
            if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                exitCurrent()
            }
        }
        dialog.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    private fun showCurrenciesPicker(currenciesNames: List<String>, initialSelection: Int) {
        val dialog = PickerDialogFragment.newInstance(
            getString(R.string.SELECT_CURRENCY),
            currenciesNames,
            initialSelection,
        )
        // The picker's confirmed value is passed straight to the ViewModel, which then updates
        // currencyName.
        dialog.setOnConfirmListener { viewModel.onCurrencyChanged(it) }
        dialog.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    private fun setResult(restaurantInfo: RestaurantInfo) {
        // The result goes directly to targetFragment with its targetRequestCode. If there is no
        // target fragment, the result is dropped. This call does not exit the screen; leaving is a
        // separate ExitEvent.
        val intent = Intent().putExtra(KEY_RESTAURANT_INFO, restaurantInfo)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Applying first clears old errors, then asks the ViewModel to save. Any new
            // validation errors come back through a FAILED loading state.
            R.id.action_apply -> {
                clearValidationResults()
                viewModel.onApply()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
