/*
 * Runs a checklist step by step. The fragment shows the steps in a RecyclerView and passes step
 * taps, media taps and the next button to ChecklistExecutionViewModel, which answers through
 * one-shot events. Those events set the title, replace the step list, open media full screen or
 * open the submit screen. The submit screen is opened with this fragment and REQUEST_CODE as its
 * target, so a cancelled submit comes back through onActivityResult and gives its comment and
 * media back to the view model. Back presses ask for confirmation before returning to the
 * checklists screen.
 */
package com.zaltador.mrtomato.ui.checklists.execution

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentChecklistExecutionBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSessionViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSubmitBundle
import com.zaltador.mrtomato.ui.checklists.execution.adapter.ChecklistExecutionPresentationEntity
import com.zaltador.mrtomato.ui.checklists.execution.adapter.ChecklistExecutionStepsAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.exit_confirmation.ExitConfirmationDialogFragment

class ChecklistExecutionFragment : BaseFragment() {

    /**
     * Set in onSetUpViews; setItems reads it, so the step observer must not fire before views are
     * set up.
     */
    private lateinit var adapter: ChecklistExecutionStepsAdapter

    /**
     * The factory gets the saved-state handle and passes it with the app-wide session into the
     * view model.
     */
    private val viewModel by savedStateViewModels<ChecklistExecutionViewModel> { handle ->
        ChecklistExecutionViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * The inflater and container given to onCreateView are ignored; the root comes from this
     * binding, inflated with the fragment's own layoutInflater.
     */
    private val binding by viewBinding { FragmentChecklistExecutionBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE -> {
                // Only a cancelled result that carries data is handled: the submit screen returns
                // the comment and media URIs, so the view model can keep them. OK results and
                // other request codes are ignored.
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    data.getParcelableExtra<ChecklistSubmitBundle>("KEY_CHECKLIST_SUBMIT_DATA")
                        ?.let { viewModel.onChecklistSubmitCanceled(it.comment, it.mediaUris) }
                }
            }
        }
    }

    override fun onSetUpViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable can't be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            ?.let { dividerItemDecoration.setDrawable(it) }
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        adapter = ChecklistExecutionStepsAdapter()
        // Method references send adapter clicks straight to the view model's handlers.
        adapter.onClick = viewModel::onItemSelected
        adapter.onMediaClick = viewModel::onMediaItemSelected
        binding.recyclerView.adapter = adapter

        binding.nextBtn.setOnClickListener { viewModel.onNext() }
    }

    override fun onInitObservers() {
        viewModel.checkListNameEvent.observeEvent(viewLifecycleOwner, ::updateName)
        viewModel.checkStepsChangedEvent.observeEvent(viewLifecycleOwner) { setItems(it.value) }
        viewModel.onShowMediaEvent.observeEvent(viewLifecycleOwner) { bundle ->
            showMediaItemsFullScreen(bundle.position, bundle.mediaObjects)
        }
        viewModel.onSubmitEvent.observeEvent(viewLifecycleOwner) { bundle ->
            navigateToSubmitExecution(bundle.checklistSession, bundle.comment, bundle.mediaUris)
        }
    }

    private fun updateName(title: String?) {
        binding.titleTextView.text = title
    }

    /**
     * A null or empty list submits an empty list, which clears the RecyclerView. Otherwise each
     * step is wrapped one-to-one, so three steps give three Item entities.
     */
    private fun setItems(items: List<CheckListStepViewEntity>?) {
        val entities = mutableListOf<ChecklistExecutionPresentationEntity>()
        if (!items.isNullOrEmpty()) {
            val listEntities =
                items.map { ChecklistExecutionPresentationEntity.Item(it) }
            entities.addAll(listEntities)
        }
        adapter.submitList(entities)
    }

    private fun navigateToSubmitExecution(
        checklistSession: ChecklistSessionViewEntity?,
        comment: String?,
        mediaUris: List<Uri>?
    ) {
        // If there is no router, the call is skipped and nothing happens.
        getRouter()?.navigateTo(
            AppScreens.ChecklistExecutionSubmitScreen(
                checklistSession,
                comment,
                mediaUris,
                this,
                REQUEST_CODE
            )
        )
    }

    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>?) {
        getRouter()?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(itemPosition, items.orEmpty())
        )
    }

    private fun showExitConfirmation() {
        ExitConfirmationDialogFragment.newInstance(
            getString(R.string.EXIT_THE_CHECKLIST),
            getString(R.string.EXIT_THE_CHECKLIST_DESCRIPTION)
        )
            .apply {
                // The qualified this is needed because inside apply, this is the dialog, not the
                // fragment.
                onExitCallback = {
                    this@ChecklistExecutionFragment.getRouter()?.backTo(AppScreens.ChecklistsScreen())
                }
            }
            .show(childFragmentManager.beginTransaction(), ExitConfirmationDialogFragment::class.java.name)
    }

    override fun onBackPressed() {
        // Back never leaves directly. Leaving only happens through the dialog's exit callback,
        // which returns to the checklists screen.
        showExitConfirmation()
    }

    companion object {
        /**
         * Used both when starting the submit screen and when matching its result in
         * onActivityResult.
         */
        private const val REQUEST_CODE = 5

        fun newInstance(checklist: CheckListViewEntity): ChecklistExecutionFragment {
            return ChecklistExecutionFragment().apply {
                arguments = bundleOf("KEY_CHECKLIST" to checklist)
            }
        }
    }
}
