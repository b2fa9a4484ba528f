/*
 * Shows a bottom-sheet menu for one messenger group with edit, delete and pin or unpin actions,
 * and passes the chosen action to a Listener that the host sets. Row clicks only notify the view
 * model, which answers with events that the fragment observes to fill the header and rows, to call
 * the listener, and to dismiss itself. The callback is a plain field, so a recreated fragment
 * starts with it null until the host sets it again, and it is cleared when the sheet is dismissed.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat_list.dialog.more_menu

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupsMoreMenuBottomSheetBinding
import com.zaltador.mrtomato.media.MessengerGroupAvatarImageLoader
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupMenuBundle

class MessengerMoreMenuBottomSheetDialogFragment : BaseDialogFragment() {
  interface Listener {

    fun onEdit(messengerGroup: MessengerChatGroupViewEntity)

    fun onDelete(messengerGroup: MessengerChatGroupViewEntity)

    fun onChangePinState(messengerGroup: MessengerChatGroupViewEntity)
  }

  companion object {

    fun newInstance(menuBundle: MessengerGroupMenuBundle): MessengerMoreMenuBottomSheetDialogFragment {
      return MessengerMoreMenuBottomSheetDialogFragment().apply {
        // The menu bundle goes into the fragment arguments so that it survives fragment
        // recreation.
        arguments = bundleOf(
          "KEY_GROUP_MENU" to menuBundle,
        )
      }
    }
  }

  private val viewModel: MessengerMoreMenuViewModel by savedStateViewModels {
    MessengerMoreMenuViewModel(it)
  }

  private val binding by viewBinding {
    FragmentMessengerGroupsMoreMenuBottomSheetBinding.inflate(layoutInflater)
  }

  /**
   * All calls on it are null-safe, so any action chosen while no listener is set is dropped.
   */
  var callback: Listener? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Passes this fragment's theme so that the sheet dialog uses the same theme.
    return BottomSheetDialog(requireContext(), theme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return binding.root
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
  }

  override fun onDetach() {
    super.onDetach()
  }

  /**
   * Clicks do not call the listener directly; the view model decides which group is sent back
   * through its events.
   */
  override fun onSetUpViews() {
    binding.editView.setOnClickListener {
      viewModel.onEdit()
    }
    binding.deleteView.setOnClickListener {
      viewModel.onDelete()
    }
    binding.pinView.setOnClickListener {
      viewModel.onPinStateChanged()
    }
  }

  override fun onInitObservers() {
    super.onInitObservers()
    // Fills the whole sheet from one event: the subtitle is always cleared, and each action row is
    // shown only when its flag in the event is true.
    viewModel.onMenuItemChangeEvent.observe(viewLifecycleOwner, EventObserver {
      updateImage(group = it.messengerGroup)
      setTitle(title = it.messengerGroup.name)
      setSubTitle(subTitle = null)
      setEditVisible(isVisible = it.isEditEnabled)
      setDeleteVisible(isVisible = it.isDeleteEnabled)
      setPinVisible(isVisible = it.isPinEnabled)
      setPinState(isPinned = it.messengerGroup.isPinned)
    })
    viewModel.onEditEvent.observe(viewLifecycleOwner, EventObserver {
      callback?.onEdit(messengerGroup = it)
    })
    viewModel.onDeleteEvent.observe(viewLifecycleOwner, EventObserver {
      callback?.onDelete(messengerGroup = it)
    })
    viewModel.onChangePinStateEvent.observe(viewLifecycleOwner, EventObserver {
      callback?.onChangePinState(messengerGroup = it)
    })
    // Closing the sheet is driven by the view model's exit event, not by the click handlers.
    viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver {
      dismiss()
    })
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Clearing the listener here drops the reference to the host once the sheet closes, so any
    // later event finds null and does nothing.
    callback = null
  }

  private fun updateImage(group: MessengerChatGroupViewEntity) {
    // The avatar is loaded at a size of 24sdp, converted to pixels for the current screen.
    val imageLoader = MessengerGroupAvatarImageLoader(
      group,
      resources.getDimensionPixelSize(R.dimen._24sdp),
    )
    imageLoader.loadIntoImageView(this, binding.imageView)
  }

  private fun setTitle(title: String?) {
    binding.titleTextView.text = title
  }

  private fun setSubTitle(subTitle: String?) {
    binding.typeTextView.text = subTitle
  }

  private fun setEditVisible(isVisible: Boolean) {
    binding.editView.isVisible = isVisible
  }

  private fun setDeleteVisible(isVisible: Boolean) {
    binding.deleteView.isVisible = isVisible
  }

  private fun setPinVisible(isVisible: Boolean) {
    binding.pinView.isVisible = isVisible
  }

  /**
   * The row offers the opposite of the current state: a pinned group shows the unpin icon and
   * text, and an unpinned group shows pin.
   */
  private fun setPinState(isPinned: Boolean) {
    if (isPinned) {
      binding.pinIconImageView.setImageResource(R.drawable.ic_unpin)
      binding.pinTextView.setText(R.string.UNPIN)
    } else {
      binding.pinIconImageView.setImageResource(R.drawable.ic_pin)
      binding.pinTextView.setText(R.string.PIN)
    }
  }
}
