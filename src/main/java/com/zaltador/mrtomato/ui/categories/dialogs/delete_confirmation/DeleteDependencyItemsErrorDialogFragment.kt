/*
 * Shows a dialog listing the dependency items that block a delete. newInstance puts the list into
 * the fragment arguments, and the view model reads it back from its SavedStateHandle under the
 * shared key. The observer then hands the list to the recycler adapter. Closing, cancelling or any
 * other dismissal ends in onDismiss, which notifies the optional listener.
 */
package com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation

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
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.errors.ItemLinkedError
import com.zaltador.mrtomato.databinding.FragmentDialogDeleteDependencyItemConfirmationBinding
import com.zaltador.mrtomato.ui.categories.dialogs.delete_confirmation.adapter.MaterialDependenciesRecyclerAdapter
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding

class DeleteDependencyItemsErrorDialogFragment : BaseFragmentDialog() {

    /**
     * Held only by this instance, so a fragment rebuilt by the system starts with it null until
     * the host sets it again.
     */
    var onDismissListener: OnDismissListener? = null

    private val binding by viewBinding { FragmentDialogDeleteDependencyItemConfirmationBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<DeleteDependencyItemsErrorViewModel>()

    private lateinit var adapter: MaterialDependenciesRecyclerAdapter

    /**
     * Cleared in onStop, so any dialog this same instance creates afterwards skips the slide
     * animation.
     */
    private var showAnimation: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A window feature must be requested before content is set, which is why this happens
            // while the dialog is created rather than in onStart.
            requestFeature(Window.FEATURE_NO_TITLE)
            if (showAnimation) {
                setWindowAnimations(R.style.WindowSlideUpDown)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
        adapter = MaterialDependenciesRecyclerAdapter()

        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(SpacesItemDecoration(8))
            recyclerView.adapter = adapter

            closeBtn.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // The first value is the list from the arguments; setItems relies on the adapter that
        // onSetUpViews assigns.
        viewModel.dependencyItems.observe(viewLifecycleOwner) { setItems(it) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // The transparent background leaves the layout to draw its own background.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A twelfth of the screen width is left as margin: on a 1080 px wide screen, 1080 - 90
            // gives 990 px. The height follows the content.
            val width = resources.displayMetrics.widthPixels
            window?.setLayout(
                resources.displayMetrics.widthPixels - (width / 12),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    private fun setItems(dependencyItems: List<ItemLinkedError.DependencyItem>) {
        // Replaces the whole list and redraws every row, since no per-item diff is computed.
        adapter.items = dependencyItems
        adapter.notifyDataSetChanged()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or outside touch is also routed through the fragment's dismiss.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached after the close button, a cancel or any other dismissal.
        onDismissListener?.onDismissed()
    }

    companion object {

        fun newInstance(
            dependencyItems: ArrayList<ItemLinkedError.DependencyItem>
        ): DeleteDependencyItemsErrorDialogFragment = DeleteDependencyItemsErrorDialogFragment().apply {
            // The key is the one the view model reads, which is how the list reaches its
            // SavedStateHandle.
            arguments = bundleOf(
                DeleteDependencyItemsErrorViewModel.KEY_DEPENDENCY_ITEMS to dependencyItems
            )
        }
    }

    interface OnDismissListener {
        fun onDismissed()
    }
}
