/*
 * Shows an untitled dialog whose content is the view-binding root. Its window slides in the first
 * time and is sized in onStart to the screen width less one twelfth, over a transparent
 * background. The close button and a cancel both end in dismiss. onDismiss calls the optional
 * listener and then clears it.
 */
package com.zaltador.mrtomato.ui.statistic.dialogs.practice_reset_notification

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogPracticeResetInfoNotificationBinding
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class PracticeResetNotificationDialogFragment : BaseMvpAppCompatDialogFragment()
{
    interface OnDismissListener {
        fun onDismissed()
    }

    /**
     * The caller sets this after newInstance. It is cleared on the first dismissal, so it fires at
     * most once per assignment.
     */
    var onDismissListener: OnDismissListener? = null

    private val viewModel: PracticeResetNotificationViewModel by viewModels { PracticeResetNotificationViewModelFactory() }
    private val binding by viewBinding { FragmentDialogPracticeResetInfoNotificationBinding.inflate(layoutInflater) }
    /**
     * Starts true and turns false after the first onStop. Any dialog this same instance builds
     * after that opens without the slide animation.
     */
    private var showAnimation: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        with(dialog) {
            window?.run {
                // Requested here because window features must be set before the dialog's content
                // is added.
                requestFeature(Window.FEATURE_NO_TITLE)
                if (showAnimation) {
                    setWindowAnimations(R.style.WindowSlideUpDown)
                }
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.closeBtnSmall.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.run {
            setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            // Leaves one twelfth of the width as margin, for example 1080 - 1080/12 = 990 pixels
            // on a 1080-pixel-wide screen.
            val width = resources.displayMetrics.widthPixels - resources.displayMetrics.widthPixels / 12
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel is finished through dismiss as well, the same path the close button takes.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.onDismissListener?.onDismissed()
        // Clearing the listener means a later dismissal of this fragment notifies no one until a
        // new listener is set.
        onDismissListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun newInstance(): PracticeResetNotificationDialogFragment {
            with(PracticeResetNotificationDialogFragment()) {
                return this
            }
        }
    }
}
