/*
 * Shows a read-only preview of a restaurant's details and opens a separate screen for editing
 * them. Three observers feed the views: the chain type sets the name hint, each restaurant info
 * fills the fields and is also copied into a view model shared with the parent, and one-shot UI
 * events drive loading, errors and navigation. The edit screen is opened with request code 1, and
 * its result returns through onActivityResult, which passes the edited info back to the view
 * model. Both view models are scoped to the parent fragment, so this fragment must be hosted
 * inside another fragment.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentRestInfoPreviewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.account.AccountInfoSharedViewModel
import com.zaltador.mrtomato.ui.account.restaurantInfo.data.RestaurantInfoPreviewUiEvent
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * Acts as a scroll-to-top listener, but the callback below leaves the view as it is.
 */
class RestaurantInfoPreviewFragment : BaseFragment(), OnScrollToTopListener {

    companion object {

        fun newInstance(): Fragment = RestaurantInfoPreviewFragment()
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.RestaurantInfo

    /**
     * The binding is inflated lazily from the fragment's own layoutInflater, so the inflater and
     * container given to onCreateView are not used.
     */
    private val binding by viewBinding { FragmentRestInfoPreviewBinding.inflate(layoutInflater) }

    /**
     * Scoped to the parent fragment, so this view model outlives the fragment's view and can be
     * shared with siblings; requireParentFragment throws if the fragment has no parent.
     */
    private val viewModel by savedStateViewModels({
        requireParentFragment()
    }) { handle: SavedStateHandle ->
        RestaurantInfoPreviewViewModel(TomatoApp.getInstance().session, handle)
    }
    /**
     * Shares the parent's scope with the preview view model, which lets the parent read the latest
     * restaurant info pushed from the observer below.
     */
    private val sharedViewModel by viewModels<AccountInfoSharedViewModel>({
        requireParentFragment()
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.chainType.observe(viewLifecycleOwner) { chainType ->
            setChainType(chainType)
        }
        // The shared view model is updated before the views, so the parent holds the new info even
        // when only the preview's fields change on screen.
        viewModel.restaurantInfo.observe(viewLifecycleOwner) { restaurantInfo ->
            sharedViewModel.updateRestaurantInfo(restaurantInfo)
            setViewsToRestaurant(restaurantInfo)
        }
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) { performUiEvent(it) }
    }

    /**
     * The image field is wrapped in a MediaObject by file name, so the loader falls back to its
     * placeholder when no picture can be shown.
     */
    private fun setViewsToRestaurant(restaurantInfo: RestaurantInfo) {
        setRestaurantImage(MediaObject(fileName = restaurantInfo.image))

        setRestaurantName(restaurantInfo.name)
        setRestaurantAddress(restaurantInfo.address)
        setRestaurantDescription(restaurantInfo.description)
        setRestaurantWebsite(restaurantInfo.website)
        setRestaurantSocial(restaurantInfo.social)
        setCurrency(restaurantInfo.currency)
    }

    private fun performUiEvent(uiEvent: RestaurantInfoPreviewUiEvent) {
        when (uiEvent) {
            is RestaurantInfoPreviewUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is RestaurantInfoPreviewUiEvent.ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType)
            is RestaurantInfoPreviewUiEvent.NavigateToRestaurantInfoEditScreen -> navigateToRestaurantInfoEditScreen(uiEvent.restaurantInfo)
        }
    }

    /**
     * Only a RESULT_OK reply to request code 1 is handled, and an intent without a
     * KEY_RESTAURANT_INFO parcel leaves the view model unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code used when opening the edit screen
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            data?.getParcelableExtra<RestaurantInfo>("KEY_RESTAURANT_INFO")
                ?.let { newRestInfo ->
                    viewModel.onRestaurantEdited(newRestInfo)
                }
        }
    }

    /**
     * Any chain type other than 2, including 0, gets the restaurant-name hint.
     */
    private fun setChainType(chainType: Int) {
        // chain type 2 is shown as a location rather than a restaurant
        binding.nameInputLayout.hint =
            if (chainType == 2) getString(R.string.LOCATION_NAME_CAP) else getString(
                R.string.RESTAURANT_NAME_CAP
            )
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun setRestaurantImage(imageMediaObj: MediaObject) {
        // no_photo is the placeholder drawable given to the loader.
        ImageLoader(imageMediaObj, R.drawable.no_photo)
            .loadIntoImageView(this, binding.restImageView)
    }

    private fun setRestaurantName(text: String?) {
        binding.nameET.updateTextIfNotEquals(text)
    }

    private fun setRestaurantAddress(text: String?) {
        binding.addressET.updateTextIfNotEquals(text)
    }

    private fun setRestaurantDescription(text: String?) {
        binding.descriptionET.updateTextIfNotEquals(text)
    }

    private fun setRestaurantWebsite(text: String?) {
        binding.websiteET.updateTextIfNotEquals(text)
    }

    private fun setRestaurantSocial(text: String?) {
        binding.socialET.updateTextIfNotEquals(text)
    }

    /**
     * Currency is assigned directly, so a null value clears the label.
     */
    private fun setCurrency(currency: String?) {
        binding.tvCurrency.text = currency
    }

    /**
     * COLD is treated like SUCCESS and only hides the overlay; statuses not listed fall into the
     * empty branch and leave the overlay as it is.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.SUCCESS, LoadingState.Status.COLD -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleError(loadingState.throwable)
            }
            else -> {
            }
        }
    }

    /**
     * Unauthorized and permissions-changed errors are passed over without a toast. Any other
     * non-null error is shown as a toast, and a null throwable shows nothing.
     */
    private fun handleError(error: Throwable?) {
        when (error) {
            is UnauthorizedError -> {
            }
            is PermissionsChangedError -> {
            }
            else -> {
                error?.let { showToast(it) }

            }
        }
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        // The dialog is tagged with its class name on the child fragment manager and always shows
        // the generic denied message.
        ErrorDialogFragment.newInstance(
            message = getString(R.string.ERROR_DENIED)
        ).show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * router is nullable, so no navigation happens when it is null. The fragment passes itself and
     * request code 1 so that the result comes back to onActivityResult above.
     */
    private fun navigateToRestaurantInfoEditScreen(restaurantInfo: RestaurantInfo) {
        router?.navigateTo(
            AppScreens.RestaurantInfoEditScreen(
                restaurantInfo,
                this,
                1
            )
        )
    }

    override fun onScrollToTop() {
    }


}
