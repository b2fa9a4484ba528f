/*
 * A confirmation dialog without a title. The binding is inflated at construction, then filled and
 * wired in onCreate. Each button dismisses the dialog before calling the optional listener, so any
 * listener set before the tap is used.
 */
package com.zaltador.mrtomato.ui.components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window

import com.zaltador.mrtomato.databinding.DialogBaseConfirmationBinding

/**
 * Shows [message] with a cancel and a confirm button; either one closes the dialog and tells the
 * listener.
 */
class BaseConfirmationDialog(
    context: Context,
    private val message: String?,
    private val actionCancel: String?,
    private val actionConfirm: String?
) : Dialog(context) {

    interface OnConfirmationListener {
        fun onConfirm()

        /**
         * Cancelling only closes the dialog unless a listener wants more.
         */
        fun onCancel() = Unit
    }

    private var actionListener: OnConfirmationListener? = null

    private val binding = DialogBaseConfirmationBinding.inflate(LayoutInflater.from(context))

    fun setActionListener(listener: OnConfirmationListener?) {
        actionListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)

        // Null strings show as empty text.
        binding.titleTextView.text = message
        binding.cancelTextView.text = actionCancel
        binding.positiveTextView.text = actionConfirm
        binding.cancelTextView.setOnClickListener {
            // The dialog is already closing when the listener runs; with no listener the tap only
            // closes it.
            dismiss()
            actionListener?.onCancel()
        }
        binding.positiveTextView.setOnClickListener {
            dismiss()
            actionListener?.onConfirm()
        }
    }
}
