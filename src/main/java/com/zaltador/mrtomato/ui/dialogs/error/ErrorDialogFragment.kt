/*
 * Shows an error dialog whose header, description and Retry button are chosen by arguments set in
 * newInstance. providePresenter reads those arguments into ErrorDialogPresenter, which sends them
 * back through the ErrorDialogView setters once the view attaches. The retry listener fires on the
 * Retry click itself, and every way of closing ends in onDismiss, which tells the dismiss listener
 * whether Retry caused it. onCreateDialog and onStart set up the window's look and size.
 */
package com.zaltador.mrtomato.ui.dialogs.error

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentDialogErrorBaseBinding
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.util.Locale

class ErrorDialogFragment : BaseMvpAppCompatDialogFragment(), ErrorDialogView {

    companion object {

        const val KEY_WITH_ERROR_HEADER = "KEY_WITH_ERROR_HEADER"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        const val KEY_WITH_RETRY = "KEY_WITH_RETRY"

        /**
         * Creates an instance of this dialog
         * @param withErrorHeader if true - shows the error header on the dialog
         * @param description optional description text
         * @param withRetry if true - shows "Retry" button
         */
        fun newInstance(
            withErrorHeader: Boolean = true,
            message: String?,
            withRetry: Boolean = false,
        ): ErrorDialogFragment {

            // These keys must match the ones providePresenter reads, and the defaults agree on
            // both sides: header true, retry false.
            val args = Bundle().apply {
                putBoolean(KEY_WITH_ERROR_HEADER, withErrorHeader)
                putString(KEY_DESCRIPTION, message)
                putBoolean(KEY_WITH_RETRY, withRetry)
            }

            val fragment = ErrorDialogFragment().apply {
                arguments = args
            }

            return fragment
        }
    }

    /**
     * The JvmName moves the property setter off the name setOnDismissListener, whose JVM signature
     * would otherwise clash with the explicit function below.
     */
    @set:JvmName("assignOnDismissListener")
    var onDismissListener: OnDismissListener? = null
    @set:JvmName("assignOnRetryListener")
    var onRetryListener: OnRetryListener? = null

    fun setOnDismissListener(listener: OnDismissListener?) {
        onDismissListener = listener
    }

    fun setOnRetryListener(listener: OnRetryListener?) {
        onRetryListener = listener
    }

    /**
     * Set only by the Retry click and read in onDismiss, so the close buttons and a back-press
     * cancel leave it false.
     */
    private var isRetry = false

    /**
     * Cleared in onStop, so a dialog created again on this same instance opens without the slide
     * animation.
     */
    private var showAnimation = true

    //Presenter logic

    @InjectPresenter
    lateinit var presenter: ErrorDialogPresenter

    @ProvidePresenter
    fun providePresenter(): ErrorDialogPresenter {
        // With no arguments bundle these fall back to header shown, no description and no Retry
        // button.
        val withErrorHeader = arguments?.getBoolean(KEY_WITH_ERROR_HEADER, true) ?: true
        val description = arguments?.getString(KEY_DESCRIPTION)
        val withRetry = arguments?.getBoolean(KEY_WITH_RETRY, false) ?: false

        val session = TomatoApp.getInstance().session
        return ErrorDialogPresenter(
            session, withErrorHeader, description, withRetry
        )
    }

    //Lifecycle logic

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.let { w ->
            w.requestFeature(Window.FEATURE_NO_TITLE)
            if (showAnimation) {
                w.setWindowAnimations(R.style.WindowSlideUpDown)
            }
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The first access to binding inflates the layout through the delegate declared below.
        return binding.root
    }

    override fun onSetUpViews() {
        binding.retryBtn.setOnClickListener {
            // isRetry is set before dismiss so that the onDismiss call that follows reports true;
            // onRetry runs while the dialog is still open.
            isRetry = true
            onRetryListener?.onRetry()
            dismiss()
        }

        binding.closeBtnSmall.setOnClickListener {
            dismiss()
        }

        binding.closeBtn.setOnClickListener {
            dismiss()
        }

        binding.retryBtn.text = getString(R.string.RETRY).uppercase(Locale.getDefault())
        binding.closeBtn.text = getString(R.string.CLOSE).uppercase(Locale.getDefault())

    }

    override fun onStart() {
        super.onStart()

        val metrics = resources.displayMetrics
        // Clearing the window background leaves only the layout's own drawing visible. The width
        // is the screen width less a twelfth, so 1080 px gives 1080 - 90 = 990 px, and the height
        // fits the content.
        this.dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(metrics.widthPixels - metrics.widthPixels / 12, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, a cancel included, with isRetry telling the caller which way
        // the dialog closed.
        onDismissListener?.onDismissed(isRetry)
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    //View logic

    private val binding: FragmentDialogErrorBaseBinding by viewBinding {
        FragmentDialogErrorBaseBinding.bind(inflateViewAndCache(R.layout.fragment_dialog_error_base, true))
    }

    override fun setErrorHeaderVisible(visible: Boolean) {
        // INVISIBLE keeps the header's space in the layout, unlike the GONE used for the Retry
        // button.
        binding.titleTextView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setDescriptionText(descText: String?) {
        binding.descriptionTextView.text = descText
    }

    override fun setRetryVisible(retryEnabled: Boolean) {
        binding.retryBtn.visibility = if (retryEnabled) View.VISIBLE else View.GONE
    }

    //Other

    fun interface OnDismissListener {
        /**
         * @param withRetry true if user has closed dialog after retry was clicked
         */
        fun onDismissed(withRetry: Boolean)
    }

    fun interface OnRetryListener {

        fun onRetry()
    }

}
