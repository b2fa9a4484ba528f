/*
 * Shows a dialog that asks the user to confirm a deletion, with its title and description passed
 * in arguments and handed to the presenter. Button clicks go to the presenter, which calls
 * confirm() and close() back through the view state. confirm() sets a flag and notifies the
 * listener, close() dismisses, and onDismiss reports onCancel only if no confirm came first.
 */
package com.zaltador.mrtomato.ui.dialogs.delete_confirmation

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogDeleteConfirmationBinding
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DeleteConfirmationDialogFragment : BaseMvpAppCompatDialogFragment(), DeleteConfirmationDialogView {

    @InjectPresenter
    lateinit var presenter: DeleteConfirmationPresenter

    private val binding by viewBinding {
        FragmentDialogDeleteConfirmationBinding.bind(
            inflateViewAndCache(R.layout.fragment_dialog_delete_confirmation, true)
        )
    }

    /**
     * The setter gets a different JVM name because its default one would clash with
     * setOnConfirmListener below; Kotlin callers still assign the property directly.
     */
    @set:JvmName("assignOnConfirmListener")
    var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    /**
     * Moxy reaches this through the presenters binder when it needs a new presenter; missing
     * arguments or keys give a null title and description.
     */
    @ProvidePresenter
    fun providePresenter(): DeleteConfirmationPresenter =
        DeleteConfirmationPresenter(
            arguments?.getString(KEY_TITLE),
            arguments?.getString(KEY_DESCRIPTION)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                // showAnimation stays true until the first onStop, so only a dialog built before
                // then slides in.
                if (showAnimation) setWindowAnimations(R.style.WindowSlideUpDown)
            }
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onSetUpViews() = with(binding) {
        positiveButton.setOnClickListener { presenter.onConfirm() }
        negativeButton.setOnClickListener { presenter.onClose() }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Leave a margin of a twelfth of the screen width
            setLayout(resources.displayMetrics.widthPixels - resources.displayMetrics.widthPixels / 12,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    private var showAnimation: Boolean = true

    override fun onStop() = super.onStop().run {
        showAnimation = false
    }

    /**
     * A back press or a touch outside arrives here; the dismiss leads to onDismiss, where the
     * listener hears onCancel.
     */
    override fun onCancel(dialog: DialogInterface) = super.onCancel(dialog).also {
        dismiss()
    }

    /**
     * Only confirm() sets this; onDismiss reads it to skip onCancel after a confirm.
     */
    private var confirmed: Boolean = false

    /**
     * This fires on every dismissal, including the one after a confirm. After a confirm the
     * listener does not get onCancel.
     */
    override fun onDismiss(dialog: DialogInterface) = super.onDismiss(dialog).also {
        if (!confirmed) onConfirmListener?.onCancel()
    }

    override fun setTitleText(titleText: String?) = binding.titleTextView.setText(titleText)

    override fun setDescriptionText(description: String?) = binding.descriptionTextView.setText(description)

    override fun confirm() {
        // This must be true before close() dismisses; the presenter calls confirm then close, so
        // onDismiss already sees it.
        confirmed = true
        onConfirmListener?.onConfirm()
    }

    override fun close() {
        dismiss()
    }

    override fun onDestroy() = super.onDestroy().run {
    }

    /**
     * A lambda supplies onConfirm alone, and onCancel then does nothing.
     */
    fun interface OnConfirmListener {
        fun onConfirm()
        fun onCancel() = Unit
    }

    companion object {

        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"

        fun newInstance(
            titleText: String?,
            description: String?
        ): DeleteConfirmationDialogFragment {
            // Null texts are stored as null and come back as null in providePresenter.
            val args = Bundle().apply {
                putString(KEY_TITLE, titleText)
                putString(KEY_DESCRIPTION, description)
            }
            return DeleteConfirmationDialogFragment().apply { arguments = args }
        }

    }

}
