/*
 * Edits or creates one checklist step. Title and description edits, media picks and the apply and
 * back actions go to the view model, and the fragment redraws from the LiveData and events it
 * observes. newInstance packs the step position and step into the arguments. onSetUpViews wires
 * the listeners and onInitObservers subscribes to the view model. The outcome is handed to the
 * target fragment by calling its onActivityResult directly: RESULT_OK with the position and step
 * extras, or RESULT_CANCELED with no data. After that, exitCurrent is called.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentChecklistStepCreateEditBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit.data.ChecklistStepResultBundle
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class ChecklistStepCreateEditFragment : BaseFragment() {

    private val viewModel: ChecklistStepCreateEditViewModel by viewModels()
    private val binding by viewBinding { FragmentChecklistStepCreateEditBinding.inflate(layoutInflater) }

    /**
     * Apply only notifies the view model. The fragment reacts to the outcome solely through the
     * onApplySuccess and setNameError observers registered in onInitObservers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_apply -> {
                viewModel.onApply()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val EXTRA_KEY_STEP_POSITION = "KEY_CHECKLIST_STEP_POSITION"
        private const val EXTRA_KEY_STEP = "KEY_CHECKLIST_STEP"
        /**
         * Sent to the media picker screen and checked again in onActivityResult, so picker results
         * can be told apart from other results.
         */
        private const val MEDIA_REQUEST_CODE = 542

        /**
         * The defaults of -1 and null are stored unchanged. bundleOf accepts only types a Bundle
         * can hold, so the step must be parcelable or serializable at runtime.
         */
        fun newInstance(position: Int = -1, step: CheckListStepViewEntity? = null) =
            ChecklistStepCreateEditFragment().apply {
                arguments = bundleOf(
                    EXTRA_KEY_STEP_POSITION to position,
                    EXTRA_KEY_STEP to step
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Only a RESULT_OK reply carrying the picker's request code is handled. A null or empty result
     * is ignored, and if several items come back, only the first is passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == MEDIA_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                val result = MediaPicker.obtainResult(data)
                result?.firstOrNull()?.let(viewModel::onNewMediaSelected)
            }
        }
    }

    override fun onSetUpViews() = with(binding) {
        toolBar.apply {
            setNavigationOnClickListener {
                onBackPressed()
            }

            inflateMenu(R.menu.checklist_step_create_edit_menu)
            // Toolbar menu clicks go through onOptionsItemSelected, so the apply action is handled
            // in one place.
            setOnMenuItemClickListener { menuItem ->
                onOptionsItemSelected(menuItem)
            }
        }

        uploadMediaView.setOnClickListener {
            onSelectMedia()
        }

        // Each edit is pushed to the view model. The text it sends back through onNameChangedEvent
        // goes through updateTextIfNotEquals rather than being set directly.
        titleEditText.addTextChangedListener(afterTextChanged = { text ->
            viewModel.onNameChanged(text.toString())
        })

        descriptionEditText.addTextChangedListener(afterTextChanged = { text ->
            viewModel.onDescriptionChanged(text.toString())
        })
        // The last expression would otherwise be the TextWatcher returned above, not Unit as the
        // override needs.
        Unit
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are dropped when the view is destroyed
     * and re-registered when it is recreated.
     */
    override fun onInitObservers() = with(viewModel){
        super.onInitObservers()
        isEditMode.observe(viewLifecycleOwner) {
            setIsEditMode(it)
        }

        mediaObject.observeEvent(viewLifecycleOwner) { updateMedia(it.value) }
        onNameChangedEvent.observe(viewLifecycleOwner) {
            updateName(it)
        }
        onDescriptionChangedEvent.observe(viewLifecycleOwner) {
            updateDescription(it)
        }
        onApplySuccess.observeEvent(viewLifecycleOwner) {
            setResultAndExit(it)
        }
        onExitAction.observeEvent(viewLifecycleOwner) {
            setCancelResult()
        }
        setNameError.observeEvent(viewLifecycleOwner) {
            setNameError(it)
        }
        Unit
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Back does not close the screen itself. Closing happens only when the view model emits
     * onExitAction, which then sends the cancel result.
     */
    override fun onBackPressed() {
        viewModel.onExit()
    }

    private fun setIsEditMode(isEditMode: Boolean) = with(binding){
        toolBar.title = getString(
            if (isEditMode) R.string.EDIT_STEP else R.string.ADD_STEP
        )
    }

    private fun updateName(name: String?) = with(binding){
        titleEditText.updateTextIfNotEquals(name)
    }

    private fun updateDescription(description: String?) = with(binding) {
        descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun onSelectMedia() {
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImageOrVideo(),
                this,
                MEDIA_REQUEST_CODE
            )
        )
    }

    private fun updateMedia(mediaObject: MediaObject?) = with(binding) {
        ImageLoader(mediaObject, R.drawable.ic_checklist_placeholder)
            .loadIntoImageView(this@ChecklistStepCreateEditFragment, mediaImageView)
    }

    private fun setNameError(errorType: Int) = with(binding) {
        titleInputLayout.error = getErrorString(errorType)
    }

    /**
     * Error code 1 maps to the empty-field message. Any other code yields null, which clears the
     * error shown on titleInputLayout.
     */
    fun getErrorString(errorType: Int) = when (errorType) {
        1 -> getString(R.string.ERROR_EMPTY_FIELD)
        else -> null
    }

    private fun setResultAndExit(result: ChecklistStepResultBundle) {
        // With no target fragment, nothing is delivered and the screen stays open, unlike
        // setCancelResult.
        val targetFragment = targetFragment ?: return
        val intent = Intent()
            .putExtra(ChecklistStepCreateEditFragment.EXTRA_KEY_STEP_POSITION, result.position)
            .putExtra(ChecklistStepCreateEditFragment.EXTRA_KEY_STEP, result.step)
        // The target receives the same extra keys this class defines, so both sides must agree on
        // them.
        targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        exitCurrent()
    }

    private fun setCancelResult() {
        // Cancellation carries null data. exitCurrent runs even when no target fragment is set.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_CANCELED,
            null
        )
        exitCurrent()
    }
}
