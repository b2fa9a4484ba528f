/*
 * Shows one shift or shift request and lets the user start a change request for it. The view model
 * is created from the app session and saved state, publishes a ViewShiftBundle that the fragment
 * writes into its views, and emits events for navigation and permission errors. Permissions are
 * checked again on every resume. A tap on the request button goes to the view model, which answers
 * with a navigation event. The fragment then opens the change-request screen with itself as the
 * target and request code 2, and it closes itself when that screen returns RESULT_OK.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.view.single

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.databinding.FragmentSchedulingViewShiftBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ViewShiftBundle

class ViewShiftFragment : BaseFragment() {

    /**
     * The savedStateViewModels delegate creates the view model lazily on first access, from the
     * app-wide session and the value the delegate passes to the lambda as it.
     */
    private val viewModel by savedStateViewModels {
        ViewShiftViewModel(TomatoApp.getInstance().session, it)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.SchedulingShiftView

    /**
     * The binding inflates with the fragment's own layoutInflater rather than the inflater passed
     * to onCreateView, and onCreateView only returns its root.
     */
    private val binding by viewBinding { FragmentSchedulingViewShiftBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            binding.root

    override fun onResume() {
        super.onResume()
        // Running this on every resume means a right that changed while another screen was on top
        // is checked again when the user comes back; a denial arrives through
        // onPermissionDeniedErrorEvent.
        viewModel.updatePermissions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK result from the change-request screen closes this screen; a cancelled
        // result or any other request code leaves it open.
        super.onActivityResult(requestCode, resultCode, data)
        // 2 — код запроса экрана запроса на изменение смены
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            exitCurrent()
        }
    }

    override fun onSetUpViews() {
        binding.apply {
            toolBar.setNavigationOnClickListener {
                onBackPressed()
            }
            requestBtn.setOnClickListener {
                viewModel.onChangeRequest()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Each new bundle redraws every field, so the screen always reflects the latest value;
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.viewShiftBundle.observe(viewLifecycleOwner, {
            setViewsToViewShiftBundle(it)
        })
        // The tap does not navigate directly: the view model answers onChangeRequest with this
        // event, which carries the ShiftNavigationBundle.
        viewModel.onChangeRequestEvent.observeEvent(viewLifecycleOwner, ::navigateToChangeRequest)
        viewModel.onPermissionDeniedErrorEvent.observeEvent(viewLifecycleOwner, ::showPermissionDeniedError)
    }
    /**
     * Отображает полученные данные на экране
     *
     * @param viewShiftBundle данные смены / запроса на смену
     */

    private fun setViewsToViewShiftBundle(viewShiftBundle: ViewShiftBundle) {
        setDate(viewShiftBundle.dateFormatted)
        setUserName(viewShiftBundle.userName)
        setStartTime(viewShiftBundle.startTime)
        setEndTime(viewShiftBundle.endTime)
        setShiftType(viewShiftBundle.shiftType)
        setDescription(viewShiftBundle.description)
        setRequestEnabled(viewShiftBundle.isChangeRequestEnabled)
    }

    private fun setDate(date: String?) {
        binding.dateTextView.text = date
    }

    private fun setUserName(userName: String?) {
        binding.userNameTextView.text = userName
    }

    private fun setStartTime(time: String?) {
        // A missing time shows a dash, unlike date and user name, which are set to null and so
        // show empty text.
        binding.startTimeTextView.text = time ?: "-"
    }

    private fun setEndTime(time: String?) {
        binding.endTimeTextView.text = time ?: "-"
    }

    private fun setShiftType(shiftType: Int) {
        // A type other than 3, 2 or 1 matches no branch, so the label and indicator keep whatever
        // the layout or an earlier bundle set.
        when (shiftType) {
            //если смена
            3 -> {
                binding.apply {
                    shiftTypeTextView.text = getString(R.string.SHIFT)
                    shiftTypeIndicatorImageView.setImageResource(R.drawable.shape_circle_green_50)
                }
            }
            //если больничный
            2 -> {
                binding.apply {
                    shiftTypeTextView.text = getString(R.string.SICK_LEAVE)
                    shiftTypeIndicatorImageView.setImageResource(R.drawable.shape_circle_red_50)
                }
            }
            //если отпуск
            1 -> {
                binding.apply {
                    shiftTypeTextView.text = getString(R.string.VACATION)
                    shiftTypeIndicatorImageView.setImageResource(R.drawable.shape_circle_yellow_50)
                }
            }
        }
    }

    /**
     * Отображает / скрывает кнопку запроса на смену
     *
     * @param isEnabled может / нет пользователь запрашивать смену
     */
    private fun setRequestEnabled(isEnabled: Boolean) {
        binding.requestBtn.isVisible = isEnabled
    }

    /**
     * Отображает / скрывает описание запроса на смену
     *
     * @param description описание запроса (Если есть)
     */

    private fun setDescription(description: String?) {
        // Text made only of spaces, such as "  ", hides the whole block, but it is still written
        // to the view, so a later bundle only needs to change visibility.
        binding.descriptionView.isGone = description.isNullOrBlank()
        binding.descriptionTextTextView.text = description
    }

    /**
     * Переходит на экран запроса на изменение смены
     *
     * @param shiftBundle данные смены или запроса
     */
    private fun navigateToChangeRequest(shiftBundle: ShiftNavigationBundle) {
        // router is nullable, so without a router the tap does nothing. The request code 2 given
        // here must match the check in onActivityResult, or a finished request will not close this
        // screen.
        router?.navigateTo(
                AppScreens.ChangeRequestShiftScreen(
                        shiftBundle.date,
                        shiftBundle.userId,
                        shiftBundle.userName,
                        shiftBundle.shiftId,
                        this,
                        2
                )
        )
    }

    // При отсутствии права на чтение экран закрывается после закрытия диалога
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        // For any denial type other than PermissionAccessRead, the screen stays open after the
        // dialog is dismissed and only the message is shown.
        ErrorDialogFragment.newInstance(message = getString(R.string.ERROR_DENIED)).apply {
            setOnDismissListener {
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead)
                    exitCurrent()
            }
        }.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }

    companion object {
        /**
         * Создает новый экземпляр [ViewShiftFragment]
         *
         * @param date дата запроса или смены
         * @param userId id владельца смены или запроса
         * @param userName имя владельца смены или запроса
         * @param shiftId id смены или запроса
         * @return новый экземпляр [ViewShiftFragment]
         */
        fun newInstance(
                date: Long,
                userId: Int,
                userName: String?,
                shiftId: String?
        ) = ViewShiftFragment().apply {
            // The keys are plain strings, so any code that reads these arguments must use exactly
            // the same spelling. shiftId and userName may be null.
            arguments = bundleOf(
                    "KEY_DATE" to date,
                    "KEY_USER_ID" to userId,
                    "KEY_USER_NAME" to userName,
                    "KEY_SHIFT_ID" to shiftId
            )
        }
    }
}
