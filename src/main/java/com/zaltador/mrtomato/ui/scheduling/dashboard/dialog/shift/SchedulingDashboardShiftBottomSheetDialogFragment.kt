/*
 * Presents a bottom-sheet menu of shift actions for one date and user, and reports the choice to a
 * Listener. newInstance packs the shift count, formatted date and user name into the arguments.
 * The view model exposes the user name, the date and the visibility of the edit and delete options
 * as LiveData, and onInitObservers copies these into the views. Each menu tap runs its listener
 * callback and then dismisses; every other dismissal ends in Listener.onCancel instead.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.databinding.FragmentSchedulingDashboardMoreMenuBinding
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift.SchedulingDashboardShiftBottomSheetCommon.KEY_DATE
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift.SchedulingDashboardShiftBottomSheetCommon.KEY_SHIFT_COUNT
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift.SchedulingDashboardShiftBottomSheetCommon.KEY_USER_NAME

class SchedulingDashboardShiftBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * The lambda passes its argument straight to the view model constructor; savedStateViewModels
     * decides what that argument carries.
     */
    private val viewModel: SchedulingDashboardShiftBottomSheetViewModel by savedStateViewModels {
        SchedulingDashboardShiftBottomSheetViewModel(
            it
        )
    }

    private val binding: FragmentSchedulingDashboardMoreMenuBinding by viewBinding {
        FragmentSchedulingDashboardMoreMenuBinding.inflate(layoutInflater)
    }

    /**
     * This is a plain field and is not saved in the arguments, so a fragment the system recreates
     * starts with it null, and every listener?. call then does nothing.
     */
    var listener: Listener? = null

    /**
     * doAndDismiss sets this before dismiss() so that onDismiss can tell a menu choice from any
     * other dismissal. It is never reset, so once it is true this instance sends no onCancel.
     */
    private var actionDone = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetUpViews()
        onInitObservers()
    }

    private fun onSetUpViews() {
        with(binding) {
            editSingleView.setOnClickListener {
                doAndDismiss {
                    listener?.onEditSingleShift()
                }
            }

            editMultipleView.setOnClickListener {
                doAndDismiss {
                    listener?.onEditMultipleShifts()
                }
            }

            // Unlike the other three options, the add option has no visibility observer, so it
            // keeps whatever visibility the layout gives it.
            addView.setOnClickListener {
                doAndDismiss {
                    listener?.onAddShift()
                }
            }

            deleteView.setOnClickListener {
                doAndDismiss {
                    listener?.onDeleteShift()
                }
            }
        }
    }

    private fun onInitObservers() {
        with(viewModel) {
            userName.observe(viewLifecycleOwner) {
                setUserName(it)
            }

            dateFormatted.observe(viewLifecycleOwner) {
                setDateFormatted(it)
            }

            editSingleShiftVisibility.observe(viewLifecycleOwner) {
                setEditSingleVisibility(it)
            }

            editMultipleShiftsVisibility.observe(viewLifecycleOwner) {
                setEditMultipleVisibility(it)
            }

            deleteShiftVisibility.observe(viewLifecycleOwner) {
                setDeleteVisibility(it)
            }
        }
    }

    /**
     * The action runs before dismiss(), and no onCancel() follows it.
     */
    private fun doAndDismiss(action: () -> Unit) {
        action()
        // The flag must be set before dismiss(); if these two lines were swapped, an onDismiss
        // that runs at once would still see false.
        actionDone = true
        dismiss()
    }

    /**
     * This runs on every dismissal except the ones doAndDismiss triggers after a menu choice.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!actionDone) listener?.onCancel()
    }

    private fun setDateFormatted(dateFormatted: String) {
        binding.dateTextView.text = dateFormatted
    }

    private fun setUserName(userName: String) {
        binding.userNameTextView.text = userName
    }

    private fun setEditSingleVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE means a hidden option takes no space and the remaining rows
        // close up.
        binding.editSingleView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setEditMultipleVisibility(isVisible: Boolean) {
        binding.editMultipleView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setDeleteVisibility(isVisible: Boolean) {
        binding.deleteView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    interface Listener {
        fun onEditSingleShift()

        fun onEditMultipleShifts()

        fun onAddShift()

        fun onDeleteShift()

        /**
         * This has an empty default body, so a listener that does not care about cancellation need
         * not override it.
         */
        fun onCancel() {}
    }

    companion object {
        /**
         * For example, newInstance(3, dateText, name) stores 3 under KEY_SHIFT_COUNT and the two
         * strings under KEY_DATE and KEY_USER_NAME. The keys are shared constants, so other
         * readers of these arguments use the same names.
         */
        fun newInstance(shiftCount: Int, dateFormatted: String, userName: String) =
            SchedulingDashboardShiftBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    KEY_SHIFT_COUNT to shiftCount,
                    KEY_DATE to dateFormatted,
                    KEY_USER_NAME to userName
                )
            }
    }
}
