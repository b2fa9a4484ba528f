/*
 * Shows daily specials in a two-column grid with pull-to-refresh, and turns the view model's
 * one-shot events into navigation, dialogs, toasts and signals to the parent fragment. The view
 * model is built from the app session and saved state and owns the data. The fragment forwards
 * user actions (clicks, long clicks, refresh, add, edit, delete) to it and renders the
 * LoadingState values it sends back. The adapter is created in onSetUpViews, so the observers and
 * the public listener methods depend on that hook having run first. Signals to the parent are sent
 * only while resumed, and only if the parent implements the matching interface.
 */
package com.zaltador.mrtomato.ui.categories.specials.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.databinding.FragmentSpecialsCategoriesBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.categories.specials.list.adapter.DailySpecialsListItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.specials.list.adapter.SpecialsListRecyclerAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.FilterHolderListener
import com.zaltador.mrtomato.ui.common.navigation.OnAddListener
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

class SpecialsListFragment : BaseFragment(),
    OnAddListener, OnScrollToTopListener, OnUpdateListener {

    companion object {
        /**
         * The flag goes into the arguments bundle, so it survives fragment recreation under this
         * literal key.
         */
        fun newInstance(backBehaviorEnabled: Boolean): Fragment =
            SpecialsListFragment().apply {
                arguments = bundleOf(
                    "KEY_ARG_BACK_BEHAVIOR_ENABLED" to backBehaviorEnabled
                )
            }
    }

    /**
     * Created lazily on first access, with the shared app session and the saved-state handle, so
     * the view model can restore its own state.
     */
    private val viewModel: SpecialsListViewModel by savedStateViewModels { savedState ->
        SpecialsListViewModel(
            TomatoApp.getInstance().session,
            savedState
        )
    }

    /**
     * onCreateView returns this binding's root; the view is inflated through BaseFragment with
     * useCachedView set to true.
     */
    private val binding by viewBinding {
        FragmentSpecialsCategoriesBinding.bind(
            inflateView(
                layoutRes = R.layout.fragment_specials_categories,
                useCachedView = true
            )
        )
    }

    /**
     * Assigned only in onSetUpViews; the span lookup, updateItems and onScrollToTop throw if they
     * touch it earlier.
     */
    private lateinit var adapter: SpecialsListRecyclerAdapter

    //region Fragment user interfaces
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Reported as the screen key for analytics tracking.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.DailySpecials

    override fun onSetUpViews() {
        // Pull-to-refresh only asks for a reload; the spinner is then stopped by the data state
        // events below.
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.updateItems() }

        adapter = SpecialsListRecyclerAdapter()
        // Clicks and long clicks go straight to the view model, which answers through
        // onShowItemEvent and onMoreMenuForItemEvent.
        adapter.onItemClick = viewModel::onShowItem
        adapter.onItemLongClick = viewModel::onShowMoreMenu

        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Category cells take one column, every other row spans the full width
            override fun getSpanSize(position: Int): Int {
                // The adapter's view types are compared with a layout id here. A category cell
                // returns 1, so two sit side by side; any other type returns 2 and fills the row
                // alone.
                return if (adapter.getItemViewType(position) != R.layout.cell_specials_category_item) 2 else 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        // Adds equal spacing around cells, sized from a dimension resource.
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp))
        )
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        // Runs the BaseFragment observers before the ones added here.
        super.onInitObservers()

        // Events are bound to viewLifecycleOwner, so they stop arriving once the view is
        // destroyed.
        viewModel.onEditEnabledStateChangedEvent.observeEvent(viewLifecycleOwner) { isEnabled ->
            this.setEditEnabled(isEnabled)
        }

        viewModel.onFilterStateChangeEvent.observeEvent(viewLifecycleOwner) { isAvailable ->
            setFilterAvailable(isAvailable)
        }

        viewModel.onCreateEditItemAction.observeEvent(viewLifecycleOwner) { specialId ->
            navigateToCreateItem(specialId)
        }

        viewModel.onShowItemEvent.observeEvent(viewLifecycleOwner) { item ->
            navigateToItem(item.id)
        }

        viewModel.onStartPracticeEvent.observeEvent(viewLifecycleOwner) { bundle ->
            this.navigateToPractice(bundle)
        }

        viewModel.onMoreMenuForItemEvent.observeEvent(viewLifecycleOwner) { moreMenuBundle ->
            showMoreMenu(moreMenuBundle)
        }

        viewModel.onPermissionDeniedEvent.observeEvent(viewLifecycleOwner) { e ->
            showPermissionDeniedError(e.accessDeniedType, e.intItemAccessType)
        }

        // The list's loading state drives the same refresh spinner as pull-to-refresh.
        viewModel.onDataStateChangedEvent.observeEvent(viewLifecycleOwner) { dataState ->
            when (dataState.status) {
                LoadingState.Status.COLD -> this.hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    // SUCCESS and FAILED both submit whatever data the state carries.
                    this.updateItems(dataState.data)
                    this.hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    this.updateItems(dataState.data)
                    this.hideLoading()
                    // The toast is skipped when the failure arrives while the screen is not
                    // resumed.
                    if (isResumed) {
                        showToast(dataState.error)
                    }
                }
            }
        }

        // Deletion shares the list's spinner. SUCCESS only hides it, so the removed row disappears
        // only when a new data state is delivered.
        viewModel.onDeletingItemStateEvent.observeEvent(viewLifecycleOwner) { loadingState ->
            when (loadingState.status) {
                LoadingState.Status.COLD -> this.hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> this.hideLoading()
                LoadingState.Status.FAILED -> {
                    this.hideLoading()
                    if (isResumed) {
                        showToast(loadingState.throwable)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads the list.
        viewModel.updateItems()
    }

    private fun setEditEnabled(isEnabled: Boolean) {
        // Tagged with getClassName so the parent can tell which child tab changed its add button;
        // skipped unless resumed.
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onAddBtnVisibilityChanged(getClassName(), isEnabled)
        }
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun updateItems(items: List<DailySpecialsListItemPresentationEntity>?) {
        // A null list is passed to the adapter unchanged.
        adapter.submitList(items)
    }

    private fun navigateToCreateItem(specialId: Int) {
        getRouter()?.navigateTo(AppScreens.SpecialCreateEditScreen(specialId))
    }

    private fun navigateToItem(categoryId: Int) {
        getRouter()?.navigateTo(AppScreens.SpecialScreen(categoryId))
    }

    private fun navigateToPractice(quizBundle: QuizBundle) {
        getRouter()?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        // Wraps both values in a bundle for the BaseFragment overload that shows the dialog.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType,
                intItemAccessType
            )
        )
    }

    private fun setPracticeBtnVisible(isVisible: Boolean) {
        // Same resumed guard and class-name tag as the add-button signal, for the practice button.
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeVisible(getClassName(), isVisible)
        }
    }

    private fun setPracticeBtnEnabled(isEnabled: Boolean) {
        // Same guard, for the practice button's enabled state.
        if (isResumed) {
            (parentFragment as? CategoriesCallback)?.onPracticeEnabled(getClassName(), isEnabled)
        }
    }

    private fun showMoreMenu(menuBundle: MoreMenuBundle) {
        // The subtitle is always the daily-special string, and the bundled drawable is passed as
        // resId next to the media object.
        val dialogFragment = MoreMenuBottomSheetDialogFragment.newInstance(
            title = menuBundle.title,
            subtitle = getString(R.string.DAILY_SPECIAL),
            mediaObject = menuBundle.mediaFile,
            resId = R.drawable.no_category_small,
            isEditEnabled = menuBundle.isEditingEnabled,
            isDeleteEnabled = menuBundle.isDeletingEnabled
        )

        // Edit and delete act on the position captured when the menu was opened, not on the
        // current list.
        dialogFragment.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
            override fun onEdit() = viewModel.onEditItem(menuBundle.position)
            override fun onDelete() {
                // If the bundle requires confirmation, the delete goes through the dialog;
                // otherwise it is sent to the view model at once.
                if (menuBundle.isDeletingNeedConfirmation) {
                    showDeleteConfirmationDialog(menuBundle.position, menuBundle.title)
                } else {
                    viewModel.onDeleteItem(menuBundle.position)
                }
            }
        }
        // Shown with childFragmentManager, so the sheet is scoped to this fragment.
        dialogFragment.show(childFragmentManager, dialogFragment.tag)
    }

    private fun showDeleteConfirmationDialog(position: Int, name: String?) {
        // Only a DELETE action calls the view model; a null action or any other action leaves the
        // item untouched.
        DeleteConfirmationDialog(this.requireContext(), name).apply {
            setActionListener(object : ParametricActionListener<Boolean> {
                override fun onAction(action: ParametricActionListener.Action?, e: Boolean?) {
                    action?.let {
                        when (action) {
                            ParametricActionListener.Action.DELETE -> viewModel.onDeleteItem(position)
                            else -> {

                            }
                        }
                    }
                }
            })
        }.show()
    }

    private fun setFilterAvailable(isAvailable: Boolean) {
        // Only reaches a parent that implements FilterHolderListener, tagged with this class name.
        if (isResumed) {
            (parentFragment as? FilterHolderListener)?.setFilterAvailable(getClassName(), isAvailable)
        }
    }
    //endregion

    //region Public interfaces implementation
    override fun onAdd() {
        // The view model decides what follows, usually by firing onCreateEditItemAction.
        viewModel.onAddNew()
    }

    override fun onScrollToTop() {
        // Skips scrolling while the list is empty.
        if (adapter.itemCount > 0) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    override fun onUpdate() {
        // Called by the parent; it triggers the same reload as pull-to-refresh and onResume.
        viewModel.updateItems()
    }
    //endregion
}
