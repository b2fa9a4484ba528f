/*
 * Runs the screen for creating an ingredient. The user picks an image through the media picker,
 * types a title, optionally switches on the allergen mark and taps apply, and the view model gets
 * each of these inputs. The view model reports back through LiveData (image, title error, allergen
 * row visibility) and through one-shot events (loading state, navigation). The navigation event
 * opens the ingredient edit screen with this fragment as its target. When that screen returns,
 * this fragment closes itself and passes the ingredient, or a cancel, on to its own target
 * fragment.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentCreateIngredientBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.Logger

class IngredientCreateFragment : BaseFragment() {

    companion object {

        /**
         * Puts the ingredient type and the additional flag in the arguments bundle. No code in
         * this class reads either key.
         */
        fun newInstance(ingredientType: Int, isAdditional: Boolean): IngredientCreateFragment {
            return IngredientCreateFragment().apply {
                arguments = bundleOf(
                    "KEY_INGREDIENT_TYPE" to ingredientType,
                    "KEY_IS_ADDITIONAL" to isAdditional
                )
            }
        }
    }

    private val binding by viewBinding {
        FragmentCreateIngredientBinding.inflate(layoutInflater)
    }

    /**
     * The view model needs the app session and a saved-state handle, so a factory lambda builds it
     * instead of a no-argument constructor.
     */
    private val viewModel by savedStateViewModels<IngredientCreateViewModel> { handle ->
        val application = TomatoApp.getInstance()
        val session = application.getSession()
        IngredientCreateViewModel(session, handle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onInitObservers() {
        viewModel.imageMediaObject.observe(viewLifecycleOwner) { mediaObject ->
            updateIngredientImage(mediaObject)
        }
        viewModel.titleError.observe(viewLifecycleOwner) { error ->
            setTitleError(error)
        }
        viewModel.isAllergenVisibility.observe(viewLifecycleOwner) {
            setIsAllergenViewVisibility(it)
        }
        observeEvent(viewModel.displayLoadingState, viewLifecycleOwner) {
            handleLoadingState(it)
        }
        // The event's pair holds the ingredient type first and the ingredient second, and both are
        // forwarded to the edit screen.
        observeEvent(viewModel.navigateToIngredientPreviewScreen, viewLifecycleOwner) { pair ->
            navigateToIngredientEditScreen(pair.first, pair.second)
        }
    }

    override fun onSetUpViews() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.mediaPlacementView.setOnClickListener {
            selectImage()
        }
        // Sending null tells the view model that no image is chosen. The shown image and the
        // delete button only change when the imageMediaObject observer fires.
        binding.deleteImageBtn.setOnClickListener {
            viewModel.onImageSelected(null)
        }
        // Tapping anywhere on the allergen row flips the switch, so the whole row works as the
        // toggle.
        binding.ingredientIsAllergenView.setOnClickListener {
            binding.markAsAllergenSwitch.toggle()
        }
        binding.applyBtn.setOnClickListener {
            // The title is trimmed, so a title of only spaces reaches the view model as an empty
            // string.
            val title = binding.titleEditText.text.toString().trim()
            val markAsAllergen = binding.markAsAllergenSwitch.isChecked
            viewModel.onApply(title, markAsAllergen)
        }
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // The bar around the next button stays hidden while the keyboard is open.
        binding.nextBtnPlacementView.isVisible = false
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // The bar is shown again 200 ms after the keyboard hides, through a delayed post on the
        // view itself.
        binding.nextBtnPlacementView.postDelayed(
            {
                try {
                    // The view may already be gone when the delayed action runs
                    if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        binding.nextBtnPlacementView.isVisible = true
                    }
                } catch (e: Throwable) {
                    Logger.logErrorMessage(e.message, e)
                }
            },
            200
        )
    }

    /**
     * The picker gets a single-image selection spec, and request code 542 identifies its result in
     * onActivityResult.
     */
    private fun selectImage() {
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                selectionSpec = TomatoMediaSelection.createForSingleImage(),
                _targetFragment = this,
                requestCode = 542
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 542 && resultCode == Activity.RESULT_OK) {
            // Only the first returned URI is used. A null or empty result leaves the image
            // unchanged.
            MediaPicker.obtainResult(data)?.firstOrNull()?.also { imageUri ->
                viewModel.onImageSelected(imageUri)
            }
        }
        // The edit screen is started with this fragment's own targetRequestCode, so its result
        // arrives here under that same code.
        if (requestCode == targetRequestCode) {
            // This screen closes whether the edit screen returned OK or not. An OK result without
            // a "KEY_INGREDIENT" extra closes the screen and forwards nothing.
            exitCurrent()
            if (resultCode == Activity.RESULT_OK) {
                val resultIngredient = data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")
                if (resultIngredient != null) {
                    // Rebuilds a fresh intent that holds only the ingredient and delivers it to
                    // this fragment's target under its request code.
                    targetFragment?.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                        Intent().also {
                            it.putExtra(
                                "KEY_INGREDIENT",
                                resultIngredient
                            )
                        }
                    )
                }
            } else {
                targetFragment?.onActivityResult(
                    targetRequestCode,
                    Activity.RESULT_CANCELED,
                    null
                )
            }
        }
    }

    private fun navigateToIngredientEditScreen(
        ingredientType: Int,
        ingredient: MenuItemIngredientViewEntity
    ) {
        // isEditMode is false because the ingredient comes from the create flow. The result comes
        // back to this fragment's onActivityResult.
        router?.navigateTo(
            AppScreens.IngredientEditScreen(
                type = ingredientType,
                isEditMode = false,
                ingredient = ingredient,
                targetFragment = this,
                requestCode = targetRequestCode
            )
        )
    }

    private fun updateIngredientImage(mediaObject: MediaObject?) {
        binding.deleteImageBtn.isVisible = mediaObject != null
        // The no_dish drawable is passed to the loader together with the media object, which may
        // be null.
        ImageLoader(mediaObject, R.drawable.no_dish).loadIntoImageView(this, binding.photoImageView)
    }

    private fun setTitleError(error: Int) {
        // Only error code 1 shows the empty-title message. Any other value clears the field's
        // error.
        when (error) {
            1 -> binding.titleInputLayout.error =
                getString(R.string.ERROR_EMPTY_HEADER)
            else -> binding.titleInputLayout.error = null
        }
    }

    private fun setIsAllergenViewVisibility(isVisible: Boolean) {
        binding.ingredientIsAllergenView.isVisible = isVisible
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both hide the loading overlay. FAILED also hides it and then shows a
        // toast built from the state's throwable.
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                showToast(loadingState.throwable)
            }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }
}
