/*
 * Shows the ordered list of steps for one dish process and lets the user add, edit, delete and
 * reorder nothing by itself: every action goes to ProcessEditViewModel, which answers through
 * LiveData for the title and list and through one-shot ProcessEditUiEvent values. Events lead to
 * the step create/edit screen, full-screen media, a bottom-sheet menu, the result hand-off or
 * exit. The step screen reports back through onActivityResult with request code 7 for a new step
 * and 8 for an edited one. The final list goes to the target fragment with code 9 or 10, chosen
 * from the process type argument.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.categories.menu.common.adapter.MenuItemProcessStepsAdapter
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.list.data.ProcessEditUiEvent
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.databinding.FragmentProcessEditBinding
import java.util.ArrayList

class ProcessEditFragment : BaseFragment() {

    /**
     * Inflated from the fragment's own layoutInflater rather than the inflater parameter;
     * onCreateView just returns this root.
     */
    private val binding by viewBinding { FragmentProcessEditBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<ProcessEditViewModel>()

    /**
     * Lazy, so one adapter serves the fragment instance and is attached in setupRecyclerView.
     */
    private val adapter by lazy { MenuItemProcessStepsAdapter() }

    /**
     * Also reached from the toolbar listener in onSetUpViews, since the menu is inflated onto the
     * toolbar itself; apply consumes the click and other items fall through to default handling.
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
        // Toolbar navigation and the system back press both route to viewModel.onBack, so the view
        // model alone decides what leaving means.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBack() }
        binding.toolbar.inflateMenu(R.menu.process_edit_menu)
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            onOptionsItemSelected(menuItem)
        }
        binding.floatingActionButton.setOnClickListener { viewModel.onAddStep() }
        setupRecyclerView()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * re-registered with a new view.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.processType.observe(viewLifecycleOwner, ::setTitleByProcessType)
        viewModel.steps.observe(viewLifecycleOwner, ::setItems)
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::performUiEvent)
    }

    private fun performUiEvent(uiEvent: ProcessEditUiEvent) {
        when (uiEvent) {
            is ProcessEditUiEvent.NavigateToCreateStepScreen -> navigateToCreateStepScreen()
            is ProcessEditUiEvent.NavigateToEditStepScreen -> navigateToEditStepScreen(uiEvent.step)
            is ProcessEditUiEvent.ShowMediaItemsFullScreen -> showMediaItemsFullScreen(uiEvent.mediaItemsBundle)
            is ProcessEditUiEvent.SetResult -> setResult(uiEvent.steps)
            is ProcessEditUiEvent.ShowMoreMenu -> showMoreMenu(uiEvent.step)
            is ProcessEditUiEvent.Exit -> exitCurrent()
        }
    }

    // 1 - cooking process, 2 - packaging process
    private fun setTitleByProcessType(processType: Int) {
        // Process type 1 gives the cooking title and 2 the packaging title; any other value leaves
        // the toolbar title unchanged.
        when (processType) {
            1 -> binding.toolbar.setTitle(R.string.COOKING_PROCESS)
            2 -> binding.toolbar.setTitle(R.string.PACKAGING_PROCESS)
            else -> { /* do nothing */
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Click and long-click callbacks are set before the adapter is attached, forwarding to the
        // view model's step handlers.
        with(adapter) {
            onClick = viewModel::onStepMediaClick
            onLongClick = viewModel::onStepLongClick
        }
        binding.recyclerView.adapter = adapter
    }

    private fun showMoreMenu(step: MenuItemProcessStepViewEntity) {
        MoreMenuBottomSheetDialogFragment
            .newInstance(
                title = step.name,
                isEditEnabled = true,
                isDeleteEnabled = true
            )
            .apply {
                // The listener captures this step, so edit or delete always applies to the step
                // whose menu was opened.
                listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                    override fun onEdit() {
                        viewModel.onEditStep(step)
                    }

                    override fun onDelete() {
                        viewModel.onDeleteStep(step)
                    }
                }
            }
            .show(childFragmentManager.beginTransaction(), null)
    }

    /**
     * Only RESULT_OK is handled. Code 7 comes from navigateToCreateStepScreen and code 8 from
     * navigateToEditStepScreen. Both read the step under the same key, and a missing intent or
     * extra is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                7 -> data?.let {
                    it.getParcelableExtra<MenuItemProcessStepViewEntity>("KEY_COOKING_STEP")
                        ?.let(viewModel::onStepAdded)
                }
                8 -> data?.let {
                    it.getParcelableExtra<MenuItemProcessStepViewEntity>("KEY_COOKING_STEP")
                        ?.let(viewModel::onStepEdited)
                }
            }
        }
    }

    private fun navigateToCreateStepScreen() {
        // router is nullable; when it is null the navigation is skipped without error.
        router?.navigateTo(
            AppScreens.ProcessStepCreateEditScreen(
                this,
                7
            )
        )
    }

    private fun navigateToEditStepScreen(step: MenuItemProcessStepViewEntity) {
        router?.navigateTo(
            AppScreens.ProcessStepCreateEditScreen(
                this,
                8,
                step
            )
        )
    }

    private fun showMediaItemsFullScreen(mediaItemsBundle: MediaItemsBundle) {
        router?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(
                mediaItemsBundle.position,
                mediaItemsBundle.mediaObjects
            )
        )
    }

    /**
     * Null without arguments; Bundle.getInt yields 0 for a missing key, which setResult maps to no
     * code.
     */
    private fun getProcessType() = arguments?.getInt("KEY_PROCESS_TYPE")

    /**
     * An empty list shows the empty view and hides the list; for example, deleting the last step
     * swaps them.
     */
    private fun setItems(steps: List<MenuItemProcessStepViewEntity>) {
        val isEmpty = steps.isEmpty()
        binding.emptyView.isVisible = isEmpty
        binding.recyclerView.isGone = isEmpty
        adapter.submitList(steps)
    }

    private fun setResult(steps: List<MenuItemProcessStepViewEntity>) {
        // For example, process type 1 sends code 9 and type 2 sends code 10; any other value,
        // including a missing argument, sends nothing.
        val code = when (getProcessType()) {
            1 -> 9
            2 -> 10
            else -> null
        }
        code?.let {
            // Calls the target fragment's onActivityResult directly; the copy into
            // java.util.ArrayList makes putExtra store the list as a Serializable extra.
            targetFragment?.onActivityResult(
                it,
                Activity.RESULT_OK,
                Intent().putExtra("KEY_COOKING_STEPS", ArrayList(steps))
            )
        }
    }

    companion object {
        fun newInstance(
            steps: List<MenuItemProcessStepViewEntity>,
            processType: Int
        ) = ProcessEditFragment().apply {
            // The steps go in under the same key used for the result extra, and the process type
            // is read back by getProcessType.
            arguments = bundleOf(
                "KEY_COOKING_STEPS" to steps,
                "KEY_PROCESS_TYPE" to processType
            )
        }
    }

    override fun onBackPressed() {
        viewModel.onBack()
    }

}
