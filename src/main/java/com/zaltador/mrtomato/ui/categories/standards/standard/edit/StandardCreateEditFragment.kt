/*
 * Drives a screen for creating or editing a standard item: it gathers a title, media attachments,
 * a rich-text description and a set of additional materials, and passes each user action to
 * StandardCreateEditViewModel. The view model answers through one-shot events observed in
 * onInitObservers, which redraw views or open picker, editor and search screens with this fragment
 * as target and a request code. Those screens return through onActivityResult, which sends the
 * extras back into the view model according to the request code. After a successful save, onResult
 * hands the saved entity to this fragment's own target and closes the screen.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentStandardEditBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.view.adapter.StandardDescriptionPreviewAdapter
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardDescriptionPreviewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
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
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class StandardCreateEditFragment : BaseFragment() {

    /**
     * Built from the app session and the state object that savedStateViewModels supplies to the
     * factory lambda.
     */
    private val viewModel: StandardCreateEditViewModel by savedStateViewModels { state ->
        StandardCreateEditViewModel(
            TomatoApp.getInstance().session,
            state
        )
    }

    /**
     * Inflated without a parent, so onCreateView returns this root rather than inflating through
     * the inflater and container it is given.
     */
    private val binding by viewBinding<FragmentStandardEditBinding> {
        FragmentStandardEditBinding.inflate(layoutInflater)
    }

    /**
     * Taps on media inside the description preview go to viewModel.showMediaItem, which answers
     * through onShowMediaEvent and so reaches showMediaItemsFullScreen.
     */
    private val descriptionAdapter: StandardDescriptionPreviewAdapter by lazy {
        StandardDescriptionPreviewAdapter().apply {
            onMediaItemClick = viewModel::showMediaItem
        }
    }

    /**
     * Assigned in onSetUpViews; it must be set before updateMedia runs, or the lateinit access
     * throws.
     */
    private lateinit var mediaAdapter: CreateEditMediaAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker, editor or search leaves the view model
        // state as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_PICK_MEDIA -> {
                    val selected = MediaPicker.obtainResult(data)
                    viewModel.onPhotoSelected(selected)
                }
                REQ_EDIT_DESCRIPTION -> {
                    // If data is null, all three values reach the view model as null.
                    viewModel.onDescriptionChanged(
                        data?.getStringExtra("KEY_RICH_TEXT"),
                        data?.getParcelableArrayListExtra("KEY_MEDIA_TO_ADD"),
                        data?.getParcelableArrayListExtra("KEY_MEDIA_TO_REMOVE"),
                    )
                }
                // Matches the request code passed in onEditAdditionalMaterials; when the KEY_ITEMS
                // list is missing, the view model is not called.
                11 -> {
                    data?.getParcelableArrayListExtra<AdditionalMaterialViewEntity>(
                        "KEY_ITEMS"
                    )?.let {
                        viewModel.onAdditionalMaterialsEdited(it)
                    }
                }
            }
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.StandardItemCreateEdit
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener {
                exitCurrent()
            }
            // The empty-state upload view and the add tile in the grid both call onSelectPhoto,
            // which leads to onAddMediaEvent and the media picker.
            uploadMediaView.setOnClickListener { viewModel.onSelectPhoto() }
            mediaAdapter = CreateEditMediaAdapter().apply {
                setOnMediaItemRemove(viewModel::onRemoveMedia)
                setOnMediaItemAdd(viewModel::onSelectPhoto)
            }
            // Two columns of media tiles, spaced by the item decoration.
            mediaRecyclerView.setLayoutManager(GridLayoutManager(context, 2))
            mediaRecyclerView.addItemDecoration(
                SpacesItemDecoration(space = 10))
            mediaRecyclerView.adapter = mediaAdapter
            // Every edit reaches the view model after the text is applied; the other two
            // TextWatcher callbacks are required by the interface and do nothing.
            titleEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    viewModel.onTitleChanged(p0.toString())
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            // The view model replies with onEditDescriptionEvent, which opens the rich-text
            // editor.
            descriptionEditButton.setOnClickListener {
                viewModel.onEditDescription()
            }
            descriptionRecycleView.layoutManager = LinearLayoutManager(requireContext())
            // Links tapped in the description preview go through openUrl.
            descriptionAdapter.onUrlClicked = {
                openUrl(it)
            }
            descriptionRecycleView.adapter = descriptionAdapter
            seeAlsoView.setOnClickListener {
                viewModel.onAdditionalMaterialsEdit()
            }
            // Progress and errors of the save arrive on savingStateChangedEvent, and the saved
            // item arrives on onResultEvent.
            applyBtn.setOnClickListener {
                viewModel.onSave()
            }
            cancelTextView.setOnClickListener {
                exitCurrent()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // SUCCESS hides the loading overlay and RUNNING shows it. FAILED hides it, then shows
            // a permission dialog for PermissionsAccessDeniedError or a toast for anything else.
            // Any other status changes nothing.
            loadingStateChangedEvent.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {
                    LoadingState.Status.SUCCESS -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        state.throwable.let {
                            if (it is PermissionsAccessDeniedError) {
                                showPermissionDeniedError(
                                    it.accessDeniedType, it.intItemAccessType
                                )
                            } else {
                                showToast(it)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            isEditModeEvent.observeEvent(viewLifecycleOwner) {
                setIsEditMode(it)
            }
            onTitleChangedEvent.observeEvent(viewLifecycleOwner, this@StandardCreateEditFragment::setTitle)
            onMediaChangedEvent.observeEvent(viewLifecycleOwner, this@StandardCreateEditFragment::updateMedia)
            onAddMediaEvent.observeEvent(viewLifecycleOwner) {
                onSelectMedia(it.mediaItems, it.allowedItemsCount)
            }
            onShowMediaEvent.observeEvent(viewLifecycleOwner) {
                showMediaItemsFullScreen(it.position, it.mediaItems)
            }
            onDescriptionChangedEvent.observeEvent(
                viewLifecycleOwner, ::setDescription
            )
            // The pair carries the current HTML first and the media count second.
            onEditDescriptionEvent.observeEvent(viewLifecycleOwner) {
                openDescriptionEditor(it.first, it.second)
            }
            onAdditionalMaterialsChangedEvent.observeEvent(viewLifecycleOwner) {
                updateAdditionalMaterials(it.value)
            }
            onAdditionalMaterialsEditEvent.observeEvent(viewLifecycleOwner) {
                onEditAdditionalMaterials(it.first, it.second)
            }
            // This handler works like the loading handler, except that ValidationErrors mark the
            // invalid fields instead of showing a toast. Both handlers toggle the same
            // loadingView, so the last event to arrive decides whether it is visible.
            savingStateChangedEvent.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {
                    LoadingState.Status.SUCCESS -> hideLoading()
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        state.throwable.let {
                            if (it is PermissionsAccessDeniedError) {
                                showPermissionDeniedError(
                                    it.accessDeniedType,
                                    intItemAccessType = it.intItemAccessType
                                )
                            } else if (it is ValidationErrors) {
                                validateViews(it.validationData)
                            } else {
                                showToast(it)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            onResultEvent.observeEvent(viewLifecycleOwner, ::onResult)
        }
    }

    /**
     * Chooses the toolbar title from the mode flag sent by the view model.
     */
    private fun setIsEditMode(isEdit: Boolean) {
        binding.toolBar.title = getString(
            if (isEdit) R.string.EDIT_ETIQUETTE else R.string.CREATE_ETIQUETTE
        )
    }

    private fun setTitle(title: String) {
        binding.titleEditText.updateTextIfNotEquals(title)
    }

    private fun setDescription(descriptionEntities: List<StandardDescriptionPreviewEntity>) {
        descriptionAdapter.submitList(descriptionEntities)
    }

    /**
     * The editor gets the current HTML and media count. Its result comes back under
     * REQ_EDIT_DESCRIPTION as rich text plus lists of media to add and to remove.
     */
    private fun openDescriptionEditor(
        html: String?,
        mediaItemsCount: Int
    ) {
        getRouter()?.navigateTo(
            AppScreens.RichTextEditorScreen(
                html,
                mediaItemsCount = mediaItemsCount,
                targetFragment = this,
                requestCode = REQ_EDIT_DESCRIPTION,
            )
        )
    }

    /**
     * A null or empty list shows the upload placeholder and hides the grid. A non-null list
     * becomes one tile per item, plus a trailing add tile when canAddMore is true. For example,
     * two items with canAddMore give three tiles, the last one being the add tile. When mediaItems
     * is null, the adapter is not updated, so it keeps its previous list behind the hidden grid.
     */
    private fun updateMedia(editMediaBundle: EditMediaBundle) {
        val empty = editMediaBundle.mediaItems.isNullOrEmpty()
        binding.uploadMediaView.visibility = if (empty) View.VISIBLE else View.GONE
        binding.photosPlacement.visibility = if (empty) View.GONE else View.VISIBLE
        editMediaBundle.mediaItems?.let { items ->
            val listItems = mutableListOf<MediaItemBaseViewEntity>().apply {
                addAll(
                    items.map { MediaItemBaseViewEntity.MediaItemEntity(it) }
                )
                if (editMediaBundle.canAddMore) {
                    add(MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.ALL))
                }
            }
            mediaAdapter.submitList(listItems)
        }
    }

    /**
     * itemsCount is the picker's selection limit, and the current items are passed as preselected
     * URIs. The picked result returns under REQ_PICK_MEDIA.
     */
    private fun onSelectMedia(mediaItems: List<MediaObject>, itemsCount: Int) {
        val selection = TomatoMediaSelection.createForMediaMultiple(
            itemsCount, TomatoMediaSelection.toUrisList(mediaItems)
        )
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                selectionSpec = selection,
                _targetFragment = this@StandardCreateEditFragment,
                requestCode = REQ_PICK_MEDIA,
            )
        )
    }

    /**
     * Opens the full-screen viewer at itemPosition within items.
     */
    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
        getRouter()?.navigateTo(AppScreens.FullScreenMediaActivityScreen(
            itemPosition,
            items,
        ))
    }

    /**
     * startActivity throws when no activity can handle the intent. The error is only logged, so
     * the tap then has no visible effect.
     */
    private fun openUrl(url: String) {
        try {
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Throwable) {
            Logger.logErrorMessage(e.message, e)
        }
    }

    /**
     * A null list is shown as a count of zero through orZero.
     */
    private fun updateAdditionalMaterials(additionalMaterials: List<AdditionalMaterialViewEntity>?) {
        binding.seeAlsoCountValueTextView.text = getString(R.string.ITEMS_SELECTED,
        additionalMaterials?.size.orZero())
    }

    /**
     * The selected and excluded lists go to the search screen together with a fixed list of
     * values. The chosen items come back under request code 11 as the KEY_ITEMS extra.
     */
    private fun onEditAdditionalMaterials(
        selected: List<AdditionalMaterialViewEntity>,
        excluded: List<AdditionalMaterialViewEntity>
    ) {
        getRouter()?.navigateTo(AppScreens.AdditionalMaterialsSearchScreen(
            selected,
            excluded,
            listOf(1, 6, 2),
            targetFragment = this@StandardCreateEditFragment,
            requestCode = 11,
        ))
    }

    /**
     * Sends the saved entity under KEY_MENU_ITEM to the fragment that opened this one, using that
     * fragment's targetRequestCode, then closes. With no target fragment, it only closes.
     */
    private fun onResult(menuItemViewEntity: StandardItemViewEntity) {
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("KEY_MENU_ITEM", menuItemViewEntity)
            },
        )
        exitCurrent()
    }

    private fun validateViews(validationData: ValidationData) {
        // Field 1 is the title; error id 4 marks it as empty
        binding.titleInputLayout.error = when (validationData.get(1)?.errorId) {
            4 -> getString(R.string.ERROR_EMPTY_TITLE)
            else -> null
        }
        // The form scrolls to the title whenever any field is invalid, even if the title itself
        // passed.
        if (!validationData.isAllValid()) {
            binding.scrollView.smoothScrollToView(binding.titleInputLayout)
        }
    }

    /**
     * One overlay is shared by the loading and saving states.
     */
    private fun showLoading() {
        binding.loadingView.root.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.root.isVisible = false
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        // On dismissal, the screen closes only when read access was denied. Other denial types
        // leave the form open.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType,
                intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {

                    override fun onDismissed(value: Boolean) {
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            exitCurrent()
                        }
                    }
                }
            )
        )
    }

    companion object {

        /**
         * These request codes tell results apart in onActivityResult, next to the literal 11 used
         * for additional materials.
         */
        private const val REQ_PICK_MAIN_IMAGE = 541
        private const val REQ_PICK_MEDIA = 542
        private const val REQ_EDIT_DESCRIPTION = 543

        /**
         * Stores the category id and item id as fragment arguments under KEY_CATEGORY_ID and
         * KEY_ITEM_ID.
         */
        fun newInstance(
            categoryId: Int,
            standardId: Int,
        ) = StandardCreateEditFragment().apply {
            arguments = bundleOf(
                "KEY_CATEGORY_ID" to categoryId,
                "KEY_ITEM_ID" to standardId,
            )
        }
    }
}
