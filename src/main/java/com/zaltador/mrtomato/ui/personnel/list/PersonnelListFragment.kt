/*
 * Shows a three-column grid of personnel with an invitation-code header, a role filter in the
 * toolbar and pull-to-refresh, and turns the user's taps into calls on PersonnelListViewModel. The
 * view model answers through LiveData for FAB visibility, invitation-code state, the filtered list
 * and the current role, plus a stream of PersonnelListUiEvent values that this fragment dispatches
 * to dialogs, navigation, the clipboard or the loading indicator. onSetUpViews wires the listeners
 * and the RecyclerView, and onInitObservers subscribes against viewLifecycleOwner. Dialog
 * callbacks report back to the view model only by list position or picker index. A RESULT_OK
 * return with request code 1 triggers a reload.
 */
package com.zaltador.mrtomato.ui.personnel.list

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentPersonnelListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.personnel.list.adapter.PersonnelItemsRecyclerAdapter
import com.zaltador.mrtomato.ui.personnel.list.dialog.PersonnelMoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.personnel.list.entity.InvitationCodeState
import com.zaltador.mrtomato.ui.personnel.list.entity.PersonnelListUiEvent
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.indexOfFirstOrDefault
import com.zaltador.mrtomato.utils.orZero

class PersonnelListFragment : BaseFragment() {

    /**
     * The binding is inflated with the fragment's own layoutInflater rather than the one handed to
     * onCreateView, which simply returns binding.root.
     */
    private val binding by viewBinding { FragmentPersonnelListBinding.inflate(layoutInflater) }

    /**
     * Built from the app-wide session plus the saved-state argument supplied by
     * savedStateViewModels, so the view model receives both.
     */
    val viewModel: PersonnelListViewModel by savedStateViewModels {
        PersonnelListViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Lazy, so it is created on first use in setupRecyclerView. The click and long-click callbacks
     * are view-model method references, so taps never touch UI code directly; the view model
     * replies through performUiEvent.
     */
    val adapter: PersonnelItemsRecyclerAdapter by lazy {
        PersonnelItemsRecyclerAdapter(viewModel::onPersonnelClick, viewModel::onPersonnelLongClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.Personnel

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        binding.toolBar.inflateMenu(R.menu.personnel_list_menu)
        binding.toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        // A menu item with an action view does not fire the toolbar's menu-item listener when that
        // view is tapped. The action view therefore gets its own click listener, which routes into
        // the same onOptionsItemSelected path.
        binding.toolBar.menu?.findItem(R.id.action_filter)?.let { menuItem ->
            menuItem.actionView?.setOnClickListener {
                onOptionsItemSelected(menuItem)
            }
        }
        binding.inviteCodeView.setOnClickListener { viewModel.onCodeClick() }
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.reload() }
        binding.floatingActionButton.setOnClickListener { viewModel.onAddPersonnel() }
        setupRecyclerView()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers use viewLifecycleOwner so they stop with the view and are not duplicated when
        // the view is recreated.
        viewModel.fabVisibility.observe(viewLifecycleOwner) { visible -> setFabVisibility(visible) }
        viewModel.invCodeState.observe(viewLifecycleOwner) { handleInvCodeState(it) }
        viewModel.personnelDataWithFilter.observe(viewLifecycleOwner) { setPersonnelItems(it) }
        viewModel.currentRole.observe(viewLifecycleOwner) { updateFilterRole(it) }
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner) { performUiEvent(it) }
    }

    private fun handleInvCodeState(state: InvitationCodeState) {
        // COLD and SUCCESS render the same way, showing the code in gray with the spinner hidden.
        // A null code sets a null text.
        when (state.state.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                binding.inviteCodeProgress.isInvisible = true
                binding.inviteCodeValue.text = state.code?.toString()
                binding.inviteCodeValue.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tm_gray_100
                    )
                )
            }
            LoadingState.Status.RUNNING -> {
                binding.inviteCodeProgress.isVisible = true
                binding.inviteCodeValue.text = getString(R.string.LOADING)
                binding.inviteCodeValue.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tm_green_50
                    )
                )
            }
            // Failure shows the retry text in red. Tapping the view still calls onCodeClick, and
            // the view model decides what that does.
            LoadingState.Status.FAILED -> {
                binding.inviteCodeProgress.isInvisible = true
                binding.inviteCodeValue.text = getString(R.string.ERROR_LOADING_RETRY)
                binding.inviteCodeValue.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tm_red_50
                    )
                )
            }
        }
    }

    /**
     * Single dispatch point for every view-model event. Each branch only forwards the event's
     * fields to a helper and holds no state of its own.
     */
    private fun performUiEvent(uiEvent: PersonnelListUiEvent) {
        when (uiEvent) {
            // Base
            is PersonnelListUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is PersonnelListUiEvent.CopyToClipboard -> copyToClipBoard(uiEvent.code)
            is PersonnelListUiEvent.NavigateToCreateEditPersonnel -> navigateToCreateEditPersonnel(
                uiEvent.personnelId,
                uiEvent.invCode
            )
            is PersonnelListUiEvent.NavigateToPreviewPersonnel -> navigateToPreviewPersonnel(
                uiEvent.personnelId,
                uiEvent.invCode
            )
            // filter
            is PersonnelListUiEvent.ShowFilter -> showRolePicker(uiEvent.items, uiEvent.defaultItem)
            // personnel more menu dialog
            is PersonnelListUiEvent.ShowPersonnelMoreMenu -> showPersonnelMoreMenu(uiEvent)
            // permissions error
            is PersonnelListUiEvent.ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType)
            // exit
            is PersonnelListUiEvent.Exit -> exitCurrent()
        }
    }

    /**
     * Drives the swipe-refresh spinner from the loading status. On FAILED the spinner is hidden
     * first, then the error is handled.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleLoadingError(loadingState.throwable)
            }
        }
    }

    private fun handleLoadingError(throwable: Throwable?) {
        // UnauthorizedError and PermissionsChangedError produce no toast. Any other throwable,
        // including null, is passed to showToast.
        when (throwable) {
            is UnauthorizedError -> Unit
            is PermissionsChangedError -> Unit
            else -> showToast(throwable)
        }
    }

    private fun setupRecyclerView() {
        // Three columns with an SpacesItemDecoration of 8. Decorations accumulate, so this should
        // run once per view.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(8))
    }

    private fun setFabVisibility(visible: Boolean) {
        // show and hide animate the FAB rather than toggling its visibility abruptly.
        if (visible) binding.floatingActionButton.show()
        else binding.floatingActionButton.hide()
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun copyToClipBoard(text: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
        // The confirmation toast appears after the clip has been set.
        showToast(R.string.CODE_IS_COPIED_TO_CLIPBOARD)
    }

    /**
     * submitList lets the adapter diff the new filtered list against the current one instead of
     * rebinding everything.
     */
    private fun setPersonnelItems(items: List<PersonnelItemViewEntity>) {
        adapter.submitList(items)
    }

    private fun updateFilterRole(role: RoleViewEntity) {
        // Role id 0 is treated as the "all personnel" entry. It gets a localized label, and every
        // other role shows its own name.
        binding.toolBar.subtitle = when (role.id) {
            0 -> getString(R.string.ALL_PERSONNEL)
            else -> role.name
        }

        val isFilterOn = role.id != 0
        // The role's fontColor is parsed with a "#" prefix. A null value or a parse failure falls
        // back to white, and a failure is also logged. With no filter the color is always white.
        val fontColor = if (isFilterOn) {
            role.fontColor?.let { color ->
                runCatching { Color.parseColor("#$color") }
                    .onFailure { Logger.logErrorMessage("Error parsing role backgroundColor: $color", it) }
                    .getOrDefault(Color.WHITE)
            } ?: Color.WHITE
        } else {
            Color.WHITE
        }

        // Only proceeds if the filter item's action view exists and is a ViewGroup. Otherwise the
        // badge is silently left alone.
        binding.toolBar.menu?.findItem(R.id.action_filter)
            ?.actionView
            ?.let { it as? ViewGroup }
            ?.let { container ->
                val bagdeView = container.findViewById<FrameLayout>(R.id.badge_view)
                container.findViewById<TextView>(R.id.text_view)

                // With a filter on, the badge becomes an oval filled with the role color and a 2px
                // white stroke. With no filter, the old background is kept but the badge is
                // hidden.
                if (isFilterOn) {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.OVAL
                    shape.setColor(fontColor)
                    shape.setStroke(2, Color.WHITE)
                    bagdeView?.background = shape
                }

                bagdeView?.isVisible = isFilterOn
            }
    }

    /**
     * The literal 1 is the same value onActivityResult checks before reloading.
     */
    private fun navigateToCreateEditPersonnel(personnelId: Int, invCode: Long) {
        router?.navigateTo(
            AppScreens.PersonnelCreateEditScreen(
                this,
                1,
                personnelId,
                invCode
            )
        )
    }

    private fun navigateToPreviewPersonnel(personnelId: Int, invCode: Long?) {
        router?.navigateTo(
            AppScreens.PersonnelPreviewScreen(
                this,
                1,
                personnelId,
                invCode
            )
        )
    }

    /**
     * The bottom sheet receives only the personnel id and the three permission flags computed by
     * the view model. It does not decide the permissions itself.
     */
    private fun showPersonnelMoreMenu(uiEvent: PersonnelListUiEvent.ShowPersonnelMoreMenu) {
        val dialogFragment = PersonnelMoreMenuBottomSheetDialogFragment.newInstance(
            uiEvent.personnel.id,
            uiEvent.isEditingEnabled,
            uiEvent.isAddingEnabled,
            uiEvent.isDeletingEnabled
        )
        // The listener captures uiEvent, so both actions act on the position the menu was opened
        // for. Edit goes straight to the view model, while delete first asks for confirmation.
        dialogFragment.listener = (
            object : PersonnelMoreMenuBottomSheetDialogFragment.Listener {

                override fun onEdit() {
                    viewModel.onEditPersonnel(uiEvent.position)
                }

                override fun onDelete() {
                    showDeleteConfirmation(
                        uiEvent.position,
                        uiEvent.personnel,
                    )
                }
            }
        )
        // Shown on childFragmentManager so the sheet belongs to this fragment; no tag is given.
        dialogFragment.show(childFragmentManager, null)
    }

    private fun showDeleteConfirmation(
        position: Int,
        model: PersonnelItemViewEntity
    ) {
        // The dialog is labeled with the person's first name, and deletion is keyed by list
        // position.
        DeleteConfirmationDialog(
            requireContext(),
            model.firstName,
        ).apply {
            setActionListener(object : ParametricActionListener<Boolean> {
                override fun onAction(action: ParametricActionListener.Action?, data: Boolean?) {
                    // Only the DELETE action reaches the view model. Any other action, or a null
                    // one, does nothing.
                    when(action) {
                        ParametricActionListener.Action.DELETE -> viewModel.deletePersonnel(position)
                        else -> Unit
                    }
                }
            })
        }.show()
    }

    private fun showRolePicker(
        items: List<RoleViewEntity>?,
        defaultItem: RoleViewEntity?
    ) {
        // Labels are built in the same order as items, so the index the picker returns is also an
        // index into the role list. onFilterItemSelected relies on this. A null items list yields
        // an empty picker.
        val rolesLabels = mutableListOf<String>()
        items?.forEach { role ->
            if (role.id == 0) {
                rolesLabels.add(getString(R.string.ALL_PERSONNEL))
            } else {
                rolesLabels.add(role.name ?: "")
            }

        }
        // Preselects the role whose id matches defaultItem's id, with 0 as the default index.
        val defaultItemIndex = items.indexOfFirstOrDefault(0) { it.id == defaultItem?.id.orZero() }
        PickerDialogFragment.newInstance(
            getString(R.string.SPECIFY_ROLE),
            rolesLabels,
            defaultItemIndex,
        ).apply {
            setOnConfirmListener(object : PickerDialogFragment.OnConfirmListener {
                override fun onConfirmResult(index: Int) {
                    viewModel.onFilterItemSelected(index)
                }
            })
        }.show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        ErrorDialogFragment.newInstance(
            message = getString(R.string.ERROR_DENIED)
        ).apply {
            setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(fatal: Boolean) {
                    // Only a read-permission denial closes the screen once the dialog is
                    // dismissed. Any other denial type leaves the user on the list.
                    when (accessDeniedType) {
                        Permissions.AccessDeniedType.PermissionAccessRead -> exitCurrent()
                        else -> Unit
                    }
                }
            })
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item is consumed and returns true. Every other item is delegated to the base
        // implementation.
        return when (item.itemId) {
            R.id.action_filter -> {
                viewModel.onFilter()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with request code 1 reloads the list. Cancelled results and
        // other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> viewModel.reload()
            }
        }
    }

    companion object {
        fun newInstance(): Fragment = PersonnelListFragment()
    }
}
