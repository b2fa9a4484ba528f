/*
 * Shows a list of statistics filter items, lets the user edit them and sends the finished filter
 * back to the fragment that opened this screen. Clicks on the toolbar, list and reset button are
 * forwarded to the view model. The view model answers with one-shot events, observed in
 * onInitObservers, that refresh the list, open a date picker or the sub filter screen, show a load
 * error, deliver the result or close the screen. Edited dates and sub filter results both return
 * to the view model through onSubFilterItemChanged. The adapter is a lateinit field, so setItems
 * throws if items arrive before onSetUpViews has created it.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.main

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticsInputFilter
import com.zaltador.mrtomato.databinding.FragmentStatisticChecklistFilterBinding
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.checklists.statistics.filter.main.adapter.ChecklistStatisticsFilterAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.utils.DateUtils
import java.util.Calendar
import java.util.TimeZone

class ChecklistStatisticsFilterFragment : BaseFragment() {

	private lateinit var adapter: ChecklistStatisticsFilterAdapter

	/**
	 * The savedStateViewModels factory passes its lambda argument to the view model as the second
	 * constructor argument, next to the app session.
	 */
	private val viewModel: ChecklistStatisticsFilterViewModel by savedStateViewModels {
		ChecklistStatisticsFilterViewModel(TomatoApp.getInstance().session, it)
	}

	/**
	 * onCreateView returns this binding's root, which is inflated from the fragment's own
	 * layoutInflater rather than the inflater passed in.
	 */
	private val binding by viewBinding { FragmentStatisticChecklistFilterBinding.inflate(layoutInflater) }

	companion object {
		/**
		 * The same key string is also used for the sub filter result and for the output filter
		 * extra in onResult.
		 */
		fun newInstance(filter: ChecklistStatisticsInputFilter) = ChecklistStatisticsFilterFragment().apply {
			arguments = Bundle().apply {
				putParcelable("KEY_CHECKLIST_STATISTIC_FILTER", filter)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The toolbar menu is inflated directly in onSetUpViews, and its clicks are routed back
		// into onOptionsItemSelected there.
		setHasOptionsMenu(true)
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

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
		= binding.root

	/**
	 * Ignored unless the result is RESULT_OK and carries a BaseFilterItem under the filter key.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// 6 is the request code used for the sub filter screen
		if (requestCode == 6){
			if (resultCode == Activity.RESULT_OK){
				data?.getParcelableExtra<BaseFilterItem>("KEY_CHECKLIST_STATISTIC_FILTER")?.let {
					viewModel.onSubFilterItemChanged(it)
				}
			}
		}
	}

	override fun onSetUpViews() {
		binding.toolBar.setNavigationOnClickListener {
			viewModel.onBack()
		}

		binding.toolBar.inflateMenu(R.menu.checklist_statistics_filter_menu)
		// Routing toolbar clicks through onOptionsItemSelected gives both menu paths the same
		// apply handling.
		binding.toolBar.setOnMenuItemClickListener {
			onOptionsItemSelected(it)
		}
		adapter = ChecklistStatisticsFilterAdapter()
		adapter.onClick = {
			viewModel.onItemSelected(it)
		}

		binding.recyclerView.layoutManager = LinearLayoutManager(context)
		val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
		ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
			dividerItemDecoration.setDrawable(it)
		}
		binding.recyclerView.addItemDecoration(dividerItemDecoration)
		binding.recyclerView.adapter = adapter

		binding.resetBtn.setOnClickListener {
			viewModel.resetFilter()
		}
	}

	override fun onInitObservers() {
		super.onInitObservers()

		viewModel.onLoadingStateEvent.observeEvent(viewLifecycleOwner) {
			when (it.status) {
				LoadingState.Status.COLD -> hideLoading()
				LoadingState.Status.RUNNING -> showLoading()
				LoadingState.Status.SUCCESS -> hideLoading()
				LoadingState.Status.FAILED -> showLoading()
				else -> {}
			}
		}

		viewModel.onFilterErrorEvent.observeEvent(viewLifecycleOwner) {
			showLoadingFilterError(it)
		}

		viewModel.onFilterItemsChangeEvent.observeEvent(viewLifecycleOwner) { items ->
			setItems(items)
		}
		viewModel.onSelectDateEvent.observeEvent(viewLifecycleOwner) {
			selectDate(it)
		}
		viewModel.onSelectSubItemsEvent.observeEvent(viewLifecycleOwner) {
			selectSubItems(it)
		}
		viewModel.onApplyEvent.observeEvent(viewLifecycleOwner) {
			onResult(it)
		}

		viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
			exit()
		}
	}

	private fun setItems(items: List<BaseFilterItem>) {
		adapter.submitList(items)
	}

	private fun selectDate(item: BaseFilterItem) {
		val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

			val newDateCalendar = Calendar.getInstance().apply {
				timeZone = TimeZone.getTimeZone("UTC")
				timeInMillis = item.value
				set(Calendar.YEAR, year)
				set(Calendar.MONTH, monthOfYear)
				set(Calendar.DAY_OF_MONTH, dayOfMonth)
			}

			// type 1 is the start of the period, anything else is its end
			item.requestedValue = when {
				item.type == 1 -> newDateCalendar.timeInMillis
				else -> DateUtils.getEndOfDayMillis(newDateCalendar.timeInMillis)
			}

			// The item is changed in place and then handed to the view model, the same entry point
			// used for sub filter results.
			viewModel.onSubFilterItemChanged(item)
		}


		val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
		// A requestedValue above zero means a choice is already pending, so the picker opens on
		// that date. Otherwise it opens on the stored value. The fields are read in UTC so the
		// picker shows the same calendar day the listener writes back.
		utcCalendar.timeInMillis = if (item.requestedValue > 0) item.requestedValue else item.value

		val year = utcCalendar.get(Calendar.YEAR)
		val month = utcCalendar.get(Calendar.MONTH)
		val day = utcCalendar.get(Calendar.DAY_OF_MONTH)

		val datePicker = DatePickerDialog(
			requireContext(),
			dateSetListener,
			year, month, day
		)

		datePicker.show()
	}

	private fun selectSubItems(item: BaseFilterItem) {
		// This fragment and request code 6 are passed along so the sub filter screen can reply
		// through onActivityResult.
		getRouter()?.navigateTo(
			AppScreens.ChecklistStatisticsSubFilterScreen(
				item,
				this,
				6
			)
		)
	}

	private fun onResult(filter: ChecklistStatisticOutFilter) {
		// onActivityResult is called directly on the target fragment. If no target is set, nothing
		// is delivered. This call does not close the screen.
		targetFragment?.onActivityResult(6, Activity.RESULT_OK, Intent().apply {
			putExtra("KEY_CHECKLIST_STATISTIC_FILTER", filter)
		})
	}

	private fun showLoadingFilterError(outFilter: ChecklistStatisticOutFilter) {
		val message = getString(R.string.ERROR_LOADING_FILTER_DATA)
		val transaction = childFragmentManager.beginTransaction()
		val fragment = ErrorDialogFragment.newInstance(message = message, withRetry = true)
		// If the dialog is dismissed without retrying, the screen is left through the same back
		// path as the toolbar.
		fragment.onDismissListener = object : ErrorDialogFragment.OnDismissListener {
			override fun onDismissed(withRetry: Boolean) {
				if (!withRetry) {
					viewModel.onBack()
				}
			}
		}
		// Retrying reloads using the filter that came with the error event.
		fragment.onRetryListener = object : ErrorDialogFragment.OnRetryListener {
			override fun onRetry() {
				viewModel.updateFilter(outFilter)
			}
		}
		fragment.show(transaction, ErrorDialogFragment::class.java.getName())
	}


	/**
	 * Hiding the reset area and the apply action stops the filter from being applied or reset
	 * while data loads.
	 */
	private fun showLoading() {
		binding.resetPlacementView.visibility = View.GONE
		binding.toolBar.menu?.findItem(R.id.action_apply)?.isVisible = false
		binding.loadingView.root.visibility = View.VISIBLE
	}

	private fun hideLoading() {
		binding.resetPlacementView.visibility = View.VISIBLE
		binding.toolBar.menu?.findItem(R.id.action_apply)?.isVisible = true
		binding.loadingView.root.visibility = View.GONE
	}

	private fun exit() {
		exitCurrent()
	}

	/**
	 * The back key goes through the view model, like toolbar navigation, so the screen closes only
	 * when onExitEvent fires.
	 */
	override fun onBackPressed() {
		viewModel.onBack()
	}
}
