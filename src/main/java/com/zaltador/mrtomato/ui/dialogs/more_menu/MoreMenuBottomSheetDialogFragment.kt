/*
 * Shows a bottom sheet with an optional item header (title, subtitle and image) and edit, add and
 * delete actions, and reports the chosen action or a cancel to a Listener. newInstance packs every
 * setting into the fragment arguments. The view model reads the title, subtitle, media and the
 * three enabled flags back through its SavedStateHandle, while the fragment reads the drawable
 * resource from the arguments itself. Once the view exists, click handlers are bound and LiveData
 * observers set each section's visibility. Every dismissal ends in onDismiss, where actionDone
 * decides whether onCancel is also reported.
 */
package com.zaltador.mrtomato.ui.dialogs.more_menu

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.databinding.FragmentMoreMenuBottomSheetBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.more_menu.data.ItemDetails

/**
 * Show more menu dialog
 */
class MoreMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Every callback has an empty default body, so a caller overrides only the ones it handles.
     */
    interface Listener {
        fun onEdit() {}
        fun onAdd() {}
        fun onDelete() {}
        fun onCancel() {}
    }

    /**
     * Kept only in this field and not in the arguments, so an instance the framework recreates
     * starts with null until the caller sets it again, and the safe calls below then skip the
     * callbacks.
     */
    var listener: Listener? = null

    /**
     * Set once a button action runs and never cleared, since the dialog is dismissed right after.
     */
    private var actionDone = false

    private val binding by viewBinding { FragmentMoreMenuBottomSheetBinding.inflate(layoutInflater) }

    /**
     * The default factory behind viewModels() seeds the SavedStateHandle from this fragment's
     * arguments, which is how the view model sees the keys written in newInstance.
     */
    private val viewModel: MoreMenuBottomSheetViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetUpViews()
        // Both steps run after the view exists, and the observers are tied to the view lifecycle,
        // so they stop when the view is destroyed.
        onInitObservers()
    }

    private fun onSetUpViews() {
        binding.apply {
            editView.setOnClickListener {
                doAndDismiss {
                    listener?.onEdit()
                }
            }

            addView.setOnClickListener {
                doAndDismiss {
                    listener?.onAdd()
                }
            }

            deleteView.setOnClickListener {
                doAndDismiss {
                    listener?.onDelete()
                }
            }
        }
    }

    private fun onInitObservers() {
        viewModel.itemDetails.observe(viewLifecycleOwner) { itemDetails ->
            setItemDetails(itemDetails)
        }
        viewModel.editEnabled.observe(viewLifecycleOwner) { isEnabled ->
            setEditVisibility(isEnabled)
        }
        viewModel.addEnabled.observe(viewLifecycleOwner) { isEnabled ->
            setAddVisibility(isEnabled)
        }
        viewModel.deleteEnabled.observe(viewLifecycleOwner) { isEnabled ->
            setDeleteVisibility(isEnabled)
        }
    }

    private inline fun doAndDismiss(action: () -> Unit) {
        // The listener runs before the flag is set and before dismiss(), so it is called while the
        // sheet is still showing.
        action()
        // dismiss() ends in onDismiss; the flag keeps onCancel from firing after edit, add or delete.
        actionDone = true
        dismiss()
    }

    private fun setItemDetails(itemDetails: ItemDetails?) {
        // With no title, subtitle or media at all, the whole header is hidden.
        if (itemDetails == null) {
            binding.layoutItemDetails.visibility = View.GONE
            return
        }

        setTitle(itemDetails.title)
        setSubtitle(itemDetails.subtitle)
        setImage(itemDetails.mediaObject)
    }

    private fun setTitle(title: String?) {
        binding.titleTextView.text = title
    }

    private fun setSubtitle(subTitle: String?) {
        with(binding) {
            // A null subtitle hides its text view, but the title view stays visible even when its
            // text is null.
            typeTextView.visibility = if (subTitle == null) View.GONE else View.VISIBLE
            typeTextView.text = subTitle
        }
    }

    private fun setImage(mediaObject: MediaObject?) {
        // Read from the arguments rather than the view model; getInt returns 0 when the key is
        // absent.
        val defRes = requireArguments().getInt("KEY_DRAWABLE_RES")

        // A resource id of 0 hides the image card even when a media object was passed, so media
        // alone is not shown without a non-zero resource.
        if (defRes == 0) {
            binding.imageCardView.visibility = View.GONE
            return
        }

        with(ImageLoader(mediaObject, defRes)) {
            loadIntoImageView(this@MoreMenuBottomSheetDialogFragment, binding.imageView)
        }
    }

    private fun setEditVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a disabled row takes no space in the sheet.
        binding.editView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setAddVisibility(isVisible: Boolean) {
        binding.addView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setDeleteVisibility(isVisible: Boolean) {
        binding.deleteView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal except the ones doAndDismiss triggers after a button action.
        if (!actionDone) listener?.onCancel()
    }

    companion object {

        /**
         * Every parameter defaults to null, 0 or false, so newInstance() with no arguments gives a
         * sheet with no header, no image and all three actions hidden.
         */
        fun newInstance(
            title: String? = null,
            subtitle: String? = null,
            mediaObject: MediaObject? = null,
            @DrawableRes resId: Int = 0,
            isEditEnabled: Boolean = false,
            isAddEnabled: Boolean = false,
            isDeleteEnabled: Boolean = false
        ): MoreMenuBottomSheetDialogFragment {
            return MoreMenuBottomSheetDialogFragment().apply {
                // These key strings are repeated literally in the view model and in setImage, so
                // renaming a key means changing it in each of those places.
                arguments = bundleOf(
                    "KEY_TITLE" to title,
                    "KEY_SUBTITLE" to subtitle,
                    "KEY_MEDIA" to mediaObject,
                    "KEY_DRAWABLE_RES" to resId,
                    "KEY_EDIT_ENABLED" to isEditEnabled,
                    "KEY_ADD_ENABLED" to isAddEnabled,
                    "KEY_DELETE_ENABLED" to isDeleteEnabled
                )
            }
        }
    }
}
