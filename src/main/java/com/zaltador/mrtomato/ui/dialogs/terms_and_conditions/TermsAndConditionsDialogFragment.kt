/*
 * Shows the terms dialog, sends agreement through a view model built on the app session, and
 * reacts to its sending-state and terms-URL events. While sending, both buttons are disabled under
 * a loading overlay. Success records agreement, calls the agree callback and dismisses; failure
 * shows the error as a toast and keeps the dialog open. onDismiss runs on every dismissal, so
 * isAgreed decides whether the close callback also fires. The callbacks are plain fields and are
 * not kept when the fragment is recreated.
 */
package com.zaltador.mrtomato.ui.dialogs.terms_and_conditions

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentDialogTermsAndConditionsBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

/**
 * Asks the user to agree with the terms and conditions. Agreeing is sent to the server and the
 * dialog closes only once the session confirms it; closing it any other way reports actionClose.
 */
class TermsAndConditionsDialogFragment : BaseFragmentDialog() {

    private val binding by viewBinding { FragmentDialogTermsAndConditionsBinding.inflate(layoutInflater) }

    /**
     * The factory ignores the requested class and returns this view model built on the app
     * session.
     */
    private val viewModel by viewModels<TermsAndConditionsDialogViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TermsAndConditionsDialogViewModel(TomatoApp.getInstance().session) as T
        }
    }

    private var actionClose: (() -> Unit)? = null
    private var actionOnAgreeTerms: (() -> Unit)? = null
    /**
     * Set only on success; it keeps onDismiss from calling actionClose after an agreement.
     */
    private var isAgreed = false

    fun setActionClose(action: () -> Unit) {
        actionClose = action
    }

    fun setActionOnAgreeTerms(action: () -> Unit) {
        actionOnAgreeTerms = action
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onSetUpViews() {
        with(binding) {
            viewTermsButton.setOnClickListener { viewModel.onShowTermsAndConditions() }
            agreeTermsButton.setOnClickListener { viewModel.agreeWithTermsAndCondition() }
        }
        // Starts with the buttons enabled and the overlay hidden until a sending state arrives.
        setLoading(false)
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.sendingStateEvent.observeEvent(viewLifecycleOwner, ::handleSendingState)
        viewModel.onShowTermsAndConditionsEvent.observeEvent(viewLifecycleOwner, ::openTermsAndConditions)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is the screen width minus a twelfth, by integer division: 1080 px gives 1080 -
            // 90 = 990 px.
            val width = resources.displayMetrics.widthPixels - (resources.displayMetrics.widthPixels / 12)
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Agreeing has already been reported; any other way out counts as closing without agreeing.
        if (!isAgreed) actionClose?.invoke()
    }

    private fun handleSendingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> setLoading(true)
            LoadingState.Status.SUCCESS -> {
                setLoading(false)
                isAgreed = true
                // The agree callback runs before dismiss, and isAgreed is already true, so
                // onDismiss skips actionClose.
                actionOnAgreeTerms?.invoke()
                dismiss()
            }
            LoadingState.Status.FAILED -> {
                setLoading(false)
                // A failure without a throwable only re-enables the buttons.
                loadingState.throwable?.let { showToast(it) }
            }
            LoadingState.Status.COLD -> setLoading(false)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        with(binding) {
            loadingView.isVisible = isLoading
            progressBar.isVisible = isLoading
            agreeTermsButton.isEnabled = !isLoading
            viewTermsButton.isEnabled = !isLoading
        }
    }

    private fun openTermsAndConditions(url: String?) {
        // A null or empty URL is ignored; otherwise the URL goes to an ACTION_VIEW intent.
        if (url.isNullOrEmpty()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
