/*
 * A bottom sheet that shows sample cells for shifts, sick leave and vacation. It gives each view
 * its drawable background once the view exists.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.legend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentShcdulingLegendBottomSheetBinding
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

/**
 * Explains the cell colours of the scheduling table.
 */
class SchedulingLegendBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * The lambda inflates the layout with no parent, and onCreateView returns its root.
     */
    private val binding: FragmentShcdulingLegendBottomSheetBinding by viewBinding {
        FragmentShcdulingLegendBottomSheetBinding.inflate(layoutInflater)
    }

    /**
     * The container and the inflater are ignored; the binding's own inflation is used.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same backgrounds the dashboard table gives to not expired cells
        with(binding) {
            // Each sample view gets exactly one drawable, and none of them depends on state passed
            // to the dialog.
            viewShift.setBackgroundResource(R.drawable.shape_scheduling_shift_cell_background)
            viewSickLeave.setBackgroundResource(R.drawable.shape_scheduling_sick_leave_cell_background)
            viewVacation.setBackgroundResource(R.drawable.shape_scheduling_vacation_cell_background)
        }
    }

    companion object {
        /**
         * Takes no arguments, because the legend content is fixed.
         */
        fun newInstance() = SchedulingLegendBottomSheetDialogFragment()
    }
}
