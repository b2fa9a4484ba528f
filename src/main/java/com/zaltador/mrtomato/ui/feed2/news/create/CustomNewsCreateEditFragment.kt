/*
 * Runs the screen for creating or editing a news post: it forwards title, description, media and
 * role choices from the views to CustomNewsCreateEditViewModel and redraws the views from that
 * view model's LiveData. Tapping apply first clears every validation marker and then asks the view
 * model to post. Results come back as UI events. A failed loading state can carry
 * ValidationErrors, which are mapped by numeric view key onto field markers and scrolled into
 * view. Media picking goes out to a picker screen with request code 542 and returns through
 * onActivityResult, while success reports the feed type to the target fragment before the screen
 * exits.
 */
package com.zaltador.mrtomato.ui.feed2.news.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentCustomNewsCreateBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.feed2.news.create.adapter.CustomNewsRolesAdapter
import com.zaltador.mrtomato.ui.feed2.news.create.entity.CustomNewsCreateEditUiEvent
import com.zaltador.mrtomato.ui.feed2.news.create.entity.SelectableRoleViewEntity
import com.zaltador.mrtomato.ui.feed2.news.create.validation.CustomNewsValidation
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.addItemDividerVertical
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class CustomNewsCreateEditFragment : BaseFragment() {

    /**
     * Returns the root of the binding property below, so the layout comes from the binding
     * delegate, not from the supplied inflater and container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.FeedNewsCreate

    /**
     * Inflated with the fragment's own layoutInflater; every view reference in this class,
     * including the root returned by onCreateView, goes through this binding.
     */
    private val binding by viewBinding {
        FragmentCustomNewsCreateBinding.inflate(layoutInflater)
    }

    /**
     * Built through a saved-state factory, so the view model receives the SavedStateHandle from
     * the factory together with the app-wide session.
     */
    internal val viewModel: CustomNewsCreateEditViewModel by savedStateViewModels { handle ->
        CustomNewsCreateEditViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Lazy, so the adapter is built on first use; remove and add taps on media tiles go straight
     * to the view model as method references.
     */
    private val mediaAdapter by lazy {
        CreateEditMediaAdapter().apply {
            setOnMediaItemRemove(viewModel::onRemoveMedia)
            setOnMediaItemAdd(viewModel::onAddMedia)
        }
    }

    /**
     * Each role checkbox change is forwarded to the view model, whose selectableRoles list flows
     * back into this adapter through setRolesItems.
     */
    private val rolesAdapter by lazy {
        CustomNewsRolesAdapter().apply {
            onRoleCheckChanged = viewModel::onRoleSelectedStateChanged
        }
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        binding.uploadMediaView.setOnClickListener { viewModel.onAddMedia() }

        setUpTextWatchers()
        setUpMediaRecyclerView()
        setUpRolesViews()

        // Clearing before posting removes markers from a previous attempt, whatever the outcome of
        // the new one.
        binding.applyBtn.setOnClickListener {
            clearValidationResults()
            viewModel.post()
        }
    }

    /**
     * Only afterTextChanged does work, so the view model gets the whole text after each edit, and
     * a null Editable becomes a null string. The view model's title and description feed back into
     * these same fields in onInitObservers, so each edit makes a round trip.
     */
    private fun setUpTextWatchers() {
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // NO-OP
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // NO-OP
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setTitle(s?.toString())
            }
        })

        binding.descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // NO-OP
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // NO-OP
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setDescription(s?.toString())
            }

        })
    }

    private fun setUpMediaRecyclerView() {
        binding.mediaRecyclerView.apply {
            // Two-column grid, with 10 passed to SpacesItemDecoration as the gap between tiles.
            layoutManager = GridLayoutManager(this@CustomNewsCreateEditFragment.context, 2)
            addItemDecoration(SpacesItemDecoration(10))
            adapter = mediaAdapter
        }
    }

    private fun setUpRolesViews() {
        binding.rolesRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@CustomNewsCreateEditFragment.context)
            addItemDividerVertical(requireContext())
            adapter = rolesAdapter
        }

        // The whole row is the tap target. It flips the checkbox first and then sends the new
        // checked value; selectAllState later sets the checkbox again through
        // setSelectAllIsChecked.
        binding.selectAllRolesLayout.setOnClickListener {
            binding.selectAllRolesCheckBox.toggle()
            viewModel.onSelectAll(binding.selectAllRolesCheckBox.isChecked)
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so LiveData stops delivering when the view is
     * destroyed and sends current values again to a recreated view.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.isEditMode.observe(viewLifecycleOwner) { setIsEditMode(it) }
        viewModel.title.observe(viewLifecycleOwner) {
            setTitle(it)
        }
        viewModel.mediaItemsViewEntityList.observe(viewLifecycleOwner) { setMediaItems(it) }
        viewModel.description.observe(viewLifecycleOwner) {
            setDescription(it)
        }
        viewModel.selectableRoles.observe(viewLifecycleOwner) { setRolesItems(it) }
        viewModel.selectAllState.observe(viewLifecycleOwner) { setSelectAllIsChecked(it) }
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) {
            performUiEvent(it)
        }
    }

    /**
     * The toolbar title follows isEditMode: edit text when true, create text otherwise.
     */
    private fun setIsEditMode(isEditMode: Boolean) {
        binding.toolBar.title =
            getString(if (isEditMode) R.string.EDIT_NEWS else R.string.CREATE_NEWS)
    }

    private fun setTitle(title: String?) {
        binding.titleEditText.updateTextIfNotEquals(title)
    }

    /**
     * A null or empty list shows the upload placeholder and hides the grid. A list of 3 items
     * gives isEmpty false, so the placeholder is hidden and the grid is shown; the list is
     * submitted either way.
     */
    private fun setMediaItems(mediaItems: List<MediaItemBaseViewEntity>?) {
        val isEmpty = mediaItems.isNullOrEmpty()
        binding.uploadMediaView.isVisible = isEmpty
        binding.mediaRecyclerView.isGone = isEmpty
        mediaAdapter.submitList(mediaItems)
    }

    private fun setDescription(description: String?) {
        binding.descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun setRolesItems(roles: List<SelectableRoleViewEntity>) {
        rolesAdapter.submitList(roles)
    }

    private fun setSelectAllIsChecked(areAllSelected: Boolean) {
        binding.selectAllRolesCheckBox.isChecked = areAllSelected
    }

    /**
     * Routes each event from performUiEvent to its handler.
     */
    private fun performUiEvent(uiEvent: CustomNewsCreateEditUiEvent) {
        when (uiEvent) {
            is CustomNewsCreateEditUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is CustomNewsCreateEditUiEvent.SelectMedia -> onSelectMedia(uiEvent.addMediaBundle)
            is CustomNewsCreateEditUiEvent.ShowPermissionDeniedError -> showPermissionDeniedError(
                uiEvent.accessDeniedType
            )
            is CustomNewsCreateEditUiEvent.OnPostSuccessful -> onSuccess(uiEvent.feedType)
            is CustomNewsCreateEditUiEvent.Exit -> exitCurrent()
        }
    }

    /**
     * COLD and SUCCESS both hide the overlay. FAILED hides it and then routes the throwable, so a
     * validation failure ends as field markers instead of a toast.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleError(loadingState.throwable)
            }
            else -> {
                // NO-OP
            }
        }
    }

    /**
     * ValidationErrors become field markers, and permission-changed, unauthorized and null errors
     * produce no output here; any other throwable is shown as a toast.
     */
    private fun handleError(error: Throwable?) {
        when (error) {
            is ValidationErrors -> applyValidation(error.validationData)
            is PermissionsChangedError, is UnauthorizedError, null -> {
            }
            else -> showToast(error)
        }
    }

    /**
     * Markers are drawn first, and then the scroll target is chosen from the same data.
     */
    private fun applyValidation(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    private fun displayValidationResults(validationData: ValidationData) {

        // View keys: 1 - title, 2 - description, 3 - roles
        validationData.forEach {
            val viewKey = it.key
            val errorType = it.value
            // Keys other than 1 to 3 are ignored. Each branch passes the error id on, where 0
            // means no error, as scrollToTopError also treats it.
            when (viewKey) {
                1 -> setTitleError(errorType.errorId)
                2 -> setDescriptionError(errorType.errorId)
                3 -> setRolesError(errorType.errorId)
            }
        }
    }

    /**
     * Builds ValidationData with no errors for every key in CustomNewsValidation.ViewKeys, so each
     * setter takes its non-error branch and resets its view.
     */
    private fun clearValidationResults() {
        displayValidationResults(
            ValidationData.createWithNoErrors(
                CustomNewsValidation.ViewKeys.values()
            )
        )
    }

    /**
     * Keeps only entries with a non-zero errorId and maps their keys to views, dropping unknown
     * keys. It then scrolls to whichever view sits highest in nestedScrollView. For example,
     * failing title and roles give titleEditText and roleErrorText, and the higher of the two is
     * the target; with no failures nothing scrolls.
     */
    private fun scrollToTopError(validationData: ValidationData) {
        val views = validationData
            .filter { it.value.errorId != 0 }
            .keys
            .mapNotNull { viewKey -> getValidationViewByKey(viewKey) }

        views
            .getHighestIn(binding.nestedScrollView)
            ?.let { binding.nestedScrollView.smoothScrollToView(it) }
    }

    /**
     * For description and roles the target is the error label, not the input, so the scroll lands
     * on the message that the error setters make visible.
     */
    private fun getValidationViewByKey(viewKey: Int): View? {
        return when (viewKey) {
            1 -> binding.titleEditText
            2 -> binding.descErrorText
            3 -> binding.roleErrorText
            else -> null
        }
    }

    /**
     * Only error id 1 shows the empty-header message. Any other id, including 0 from
     * clearValidationResults, removes the layout's error.
     */
    private fun setTitleError(error: Int) {
        binding.titleInputLayout.error =
            when (error) {
                1 -> getString(R.string.ERROR_EMPTY_HEADER)
                else -> null
            }
    }

    /**
     * Error id 2 turns the label and hint tm_red_50, swaps in the error background shape and shows
     * descErrorText. Any other id restores the gray colours and the normal selector background,
     * and hides the label.
     */
    private fun setDescriptionError(error: Int) {
        when (error) {
            2 -> {
                val errorColor = ContextCompat.getColor(requireContext(), R.color.tm_red_50)
                binding.descriptionTextView.setTextColor(errorColor)
                binding.descriptionEditText.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_text_area_description_edit_text_error
                    )
                binding.descriptionEditText.setHintTextColor(errorColor)
                binding.descErrorText.visibility = View.VISIBLE
            }
            else -> {
                binding.descriptionTextView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tm_gray_100
                    )
                )
                binding.descriptionEditText.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.selector_description_edit_text
                )
                binding.descriptionEditText.setHintTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tmGray
                    )
                )
                binding.descErrorText.visibility = View.GONE
            }
        }
    }

    private fun setRolesError(error: Int) {
        // Only error id 3 shows the roles error text; every other id hides it.
        binding.roleErrorText.isVisible = error == 3
    }

    /**
     * Sends the allowed item count and the current items, converted to URIs, to the picker. This
     * fragment is passed as the result receiver with code 542, so the answer lands in
     * onActivityResult.
     */
    private fun onSelectMedia(bundle: MediaItemsAddBundle) {
        val mediaSelection = TomatoMediaSelection.createForMediaMultiple(
            bundle.allowedItemsCount,
            TomatoMediaSelection.toUrisList(bundle.mediaItems)
        )
        // 542 - media picker request code
        getRouter()?.navigateTo(AppScreens.MediaPickerScreen(mediaSelection, this, 542))
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * The dismiss listener receives a boolean: false closes this screen, and true leaves it open.
     * The dialog is shown in a child fragment transaction, tagged with the dialog's class name.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        ErrorDialogFragment.newInstance(
            false,
            getString(R.string.ERROR_DENIED),
            false
        ).apply {
            setOnDismissListener {
                if (!it) {
                    exitCurrent()
                }
            }
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * Only an OK result for request 542 is used. A null result from obtainResult becomes an empty
     * list before it reaches the view model, and any other result leaves the media unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 542 && resultCode == Activity.RESULT_OK) {
            val selectedUriList = MediaPicker.obtainResult(data).orEmpty()
            viewModel.addMedia(selectedUriList)
        }
    }

    /**
     * Calls the target fragment's onActivityResult directly with 358 and RESULT_OK, putting the
     * feed type under KEY_FEED_TYPE, and then exits. With no target fragment, only the exit
     * happens.
     */
    private fun onSuccess(feedType: Int) {
        targetFragment?.onActivityResult(
            358,
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("KEY_FEED_TYPE", feedType)
            }
        )
        exitCurrent()
    }

    companion object {
        /**
         * feedItemId may be null; it is stored under KEY_ARG_FEED_ITEM_ID next to the feed type
         * under KEY_FEED_TYPE, the same key that onSuccess writes into its result intent.
         */
        fun newInstance(feedItemId: Int?, feedItemType: Int): CustomNewsCreateEditFragment {
            return CustomNewsCreateEditFragment()
                .apply {
                    arguments = bundleOf(
                        "KEY_ARG_FEED_ITEM_ID" to feedItemId,
                        "KEY_FEED_TYPE" to feedItemType
                    )
                }
        }
    }
}
