/*
 * Shows a dialog with play, close and "do not show again" controls. Each click goes to the view
 * model, which sends back one-shot UI events. The dialog observes them and turns them into
 * listener calls or its own dismissal. The listener is optional: when it is unset, play and result
 * events do nothing, but the dialog still closes.
 */
package com.zaltador.mrtomato.ui.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogGameNotificationBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.game.dialog.entity.GameNotificationUiEvent

class GameNotificationFragmentDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(): GameNotificationFragmentDialog {
            return GameNotificationFragmentDialog()
        }
    }

    interface Listener {
        fun onPlayGame()
        fun onDismissed(disable: Boolean)
    }

    /**
     * Inflated with the fragment's own layoutInflater, not the one passed in. onCreateView returns
     * its root.
     */
    private val binding by viewBinding {
        FragmentDialogGameNotificationBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<GameNotificationViewModel>()

    /**
     * The host assigns this after creating the dialog; newInstance sets nothing.
     */
    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getTheme(): Int {
        return R.style.TomatoDialogTheme
    }

    override fun onSetUpViews() {
        with(binding) {
            
            playButton.setOnClickListener {
                viewModel.onPlay()
            }

            closeBtnSmall.setOnClickListener {
                viewModel.onClose()
            }

            doNotShowAgainTextView.setOnClickListener {
                viewModel.onDoNotShowAgain()
            }
        }

    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Bound to viewLifecycleOwner, so events reach the dialog only while its view exists.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, this::performUiEvent)
    }

    /**
     * The view model sends Play or SendResult before Dismiss, so the listener call comes ahead of
     * dismiss().
     */
    private fun performUiEvent(uiEvent: GameNotificationUiEvent) {
        when (uiEvent) {
            is GameNotificationUiEvent.Play -> {
                listener?.onPlayGame()
            }

            is GameNotificationUiEvent.SendResult -> listener?.onDismissed(
                disable = uiEvent.isDisabled
            )

            is GameNotificationUiEvent.Dismiss -> dismiss()
        }
    }
}
