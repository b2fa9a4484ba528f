package com.zaltador.mrtomato.ui.scheduling.dashboard.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.databinding.FragmentSchedulingDashboardOnboardingBinding
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

/**
 * Shown once to a user who can edit the schedule; the dashboard marks it viewed before showing it.
 */
class SchedulingOnboardingBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val binding: FragmentSchedulingDashboardOnboardingBinding by viewBinding {
        FragmentSchedulingDashboardOnboardingBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editSingleView.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance() = SchedulingOnboardingBottomSheetDialogFragment()
    }
}
