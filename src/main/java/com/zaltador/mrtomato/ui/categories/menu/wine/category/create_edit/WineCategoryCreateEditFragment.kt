/*
 * Runs the screen for creating or editing a wine category: view listeners forward user input to
 * WineCategoryCreateEditViewModel, and observers of its one-shot events write the results back
 * into the views. Photo picking leaves the fragment through the router to a media picker, and the
 * chosen item comes back through onActivityResult, matched by request code, before it reaches the
 * view model. Permission loading and saving both report LoadingState values that drive one loading
 * overlay. A failure leads to an error dialog, field validation or a toast, depending on the
 * throwable.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.category.create_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCategoryWineCreateEditBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.adapter.PermissionsByRolesAdapter
import com.zaltador.mrtomato.ui.categories.common.RolePermissionsBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class WineCategoryCreateEditFragment : BaseFragment() {

    /**
     * The view comes from the binding delegate, not from the inflater argument, so the container
     * is ignored and nothing is attached during inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.WineCategoryCreateEdit
    }

    /**
     * The view model receives the app-wide session plus the argument that savedStateViewModels
     * passes to this lambda.
     */
    private val viewModel: WineCategoryCreateEditViewModel by savedStateViewModels {
        val session = TomatoApp.getInstance().session
        WineCategoryCreateEditViewModel(session, it)
    }
    private val binding: FragmentCategoryWineCreateEditBinding by viewBinding {
        FragmentCategoryWineCreateEditBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in onSetUpViews; updateRolesPermissions reads it, so any permission event handled
     * before that assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var rolesAdapter: PermissionsByRolesAdapter

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }
        binding.mediaPlacementView.setOnClickListener { viewModel.onSelectPhoto() }
        binding.deleteImageBtn.setOnClickListener { viewModel.onRemovePhoto() }
        // Every edit sends the whole current text, not a diff; the view model echoes titles back
        // through titleChangedEvent into setCategoryTitle.
        binding.titleEditText.addTextChangedListener(
            afterTextChanged = { value -> viewModel.onTitleChanged(value.toString()) }
        )
        rolesAdapter = PermissionsByRolesAdapter()
        // A method reference, so each role click in the list goes straight to the view model with
        // no handling in the fragment.
        rolesAdapter.onRoleItemClick = viewModel::onPermissionChanged
        binding.permissionsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.permissionsRecyclerView.adapter = rolesAdapter
        binding.continueBtn.setOnClickListener { viewModel.onContinue() }
        binding.cancelTextView.setOnClickListener { exitCurrent() }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.isEditMode.observeEvent(viewLifecycleOwner, ::setEditMode)
        viewModel.mediaObjectChangedEvent.observeEvent(viewLifecycleOwner) { updateCategoryLogo(it.value) }
        viewModel.onSelectMediaEvent.observeEvent(viewLifecycleOwner) { onSelectPhoto() }
        viewModel.titleChangedEvent.observeEvent(viewLifecycleOwner, ::setCategoryTitle)
        // Saving drives the same overlay, so whichever of the two states reports SUCCESS or FAILED
        // first hides it, even if the other is still RUNNING.
        viewModel.permissionsLoadingStateChangedEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showPermissionsLoadingError()
                }
                else -> {}
            }
        }
        viewModel.permissionChangedEvent.observeEvent(viewLifecycleOwner, ::updateRolesPermissions)
        // On failure the throwable type picks the reaction: permission denial opens a dialog,
        // ValidationErrors marks fields, and anything else becomes a toast.
        viewModel.savingStateChangedEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = it.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(
                                throwable.accessDeniedType,
                                throwable.intItemAccessType
                            )
                        }
                        is ValidationErrors -> {
                            validateViews(throwable.validationData)
                        }
                        else -> showToast(it.throwable)
                    }
                }
                else -> {}
            }
        }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) { exitCurrent() }
    }

    /**
     * Only the media picker request code is handled; a cancelled result or any other code leaves
     * the view model untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            MEDIA_PICKER_ACTIVITY_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null result and an empty list both end here through the safe calls; when
                    // several items come back, only the first is used.
                    MediaPicker.obtainResult(data)?.firstOrNull()?.let {
                        viewModel.onPhotoSelected(it)
                    }
                }
            }
        }
    }

    /**
     * Passing this fragment and the request code is what routes the picker's answer back into
     * onActivityResult above.
     */
    private fun onSelectPhoto() {
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                MEDIA_PICKER_ACTIVITY_CODE
            )
        )
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun setEditMode(isEditMode: Boolean) {
        // Edit mode only switches the toolbar title between the two string resources.
        binding.toolBar.title = getString(if (isEditMode) R.string.EDIT_CATEGORY else R.string.CREATE_CATEGORY)
    }

    private fun setCategoryTitle(title: String?) {
        binding.titleEditText.updateTextIfNotEquals(title)
    }

    /**
     * A null media object hides the delete button and shows the wine placeholder drawable instead.
     */
    private fun updateCategoryLogo(mediaObject: MediaObject?) {
        binding.deleteImageBtn.isVisible = mediaObject != null
        ImageLoader(mediaObject, R.drawable.ic_wine_placeholder).loadIntoImageView(
            this,
            binding.photoImageView
        )
    }

    private fun updateRolesPermissions(bundle: RolePermissionsBundle?) {
        // Both conditions must hold, for example a null bundle, isAvailable false or an empty list
        // each hide the section; when hidden, the adapter keeps whatever list it last received.
        val showPermissions = bundle?.isAvailable == true && bundle?.permissions?.isNotEmpty() == true
        binding.permissionsView.isVisible = showPermissions
        if (showPermissions) {
            rolesAdapter.submitList(bundle?.permissions)
        }
    }

    /**
     * The dialog offers retry: retry reloads permissions through the view model, while dismissing
     * without retry leaves the screen, since it cannot work without that data.
     */
    private fun showPermissionsLoadingError() {
        val errorMessage = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA)
        ErrorDialogFragment
            .newInstance(message = errorMessage, withRetry = true)
            .apply {
                setOnDismissListener { withRetry ->
                    if (!withRetry) {
                        exitCurrent()
                    }
                }
                setOnRetryListener { viewModel.loadPermissions() }
            }
            .show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        // Only a denied read access closes the screen on dismiss; other denial types leave the
        // user on the form, and retry asks the view model to update permissions.
        showPermissionDeniedError(
            bundle = PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = {
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        exitCurrent()
                    }
                },
                onRetryListener = { viewModel.updatePermissions() },
            )
        )
    }

    private fun validateViews(validationData: ValidationData) {
        // Field 1 is the title; error id 1 means it is empty
        binding.titleInputLayout.error =
            when (validationData[1]?.errorId) {
                1 -> getString(R.string.ERROR_EMPTY_CATEGORY_TITLE)
                else -> null
            }

        // The title error is set or cleared before this check, so a field that has become valid
        // loses its old error even when the method returns early here.
        if (validationData.isAllValid()) return

        // Scrolling to the title layout happens only when some field is invalid; the title is the
        // only field this method marks.
        binding.scrollView.smoothScrollToView(binding.titleInputLayout)
    }

    companion object {
        /**
         * Shared by the picker launch in onSelectPhoto and the match in onActivityResult; the two
         * must stay equal.
         */
        private const val MEDIA_PICKER_ACTIVITY_CODE = 542
        private const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"

        /**
         * Builds the fragment with the category id stored in its arguments under KEY_CATEGORY_ID.
         */
        fun newInstance(categoryId: Int): WineCategoryCreateEditFragment {
            return WineCategoryCreateEditFragment().apply {
                arguments = bundleOf(KEY_CATEGORY_ID to categoryId)
            }
        }
    }

}
