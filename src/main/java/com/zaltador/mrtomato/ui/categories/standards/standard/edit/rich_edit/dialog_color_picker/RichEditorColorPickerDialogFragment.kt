/*
 * A dialog that shows colors in a grid and hands back the one the user confirms. newInstance puts
 * the color list and an optional preselected color into the fragment arguments. Item clicks go to
 * the saved-state view model, which publishes the color list for the adapter and a flag that
 * enables the confirm button. Confirming asks the view model for a result event, and that event
 * invokes onSelectedAction and then dismisses. Every dismissal, confirmed or cancelled, ends in
 * onDismissAction.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogRichEditorColorPickerBinding
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.common.RichTextEditorCommon
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker.adaper.ColorPickerAdapter
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class RichEditorColorPickerDialogFragment : BaseDialogFragment() {

	/* --- Parameters ------------------------------------------------------ */

	var onSelectedAction: ((String) -> Unit)? = null
	/**
	 * Plain properties, not saved in the arguments, so both callbacks are null again if the system
	 * recreates the fragment.
	 */
	var onDismissAction: (() -> Unit)? = null

	/* --- Views ----------------------------------------------------------- */

	private val binding by viewBinding { FragmentDialogRichEditorColorPickerBinding.inflate(layoutInflater) }

	/**
	 * Created once per fragment on first use; clicks only notify the view model, which decides the
	 * selection state.
	 */
	private val adapter: ColorPickerAdapter by lazy {
		ColorPickerAdapter().apply {
			onItemClick = {
				viewModel.onColorSelected(it)
			}
		}
	}


	/* --- View model ------------------------------------------------------ */

	private val viewModel by savedStateViewModels { RichEditorColorPickerViewModel(it) }


	/* --- Life cycle ------------------------------------------------------ */

	override fun getTheme(): Int = R.style.TomatoDialogTheme

	/**
	 * The passed inflater and container go unused because the binding inflates from the fragment's
	 * own layoutInflater.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}


	/* --- On set up views ------------------------------------------------- */

	override fun onSetUpViews() {
		binding.recyclerView.apply {
			// Seven colors per row.
			layoutManager = GridLayoutManager(this@RichEditorColorPickerDialogFragment.requireContext(), 7)
			addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp)))
			// Qualified so that inside apply it refers to the fragment's adapter property, not the
			// RecyclerView's own.
			adapter = this@RichEditorColorPickerDialogFragment.adapter
		}

		binding.positiveButton.apply {
			// Does not dismiss here; dismissal waits for the result event observed below.
			setOnClickListener { viewModel.onConfirm() }
		}

		binding.negativeButton.apply {
			// Cancelling skips onSelectedAction, but onDismiss still runs onDismissAction.
			setOnClickListener { dismiss() }
		}
	}


	/* --- On init observers ----------------------------------------------- */

	override fun onInitObservers() {
		super.onInitObservers()

		viewModel.onColorsChanged.observe(viewLifecycleOwner) {
			adapter.submitList(it)
		}

		viewModel.onColorSelected.observe(viewLifecycleOwner) { isSelected ->
			binding.positiveButton.apply {
				isEnabled = isSelected
				// Enabled shows gray 100, disabled shows gray 40.
				setTextColor(ContextCompat.getColor(requireContext(), if (isSelected) R.color.tm_gray_100 else R.color.tm_gray_40))
			}
		}

		viewModel.onResultEvent.observeEvent(viewLifecycleOwner) {
			// Runs before dismiss, so the caller gets the color before onDismissAction fires.
			onSelectedAction?.invoke(it)
			dismiss()
		}
	}


	/* --- On dismiss ------------------------------------------------------ */

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)

		onDismissAction?.invoke()
		// Cleared so a repeated onDismiss on this instance cannot call it again.
		onDismissAction = null
	}


	/* --- Static ---------------------------------------------------------- */

	companion object {
		/**
		 * defaultColor may be null, and it is then stored as a null entry under
		 * KEY_SELECTED_COLOR.
		 */
		fun newInstance(colors: List<String>, defaultColor: String? = null): RichEditorColorPickerDialogFragment {
			return RichEditorColorPickerDialogFragment().apply {
				this.arguments = bundleOf(
					RichTextEditorCommon.KEY_COLORS to colors,
					RichTextEditorCommon.KEY_SELECTED_COLOR to defaultColor
				)
			}
		}
	}
}
