/*
 * Thin view over ChecklistSubmitViewModel: notes typing, media add and remove, the next button and
 * back are forwarded as view model calls. The view model's LiveData and one-shot events then drive
 * the UI, the picker and dialog navigation, and leaving the screen. The confirmation dialog and
 * the media picker report through onActivityResult, matched by request code, and only OK results
 * reach the view model. The arguments built in newInstance use the view model's keys, which is how
 * the session, comment and media reach its SavedStateHandle.
 */
package com.zaltador.mrtomato.ui.checklists.execution.submit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentChecklistSubmitBinding
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSessionViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSubmitBundle
import com.zaltador.mrtomato.ui.checklists.execution.submit.dialog.ChecklistSubmitConfirmationFragmentDialog
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * Last step of a checklist execution: notes and media are added to the executed session, which is
 * sent after the user confirms. Leaving without sending hands notes and media back to the target.
 */
class ChecklistSubmitFragment : BaseFragment() {

    companion object {
        /**
         * Request code of the confirmation dialog; it reports with the same value.
         */
        private const val CONFIRMATION_REQUEST_CODE = 5
        /**
         * Passed to the media picker screen and matched in onActivityResult to route picked URIs
         * into addMedia.
         */
        private const val MEDIA_REQUEST_CODE = 542

        // Read by ChecklistExecutionFragment from the cancel result
        private const val KEY_CHECKLIST_SUBMIT_DATA = "KEY_CHECKLIST_SUBMIT_DATA"

        /**
         * A null mediaUris puts no key at all, so the view model's handle falls back to its
         * empty-list default.
         */
        fun newInstance(
            checklistSession: ChecklistSessionViewEntity?,
            comment: String?,
            mediaUris: List<Uri>?
        ) = ChecklistSubmitFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChecklistSubmitViewModel.KEY_CHECKLIST_SESSION, checklistSession)
                putString(ChecklistSubmitViewModel.KEY_CHECKLIST_COMMENT, comment)
                mediaUris?.let {
                    // Copied into an ArrayList because putParcelableArrayList takes only that
                    // type.
                    putParcelableArrayList(ChecklistSubmitViewModel.KEY_CHECKLIST_MEDIA_URIS, ArrayList(it))
                }
            }
        }
    }

    /**
     * Built with the app-wide session and a SavedStateHandle that outlives this fragment's view.
     */
    private val viewModel by savedStateViewModels { handle ->
        ChecklistSubmitViewModel(TomatoApp.getInstance().session, handle)
    }

    private val binding by viewBinding { FragmentChecklistSubmitBinding.inflate(layoutInflater) }

    /**
     * Lazy, so it is first built in onSetUpViews; remove passes the tile position and add starts
     * the picker flow through the view model.
     */
    private val mediaAdapter by lazy {
        CreateEditMediaAdapter().apply {
            setOnMediaItemRemove(viewModel::onRemoveMedia)
            setOnMediaItemAdd(viewModel::onAddMedia)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { onBackPressed() }
        binding.notesErrorTextView.isVisible = false
        // Every edit goes to onCommentChanged, and the comment observer writes back into this
        // field; the equality check in onCommentChanged stops that round trip once values match.
        binding.notesEditText.addTextChangedListener(afterTextChanged = { text ->
            viewModel.onCommentChanged(text?.toString())
        })
        binding.mediaRecyclerView.apply {
            // Two-column grid with 10 spacing between media tiles.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(SpacesItemDecoration(10))
            adapter = mediaAdapter
        }
        binding.nextBtn.setOnClickListener { viewModel.onNext() }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            comment.observe(viewLifecycleOwner) { binding.notesEditText.updateTextIfNotEquals(it) }
            mediaItems.observe(viewLifecycleOwner) { setMediaItems(it) }
            onSelectMediaEvent.observeEvent(viewLifecycleOwner) { onSelectMedia(it) }
            onShowConfirmationEvent.observeEvent(viewLifecycleOwner) { showConfirmation(it) }
            // Loading, success and cancel arrive as one-shot events, so a re-created view does not
            // replay a toast or a navigation.
            displayLoadingState.observeEvent(viewLifecycleOwner) { handleLoadingState(it) }
            onSubmitSuccessEvent.observeEvent(viewLifecycleOwner) { onSubmitted() }
            onCancelEvent.observeEvent(viewLifecycleOwner) { setCancelResultAndExit(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a non-OK result, such as a dismissed dialog, is ignored; a
        // null picker result adds nothing.
        when {
            requestCode == CONFIRMATION_REQUEST_CODE && resultCode == Activity.RESULT_OK ->
                viewModel.onSubmitConfirmed()
            requestCode == MEDIA_REQUEST_CODE && resultCode == Activity.RESULT_OK ->
                viewModel.addMedia(MediaPicker.obtainResult(data).orEmpty())
        }
    }

    /**
     * Back does not leave directly: the view model emits the cancel event, which
     * setCancelResultAndExit handles.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

    private fun setMediaItems(mediaItems: List<MediaItemBaseViewEntity>?) {
        mediaAdapter.submitList(mediaItems)
    }

    private fun onSelectMedia(bundle: MediaItemsAddBundle) {
        // The picker is limited to the remaining slots, e.g. 4 media already attached gives 9 - 4
        // = 5.
        val mediaSelection = TomatoMediaSelection.createForMediaMultiple(bundle.allowedItemsCount)
        getRouter()?.navigateTo(AppScreens.MediaPickerScreen(mediaSelection, this, MEDIA_REQUEST_CODE))
    }

    private fun showConfirmation(isAllStepsCompleted: Boolean) {
        ChecklistSubmitConfirmationFragmentDialog.newInstance(isAllStepsCompleted).apply {
            // The dialog reports to this fragment's onActivityResult with request code 5.
            setTargetFragment(this@ChecklistSubmitFragment, CONFIRMATION_REQUEST_CODE)
        }.show(
            parentFragmentManager.beginTransaction(),
            ChecklistSubmitConfirmationFragmentDialog::class.java.name
        )
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // While RUNNING the overlay shows and next is disabled, so a second submit cannot start; a
        // FAILED state with a throwable shows it as a toast.
        binding.loadingView.root.isVisible = loadingState.status == LoadingState.Status.RUNNING
        binding.nextBtn.isEnabled = loadingState.status != LoadingState.Status.RUNNING
        if (loadingState.status == LoadingState.Status.FAILED) {
            loadingState.throwable?.let { showToast(it) }
        }
    }

    /**
     * The session is stored, so the execution screen is left as well.
     */
    private fun onSubmitted() {
        getRouter()?.backTo(AppScreens.ChecklistsScreen())
    }

    /**
     * The target's onActivityResult is called directly with RESULT_CANCELED and the bundle; with
     * no target fragment the notes and media are dropped, yet the screen still exits.
     */
    private fun setCancelResultAndExit(bundle: ChecklistSubmitBundle) {
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_CANCELED,
            Intent().putExtra(KEY_CHECKLIST_SUBMIT_DATA, bundle)
        )
        exitCurrent()
    }
}
