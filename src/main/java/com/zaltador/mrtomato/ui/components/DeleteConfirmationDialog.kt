/*
 * A dialog without a title that asks to delete a named item, with fixed cancel and delete labels.
 * The binding is inflated at construction and wired in onCreate. Each button dismisses the dialog
 * before calling the optional listener with an action and its boolean.
 */
package com.zaltador.mrtomato.ui.components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.DialogDeleteConfirmationBinding

/**
 * Asks whether [itemName] should be deleted. Either button closes the dialog and reports DELETE
 * (params true) or CANCEL (params false) to the listener.
 */
class DeleteConfirmationDialog(context: Context, private val itemName: String?) : Dialog(context) {

    private var actionListener: ParametricActionListener<Boolean>? = null

    private val binding = DialogDeleteConfirmationBinding.inflate(LayoutInflater.from(context))

    fun setActionListener(listener: ParametricActionListener<Boolean>?) {
        actionListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to precede setContentView, as Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)

        binding.titleTextView.text = itemName
        binding.cancelTextView.setText(R.string.CANCEL)
        binding.deleteTextView.setText(R.string.menu_delete)
        binding.cancelTextView.setOnClickListener {
            dismiss()
            // CANCEL always travels with false and DELETE with true, so a listener may check
            // either the action or the value.
            actionListener?.onAction(ParametricActionListener.Action.CANCEL, false)
        }
        binding.deleteTextView.setOnClickListener {
            dismiss()
            actionListener?.onAction(ParametricActionListener.Action.DELETE, true)
        }
    }
}
