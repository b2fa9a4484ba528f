/*
 * Shows a bottom sheet offering to attach media or a file. A tap on either row calls the matching
 * Listener method and then closes the sheet. The view is the binding's root, built from the
 * fragment's own layoutInflater rather than the inflater passed in. The listener is a plain
 * property that is not kept in arguments, so it is null after the fragment is recreated until it
 * is set again.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat.dialog.attachment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaltador.mrtomato.databinding.FragmentMessengerAttachmentMenuBottomSheetBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessageItemMenuBundle

class MessengerAttachmentMenuDialogFragment : BaseDialogFragment() {



    var listener: Listener? = null



    private val binding by viewBinding { FragmentMessengerAttachmentMenuBottomSheetBinding.inflate(layoutInflater) }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A BottomSheetDialog with the fragment's theme makes the content slide up from the
        // bottom.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.addMediaView.setOnClickListener {
            listener?.onSelectMedia()
            // The listener is called before dismiss. With no listener set, the tap only closes the
            // sheet.
            dismiss()
        }

        binding.addFileView.setOnClickListener {
            listener?.onSelectFile()
            dismiss()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
    }



    interface Listener {

        fun onSelectMedia()

        fun onSelectFile()
    }



    companion object {
        private const val KEY_MESSAGE_MENU = "KEY_MESSAGE_MENU"

        /**
         * Puts menuBundle into the arguments under KEY_MESSAGE_MENU so that it survives
         * recreation. bundleOf throws at runtime if the type is not one a Bundle can hold.
         */
        fun newInstance(menuBundle: MessageItemMenuBundle): MessengerAttachmentMenuDialogFragment {
            return MessengerAttachmentMenuDialogFragment().apply {
                arguments = bundleOf(
                    KEY_MESSAGE_MENU to menuBundle
                )
            }
        }
    }
}
