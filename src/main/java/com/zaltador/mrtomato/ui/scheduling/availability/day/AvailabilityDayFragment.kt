/*
 * Shows one day's availability periods in a list. The user can add, edit or delete them, and the
 * updated day item is handed back to the fragment that opened this one. The view model is built
 * from the parcelable passed to newInstance. It publishes the day name, the period list and
 * one-shot events, which this fragment turns into navigation, a more-menu sheet or the final
 * result. The period screen is opened with this fragment as its target and a request code that
 * tells create from edit. Its answer comes back through onActivityResult and is passed on to the
 * view model.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.day

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAvailabilityDayBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.components.DeleteConfirmationDialog
import com.zaltador.mrtomato.ui.components.ParametricActionListener
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.ui.scheduling.availability.day.adapter.AvailabilityPeriodsAdapter
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.addItemDividerVertical

class AvailabilityDayFragment : BaseFragment() {

    companion object {
        /**
         * This key serves twice: as the argument key for the incoming day item and as the extra
         * key for the item sent back in setResultAndExit.
         */
        private const val KEY_AVAILABILITY_ITEM = "KEY_AVAILABILITY_ITEM"
        /**
         * Results from the period screen are read under this key, and a result without it is
         * ignored.
         */
        private const val KEY_PERIOD = "KEY_PERIOD"
        /**
         * The two request codes let onActivityResult tell a newly created period from an edited
         * one, since both screens are the same.
         */
        private const val REQUEST_CREATE_PERIOD = 2
        private const val REQUEST_EDIT_PERIOD = 3

        fun newInstance(availabilityItem: AvailabilityItemViewEntity) = AvailabilityDayFragment().apply {
            arguments = bundleOf(KEY_AVAILABILITY_ITEM to availabilityItem)
        }
    }

    private val binding by viewBinding(FragmentAvailabilityDayBinding::inflate)

    /**
     * The factory runs on first access to viewModel and reads the item then, so missing arguments
     * hand null to the factory.
     */
    private val viewModel: AvailabilityDayViewModel by viewModels {
        val availabilityItem = arguments?.getParcelable<AvailabilityItemViewEntity>(KEY_AVAILABILITY_ITEM)
        AvailabilityDayViewModel.Factory(TomatoApp.getInstance().session, availabilityItem)
    }

    /**
     * Row clicks and long clicks go straight to the view model, which answers through the events
     * observed in onInitObservers.
     */
    private val periodsAdapter by lazy {
        AvailabilityPeriodsAdapter(viewModel::onAvailabilityPeriodClick, viewModel::onAvailabilityPeriodLongClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        setUpToolbar()
        binding.periodsRecyclerView.adapter = periodsAdapter
        binding.periodsRecyclerView.addItemDividerVertical(requireContext())
        binding.addPeriodTextView.setOnClickListener {
            navigateToAvailabilityPeriodScreen()
        }
    }

    private fun setUpToolbar() {
        binding.toolbar.inflateMenu(R.menu.availability_day_menu)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Menu clicks go through onOptionsItemSelected so the apply action is handled in one
        // place.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            onOptionsItemSelected(menuItem)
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
        viewModel.dayName.observe(viewLifecycleOwner) {
            binding.toolbar.title = it
        }
        viewModel.availabilityPeriods.observe(viewLifecycleOwner) {
            periodsAdapter.submitList(it)
        }
        // The view model decides which menu to show; the fragment only builds the sheet from the
        // bundle.
        viewModel.showPeriodMoreMenu.observeEvent(viewLifecycleOwner) {
            showMoreMenu(it)
        }
        viewModel.navigateToAvailabilityPeriodScreen.observeEvent(viewLifecycleOwner) {
            navigateToAvailabilityPeriodScreen(it)
        }
        viewModel.setResultAndExit.observeEvent(viewLifecycleOwner) {
            setResultAndExit(it)
        }
    }

    /**
     * The default null means create: the add button passes nothing and gets REQUEST_CREATE_PERIOD
     * (2), while a period sent by the view model gives REQUEST_EDIT_PERIOD (3).
     */
    private fun navigateToAvailabilityPeriodScreen(period: AvailabilityPeriodViewEntity? = null) {
        val targetRequestCode = if (period == null) REQUEST_CREATE_PERIOD else REQUEST_EDIT_PERIOD
        router?.navigateTo(AppScreens.AvailabilityPeriodScreen(this, targetRequestCode, period))
    }

    private fun showMoreMenu(moreMenuBundle: MoreMenuBundle) {
        val dialog = MoreMenuBottomSheetDialogFragment.newInstance(
            title = moreMenuBundle.title,
            mediaObject = moreMenuBundle.mediaFile,
            isEditEnabled = moreMenuBundle.isEditingEnabled,
            isDeleteEnabled = moreMenuBundle.isDeletingEnabled
        )
        // Edit and delete report only the row position back to the view model, which resolves it
        // against its own list.
        dialog.listener = (object : MoreMenuBottomSheetDialogFragment.Listener {

            override fun onEdit() {
                viewModel.onEditAvailabilityPeriod(moreMenuBundle.position)
            }

            override fun onDelete() {
                val deleting = { viewModel.onDeleteAvailabilityPeriod(moreMenuBundle.position) }
                // With confirmation required, the delete runs only when the dialog reports DELETE;
                // any other action does nothing.
                if (moreMenuBundle.isDeletingNeedConfirmation) {
                    showDeleteConfirmationDialog(moreMenuBundle.title.orEmpty(), deleting)
                } else {
                    deleting()
                }
            }
        })
        dialog.show(childFragmentManager, null)
    }

    private fun showDeleteConfirmationDialog(name: String, onConfirmed: () -> Unit) {
        val confirmationDialog = DeleteConfirmationDialog(requireContext(), name)
        confirmationDialog.setActionListener { action, _ ->
            when (action) {
                ParametricActionListener.Action.DELETE -> {
                    onConfirmed.invoke()
                }
                else -> {}
            }
        }
        confirmationDialog.show()
    }

    /**
     * A period reaches the view model only when resultCode is RESULT_OK, data is non-null and it
     * holds a period under KEY_PERIOD; any other result is dropped without notice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CREATE_PERIOD -> {
                    if (data != null) {
                        val availabilityPeriod = data.getParcelableExtra<AvailabilityPeriodViewEntity>(KEY_PERIOD)
                        if (availabilityPeriod != null) {
                            viewModel.onAvailabilityPeriodAdded(availabilityPeriod)
                        }
                    }
                }
                REQUEST_EDIT_PERIOD -> {
                    if (data != null) {
                        val availabilityPeriod = data.getParcelableExtra<AvailabilityPeriodViewEntity>(KEY_PERIOD)
                        if (availabilityPeriod != null) {
                            viewModel.onAvailabilityPeriodEdited(availabilityPeriod)
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls the target's onActivityResult directly with the request code the opener supplied, then
     * leaves the screen; with no target fragment, the screen still exits.
     */
    private fun setResultAndExit(availabilityItem: AvailabilityItemViewEntity) {
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().putExtra(KEY_AVAILABILITY_ITEM, availabilityItem)
        )
        exitCurrent()
    }
}
