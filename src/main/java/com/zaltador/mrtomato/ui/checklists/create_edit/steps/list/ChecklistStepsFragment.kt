/*
 * Shows a checklist's steps in a list where the user can add, edit, delete and apply them, while
 * the view model holds the list and decides each action. Toolbar, list and button clicks go to the
 * view model, which answers through live data and one-shot events observed in onInitObservers.
 * Those events open the more menu, route to the step create/edit screen, or hand the result back.
 * The create/edit screen reports back through onActivityResult, which maps the add and edit
 * request codes to view model calls. On apply, the final list reaches the target fragment's
 * onActivityResult with RESULT_REQUEST_CODE before this screen closes.
 */
package com.zaltador.mrtomato.ui.checklists.create_edit.steps.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentChecklistStepsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.checklists.adapter.ChecklistStepsAdapter
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data.EditStepNavigationBundle
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.data.StepsListBundle
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.Logger

class ChecklistStepsFragment : BaseFragment() {
    /**
     * Built lazily from the app session and the value that the savedStateViewModels delegate
     * passes in as it.
     */
    private val viewModel by savedStateViewModels {
        ChecklistStepsViewModel(
            TomatoApp.getInstance().session,
            it
        )
    }

    private val binding by viewBinding {
        FragmentChecklistStepsBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so it is created on first use; item clicks and long clicks are forwarded unchanged to
     * the view model.
     */
    private val adapter: ChecklistStepsAdapter by lazy {
        ChecklistStepsAdapter(
            viewModel::onItemClick,
            viewModel::onItemLongClick,
            shouldDisplayPlaceHolderForNoMediaStep = true
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.toolBar.apply {
            inflateMenu(R.menu.checklist_steps_menu)

            setNavigationOnClickListener {
                viewModel.onBack()
            }

            // Toolbar menu clicks reuse onOptionsItemSelected, so the apply action is handled in
            // one place.
            setOnMenuItemClickListener(this@ChecklistStepsFragment::onOptionsItemSelected)
        }

        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Vertical divider drawn with the gray line shape; if that drawable cannot be loaded,
            // the decoration keeps its default divider.
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            ).apply {
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                    ?.let { drawable ->
                        setDrawable(drawable)
                    }
            }.let {
                recyclerView.addItemDecoration(it)
            }
            recyclerView.adapter = adapter

            floatingActionButton.setOnClickListener {
                viewModel.onAddStep()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.stepsListBundle.observe(viewLifecycleOwner) {
            setStepsItems(it)
        }

        observeEvent(viewModel.showMoreMenuEvent, viewLifecycleOwner, ::showMoreMenu)
        observeEvent(viewModel.navigateToAddStepEvent, viewLifecycleOwner) { navigateToAddStep() }
        observeEvent(viewModel.navigateToEditStepEvent, viewLifecycleOwner, ::navigateToEditStep)
        observeEvent(viewModel.setResultAndExitEvent, viewLifecycleOwner, ::setResultAndExit)
        observeEvent(viewModel.onExitEvent, viewLifecycleOwner) { exitCurrent() }
    }

    private fun setStepsItems(stepsListBundle: StepsListBundle) {
        // A null list counts as empty, so the empty text shows and the list is hidden.
        val isEmpty = stepsListBundle.items.isNullOrEmpty()
        with(binding) {
            emptyViewTextView.isVisible = isEmpty
            recyclerView.isVisible = !isEmpty
        }

        // Scroll to the requested position once the new list has been applied
        adapter.submitList(stepsListBundle.items) {
            // The commit callback can run after the view is destroyed; view?.let skips that case
            // because viewLifecycleOwner throws without a view, and any other throwable is logged
            // instead of crashing.
            try {
                view?.let {
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        // A null scroll event or a null position from getPositionIfNotHandled
                        // means no scroll.
                        stepsListBundle.scrollEvent?.getPositionIfNotHandled()?.let {
                            binding.recyclerView.scrollToPosition(it)
                        }
                    }
                }
            } catch (exception: Throwable) {
                Logger.logErrorMessage(exception.message, exception)
            }
        }
    }

    private fun showMoreMenu(moreMenuBundle: MoreMenuBundle) {
        MoreMenuBottomSheetDialogFragment.newInstance(
            title = moreMenuBundle.title,
            subtitle = moreMenuBundle.subtitle,
            mediaObject = moreMenuBundle.mediaFile,
            resId = R.drawable.no_photo,
            isEditEnabled = moreMenuBundle.isEditingEnabled,
            isDeleteEnabled = moreMenuBundle.isDeletingEnabled,
        ).apply {
            // Edit and delete report the position captured when this menu was opened, not a
            // position looked up at click time.
            listener = (object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    viewModel.onEditStep(moreMenuBundle.position)
                }

                override fun onDelete() {
                    viewModel.deleteStep(moreMenuBundle.position)
                }
            })
        }.show(childFragmentManager.beginTransaction(), null)
    }

    /**
     * Opens the create/edit screen with this fragment as target and ADD_REQUEST_CODE, so the
     * outcome comes back through onActivityResult below.
     */
    private fun navigateToAddStep() {
        router?.navigateTo(
            AppScreens.ChecklistStepCreateEditScreen(
                requestCode = ADD_REQUEST_CODE,
                targetFragment = this
            )
        )
    }

    /**
     * Passes the step and its position, so the edited result can be put back at the same index.
     */
    private fun navigateToEditStep(editStepNavigationBundle: EditStepNavigationBundle) {
        router?.navigateTo(
            AppScreens.ChecklistStepCreateEditScreen(
                requestCode = EDIT_REQUEST_CODE,
                targetFragment = this,
                stepPosition = editStepNavigationBundle.position,
                step = editStepNavigationBundle.step
            )
        )
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK carries a step; if the step extra is missing, both add and edit results
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            val result = data?.getParcelableExtra<CheckListStepViewEntity>(KEY_CHECKLIST_STEP)

            when (requestCode) {
                ADD_REQUEST_CODE -> if (result != null) {
                    viewModel.onStepAdded(step = result)
                }
                EDIT_REQUEST_CODE -> {
                    // A missing position extra or a null intent falls back to 0, so the edit would
                    // then land on the first step.
                    val position = data
                        ?.getIntExtra(KEY_CHECKLIST_STEP_POSITION, 0) ?: 0

                    if (result != null) {
                        viewModel.onStepEdited(
                            position = position,
                            step = result

                        )
                    }
                }
            }
        } else {
            // Any non-OK add result tells the view model that no step was added; a non-OK edit
            // needs no action here.
            when (requestCode) {
                ADD_REQUEST_CODE -> viewModel.onStepNotAdded()
            }
        }
    }

    private fun setResultAndExit(checkListSteps: List<CheckListStepViewEntity>?) {
        // With no target fragment, nothing is delivered and the screen stays open.
        targetFragment?.let {
            val intent = Intent().apply {
                // The steps are copied into an ArrayList for the extra; a null list becomes an
                // empty one.
                putExtra(KEY_CHECKLIST_STEPS, ArrayList<CheckListStepViewEntity>().apply {
                    checkListSteps?.let { addAll(it) }
                })
            }

            // The target's onActivityResult is called directly, so it has the list before
            // exitCurrent removes this screen.
            it.onActivityResult(
                RESULT_REQUEST_CODE,
                Activity.RESULT_OK,
                intent
            )

            exitCurrent()
        }
    }

    /**
     * System back follows the same view model path as the toolbar's navigation icon.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_apply -> {
            viewModel.onApply()
            true
        }

        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns null, giving this screen no analytics key.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    companion object {
        private const val KEY_CHECKLIST_STEPS = "KEY_CHECKLIST_STEPS"
        private const val KEY_CHECKLIST_STEP = "KEY_CHECKLIST_STEP"
        private const val KEY_CHECKLIST_STEP_POSITION = "KEY_CHECKLIST_STEP_POSITION"

        /**
         * These codes tell add results from edit results in onActivityResult.
         */
        private const val ADD_REQUEST_CODE = 3
        private const val EDIT_REQUEST_CODE = 4

        /**
         * Public so the target fragment can recognise the step list delivered by setResultAndExit.
         */
        const val RESULT_REQUEST_CODE = 2

        fun newInstance(
            steps: List<CheckListStepViewEntity>
        ) = ChecklistStepsFragment().apply {
            // The initial steps are stored in the arguments under KEY_CHECKLIST_STEPS, the same
            // key setResultAndExit uses for the returned list.
            arguments = bundleOf(
                KEY_CHECKLIST_STEPS to steps
            )
        }
    }
}
