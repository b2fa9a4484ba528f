/*
 * Runs the screen for creating or editing one cooking process step, which has a title, a
 * description and a grid of media items. User input goes one way into the view model through text
 * watchers, click listeners and media picker results. View model LiveData comes back to set the
 * toolbar title, the text fields and the media grid. One-off UI events drive media selection, the
 * title error, handing back the result and leaving the screen. Results use target fragments: the
 * picker answers through onActivityResult with code 542, and the finished step goes to the target
 * under "KEY_COOKING_STEP", the same key newInstance uses for its argument.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.step

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentProcessStepCreateEditBinding
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.step.data.ProcessStepCreateEditUiEvent
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class ProcessStepCreateEditFragment : BaseFragment() {

    private val binding by viewBinding {
        FragmentProcessStepCreateEditBinding.inflate(layoutInflater)
    }

    private val viewModel: ProcessStepCreateEditViewModel by viewModels()

    /**
     * Assigned only in setUpMediaViews, so setMedia must not run before onSetUpViews, or reading
     * this property throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaItemsAdapter: CreateEditMediaAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // The placement view stays hidden for as long as the keyboard is shown.
        binding.nextBtnPlacementView.isGone = true
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // The view is shown again 200 ms later. By then the view may be gone, so the view and its
        // lifecycle are checked first, and any throwable raised while touching the views is logged
        // instead of being thrown on.
        binding.nextBtnPlacementView.postDelayed({
            try {
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    binding.nextBtnPlacementView.isVisible = true
                }
            } catch (th: Throwable) {
                Logger.logErrorMessage(th.message, th)
            }

        }, 200L)
    }

    override fun onSetUpViews() {
        with(binding) {
            toolbar.setNavigationOnClickListener {
                viewModel.onBack()
            }
            applyBtn.setOnClickListener {
                viewModel.onApply()
            }
            uploadMediaView.setOnClickListener {
                viewModel.onAddMedia()
            }
        }
        setUpTextWatchers()
        setUpMediaViews()
    }

    private fun setUpTextWatchers() {
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Every edit is sent to the view model as the full current text. The observed name
            // comes back through setStepName, which writes only through updateTextIfNotEquals.
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setTitle(editable.toString())
            }
        })
        binding.descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Does the same as the title watcher, but for the description, which comes back
            // through setStepDescription.
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setDescription(editable.toString())
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.isEditMode.observe(viewLifecycleOwner, ::setIsEditMode)
        viewModel.mediaItemsViewEntityList.observe(viewLifecycleOwner, ::setMedia)
        viewModel.name.observe(viewLifecycleOwner, ::setStepName)
        viewModel.description.observe(viewLifecycleOwner, ::setStepDescription)
        // Uses observeEvent rather than observe, so navigation, errors and results are handled as
        // one-off events.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::performUiEvent)
    }


    private fun setIsEditMode(isEditMode: Boolean) {
        // With edit mode the title reads EDIT_STEP; otherwise it reads ADD_STEP.
        binding.toolbar.title = resources.getString(if (isEditMode) R.string.EDIT_STEP else R.string.ADD_STEP)
    }

    private fun setUpMediaViews() {
        mediaItemsAdapter = CreateEditMediaAdapter()
        // Removing an item or tapping add in the grid is passed straight to the view model, like
        // the upload placeholder's click.
        mediaItemsAdapter.setOnMediaItemRemove(viewModel::onRemoveMediaItem)
        mediaItemsAdapter.setOnMediaItemAdd(viewModel::onAddMedia)
        binding.mediaRecyclerView.apply {
            adapter = mediaItemsAdapter
            // Lays the media out in two columns with a spacing value of 10 between cells.
            layoutManager = GridLayoutManager(this@ProcessStepCreateEditFragment.context, 2)
            addItemDecoration(SpacesItemDecoration(10))
        }
    }

    private fun setMedia(items: List<MediaItemBaseViewEntity>?) {
        // A null or empty list hides the grid and shows the upload placeholder. A list with one
        // item shows the grid and hides the placeholder. The list is still given to the adapter in
        // both cases.
        val isListEmpty = items.isNullOrEmpty()
        binding.mediaRecyclerView.isGone = isListEmpty
        binding.uploadMediaView.isVisible = isListEmpty
        mediaItemsAdapter.submitList(items)
    }

    private fun setStepName(name: String) {
        binding.titleEditText.updateTextIfNotEquals(name)
    }

    private fun setStepDescription(description: String) {
        binding.descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun performUiEvent(uiEvent: ProcessStepCreateEditUiEvent) {
        when (uiEvent) {
            is ProcessStepCreateEditUiEvent.SelectMedia -> selectMedia(uiEvent.addMediaBundle)
            is ProcessStepCreateEditUiEvent.DisplayStepNameError -> setStepNameError(uiEvent.errorId)
            is ProcessStepCreateEditUiEvent.SetResult -> setResult(uiEvent.step)
            is ProcessStepCreateEditUiEvent.Exit -> exitCurrent()
        }
    }

    private fun selectMedia(mediaItems: MediaItemsAddBundle) {
        // Builds a multi-select request from the allowed item count and the URIs of the items
        // already picked.
        val mediaSelection = TomatoMediaSelection.createForMediaMultiple(
            mediaItems.allowedItemsCount,
            TomatoMediaSelection.toUrisList(mediaItems.mediaItems)
        )
        // If there is no router, nothing happens and no picker opens.
        router?.let {
            it.navigateTo(
                AppScreens.MediaPickerScreen(mediaSelection,
                    _targetFragment = this,
                    requestCode = REQUEST_CODE_MEDIA_FOR_COOKING_STEP
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying this screen's request code is used. A null result from
        // obtainResult becomes an empty list before it reaches the view model.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MEDIA_FOR_COOKING_STEP) {
            val newMediaUris = MediaPicker.obtainResult(data)
            viewModel.onNewMediaAdded(newMediaUris.orEmpty())
        }
    }

    private fun setStepNameError(error: Int) {
        // Error id 1 shows the empty-header message. Any other id clears the error.
        binding.titleInputLayout.error = when (error) {
            1 -> getString(R.string.ERROR_EMPTY_HEADER)
            else -> null
        }
    }

    private fun setResult(step: MenuItemProcessStepViewEntity) {
        // With no target fragment the result is dropped. Otherwise the target's onActivityResult
        // is called directly with the target request code and the step under "KEY_COOKING_STEP".
        targetFragment?.let { fragment ->
            val intent = Intent()
            intent.putExtra("KEY_COOKING_STEP", step)
            fragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }

    companion object {

        /**
         * This request code marks picker results meant for this screen in onActivityResult.
         */
        private const val REQUEST_CODE_MEDIA_FOR_COOKING_STEP = 542

        /**
         * A null step is stored in the arguments just as it is.
         */
        fun newInstance(step: MenuItemProcessStepViewEntity?) =
            ProcessStepCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_COOKING_STEP" to step
                )
            }
    }

    override fun onBackPressed() {
        // A back press goes to the same view model handler as the toolbar's navigation button.
        viewModel.onBack()
    }
}
