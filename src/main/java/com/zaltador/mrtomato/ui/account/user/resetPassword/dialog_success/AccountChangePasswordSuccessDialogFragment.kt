package com.zaltador.mrtomato.ui.account.user.resetPassword.dialog_success

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltador.mrtomato.databinding.FragmentDialogAccountChangePasswordSuccessBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

/**
 * Tells the user the password was changed; the caller leaves its screen once this is dismissed.
 */
class AccountChangePasswordSuccessDialogFragment : BaseFragmentDialog() {

    private val binding by viewBinding { FragmentDialogAccountChangePasswordSuccessBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onSetUpViews() {
        // DialogFragment.dismiss() clears the dialog's dismiss listener first; dismissing the dialog
        // itself, as Back does, reaches the listener the caller set.
        binding.closeBtn.setOnClickListener { dialog?.dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Only the layout's own background shows, one twelfth of the screen width narrower.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = resources.displayMetrics.widthPixels - (resources.displayMetrics.widthPixels / 12)
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
