/*
 * Shows a read-only preview of one checklist: its title, its steps in a divided list, an execute
 * button and an edit menu item. The fragment only draws state and forwards clicks. The view model,
 * built from the app session and the saved-state value, does the loading and decides what happens
 * next. It publishes the checklist and a permissions bundle as observable data, and sends one-shot
 * events for loading status, full-screen media, execution, editing and permission-denied dialogs.
 * The checklist id travels in the arguments bundle under KEY_CHECKLIST_ID. When the edit screen
 * returns a result, the id it sends back is handed to the view model.
 */
package com.zaltador.mrtomato.ui.checklists.preview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentChecklistPreviewBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.checklists.adapter.ChecklistStepsAdapter
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.preview.data.ChecklistPermissionsBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.utils.setVisibleOrGone

class ChecklistPreviewFragment: BaseFragment() {

    /**
     * The factory lambda passes along the saved-state value it receives, together with the
     * app-wide session.
     */
    private val viewModel by savedStateViewModels {
        ChecklistPreviewViewModel(
            TomatoApp.getInstance().session,
            it
        )
    }

    private val binding by viewBinding { FragmentChecklistPreviewBinding.inflate(layoutInflater) }

    /**
     * The adapter is created lazily, so it is first built when onSetUpViews attaches it. Item
     * clicks and long clicks go straight to the view model, so the fragment holds no logic for
     * steps or media.
     */
    private val adapter by lazy {
        ChecklistStepsAdapter(
            viewModel::onItemClick,
            viewModel::onItemLongClick,
            false
        )
    }

    /**
     * Tapping edit only notifies the view model, which emits navigateToEditChecklist when editing
     * should proceed. Returning true marks the click as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_edit -> { viewModel.onNavigateToEditChecklist()
                return true
            }
            else -> { return super.onOptionsItemSelected(item) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onSetUpViews() {
        // The menu must be inflated before permissions arrive. Otherwise setCanNavigateToEdit
        // finds no action_edit item, and its safe call quietly skips the visibility change.
        binding.toolBar.inflateMenu(R.menu.checklist_preview_menu)

        binding.toolBar.setNavigationOnClickListener { onBackPressed() }
        // Toolbar clicks are routed through onOptionsItemSelected, so toolbar and options-menu
        // selections share one handler.
        binding.toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context)
        val decoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        // If the gray divider drawable cannot be loaded, the decoration keeps the default divider
        // drawable that DividerItemDecoration reads from the theme.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            ?.let {
                decoration.setDrawable(it)
            }
        binding.recyclerView.addItemDecoration(decoration)

        binding.recyclerView.adapter = adapter

        binding.nextBtn.setOnClickListener {
            viewModel.onExecute()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.checklist.observe(viewLifecycleOwner) {
            // A null checklist is ignored, so the title and steps already shown stay as they are.
            it?.let(::setViewsToChecklist)

        }

        viewModel.checklistPermissionsBundle.observe(viewLifecycleOwner) {
            setViewsToChecklistPermissions(it)
        }

        observeEvent(viewModel.displayLoadingState, viewLifecycleOwner) {
            handleLoadingState(it)
        }

        observeEvent(viewModel.showMediaItemFullScreen, viewLifecycleOwner) {
            showMediaItemFullScreen(it)
        }

        observeEvent(viewModel.navigateToChecklistExecution, viewLifecycleOwner) {
            navigateToChecklistExecution(it)
        }

        observeEvent(viewModel.showPermissionDeniedError, viewLifecycleOwner) {
            showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
        }

        observeEvent(viewModel.navigateToEditChecklist, viewLifecycleOwner) {
            navigateToEditChecklist(it)
        }
    }

    private fun setViewsToChecklist(checkList: CheckListViewEntity){
        updateName(checkList.name)
        setStepsItems(checkList.steps)
    }

    private fun setViewsToChecklistPermissions(checklistPermissionsBundle: ChecklistPermissionsBundle) {
        setCanExecute(checklistPermissionsBundle.canExecute)
        setCanNavigateToEdit(checklistPermissionsBundle.canEdit)
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            // COLD and SUCCESS both simply hide the loading overlay.
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            // The error is handled first. This may show a toast and close the screen, and then the
            // overlay is hidden.
            LoadingState.Status.FAILED -> {
                handleLoadingError(loadingState.throwable)
                hideLoading()
            }
        }
    }

    private fun handleLoadingError(throwable: Throwable?) {
        // Unauthorized and permissions-changed errors are dropped here: no toast, and the screen
        // stays open. Any other throwable, including null (which matches neither is check), shows
        // a toast and leaves the screen.
        when(throwable) {
            is UnauthorizedError,
            is PermissionsChangedError -> return

            else -> {
                showToast(throwable)
                exitCurrent()
            }
        }
    }

    private fun navigateToChecklistExecution(checklist: CheckListViewEntity) {
        router?.navigateTo(AppScreens.ChecklistExecutionScreen(checklist))
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    private fun setStepsItems(items: List<CheckListStepViewEntity>?) {
        // A null or empty list shows the empty-state text and hides the list. The items are still
        // submitted to the adapter in both cases.
        val isEmpty = items.isNullOrEmpty()
        binding.emptyViewTextView.isVisible = isEmpty
        binding.recyclerView.isGone = isEmpty
        adapter.submitList(items)
    }

    private fun showMediaItemFullScreen(mediaObject: MediaObject) {
        router?.navigateTo(AppScreens.FullScreenMediaActivityScreen(
            items = listOf(mediaObject)
        ))
    }

    private fun updateName(name: String?) {
        binding.titleTextView.text = name
    }

    private fun setCanExecute(canExecute: Boolean) {
        // The whole placement view around the next button is shown or hidden, not just the button.
        binding.nextBtnPlacementView.setVisibleOrGone(canExecute)
    }

    private fun setCanNavigateToEdit(canNavigateToEdit: Boolean) {
        // The safe call tolerates a menu that lacks action_edit.
        binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = canNavigateToEdit
    }

    private fun showLoading() {
        binding.loadingView.run { root.visibility = View.VISIBLE }
    }

    private fun hideLoading() {
        binding.loadingView.run { root.visibility = View.GONE }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result is used only when all three conditions hold. If the id extra is missing,
        // getIntExtra returns 0, and that 0 is still passed to onChecklistChanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE_EDIT_CHECKLIST_CODE && data != null) {
            val checkListId = data.getIntExtra(KEY_CHECKLIST_ID, 0)
            viewModel.onChecklistChanged(checkListId)
        }
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType:Int
    ) {
        // Without read access there is nothing to show, so leave the screen once the dialog closes
        val onDismissListener = object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(dismissed: Boolean) {
                // Only a read denial closes the screen after the dialog is dismissed. For other
                // denial types the user stays on the preview.
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead)
                    exitCurrent()
            }
        }
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType,
                intItemAccessType,
                onDismissListener = onDismissListener
            )
        )
    }

    private fun navigateToEditChecklist(checkListId: Int) {
        // This fragment and the request code are passed along, so the edit screen's result comes
        // back to onActivityResult here with code 1.
        router?.navigateTo(AppScreens.ChecklistCreateEditScreen(checkListId,
            this,
            REQUEST_CREATE_EDIT_CHECKLIST_CODE
        ))
    }

    companion object {
        const val KEY_CHECKLIST_ID = "KEY_CHECKLIST_ID"
        private const val REQUEST_CREATE_EDIT_CHECKLIST_CODE = 1

        /**
         * The id is stored in the arguments bundle, so it survives recreation of the fragment.
         */
        fun newInstance(id: Int) = ChecklistPreviewFragment().apply {
            arguments = bundleOf(KEY_CHECKLIST_ID to id)
        }
    }

}
