/*
 * Shows a dialog that lists a user's availability conflicts as one block of text. newInstance puts
 * the conflict list into the fragment arguments under "KEY_CONFLICTS_LIST", and the view model
 * reads that key from its SavedStateHandle and maps each item to a view entity. The fragment
 * observes the mapped list and builds the message, one paragraph per conflict, from string
 * resources. The close button only dismisses the dialog.
 */
package com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.AvailabilityConflictError
import com.zaltador.mrtomato.databinding.FragmentDialogAvailabilityConflictBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.dialog.entity.AvailabilityConflictViewEntity
import java.util.Calendar

class AvailabilityConflictDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * The argument key must stay identical to the key read in AvailabilityConflictViewModel,
         * or the dialog receives no conflicts.
         */
        fun newInstance(conflicts: List<AvailabilityConflictError.Response.AvailabilityConflict>) = AvailabilityConflictDialogFragment().apply {
            arguments = bundleOf("KEY_CONFLICTS_LIST" to conflicts)
        }
    }

    /**
     * The factory receives the SavedStateHandle as it and pairs it with the app-wide session.
     */
    private val viewModel by savedStateViewModels<AvailabilityConflictViewModel> {
        val session = TomatoApp.getInstance().session
        AvailabilityConflictViewModel(session, it)
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater, and onCreateView returns its
     * root, so the container argument is unused.
     */
    private val binding by viewBinding { FragmentDialogAvailabilityConflictBinding.inflate(layoutInflater) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onSetUpViews() {
        with(binding) {
            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onInitObservers() {
        viewModel.conflicts.observe(viewLifecycleOwner) { conflicts ->
            setConflictsDesc(conflicts)
        }
    }

    /**
     * Separators go only between items: two conflicts give "A\n\nB", with no trailing blank line.
     * An empty list leaves the text empty.
     */
    private fun setConflictsDesc(conflicts: List<AvailabilityConflictViewEntity>) {
        with(binding) {
            textViewErrorDesc.text = buildString {
                conflicts.forEachIndexed { index, conflict ->
                    val dayOfWeek = getDayOfWeekNameAccusative(conflict.dayOfWeek)
                    // An available user is described by the periods they can work. Two periods
                    // become "start1 - end1, start2 - end2", with the comma added only before the
                    // last one.
                    if (conflict.isAvailable) {
                        val timePeriods = buildString {
                            conflict.availabilityPeriods.forEachIndexed { idx, timePeriod ->
                                append("${timePeriod.startTimeFormatted} - ${timePeriod.endTimeFormatted}")
                                if (idx != conflict.availabilityPeriods.lastIndex) append(", ")
                            }
                        }
                        // Both format strings take the user name, then the day name; the available
                        // variant also takes the joined periods.
                        append(getString(R.string.FORMAT_AVAILABILITY_CONFLICT_ONLY_AVAILABLE, conflict.userName, dayOfWeek, timePeriods))
                    } else {
                        append(getString(R.string.FORMAT_AVAILABILITY_CONFLICT_NOT_AVAILABLE, conflict.userName, dayOfWeek))
                    }

                    if (index != conflicts.lastIndex) append("\n\n")

                }
            }
        }
    }

    // Values above 7 wrap around the week
    private fun getDayOfWeekNameAccusative(dayOfWeek: Int): String = when (dayOfWeek) {
        // The Calendar constants run from SUNDAY = 1 to SATURDAY = 7, so each resource index
        // matches the Calendar day number.
        Calendar.SUNDAY -> getString(R.string.DAY_OF_WEEK_1_NAME_ACCUSATIVE)
        Calendar.MONDAY -> getString(R.string.DAY_OF_WEEK_2_NAME_ACCUSATIVE)
        Calendar.TUESDAY -> getString(R.string.DAY_OF_WEEK_3_NAME_ACCUSATIVE)
        Calendar.WEDNESDAY -> getString(R.string.DAY_OF_WEEK_4_NAME_ACCUSATIVE)
        Calendar.THURSDAY -> getString(R.string.DAY_OF_WEEK_5_NAME_ACCUSATIVE)
        Calendar.FRIDAY -> getString(R.string.DAY_OF_WEEK_6_NAME_ACCUSATIVE)
        Calendar.SATURDAY -> getString(R.string.DAY_OF_WEEK_7_NAME_ACCUSATIVE)
        else -> if (dayOfWeek > 7) getDayOfWeekNameAccusative(dayOfWeek % 7) else ""
    }

    override fun getTheme() = R.style.TomatoDialogTheme
}
