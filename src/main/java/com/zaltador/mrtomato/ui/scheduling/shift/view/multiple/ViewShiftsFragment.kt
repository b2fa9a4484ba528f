/*
 * Shows one user's shifts for one date as a list, driven by a ViewShiftsViewModel built from the
 * app session and a saved-state handle. The fragment only renders and reacts. It observes the
 * date, user name and shift list, plus one-shot events for loading state, opening a single shift
 * and permission-denied errors. A tap on a list item goes through the adapter to the view model's
 * onItemSelected. It comes back as a navigation event carrying a ShiftNavigationBundle, which is
 * turned into a ViewShiftScreen route.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.view.multiple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentSchedulingViewShiftsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.shift.view.multiple.adapter.ViewShiftItemsAdapter
import com.zaltador.mrtomato.utils.addItemDividerVertical

/**
 * Argument keys written by newInstance; anything that reads these arguments back must use the same
 * strings.
 */
private const val KEY_DATE = "KEY_DATE"
private const val KEY_USER_ID = "KEY_USER_ID"
private const val KEY_USER_NAME = "KEY_USER_NAME"

class ViewShiftsFragment : BaseFragment() {

    companion object {
        /**
         * The date is stored as a Long, and the user name may be null; both go into the arguments
         * bundle unchanged.
         */
        fun newInstance(date: Long, userId: Int, userName: String?): ViewShiftsFragment {
            return ViewShiftsFragment().apply {
                arguments = bundleOf(
                    KEY_DATE to date,
                    KEY_USER_ID to userId,
                    KEY_USER_NAME to userName
                )
            }
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.SchedulingShiftsView

    /**
     * The view model is created on first access, with the app-wide session and the saved-state
     * handle passed in.
     */
    private val viewModel: ViewShiftsViewModel by savedStateViewModels { savedStateHandle ->
        val session = TomatoApp.getInstance().session
        ViewShiftsViewModel(session, savedStateHandle)
    }

    private val binding by viewBinding { FragmentSchedulingViewShiftsBinding.inflate(layoutInflater) }

    /**
     * Lazy, so one adapter lives for the fragment instance. Each item selection is forwarded to
     * viewModel.onItemSelected.
     */
    private val adapter by lazy { ViewShiftItemsAdapter(viewModel::onItemSelected) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // The layout manager, divider and adapter must be attached before the shift list arrives
        // through submitList.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDividerVertical(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Tied to viewLifecycleOwner, so the observers stop when the view is destroyed and are not
        // stacked when it is recreated.
        viewModel.date.observe(viewLifecycleOwner, { setDate(it) })
        viewModel.userName.observe(viewLifecycleOwner, { setUserName(it) })
        viewModel.shifts.observe(viewLifecycleOwner, { adapter.submitList(it) })
        // observeEvent handles each loading, navigation and permission event once, unlike the
        // plain observers above, which re-deliver their latest value.
        viewModel.displayLoadingState.observeEvent(viewLifecycleOwner, ::handleLoadingState)
        viewModel.navigateToViewShiftEvent.observeEvent(viewLifecycleOwner, ::navigateToViewShift)
        viewModel.showPermissionDeniedError.observeEvent(viewLifecycleOwner, ::showPermissionDeniedError)
    }

    private fun setDate(date: String) {
        binding.dateTextView.text = date
    }

    private fun setUserName(userName: String?) {
        binding.userNameTextView.text = userName
    }

    /**
     * COLD and SUCCESS both just hide the spinner. FAILED hides it and then decides whether the
     * error deserves a toast.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {

            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }

            LoadingState.Status.RUNNING -> {
                showLoading()
            }

            LoadingState.Status.FAILED -> {
                hideLoading()
                checkException(loadingState.throwable)
            }
        }
    }

    /**
     * Unauthorized and permissions-changed errors show nothing here. Any other throwable,
     * including null, is passed to showToast.
     */
    private fun checkException(throwable: Throwable?) {
        when (throwable) {
            is UnauthorizedError,
            is PermissionsChangedError -> {
                // no - op
            }

            else -> {
                showToast(throwable)
            }
        }
    }

    private fun navigateToViewShift(shiftBundle: ShiftNavigationBundle) {
        // The router is nullable, so when it is absent the tap does nothing. The four bundle
        // fields are passed in the order date, userId, userName, shiftId.
        router?.navigateTo(AppScreens.ViewShiftScreen(
            shiftBundle.date,
            shiftBundle.userId,
            shiftBundle.userName,
            shiftBundle.shiftId
        ))
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * The dialog is shown through childFragmentManager with the class name as its tag. Only a
     * read-access denial closes the screen after dismissal; for any other denial type the list
     * stays open.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        val errorDialogFragment = ErrorDialogFragment
            .newInstance(message = getString(R.string.ERROR_DENIED))
        errorDialogFragment.setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(positive: Boolean) {
                // Without read access the screen has nothing to show, so leave it
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                    exitCurrent()
                }
            }
        })
        errorDialogFragment.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }
}
