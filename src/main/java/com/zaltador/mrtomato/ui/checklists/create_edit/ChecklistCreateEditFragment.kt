/*
 * Runs the screen for creating or editing a checklist, where the user sets a name, edits its steps
 * and toggles permissions per role. The fragment keeps no data of its own: view listeners call the
 * view model, and one-shot events from the view model, observed in onInitObservers, update views,
 * show the loading overlay or an error dialog, navigate, or exit. The step screens report back
 * through onActivityResult, matched by request code, and those results go back into the view
 * model. After a successful save, the new id is handed straight to the target fragment.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentChecklistCreateEditBinding
import com.zaltador.mrtomato.ui.checklists.create_edit.adapter.ChecklistPermissionsByRolesAdapter
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RolePermissionViewEntity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.setVisibleOrGone
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class ChecklistCreateEditFragment : BaseFragment() {

    companion object {
        private const val KEY_CHECKLIST_ID = "KEY_CHECKLIST_ID"
        private const val KEY_CHECKLIST_STEPS = "KEY_CHECKLIST_STEPS"
        private const val KEY_CHECKLIST_STEP = "KEY_CHECKLIST_STEP"
        /**
         * Each step screen gets one of these codes, and onActivityResult matches on it, so the two
         * values must stay distinct: 2 returns a whole edited list, 3 returns a single new step.
         */
        private const val EDIT_STEPS_REQUEST_CODE: Int = 2
        private const val ADD_STEP_REQUEST_CODE: Int = 3

        /**
         * The id is the only argument placed in the bundle, stored under KEY_CHECKLIST_ID; callers
         * that pass nothing store 0.
         */
        fun newInstance(id: Int = 0): ChecklistCreateEditFragment {
            return ChecklistCreateEditFragment().apply {
                arguments = bundleOf(
                    KEY_CHECKLIST_ID to id,
                )
            }
        }
    }

    /**
     * Assigned in onSetUpViews. If a permissions event reached setRolesPermissionItems before
     * then, it would throw UninitializedPropertyAccessException.
     */
    private lateinit var permissionsByRolesAdapter: ChecklistPermissionsByRolesAdapter

    /**
     * Built with the app session and the handle supplied by savedStateViewModels, so the view
     * model does not depend on the fragment instance.
     */
    private val viewModel by savedStateViewModels { handle ->
        ChecklistCreateEditViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Inflated from the fragment's own layoutInflater with no parent; onCreateView returns its
     * root and ignores the container it is given.
     */
    private val binding: FragmentChecklistCreateEditBinding by viewBinding {
        FragmentChecklistCreateEditBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar menu is inflated by hand in onSetUpViews, and its clicks are routed into
        // onOptionsItemSelected, so both paths share the same handling.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The save result does not come back here; it arrives later through
            // checkListSavingEvent.
            R.id.action_apply -> {
                viewModel.onSave()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results with missing extras are ignored, so the view model stays
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                EDIT_STEPS_REQUEST_CODE -> {
                    // A missing list extra gives null and skips the call; a present list replaces
                    // the steps as a whole.
                    data?.getParcelableArrayListExtra<CheckListStepViewEntity>(KEY_CHECKLIST_STEPS)?.let { steps ->
                        viewModel.onStepsEdited(steps.toList())
                    }
                }
                ADD_STEP_REQUEST_CODE -> {
                    val checkListStep =
                        data?.getParcelableExtra<CheckListStepViewEntity>(KEY_CHECKLIST_STEP)
                    checkListStep?.let {
                        viewModel.onStepAdded(it)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a step screen or from a dismissed
        // dialog's host.
        viewModel.update()
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { viewModel.onBack() }
            toolBar.inflateMenu(R.menu.checklist_create_edit_menu)
            // Returning the result of onOptionsItemSelected reports apply clicks as handled and
            // other clicks as the superclass decides.
            toolBar.setOnMenuItemClickListener { item ->
                onOptionsItemSelected(item)
            }

            // afterTextChanged also fires for text set from code, so a name written back by
            // updateName reaches onNameChanged again with the full current text.
            titleEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.onNameChanged(editable.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            stepsItemsSelectorView.setOnClickListener { viewModel.onAddSteps() }

            permissionsByRolesAdapter = ChecklistPermissionsByRolesAdapter().apply {
                // Every permission toggle in the list is forwarded unchanged to the view model
                // through a method reference.
                onItemInteractionListener = viewModel::onPermissionChanged
            }

            permissionsRecyclerView.layoutManager = LinearLayoutManager(context)
            permissionsRecyclerView.adapter = permissionsByRolesAdapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onEditModeStateChangedEvent.observeEvent(viewLifecycleOwner) {
            setEditMode(it)
        }

        viewModel.checkListLoadingEvent.observeEvent(viewLifecycleOwner) {
            // Checklist, permission and saving events all drive the same overlay. Statuses other
            // than RUNNING, SUCCESS and FAILED leave it as it is.
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    // Retrying from this dialog reloads the checklist; dismissing it without retry
                    // leaves the screen.
                    showLoadingError(it.throwable)
                }
                else -> {}
            }
        }

        viewModel.onRolesVisibleEvent.observeEvent(viewLifecycleOwner) {
            setRolesVisible(it)
        }

        viewModel.permissionsLoadingEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    // Unlike the checklist failure, the throwable is not shown; retrying reloads
                    // only the permissions.
                    showPermissionLoadingError()
                }
                else -> {}
            }
        }

        viewModel.onPermissionsChangeEvent.observeEvent(viewLifecycleOwner) {
            // The wrapped value may be null and is passed to the adapter as it is.
            setRolesPermissionItems(it.value)
        }

        viewModel.onCheckListNameChangeEvent.observeEvent(viewLifecycleOwner) {
            updateName(it)
        }

        viewModel.onCheckListStepsChangeEvent.observeEvent(viewLifecycleOwner) {
            // A null wrapped value is shown the same as an empty list.
            updateSteps(it.value)
        }

        viewModel.onAddStepsEvent.observeEvent(viewLifecycleOwner) {
            // The event carries the current steps, which are passed to the steps screen for
            // editing.
            navigateToEditSteps(it)
        }

        viewModel.navigateToAddStepEvent.observeEvent(viewLifecycleOwner) {
            navigateToAddStep()
        }

        viewModel.checkListSavingEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    val throwable = it.throwable
                    // Validation failures are shown inline next to their fields and scrolled into
                    // view. Any other failure opens a dialog whose retry saves again.
                    if (throwable is ValidationErrors) {
                        applyValidation(throwable.validationData)
                    } else {
                        showSavingError(throwable)
                    }
                }
                else -> {}
            }
        }

        viewModel.onEditSuccessEvent.observeEvent(viewLifecycleOwner) {
            // Only delivers the id; leaving the screen happens separately, through onExitEvent.
            onEditedSuccessfully(it)
        }

        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    private fun setEditMode(editMode: Boolean) {
        with(binding) {
            toolBar.title = if (editMode) {
                getString(R.string.EDIT_CHECKLIST)
            } else {
                getString(R.string.CREATE_CHECKLIST)
            }
        }
    }

    private fun updateName(name: String) {
        with(binding) {
            titleEditText.updateTextIfNotEquals(name)
        }
    }

    /**
     * Maps repeat type 1 to the daily label, 2 to weekly and 3 to monthly; any other value gives
     * null.
     */
    private fun getTypeString(type: Int): String? {
        return when (type) {
            1 -> getString(R.string.CHECKLIST_REPEAT_TYPE_DAILY)
            2 -> getString(R.string.CHECKLIST_REPEAT_TYPE_WEEKLY)
            3 -> getString(R.string.CHECKLIST_REPEAT_TYPE_MONTHLY)
            else -> null
        }
    }

    private fun updateSteps(steps: List<CheckListStepViewEntity>?) {
        with(binding) {
            // For example, three steps show "3", while null or zero steps hide the counter.
            val stepsCount = steps?.size ?: 0
            stepsItemsSelectorTextView.isVisible = stepsCount > 0
            stepsItemsSelectorTextView.text = stepsCount.toString()
        }
    }

    private fun navigateToEditSteps(steps: List<CheckListStepViewEntity>) {
        // When router is null, nothing happens. This fragment and the request code are handed to
        // the target screen so that its result returns to onActivityResult.
        router?.navigateTo(
            AppScreens.ChecklistStepsScreen(
                steps,
                this@ChecklistCreateEditFragment,
                EDIT_STEPS_REQUEST_CODE
            )
        )
    }

    private fun navigateToAddStep() {
        router?.navigateTo(
            AppScreens.ChecklistStepCreateEditScreen(
                targetFragment = this@ChecklistCreateEditFragment,
                requestCode = ADD_STEP_REQUEST_CODE
            )
        )
    }

    private fun setRolesVisible(visible: Boolean) {
        with(binding) {
            permissionsView.setVisibleOrGone(visible)
        }
    }

    private fun setRolesPermissionItems(items: List<RolePermissionViewEntity>?) {
        permissionsByRolesAdapter.submitList(items)
    }

    /**
     * Dismissing without retry calls onBack, so the screen cannot stay open without its
     * permissions.
     */
    private fun showPermissionLoadingError() {
        val message = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA)
        ErrorDialogFragment.newInstance(false, message, true).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) {
                        viewModel.onBack()
                    }
                }
            })
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    viewModel.updatePermissions()
                }
            })
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    private fun showLoadingError(error: Throwable?) {
        // A denied error shows a fixed message and passes false for both flags, while other errors
        // get a message localized by ErrorParser and true for both. The retry listener is attached
        // in both cases.
        val displayDenied = error is PermissionsAccessDeniedError
        val message = if (displayDenied) {
            getString(R.string.ERROR_DENIED)
        } else {
            ErrorParser.getLocalizedString(requireContext(), error)
        }
        ErrorDialogFragment.newInstance(!displayDenied, message, !displayDenied).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) {
                        viewModel.onBack()
                    }
                }
            })
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    viewModel.loadChecklist()
                }
            })
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * Built the same way as showLoadingError, but retry calls onSave again instead of reloading.
     */
    private fun showSavingError(error: Throwable?) {
        val displayDenied = error is PermissionsAccessDeniedError
        val message = if (displayDenied) {
            getString(R.string.ERROR_DENIED)
        } else {
            ErrorParser.getLocalizedString(requireContext(), error)
        }
        ErrorDialogFragment.newInstance(!displayDenied, message, !displayDenied).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(withRetry: Boolean) {
                    if (!withRetry) {
                        viewModel.onBack()
                    }
                }
            })
            setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                override fun onRetry() {
                    viewModel.onSave()
                }
            })
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    private fun showLoading() {
        // Hiding the apply item while work runs keeps a second save from being started. findItem
        // is null-checked in case the menu has not been inflated yet.
        hideKeyboard()
        binding.toolBar.menu.findItem(R.id.action_apply)?.isVisible = false
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.toolBar.menu.findItem(R.id.action_apply)?.isVisible = true
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * With no target fragment, the result is dropped. The target's onActivityResult is called
     * directly, not through an activity.
     */
    private fun onEditedSuccessfully(checkListId: Int) {
        targetFragment?.let {
            val data = Intent().apply {
                putExtra(KEY_CHECKLIST_ID, checkListId)
            }
            // The target always receives the result under request code 1
            it.onActivityResult(1, Activity.RESULT_OK, data)
        }
    }

    /**
     * Errors are set first, so the views they change are in place before the scroll target is
     * chosen.
     */
    private fun applyValidation(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    // Validation keys: 0 - title, 1 - steps
    private fun displayValidationResults(
        validationData: ValidationData
    ) {
        with(binding) {
            // An errorId that getErrorString does not map gives null. That clears the title error
            // or blanks the steps error text, so fields that have become valid lose their old
            // message.
            validationData.forEach { (key, value) ->
                when (key) {
                    0 -> {
                        titleInputLayout.error = getErrorString(value.errorId)
                    }
                    1 -> {
                        stepsItemsErrorText.text = getErrorString(value.errorId)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun scrollToTopError(validationData: ValidationData) {
        // Only entries with a nonzero errorId count, and keys without a view are dropped. For
        // example, errors on keys 0 and 1 offer the title layout and the steps selector to
        // getHighestIn, and the view it returns is scrolled to.
        validationData
            .filterValues { it.errorId != 0 }
            .keys
            .mapNotNull {
                getValidationViewByKey(it)
            }
            .getHighestIn(binding.nestedScrollView)
            ?.let {
                binding.nestedScrollView.smoothScrollToView(it)
            }
    }

    /**
     * Key 1 scrolls to the selector view, not to stepsItemsErrorText, which shows the message.
     */
    private fun getValidationViewByKey(viewKey: Int): View? = when (viewKey) {
        0 -> binding.titleInputLayout
        1 -> binding.stepsItemsSelectorView
        else -> null
    }

    /**
     * Only ids 1, 3 and 4 have messages; 0, 2 and any other id give null, which
     * displayValidationResults uses to clear an error.
     */
    private fun getErrorString(error: Int): String? = when (error) {
        1 -> getString(R.string.ERROR_EMPTY_FIELD)
        3 -> getString(R.string.ERROR_SELECT_TYPE)
        4 -> getString(R.string.ERROR_ADD_STEPS)
        else -> null
    }
}
