/*
 * Shows the entries of one checklist statistics filter category, lets the user pick among them,
 * and passes the chosen filter back to the fragment that opened this screen. Item taps, apply and
 * back only notify the view model. The view model answers through four events: the filter type
 * sets the toolbar title, the value list fills the adapter, the apply event carries the result,
 * and the exit event closes the screen. The view model is built from the app session and a saved
 * state handle.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.subfilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticChecklistSubFilterBinding
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.checklists.statistics.filter.subfilter.adapter.ChecklistStatisticsSubFilterAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class ChecklistStatisticsSubFilterFragment : BaseFragment() {

    private val viewModel by savedStateViewModels { handle ->
        TomatoApp.getInstance().session.let {
            ChecklistStatisticsSubFilterViewModel(it, handle)
        }
    }

    private val binding by viewBinding {
        FragmentStatisticChecklistSubFilterBinding.inflate(layoutInflater)
    }

    /**
     * Created in onSetUpViews, so setItems must not run before it. Reading a lateinit property
     * before it is assigned throws.
     */
    private lateinit var adapter: ChecklistStatisticsSubFilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts in to the host options menu. The same menu is also inflated into the toolbar in
        // onSetUpViews, and both paths end in onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.checklist_statistics_filter_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_apply -> {
                // Apply does not return anything directly. The view model decides and then raises
                // onApplyEvent, which leads to onResult.
                viewModel.onApply()
                return true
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
        binding.toolBar.setNavigationOnClickListener {
            viewModel.onBack()
        }
        binding.toolBar.inflateMenu(R.menu.checklist_statistics_filter_menu)
        // Toolbar menu clicks reuse the same handler as host menu clicks, so apply works from
        // either menu.
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }
        adapter = ChecklistStatisticsSubFilterAdapter().apply {
            onClick = {
                viewModel.onItemSelected(it)
            }
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@ChecklistStatisticsSubFilterFragment.context)
            // With no context, no divider is added. If the gray drawable cannot be loaded, the
            // decoration keeps its default divider.
            this@ChecklistStatisticsSubFilterFragment.context?.let {
                addItemDecoration(DividerItemDecoration(it, DividerItemDecoration.VERTICAL).apply {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.shape_divider_gray_line
                    )?.also {
                        setDrawable(it)
                    }

                })
            }
            adapter = this@ChecklistStatisticsSubFilterFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // All four observers use the view lifecycle owner, so events stop reaching the binding
            // once the view is destroyed.
            onFilterTypeChangeEvent.observeEvent(viewLifecycleOwner) {
                updateType(it)
            }
            onFilterValuesChangeEvent.observeEvent(viewLifecycleOwner) {
                setItems(it)
            }
            onApplyEvent.observeEvent(viewLifecycleOwner) {
                onResult(it)
            }
            onExitEvent.observeEvent(viewLifecycleOwner) {
                exit()
            }
        }

    }

    private fun updateType(type: Int) {
        // Maps the type codes 3 to 7 to title strings. For example, type 4 shows the USERS string.
        // Any other code clears the title to null.
        binding.toolBar.title = when (type) {
            3 -> getString(R.string.ROLES)
            4 -> getString(R.string.USERS)
            5 -> getString(R.string.CHECKLISTS)
            6 -> getString(R.string.APPROVING_STATUS)
            7 -> getString(R.string.COMPLETE_STATUS)
            else -> null
        }
    }

    private fun setItems(items: List<BaseFilterItem.Entry>) {
        adapter.submitList(items)
    }

    private fun onResult(subFilterItem: BaseFilterItem) {
        // With no target fragment, the result is dropped. Sending the result does not close this
        // screen; closing waits for onExitEvent.
        targetFragment?.let {
            val intent = Intent()
            // Uses the same key that newInstance uses to store its argument.
            intent.putExtra("KEY_CHECKLIST_STATISTIC_FILTER", subFilterItem)
            it.onActivityResult(6, Activity.RESULT_OK, intent)
        }
    }

    private fun exit() {
        exitCurrent()
    }

    override fun onBackPressed() {
        // System back goes through the view model, just like the toolbar navigation icon, so both
        // follow the same exit path.
        viewModel.onBack()
    }

    companion object {

        /**
         * The given filter item is stored in the arguments bundle under the shared key.
         */
        fun newInstance(filterItem: BaseFilterItem) =
            ChecklistStatisticsSubFilterFragment().apply {
                arguments = bundleOf(
                    "KEY_CHECKLIST_STATISTIC_FILTER" to filterItem
                )
            }
    }
}
