/*
 * Asks the user to confirm logging out and reports the answer through two optional callbacks. The
 * caller builds it with newInstance, assigns onConfirm and onCancel, and shows it. The yes button
 * runs onConfirm and the close button runs onCancel, and both then dismiss the dialog.
 */
package com.zaltador.mrtomato.ui.more.dialog.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogLogoutSubmitConfirmationBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class LogoutConfirmationDialogFragment : BaseDialogFragment() {

    private val viewModel by viewModels<LogoutConfirmationViewModel>()

    private val binding by viewBinding { FragmentDialogLogoutSubmitConfirmationBinding.inflate(layoutInflater) }

    /**
     * These are plain properties held only on this instance, not in arguments; if one is null, its
     * button still dismisses the dialog.
     */
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.TomatoDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view comes from the binding delegate, so the passed inflater and container are not
        // used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onSetUpViews() {
        binding.yesBtn.setOnClickListener {
            // The callback runs before dismiss, so it runs while the dialog is still showing.
            onConfirm?.invoke()
            dismiss()
        }

        binding.closeBtn.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }

    override fun onInitObservers() {

    }


    companion object {
        fun newInstance(): LogoutConfirmationDialogFragment {
            return LogoutConfirmationDialogFragment()
        }
    }
}
