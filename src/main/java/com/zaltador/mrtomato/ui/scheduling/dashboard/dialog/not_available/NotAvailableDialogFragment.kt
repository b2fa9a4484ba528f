/*
 * Shows a dialog saying a named user is not available on a day, with a single close button.
 * newInstance puts the name into the arguments under KEY_USER_NAME, NotAvailableViewModel reads it
 * back as LiveData, and the observer formats it into the message text. The binding is created
 * lazily from layoutInflater, so onCreateView returns that root and ignores the inflater and
 * container it is given.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.not_available

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogNotAvailableBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.scheduling.dashboard.dialog.shift.SchedulingDashboardShiftBottomSheetCommon.KEY_USER_NAME

class NotAvailableDialogFragment : BaseDialogFragment() {

    private val viewModel: NotAvailableViewModel by viewModels()

    private val binding: FragmentDialogNotAvailableBinding by viewBinding {
        FragmentDialogNotAvailableBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetUpViews() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onInitObservers() {
        // Observing with viewLifecycleOwner ties updates to the view's lifecycle, so they stop
        // once the view is destroyed.
        viewModel.userName.observe(viewLifecycleOwner) {
            setDialogMessage(it)
        }
    }

    private fun setDialogMessage(userName: String) {
        // The user name fills the format argument of FORMAT_USER_NOT_AVAILABLE_THIS_DAY.
        binding.textViewUserNotAvailable.text = getString(
            R.string.FORMAT_USER_NOT_AVAILABLE_THIS_DAY,
            userName
        )
    }

    override fun getTheme() = R.style.TomatoDialogTheme

    companion object {
        fun newInstance(userName: String) = NotAvailableDialogFragment().apply {
            arguments = bundleOf(KEY_USER_NAME to userName)
        }
    }
}
