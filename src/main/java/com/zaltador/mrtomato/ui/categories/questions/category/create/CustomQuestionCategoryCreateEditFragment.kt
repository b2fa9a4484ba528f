/*
 * Drives the screen for creating or editing a custom question category, with a title, an optional
 * single image and per-role permissions. User input goes one way: title edits, picking or removing
 * an image, role permission toggles and the apply button are all forwarded to
 * CustomQuestionCategoryCreateEditViewModel. The one-shot events that the view model emits come
 * back through onInitObservers and are drawn into the binding. Picking an image goes out to the
 * media picker screen with request code 542, and the chosen URI comes back through
 * onActivityResult. Permission loading and saving share one loading overlay, and their failures
 * split into a retry dialog, a permission-denied dialog, field validation errors or a toast.
 */
package com.zaltador.mrtomato.ui.categories.questions.category.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCustomQuestionCategoryEditBinding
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

class CustomQuestionCategoryCreateEditFragment : BaseFragment() {

    /**
     * Assigned only in onSetUpViews, so updateRolesPermissions depends on view setup having run
     * before any permissionChangedEvent arrives; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rolesAdapter: PermissionsByRolesAdapter

    /**
     * Built from the app-wide session and the saved state handed over by the delegate.
     */
    private val viewModel: CustomQuestionCategoryCreateEditViewModel by savedStateViewModels { savedState ->
        CustomQuestionCategoryCreateEditViewModel(
            TomatoApp.getInstance().session,
            savedState
        )
    }

    /**
     * Inflated from the fragment's layoutInflater, and onCreateView returns its root as the
     * fragment view.
     */
    private val binding: FragmentCustomQuestionCategoryEditBinding by viewBinding {
        FragmentCustomQuestionCategoryEditBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * The category id goes into the arguments under "KEY_CATEGORY_ID"; this class never reads
         * that key itself.
         */
        fun newInstance(categoryId: Int): CustomQuestionCategoryCreateEditFragment {
            return CustomQuestionCategoryCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_CATEGORY_ID" to categoryId
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.CustomQuestionsCategoryCreateEdit
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            exit()
        }

        with(binding) {
            uploadMediaView.setOnClickListener {
                viewModel.onSelectPhoto()
            }
            deleteImageBtn.setOnClickListener {
                viewModel.onRemovePhoto()
            }
            // Runs after every edit and sends the whole current text. This includes text that
            // setTitle writes into the field, so a title echoed from the view model passes through
            // here again.
            titleEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onTitleChanged(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // The adapter reports which role was toggled together with its new permissions, and
            // the view model decides what the list becomes, sending it back through
            // permissionChangedEvent.
            rolesAdapter = PermissionsByRolesAdapter().apply {
                onRoleItemClick = { role, permissions ->
                    viewModel.onPermissionChanged(role, permissions)
                }
            }
            permissionsRecyclerView.layoutManager = LinearLayoutManager(context)
            permissionsRecyclerView.adapter = rolesAdapter

            applyBtn.setOnClickListener {
                viewModel.onContinue()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.isEditModeEvent.observeEvent(viewLifecycleOwner) {
            setEditMode(it)
        }
        viewModel.mediaObjectChangedEvent.observeEvent(viewLifecycleOwner) {
            updateImage(it.value)
        }
        viewModel.onSelectMediaEvent.observeEvent(viewLifecycleOwner) {
            onSelectMedia()
        }
        viewModel.titleChangedEvent.observeEvent(viewLifecycleOwner) {
            setTitle(it)
        }
        // Only RUNNING, SUCCESS and FAILED change the UI; any other status is ignored. A FAILED
        // load hides the overlay and opens a dialog that can retry the load.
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
        // A failed save always hides the overlay first, then picks a reaction from the type of the
        // throwable.
        viewModel.savingStateChangedEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    val e = it.throwable
                    // The checks run in order: an access-denied error opens the permission dialog,
                    // validation errors mark the fields, and anything else becomes a toast.
                    when {
                        e is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(e.accessDeniedType, e.intItemAccessType)
                        }
                        e is ValidationErrors -> {
                            validateViews(e.validationData)
                        }
                        else -> {
                            showToast(it.throwable)
                        }
                    }
                }
                else -> {}
            }
        }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code, or with a non-OK result such as a cancelled picker,
        // fall through and do nothing.
        when {
            // 542 is the request code used when opening the media picker
            requestCode == 542 && resultCode == Activity.RESULT_OK -> {
                val uriList = MediaPicker.obtainResult(data)
                // Only the first URI is used, since the picker was opened for a single image. A
                // null or empty list leaves the current photo as it is.
                uriList?.firstOrNull()?.also {
                    viewModel.onPhotoSelected(it)
                }
            }
        }
    }

    private fun setEditMode(editMode: Boolean) {
        binding.toolBar.title = getString(
            if (editMode)
                R.string.EDIT_CATEGORY
            else
                R.string.CREATE_CATEGORY
        )
    }

    private fun setTitle(title: String?) {
        binding.titleEditText.updateTextIfNotEquals(title)
    }

    /**
     * With a null image, the delete button is hidden and the loader is given the no_photo drawable
     * as its fallback.
     */
    private fun updateImage(image: MediaObject?) = with(binding) {
        deleteImageBtn.isVisible = image != null
        ImageLoader(image, R.drawable.no_photo).loadIntoImageView(this@CustomQuestionCategoryCreateEditFragment, mediaImageView)
    }

    /**
     * Passes this fragment and code 542 to the picker screen, and onActivityResult checks for that
     * same code, so the two values must stay in step.
     */
    private fun onSelectMedia() {
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                542
            )
        )
    }

    private fun updateRolesPermissions(rolePermissionsBundle: RolePermissionsBundle) {
        // The section is shown only when the bundle is available and has at least one entry. For
        // example, isAvailable true with an empty or null list hides it.
        val visibility = rolePermissionsBundle.isAvailable && !rolePermissionsBundle.permissions.isNullOrEmpty()
        binding.permissionsView.isVisible = visibility

        // When the section is hidden, the adapter keeps its earlier list.
        if (visibility) {
            rolesAdapter.submitList(rolePermissionsBundle.permissions)
        }
    }

    private fun showPermissionsLoadingError() {
        val errorString = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA)
        // The dialog is shown on childFragmentManager. Retry asks the view model to load the
        // permissions again, and a dismissal with isResumed false leaves the screen, so the user
        // either retries or exits.
        childFragmentManager.beginTransaction()
            .let {
                ErrorDialogFragment.newInstance(message = errorString, withRetry = true)
                    .apply {
                        setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                            override fun onDismissed(isResumed: Boolean) {
                                if (!isResumed) {
                                    exit()
                                }
                            }
                        })
                        setOnRetryListener(object: ErrorDialogFragment.OnRetryListener {
                            override fun onRetry() {
                               viewModel.loadPermissions()
                            }
                        })
                    }
                    .show(it, ErrorDialogFragment::class.java.name)
            }
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        @Permissions.IntItemAccessType intItemAccessType: Int
    ) {
        showPermissionDeniedError(
            bundle = PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = object: ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isResumed: Boolean) {
                        // Only a denied read closes the screen. For any other denied type, the
                        // user stays on it with their input kept.
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            exit()
                        }
                    }
                }
            )
        )
    }

    private fun validateViews(validationData: ValidationData) = with(binding) {
        // Looks at the validation entry under key 1. An errorId of 1 shows the empty-title
        // message, and any other errorId or a missing entry clears the field's error.
        titleInputLayout.error = when (validationData[1]?.errorId) {
            1 -> getString(R.string.ERROR_EMPTY_CATEGORY_TITLE)
            else -> null
        }
        // Scrolls to the title field whenever anything in the data is invalid, even an entry that
        // this method does not show.
        if (!validationData.isAllValid()) {
            nestedScrollView.smoothScrollToView(titleInputLayout)
        }
    }

    /**
     * One overlay serves both permission loading and saving, so whichever finishes first hides it,
     * even if the other is still running.
     */
    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    /**
     * Every way out of the screen comes through here: the toolbar back button, onExitEvent and the
     * error dialogs.
     */
    private fun exit() {
        exitCurrent()
    }
}
