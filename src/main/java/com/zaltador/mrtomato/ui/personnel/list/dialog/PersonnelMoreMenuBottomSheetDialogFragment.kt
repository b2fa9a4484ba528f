/*
 * Shows a bottom sheet of actions for one personnel entry. The fragment reads a user id and three
 * enable flags from its arguments, passes them to a view model through its factory, and observes
 * that model's LiveData to fill in the avatar, name and role and to show or hide the edit, add and
 * delete rows. Tapping a row calls the matching listener method and then dismisses the sheet; any
 * other dismissal reports onCancel instead.
 */
package com.zaltador.mrtomato.ui.personnel.list.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentPersonnelMoreMenuBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.personnel.list.dialog.entity.PersonnelItemBottomSheetViewEntity

class PersonnelMoreMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val binding by viewBinding { FragmentPersonnelMoreMenuBinding.inflate(layoutInflater) }

    /**
     * The factory reads the arguments only when the view model is first accessed in
     * onInitObservers, and requireArguments throws if the fragment has no argument bundle, so
     * build it with newInstance.
     */
    private val viewModel by viewModels<PersonnelMoreMenuBottomSheetViewModel> {
        PersonnelMoreMenuBottomSheetViewModel.Factory(
                TomatoApp.getInstance().session,
                requireArguments().getInt(KEY_USER_ID),
                requireArguments().getBoolean(KEY_EDIT_ENABLED),
                requireArguments().getBoolean(KEY_ADD_ENABLED),
                requireArguments().getBoolean(KEY_DELETE_ENABLED)
        )
    }

    /**
     * This listener is a plain field, so it is null after the fragment is recreated; the caller
     * must set it again, or taps and cancels go unreported.
     */
    var listener: Listener? = null

    /**
     * Only doAndDismiss sets this, which lets onDismiss tell a chosen action apart from a swipe, a
     * back press or a self-dismiss.
     */
    private var actionDone = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetUpViews()
        onInitObservers()
    }

    private fun onSetUpViews() = with(binding) {
        editView.setOnClickListener { doAndDismiss { listener?.onEdit() } }
        addView.setOnClickListener { doAndDismiss { listener?.onAdd() } }
        deleteView.setOnClickListener { doAndDismiss { listener?.onDelete() } }
    }

    private fun onInitObservers() = viewModel.apply {
        // A null item means no person has this id; that dismissal goes through onDismiss, so it
        // reports onCancel.
        personnelItem.observe(viewLifecycleOwner) { personnelItem ->
            personnelItem?.let(::setViewsToPersonnelItem) ?: dismiss()
        }
        // Each flag keeps the value given to newInstance, so each row's visibility is set once per
        // view.
        isEditEnabled.observe(viewLifecycleOwner) { binding.editView.isVisible = it }
        isAddEnabled.observe(viewLifecycleOwner) { binding.addView.isVisible = it }
        isDeleteEnabled.observe(viewLifecycleOwner) { binding.deleteView.isVisible = it }
    }

    /**
     * The action runs before dismiss, and no onCancel follows it.
     */
    private inline fun doAndDismiss(action: () -> Unit) {
        action()
        actionDone = true
        dismiss()
    }

    /**
     * Fires on every dismissal except the ones doAndDismiss triggers after edit, add or delete.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!actionDone) listener?.onCancel()
    }

    private fun setViewsToPersonnelItem(personnelItem: PersonnelItemBottomSheetViewEntity) {
        updateAvatar(personnelItem.image, personnelItem.initials)
        binding.userNameTextView.text = personnelItem.fullName
        binding.userRoleTextView.text = personnelItem.roleName
    }

    /**
     * The avatar uses the _24sdp size; fileName may be null, but initialsText is always supplied.
     */
    private fun updateAvatar(fileName: String?, initialsText: String) {
        val loader = AvatarImageLoader(
                initialsText,
                resources.getDimensionPixelSize(R.dimen._24sdp),
                fileName
        )
        loader.loadIntoImageView(this, binding.avatarImageView)
    }

    /**
     * onAdd and onCancel have empty defaults, so an implementer needs to write only onEdit and
     * onDelete.
     */
    interface Listener {
        fun onEdit()
        fun onAdd() {}
        fun onDelete()
        fun onCancel() {}
    }

    companion object {
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_EDIT_ENABLED = "KEY_EDIT_ENABLED"
        const val KEY_ADD_ENABLED = "KEY_ADD_ENABLED"
        const val KEY_DELETE_ENABLED = "KEY_DELETE_ENABLED"

        /**
         * The keys here must match the ones the viewModel factory reads back.
         */
        fun newInstance(
                userId: Int,
                editEnabled: Boolean,
                addEnabled: Boolean,
                deleteEnabled: Boolean
        ): PersonnelMoreMenuBottomSheetDialogFragment = PersonnelMoreMenuBottomSheetDialogFragment().apply {
            arguments = bundleOf(
                    KEY_USER_ID to userId,
                    KEY_EDIT_ENABLED to editEnabled,
                    KEY_ADD_ENABLED to addEnabled,
                    KEY_DELETE_ENABLED to deleteEnabled
            )
        }
    }
}
