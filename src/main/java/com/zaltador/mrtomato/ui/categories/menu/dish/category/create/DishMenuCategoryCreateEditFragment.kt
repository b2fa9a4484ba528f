/*
 * Drives a screen for creating or editing a dish menu category. User input (title text, picking or
 * removing a photo, role permission toggles, continue and cancel) is forwarded to a saved-state
 * view model. The screen redraws itself only from the one-shot events that view model emits, which
 * are handled in onInitObservers. Photo picking leaves through the router to a media picker using
 * request code 542, and the result comes back through onActivityResult. rolesAdapter is only
 * created in onSetUpViews, so the view setup must run before any permission event is handled.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.category.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCategoryMenuCreateBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule.AppScreenKey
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
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import com.zaltador.mrtomato.utils.smoothScrollToView

class DishMenuCategoryCreateEditFragment : BaseFragment() {

    companion object {
        /**
         * The id is put into the fragment arguments under the literal key KEY_CATEGORY_ID, so
         * whatever reads it back must use the same string.
         */
        fun newInstance(categoryId: Int): DishMenuCategoryCreateEditFragment {
            return DishMenuCategoryCreateEditFragment().apply {
                arguments = bundleOf("KEY_CATEGORY_ID" to categoryId)
            }
        }
    }

    /**
     * The view model is created lazily by the savedStateViewModels factory from the app session
     * and the value that factory hands to the lambda.
     */
    private val viewModel: DishMenuCategoryCreateEditViewModel by savedStateViewModels {
        DishMenuCategoryCreateEditViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * The binding inflates from the fragment's own layoutInflater rather than the inflater passed
     * to onCreateView, which only returns the binding root.
     */
    private val binding by viewBinding { FragmentCategoryMenuCreateBinding.inflate(layoutInflater) }

    override fun getAnalyticsAppScreenKey(): AppScreenKey
        = AppScreenKey.MenuCategoryCreateEdit

    /**
     * lateinit, so reading it before onSetUpViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rolesAdapter: PermissionsByRolesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener {
                exitCurrent()
            }
            mediaPlacementView.setOnClickListener { viewModel.onSelectPhoto() }
            deleteImageBtn.setOnClickListener { viewModel.onRemovePhoto() }
            // Each text change reports the whole current text to the view model, including changes
            // written back by setCategoryTitle.
            titleEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onTitleChanged(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            rolesAdapter = PermissionsByRolesAdapter().apply {
                // The adapter reports the clicked role item id together with its new value, and
                // the view model decides the resulting state.
                onRoleItemClick = { itemId, value ->
                    viewModel.onPermissionChanged(itemId, value)
                }
            }
            permissionsRecyclerView.layoutManager = LinearLayoutManager(context)
            permissionsRecyclerView.adapter = rolesAdapter
            continueBtn.setOnClickListener { viewModel.onContinue() }

            cancelTextView.setOnClickListener { exitCurrent() }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.isEditMode.observeEvent(viewLifecycleOwner) {
            setEditMode(it)
        }
        viewModel.mediaObjectChangedEvent.observeEvent(viewLifecycleOwner) {
            updateCategoryLogo(it.value)
        }
        viewModel.onSelectMediaEvent.observeEvent(viewLifecycleOwner) {
            onSelectPhoto()
        }
        viewModel.titleChangedEvent.observeEvent(viewLifecycleOwner) {
            setCategoryTitle(it)
        }
        // A failed permission load opens a retry dialog instead of a toast; every other status
        // leaves the screen untouched.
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
        viewModel.permissionChangedEvent.observeEvent(viewLifecycleOwner) {
            updateRolesPermissions(it)
        }
        // Saving failures are split by throwable type: access denial opens the permission dialog,
        // validation errors mark fields, and anything else becomes a toast.
        viewModel.savingStateChangedEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = it.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(throwable.accessDeniedType, throwable.intItemAccessType)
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
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 542 is the request code passed to the media picker in onSelectPhoto
        if (requestCode == 542 && resultCode == Activity.RESULT_OK) {
            // Only the first picked media object is used; a null result or an empty list does
            // nothing.
            MediaPicker.obtainResult(data)?.firstOrNull()?.let {
                viewModel.onPhotoSelected(it)
            }
        }
    }

    /**
     * Passing this fragment and 542 as the target is what routes the picker result back to
     * onActivityResult.
     */
    private fun onSelectPhoto() {
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                542
            )
        )
    }

    private fun showLoading() {
        binding.loadingView.fullScreenLoadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.fullScreenLoadingView.visibility = View.GONE
    }

    /**
     * Only the entry keyed 1 with errorId 1 sets the title error, so any other state clears it.
     * For example, if entry 1 has errorId 1, the message is shown and the form scrolls to the
     * title. If all entries are valid, the error is null and nothing scrolls.
     */
    private fun validateViews(validationData: ValidationData) {
        binding.titleInputLayout.error =
            if (validationData[1]?.errorId == 1) {
                getString(R.string.ERROR_EMPTY_CATEGORY_TITLE)
            } else {
                null
            }
        // The scroll is decided by the whole set, so it also runs when only other entries are
        // invalid.
        if (!validationData.isAllValid()) {
            binding.scrollView.smoothScrollToView(binding.titleInputLayout)
        }
    }

    private fun setEditMode(editMode: Boolean) {
        // The toolbar title is the only thing that edit mode changes here.
        binding.toolBar.title = getString(if (editMode) R.string.EDIT_CATEGORY else R.string.CREATE_CATEGORY)
    }

    private fun setCategoryTitle(categoryTitle: String) {
        // The text is only rewritten when it differs, which keeps the watcher above from
        // re-sending the same title.
        binding.titleEditText.updateTextIfNotEquals(categoryTitle)
    }

    private fun updateCategoryLogo(media: MediaObject?) {
        // The delete button is hidden whenever there is no media, so onRemovePhoto can only be
        // triggered while a photo is shown.
        binding.deleteImageBtn.visibility = if (media == null) View.GONE else View.VISIBLE
        // A null media falls back to the no_category drawable as the image shown.
        ImageLoader(media, R.drawable.no_category).loadIntoImageView(this, binding.photoImageView)
    }

    private fun updateRolesPermissions(permissions: RolePermissionsBundle) {
        // The section shows only when the bundle is available and its list is non-null and
        // non-empty. When it is hidden, the adapter keeps its previous list.
        val isPermissionAvailable = permissions.isAvailable && !permissions.permissions.isNullOrEmpty()
        binding.permissionsView.visibility = if (isPermissionAvailable) View.VISIBLE else View.GONE
        if (isPermissionAvailable) {
            rolesAdapter.submitList(permissions.permissions)
        }
    }

    private fun showPermissionsLoadingError() {
        ErrorDialogFragment.newInstance(
            message = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA),
            withRetry = true
        ).apply {
            // Closing the dialog without choosing retry exits the screen, because the form cannot
            // work without the initial permission data.
            onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) {
                        this@DishMenuCategoryCreateEditFragment.exitCurrent()
                    }
                }
            }
            onRetryListener = object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    // A retry reloads the permissions, and the new loading states arrive again
                    // through permissionsLoadingStateChangedEvent.
                    viewModel.loadPermissions()
                }
            }
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, intItemAccessType: Int) {
        // The arguments are wrapped into a PermissionDeniedErrorDialogBundle and passed to the
        // base-class overload that shows the dialog.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(withRetry: Boolean) {
                        // Only a read-access denial closes the screen when the dialog is
                        // dismissed; other denial types leave the user on the form.
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            exitCurrent()
                        }
                    }
                }
            )
        )
    }
}
