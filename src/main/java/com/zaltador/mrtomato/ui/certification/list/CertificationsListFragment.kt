/*
 * Shows certifications in a two-column grid and acts purely as a view for
 * CertificationsListViewModel: taps, long taps, pull-to-refresh, back and add are forwarded to it,
 * and its three streams (write permission, item list and one-off UI events) are rendered back
 * here. Two swipe-refresh layouts share the screen, one wrapping the list and one wrapping the
 * empty state, and setItems keeps exactly one of them visible. Loading indicators follow that
 * visibility. Dialog callbacks send the tapped item's position back to the view model. Deleting
 * from the menu sends an unconfirmed request, while the confirmation dialog and the error retry
 * send a confirmed one.
 */
package com.zaltador.mrtomato.ui.certification.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentCertificationsListBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info.CertificationDisabledInfoDialogFragment
import com.zaltador.mrtomato.ui.certification.dialogs.warning.CertificationWarningDialogFragment
import com.zaltador.mrtomato.ui.certification.list.adapter.CertificationsRecyclerAdapter
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.DisplayDeleteLoadingState
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.DisplayListLoadingState
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.Exit
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.NavigateToAddCertificationCreateEdit
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.NavigateToQuizScreen
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.ShowDeleteConfirmationDialog
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.ShowDisabledInfo
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.ShowItemInDialog
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.ShowMoreMenu
import com.zaltador.mrtomato.ui.certification.list.data.CertificationsListUiEvent.ShowPermissionDeniedError
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

/**
 * Screen fragment built on BaseFragment, which calls onSetUpViews and onInitObservers and supplies
 * the router, toasts and the permission-denied dialog used below.
 */
class CertificationsListFragment() : BaseFragment() {

    companion object {
        fun newInstance() = CertificationsListFragment()
    }

    /**
     * The view model is created with the app-wide session and a SavedStateHandle, so its state can
     * be restored after process recreation.
     */
    private val viewModel: CertificationsListViewModel by savedStateViewModels { savedStateHandle ->
        CertificationsListViewModel(
            TomatoApp.getInstance().session,
            savedStateHandle
        )
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater, which is why onCreateView
     * only returns its root.
     */
    private val binding: FragmentCertificationsListBinding by viewBinding {
        FragmentCertificationsListBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Created lazily on first use; clicks and long clicks go straight to view model method
     * references, so the adapter carries no decision logic of its own.
     */
    private val adapter: CertificationsRecyclerAdapter by lazy {
        CertificationsRecyclerAdapter(
            viewModel::onCertificationItemClick,
            viewModel::onCertificationItemLongClick
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return AnalyticsModule.AppScreenKey.Certifications
    }

    /**
     * Both refresh layouts trigger the same reload because only one of them is visible at a time,
     * depending on whether the list is empty.
     */
    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }

        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.reload() }
        binding.emptySwipeToRefreshLayout.setOnRefreshListener { viewModel.reload() }

        binding.floatingActionButton.setOnClickListener { viewModel.onAdd() }

        setUpRecyclerView()
    }

    /**
     * Two columns, with spacing between cells taken from a dimension resource so it scales with
     * screen size.
     */
    private fun setUpRecyclerView() {
        val recyclerView = binding.recyclerView
        val gridLayoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                resources.getDimensionPixelSize(
                    R.dimen._4sdp
                )
            )
        )
        recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // All observers are bound to viewLifecycleOwner, so no callback reaches the binding after
        // the view is destroyed; items arrive wrapped and are unwrapped through value.
        observeEvent(viewModel.canWrite, viewLifecycleOwner) { setEditEnabled(it) }
        observeEvent(viewModel.items, viewLifecycleOwner) { setItems(it.value) }
        observeEvent(viewModel.performUiEvent, viewLifecycleOwner) { performUiEvent(it) }
    }

    /**
     * Write permission switches the empty-state text between an invitation to create and a plain
     * "no exams" message, and shows or hides the add button.
     */
    private fun setEditEnabled(canWrite: Boolean) {
        binding.emptyViewTextView.setText(
            if (canWrite) R.string.CREATE_YOUR_FIRST_EXAM else R.string.NO_EXAMS_YET
        )
        when (canWrite) {
            true -> binding.floatingActionButton.show()
            false -> binding.floatingActionButton.hide()
        }
    }

    /**
     * A null list is treated like an empty one: the adapter receives null and the empty layout is
     * shown. With three items, the list layout becomes visible and the empty layout is hidden.
     */
    private fun setItems(items: List<CertificationItem>?) {
        adapter.submitList(items)
        val isEmpty = items.isNullOrEmpty()
        binding.swipeToRefreshLayout.isVisible = !isEmpty
        binding.emptySwipeToRefreshLayout.isVisible = isEmpty
    }

    /**
     * Exhaustive dispatch of each one-off event from the view model to the matching dialog,
     * navigation or loading handler.
     */
    private fun performUiEvent(uiEvent: CertificationsListUiEvent) {
        when (uiEvent) {
            is DisplayListLoadingState -> handleListLoadingState(uiEvent.loadingState)
            is DisplayDeleteLoadingState -> handleDeleteLoadingState(uiEvent.position, uiEvent.loadingState)
            is ShowMoreMenu -> showMoreMenu(uiEvent.moreMenuBundle)
            is ShowDeleteConfirmationDialog -> showDeleteConfirmationDialog(uiEvent.position, uiEvent.name)
            is Exit -> exitCurrent()
            is NavigateToAddCertificationCreateEdit -> navigateToAddCertificationCreateEdit(uiEvent.id)
            is NavigateToQuizScreen -> navigateToQuizScreen(uiEvent.quizBundle)
            is ShowDisabledInfo -> showDisabledInfo(uiEvent.item)
            is ShowItemInDialog -> showItemInDialog(uiEvent.item)
            is ShowPermissionDeniedError -> showPermissionDeniedError(uiEvent.accessDeniedType, uiEvent.itemAccessType)
        }
    }

    /**
     * While loading, the spinner is started on whichever layout the user currently sees; a failure
     * stops both spinners and shows a toast for every error type except UnauthorizedError and
     * PermissionsChangedError.
     */
    private fun handleListLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()

            LoadingState.Status.RUNNING -> {
                if (binding.emptySwipeToRefreshLayout.isVisible) {
                    binding.emptySwipeToRefreshLayout.isRefreshing = true
                } else {
                    binding.swipeToRefreshLayout.isRefreshing = true
                }
            }

            LoadingState.Status.FAILED -> {
                hideLoading()
                if (loadingState.throwable !is UnauthorizedError && loadingState.throwable !is PermissionsChangedError) {
                    showToast(loadingState.throwable)
                }
            }
        }
    }

    /**
     * Delete progress always uses the list layout's spinner. A failure, other than the two
     * excluded error types, opens a retryable error dialog instead of a toast, so the failed
     * position can be retried.
     */
    private fun handleDeleteLoadingState(position: Int, loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()

            LoadingState.Status.RUNNING -> showLoading()

            LoadingState.Status.FAILED -> {
                hideLoading()
                if (loadingState.throwable !is UnauthorizedError && loadingState.throwable !is PermissionsChangedError) {
                    showDeleteError(position, loadingState.throwable)
                }

            }
        }
    }

    /**
     * The menu takes its texts, media and enabled actions from the bundle, with a fixed
     * placeholder drawable; edit and delete callbacks carry the bundle's position back to the view
     * model.
     */
    private fun showMoreMenu(moreMenuBundle: MoreMenuBundle) {
        val moreMenuDialog = MoreMenuBottomSheetDialogFragment.newInstance(
            moreMenuBundle.title,
            moreMenuBundle.subtitle,
            moreMenuBundle.mediaFile,
            R.drawable.no_category_small,
            moreMenuBundle.isEditingEnabled,
            moreMenuBundle.isAddingEnabled,
            moreMenuBundle.isDeletingEnabled
        )

        moreMenuDialog.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
            override fun onEdit() {
                viewModel.onEditCertificationItem(moreMenuBundle.position)
            }

            override fun onDelete() {
                // Passes false here, whereas the confirmation dialog and the retry pass true, so
                // the view model can tell an unconfirmed request from a confirmed one.
                viewModel.onDeleteCertificationItem(moreMenuBundle.position, false)
            }
        }

        // Shown through a fresh child transaction without a tag.
        moreMenuDialog.show(childFragmentManager.beginTransaction(), null)
    }

    private fun showDeleteConfirmationDialog(position: Int, name: String?) {
        // If the fragment is no longer attached there is no context, and the dialog is silently
        // skipped.
        val context = context ?: return
        DeleteConfirmationDialog(context, name)
            .apply { setActionListener { action, _ ->
                    when (action) {
                        // Only the DELETE action confirms the deletion; every other action is
                        // ignored.
                        ParametricActionListener.Action.DELETE ->
                            viewModel.onDeleteCertificationItem(position, true)
                        else -> Unit
                    }
                }
            }
            .show()
    }

    private fun showDeleteError(itemPosition: Int, throwable: Throwable?) {
        // The throwable is turned into user-facing text through ErrorParser.
        val errorTextToDisplay = ErrorParser.getLocalizedString(context, throwable)

        ErrorDialogFragment
            .newInstance(
                false,
                errorTextToDisplay,
                true
            ).apply {
                // Dismissing does nothing; the item stays in whatever state the failed delete left
                // it.
                setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isCancel: Boolean) {}
                })
                setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                    override fun onRetry() {
                        // Retry repeats the delete as already confirmed for the same position, so
                        // the user is not asked again.
                        viewModel.onDeleteCertificationItem(itemPosition, true)
                    }
                })
            }
            .show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    /**
     * When no router is available, navigation is skipped and the expression evaluates to null.
     */
    private fun navigateToAddCertificationCreateEdit(id: Int) = getRouter()?.navigateTo(
        AppScreens.CertificationCreateEditScreen(id)
    )

    private fun showItemInDialog(item: CertificationItem) {
        // Warning dialog shown before an exam; choosing next asks the view model to start the exam
        // for this item, and dismissal does nothing.
        val canPassingTestDialogFragment = CertificationWarningDialogFragment
            .newInstance(item)
            .apply { listener = object : CertificationWarningDialogFragment.Listener {
                override fun onNext() = viewModel.onStartExam(item)
                override fun onDismissed() {}
            }
        }
        canPassingTestDialogFragment.show(
            childFragmentManager.beginTransaction(),
            CertificationDisabledInfoDialogFragment::class.java.name
        )
    }

    /**
     * Missing start or finish times are passed as 0.
     */
    private fun showDisabledInfo(certificationItem: CertificationItem) {
        CertificationDisabledInfoDialogFragment
            .newInstance(certificationItem.startDateTimeUnixUtcMs ?: 0, certificationItem.finishDateTimeUnixUtcMs ?: 0)
            .apply { onDismissListener = CertificationDisabledInfoDialogFragment.OnDismissListener { } }
            .show(
                childFragmentManager.beginTransaction(),
                CertificationDisabledInfoDialogFragment::class.java.name
            )
    }

    /**
     * Wraps the denial into a bundle for BaseFragment's dialog overload.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, itemAccessType: Int) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = itemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isCancelled: Boolean) {
                        // Only a read denial closes the screen via onBack; other denial types
                        // leave the user on the list.
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            viewModel.onBack()
                        }
                    }
                }
            )
        )
    }

    private fun navigateToQuizScreen(quizBundle: QuizBundle) {
        // Opens the quiz screen with the bundle prepared by the view model, if a router exists.
        getRouter()?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    private fun showLoading() {
        // Touches only the list layout, the one used for delete progress.
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        // Both spinners are cleared, since a list load may have started either of them.
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.emptySwipeToRefreshLayout.isRefreshing = false
    }

}
