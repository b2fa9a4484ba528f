/*
 * Shows a screen for adding or editing one availability period, with a toolbar, two time rows and
 * an error label under each row. The view model is built from the period passed under
 * "KEY_PERIOD", which may be null. The fragment forwards row clicks, picked times and the apply
 * action to the view model and renders what it publishes. Observed state sets the toolbar title
 * and time texts. One-shot events open a time picker, show validation errors, or return the period
 * to the target fragment and close the screen.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.period

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAvailabilityPeriodBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.common.TimePickerBundle

class AvailabilityPeriodFragment : BaseFragment() {

  /**
   * Delegated properties
   * */
  private val viewModel : AvailabilityPeriodViewModel by viewModels {
    // Reads back what newInstance stored and hands it to the view model unchanged, including null
    // when no period was passed.
    val entity = arguments?.getParcelable<AvailabilityPeriodViewEntity>("KEY_PERIOD")
    AvailabilityPeriodViewModel.Factory(
      session                   = TomatoApp.getInstance().session,
      availabilityPeriod        = entity
    )
  }

  private val binding : FragmentAvailabilityPeriodBinding by viewBinding {
    FragmentAvailabilityPeriodBinding.inflate(layoutInflater)
  }

  companion object {
    fun newInstance(availabilityPeriod: AvailabilityPeriodViewEntity?) =
      AvailabilityPeriodFragment().apply {
        // This key must match the one read in the viewModels factory and the extra key used when
        // returning the result.
        arguments = bundleOf("KEY_PERIOD" to availabilityPeriod)
      }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container : ViewGroup?,
    savedInstanceState: Bundle?
  ) : View = binding.root

  /**
   * Overridden methods
   * */
  override fun onSetUpViews() {
    super.onSetUpViews()
    setUpToolbar()
    // Time type 1 is the period start, 2 is the period end
    binding.periodFromLayout.setOnClickListener { viewModel.selectTime(1) }
    binding.periodToLayout.setOnClickListener   { viewModel.selectTime(2) }
  }

  private fun setUpToolbar() {
    binding.toolbar.apply {
      inflateMenu(R.menu.availability_period_menu)
      setNavigationOnClickListener { onBackPressed() }
      // Menu clicks go through onOptionsItemSelected, so the apply action is handled in one place
      // for both toolbar and framework menu calls.
      setOnMenuItemClickListener { onOptionsItemSelected(it) }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_apply -> {
        viewModel.onApply()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onInitObservers() {
    super.onInitObservers()
    viewModel.apply {
      // Edit mode only chooses the toolbar title; the time texts come from the two formatted-time
      // observers below.
      isEditMode.observe(viewLifecycleOwner) { isEditMode ->
        setIsEditMode(isEditMode)
      }
      periodStartTimeFormatted.observe(viewLifecycleOwner) { startTime ->
        binding.periodFromValueTextView.text = startTime
      }
      periodEndTimeFormatted.observe(viewLifecycleOwner) { endTime ->
        binding.periodToValueTextView.text = endTime
      }
      // Picker, validation and exit arrive through observeEvent, unlike the state observers above,
      // which render the current value.
      selectTime.observeEvent(viewLifecycleOwner) { timeBundle ->
        showTimePicker(timeBundle)
      }
      validateViews.observeEvent(viewLifecycleOwner) { validationData ->
        validateViews(validationData)
      }
      setResultAndExit.observeEvent(viewLifecycleOwner) { period ->
        setResultAndExit(period)
      }
    }
  }

  private fun setIsEditMode(isEditMode: Boolean) {
    val title = if (isEditMode) R.string.EDIT_TIME_PERIOD else R.string.ADD_TIME_PERIOD
    binding.toolbar.title = getString(title)
  }

  private fun showTimePicker(timePickerBundle: TimePickerBundle) {
    val dialog = TimePickerDialog(
      context,
      {
          // The bundle's time type is passed back with the chosen hour and minute, so the view
          // model knows whether the start or the end was picked.
          _, hour, minute -> viewModel.onTimeSelected(timePickerBundle.timeType, hour, minute) },
      timePickerBundle.initialSelectionHour,
      timePickerBundle.initialSelectionMinute,
      timePickerBundle.is24Hour
    )
    dialog.show()
  }

  private fun validateViews(validationData: ValidationData) {
    validationData.forEach { (viewKey, errorType) ->
      val errorString = getErrorString(errorType.errorId)
      val view        = getViewByKey(viewKey)
      // A label is hidden when its error id maps to no string and shown with the text otherwise;
      // for example, key 2 with errorId 3 shows the end-must-be-later text under the end row. Keys
      // other than 1 and 2 give a null view, so the null-safe calls skip them.
      view?.isGone = errorString == null
      view?.text   = errorString
    }
  }

  // View key 1 is the period start, 2 is the period end
  private fun getViewByKey(viewKey: Int): AppCompatTextView? = when (viewKey) {
    1 -> binding.periodFromErrorTextView
    2 -> binding.periodToErrorTextView
    else -> null
  }

  /**
   * Any id other than 1, 2 or 3 yields null, which validateViews treats as no error and hides the
   * label.
   */
  private fun getErrorString(errorId: Int): String? = when (errorId) {
    1    -> getString(R.string.ERROR_START_TIME_NOT_SELECTED)
    2    -> getString(R.string.ERROR_END_TIME_NOT_SELECTED)
    3    -> getString(R.string.ERROR_END_TIME_MUST_BE_LATER)
    else -> null
  }

  private fun setResultAndExit(period: AvailabilityPeriodViewEntity) {
    // Sends the period as a RESULT_OK result to the fragment set as target. If no target is set,
    // nothing is delivered, but the screen still exits.
    targetFragment?.onActivityResult(
      targetRequestCode,
      Activity.RESULT_OK,
      Intent().putExtra("KEY_PERIOD", period)
    )
    exitCurrent()
  }
}
