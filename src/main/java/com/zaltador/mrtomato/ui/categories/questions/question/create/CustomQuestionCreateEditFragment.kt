/*
 * Drives the screen for creating or editing a custom question, which has a title, an optional
 * single image, one material and a list of answer options. Each user action from the toolbar, the
 * text field, the buttons and the options adapter is passed to CustomQuestionCreateEditViewModel,
 * and the view model answers through one-shot events observed in onInitObservers. The fragment
 * only draws what those events carry and keeps no question data of its own. Image picking goes out
 * through the router to the media picker and comes back through onActivityResult under
 * IMAGE_REQUEST_CODE. The material, question and saving states share one loading overlay and one
 * set of error dialogs, and a successful save closes the screen.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCustomQuestionEditBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.MaterialViewEntity
import com.zaltador.mrtomato.ui.categories.questions.question.create.details.CustomQuestionOptionsRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.questions.question.create.dialog.BottomSheetQuestionMaterialsDialogFragment
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * Validation failures arrive as numeric view keys and error ids, which getValidationViewByKey and
 * getErrorString turn into field errors and a scroll target.
 */
class CustomQuestionCreateEditFragment : BaseFragment() {

    companion object {

        /**
         * The same code is sent to the media picker in onSelectMedia and checked in
         * onActivityResult, so the two must stay equal or picked images are dropped.
         */
        private const val IMAGE_REQUEST_CODE = 542

        /**
         * Either id may be null, and bundleOf keeps a null value under its key, so the arguments
         * always hold both keys.
         */
        fun newInstance(categoryId: Int?, customQuestionId: Int?): CustomQuestionCreateEditFragment {
            return CustomQuestionCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_CATEGORY_ID" to categoryId,
                    "KEY_ID" to customQuestionId
                )
            }
        }
    }

    /**
     * The view model is built with the app session and the SavedStateHandle that the
     * savedStateViewModels factory supplies.
     */
    private val viewModel: CustomQuestionCreateEditViewModel by savedStateViewModels { savedStateHandle ->
        val tomatoApp = TomatoApp.getInstance()
        CustomQuestionCreateEditViewModel(tomatoApp.session, savedStateHandle)
    }

    /**
     * The binding is inflated with the fragment's own layoutInflater, not the inflater passed to
     * onCreateView; onCreateView only returns its root.
     */
    private val binding by viewBinding { FragmentCustomQuestionEditBinding.inflate(layoutInflater) }

    /**
     * Assigned in onSetUpViews. If an onOptionsChangedEvent reaches updateOptions before that
     * runs, reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var optionsRecyclerAdapter: CustomQuestionOptionsRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Only results for IMAGE_REQUEST_CODE with RESULT_OK are used, so a cancelled pick keeps the
     * current photo unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            IMAGE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns a list, but only its first URI is forwarded; a null or
                    // empty list does nothing.
                    MediaPicker.obtainResult(data)?.also { list ->
                        list.firstOrNull()?.let { uri ->
                            viewModel.onPhotoSelected(uri)
                        }
                    }
                }
            }
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.CustomQuestionCreateEdit
    }

    /**
     * Each listener here only forwards to the view model, and the screen changes when the view
     * model's matching event comes back.
     */
    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            exitCurrent()
        }

        optionsRecyclerAdapter = CustomQuestionOptionsRecyclerAdapter()

        // The adapter reports option edits, removals and active-state toggles per item, and the
        // view model then sends a new list through onOptionsChangedEvent.
        optionsRecyclerAdapter.onItemTitleChanged = { item, title ->
            viewModel.onOptionsItemTitleChanged(item, title)
        }

        optionsRecyclerAdapter.onItemRemove = { item ->
            viewModel.onOptionsItemsRemove(item)
        }

        optionsRecyclerAdapter.onItemStateChanged = { item, state ->
            viewModel.onOptionsItemActiveStateChanged(item, state)
        }

        // afterTextChanged also fires when updateTitle writes text that came from the view model,
        // so those writes are reported back through onTitleChanged as well.
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.onTitleChanged(s.toString())
            }
        })

        binding.uploadMediaView.setOnClickListener {
            viewModel.onSelectPhoto()
        }

        binding.deleteImageBtn.setOnClickListener {
            viewModel.onRemovePhoto()
        }

        binding.materialsView.setOnClickListener {
            viewModel.onSelectMaterial()
        }

        binding.materialRemoveView.setOnClickListener {
            viewModel.onMaterialRemove()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = optionsRecyclerAdapter

        binding.addOptionBtn.setOnClickListener {
            viewModel.onOptionsItemsAdd()
        }

        binding.applyBtn.setOnClickListener {
            viewModel.onSave()
        }
    }

    /**
     * Every stream is observed with viewLifecycleOwner, so the handlers stop when the view is
     * destroyed, even if the fragment itself remains.
     */
    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.isEditModeEvent.observeEvent(viewLifecycleOwner) { isEditMode ->
            setHeaderEdit(isEditMode)
        }

        viewModel.onTitleChangedEvent.observeEvent(viewLifecycleOwner) { title ->
            updateTitle(title)
        }

        // The event wraps the media in a value field; a null value clears the image and hides the
        // delete button.
        viewModel.onMediaChangedEvent.observeEvent(viewLifecycleOwner) { media ->
            updateImage(media.value)
        }

        viewModel.onSelectMediaEvent.observeEvent(viewLifecycleOwner) {
            onSelectMedia()
        }

        // A permission error opens the permission dialog. Any other failure offers a retry that
        // calls loadMaterials, and dismissing that dialog leaves the screen. Any other status is
        // ignored.
        viewModel.materialsLoadingStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = state.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(
                                accessDeniedType = throwable.accessDeniedType,
                                intItemAccessType = throwable.intItemAccessType
                            )
                        }
                        else -> {
                            showError(
                                errorText = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA),
                                withRetry = true,
                                onRetry = {
                                    viewModel.loadMaterials()
                                },
                                onDismiss = {
                                    exitCurrent()
                                }
                            )
                        }
                    }
                }
                else -> Unit
            }
        }

        viewModel.onMaterialChangedEvent.observeEvent(viewLifecycleOwner) { material ->
            updateMaterial(material.value)
        }

        viewModel.onSelectMaterialEvent.observeEvent(viewLifecycleOwner) { event ->
            showMaterials(event.value)
        }

        viewModel.onOptionsChangedEvent.observeEvent(viewLifecycleOwner) { options ->
            updateOptions(options)
        }

        // Handled the same way as the materials state, except that retry reloads the question.
        viewModel.questionLoadingStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = state.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(
                                accessDeniedType = throwable.accessDeniedType,
                                intItemAccessType = throwable.intItemAccessType
                            )
                        }
                        else -> {
                            showError(
                                errorText = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA),
                                withRetry = true,
                                onRetry = {
                                    viewModel.loadQuestion()
                                },
                                onDismiss = {
                                    exitCurrent()
                                }
                            )
                        }
                    }
                }
                else -> Unit
            }
        }

        // On SUCCESS the screen closes. ValidationErrors marks the fields and shows no dialog. Any
        // other failure offers a retry that calls onSave again.
        viewModel.questionSavingStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                    exitCurrent()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = state.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(
                                accessDeniedType = throwable.accessDeniedType,
                                intItemAccessType = throwable.intItemAccessType
                            )
                        }
                        is ValidationErrors -> {
                            validateViews(throwable.validationData)
                        }
                        else -> {
                            showError(
                                errorText = getString(R.string.ERROR_SAVING_DATA),
                                withRetry = true,
                                onRetry = {
                                    viewModel.onSave()
                                },
                                onDismiss = {
                                    exitCurrent()
                                }
                            )
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    private fun setHeaderEdit(isEditMode: Boolean) {
        binding.toolBar.title = getString(
            if (isEditMode) R.string.EDIT_QUESTION
            else R.string.CREATE_QUESTION
        )
    }

    private fun updateTitle(title: String?) {
        binding.titleEditText.updateTextIfNotEquals(title)
    }

    /**
     * With no media, the delete button is hidden and ImageLoader is given R.drawable.no_photo as
     * its fallback drawable.
     */
    private fun updateImage(media: MediaObject?) {
        binding.deleteImageBtn.isVisible = media != null
        ImageLoader(media, R.drawable.no_photo)
            .loadIntoImageView(this, binding.mediaImageView)
    }

    /**
     * Passing this fragment as target together with IMAGE_REQUEST_CODE is what routes the picked
     * image back to onActivityResult.
     */
    private fun onSelectMedia() {
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                selectionSpec = TomatoMediaSelection.createForSingleImage(),
                _targetFragment = this,
                requestCode = IMAGE_REQUEST_CODE
            )
        )
    }

    /**
     * A null material hides the remove button and the name line and shows the SELECT_MATERIAL
     * prompt. A material whose categoryName is null also shows the prompt, but its materialName is
     * still shown below it.
     */
    private fun updateMaterial(material: MaterialViewEntity?) {
        binding.materialRemoveView.isVisible = material != null
        binding.materialTextView.isGone = material == null

        binding.materialCategoryTextView.text = if (material == null || material.categoryName == null) {
            context?.getString(R.string.SELECT_MATERIAL)
        } else {
            material.categoryName
        }

        binding.materialTextView.text = material?.materialName
    }

    /**
     * Messages are set before scrolling, so each field already shows its error when the scroll
     * reaches it.
     */
    private fun validateViews(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    /**
     * Key 0 maps to the title field and key 1 to the common error text; any other key is skipped.
     * An errorId with no message, such as 0, maps to null, which clears an earlier message on that
     * view.
     */
    private fun displayValidationResults(validationData: ValidationData) {
        for ((viewKey, errorType) in validationData.entries) {
            val error = getErrorString(errorType)

            when (viewKey) {
                0 -> {
                    binding.titleInputLayout.error = error
                }
                1 -> {
                    binding.commonErrorText.text = error
                }
            }
        }
    }

    /**
     * Only entries with a non-zero errorId are kept. For example, {0 to id 1, 1 to id 0} keeps
     * only key 0 and scrolls to titleInputLayout. If no key maps to a view or getHighestIn returns
     * null, nothing scrolls.
     */
    private fun scrollToTopError(validationData: ValidationData) {
        val hasError = validationData.filter { entry ->
            entry.value.errorId != 0
        }
        val viewKeys = hasError.keys
        val viewsWithErrors = viewKeys.mapNotNull { key ->
            getValidationViewByKey(key)
        }

        val riskyView = viewsWithErrors.getHighestIn(binding.nestedScrollView)
        riskyView?.also { highestView ->
            binding.nestedScrollView.smoothScrollToView(highestView)
        }
    }

    /**
     * For scrolling, key 1 points at applyBtn and not at commonErrorText, which
     * displayValidationResults fills for the same key.
     */
    private fun getValidationViewByKey(viewKey: Int): View? {
        return when (viewKey) {
            0 -> binding.titleInputLayout
            1 -> binding.applyBtn
            else -> null
        }
    }

    /**
     * Ids 1 to 4 mean: empty field, over the 200-symbol limit (passed as the format argument),
     * material not chosen, and no answer marked correct. Any other id, 0 included, gives null.
     */
    private fun getErrorString(error: ValidationErrorType): String? {
        return when (error.errorId) {
            1 -> getString(R.string.ERROR_EMPTY_FIELD)
            2 -> getString(
                R.string.ERROR_NO_MORE_SYMBOLS,
                200
            )
            3 -> getString(R.string.SELECT_MATERIAL)
            4 -> getString(
                R.string.ERROR_AT_LEAST_ONE_ANSWER_MUST_BE_CORRECT
            )
            else -> null
        }
    }

    /**
     * The current material is converted to the dialog's Material type so that the dialog can
     * preselect it; null means nothing is preselected.
     */
    private fun showMaterials(material: MaterialViewEntity?) {
        val preselectedMaterial = material?.let {
            CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material(
                id = material.materialId,
                name = material.materialName,
                materialType = material.type,
                categoryId = material.categoryId
            )
        }

        val fragment = BottomSheetQuestionMaterialsDialogFragment.newInstance(preselectedMaterial)

        // The choice reaches the view model at once, but the sheet closes only 500 ms later
        // through the fragment view's postDelayed. If the view is already gone, the dismiss is not
        // scheduled.
        val listener = object : BottomSheetQuestionMaterialsDialogFragment.Listener {
            override fun onMaterialSelected(
                material: CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material
            ) {
                viewModel.onMaterialSelected(material)

                view?.postDelayed({
                    fragment.dismiss()
                }, 500)
            }
        }

        // The listener is set on the instance as a property just before the sheet is shown under
        // its tag in childFragmentManager.
        fragment.listener = listener
        fragment.show(childFragmentManager, fragment.tag)
    }

    private fun updateOptions(items: List<CustomQuestionOptionViewEntity>) {
        optionsRecyclerAdapter.submitList(items)
    }

    /**
     * One overlay serves all three loading streams, and each stream shows and hides it.
     */
    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    /**
     * The dialog is shown in a new child-fragment transaction, tagged with the class name of
     * ErrorDialogFragment.
     */
    private fun showError(
        errorText: String,
        withRetry: Boolean,
        onRetry: (() -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        val transaction = childFragmentManager.beginTransaction()
        val dialog = ErrorDialogFragment.newInstance(
            message = errorText,
            withRetry = withRetry
        )

        // The dismiss listener receives a hasPermission flag, and onDismiss runs only when that
        // flag is false.
        dialog.setOnDismissListener { hasPermission ->
            if (!hasPermission) {
                onDismiss?.invoke()
            }
        }

        dialog.setOnRetryListener {
            onRetry?.invoke()
        }

        dialog.show(transaction, ErrorDialogFragment::class.java.name)
    }

    /**
     * The screen stays open after the dialog closes only when accessDeniedType is
     * SystemAccessLevel; for every other type, dismissing the dialog leaves the screen.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        val onDismissListener = ErrorDialogFragment.OnDismissListener { hasPermission ->
            val securityLogicDenied = (accessDeniedType == Permissions.AccessDeniedType.SystemAccessLevel)

            if (!securityLogicDenied) {
                exitCurrent()
            }
        }

        val args = PermissionDeniedErrorDialogBundle(
            accessDeniedType = accessDeniedType,
            intItemAccessType = intItemAccessType,
            onDismissListener = onDismissListener
        )

        // This calls the overload that takes a PermissionDeniedErrorDialogBundle, not this
        // two-argument method again.
        showPermissionDeniedError(args)
    }
}
